// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.creativereview;

public class CreativeReviewLaunchObject {

	private final String vproofUrl;
	private final String proofSessionId;

	public CreativeReviewLaunchObject(String vproofUrl, String proofSessionId) {
		this.vproofUrl = vproofUrl;
		this.proofSessionId = proofSessionId;
	}

	public String getVproofUrl() {
		return vproofUrl;
	}

	public String getProofSessionId() {
		return proofSessionId;
	}
}
