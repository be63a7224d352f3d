// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.reviewjob;

public class ReviewJobAssetApprovalState {

	private final int id;

	public ReviewJobAssetApprovalState(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
