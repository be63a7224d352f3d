// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.creativereview;

import com.artesia.reviewjob.ReviewJobParticipant;
import com.artesia.user.UserIdentifier;

public class Reviewer extends ReviewJobParticipant {

	public Reviewer(UserIdentifier userId, String firstName, String lastName) {
		super(userId, firstName, lastName);
	}
}
