// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.asset;

import com.artesia.content.ContentInfo;

public class AssetContentInfo {

	private final ContentInfo masterContent;

	public AssetContentInfo(ContentInfo masterContent) {
		this.masterContent = masterContent;
	}

	public ContentInfo getMasterContent() {
		return masterContent;
	}
}
