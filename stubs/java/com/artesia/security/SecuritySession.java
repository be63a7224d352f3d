// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.security;

public class SecuritySession {

	private final int id;

	public SecuritySession(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
