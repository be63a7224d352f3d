// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.entity;

public class TeamsIdentifier {

	private final String id;

	public TeamsIdentifier(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String asString() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
