// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.common.exception;

public class BaseTeamsException extends Exception {

	public BaseTeamsException(String messageId, String text) {
		super(messageId == null ? text : text == null ? messageId : messageId + ": " + text);
	}
}
