// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.reviewjob;

import com.artesia.user.UserIdentifier;

public class ReviewJobParticipant {

	private final UserIdentifier userId;
	private final String firstName;
	private final String lastName;

	public ReviewJobParticipant(UserIdentifier userId, String firstName, String lastName) {
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public UserIdentifier getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
