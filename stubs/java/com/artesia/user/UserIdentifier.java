// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.user;

import com.artesia.entity.TeamsIdentifier;

public class UserIdentifier extends TeamsIdentifier {

	public UserIdentifier(String id) {
		super(id);
	}

	public String getTeamsId() {
		return getId();
	}
}
