// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.content;

import com.artesia.entity.TeamsIdentifier;

public class ContentInfo {

	private final String contentPath;
	private final TeamsIdentifier contentManagerId;

	public ContentInfo(String contentPath, TeamsIdentifier contentManagerId) {
		this.contentPath = contentPath;
		this.contentManagerId = contentManagerId;
	}

	public String getContentPath() {
		return contentPath;
	}

	public TeamsIdentifier getContentManagerId() {
		return contentManagerId;
	}
}
