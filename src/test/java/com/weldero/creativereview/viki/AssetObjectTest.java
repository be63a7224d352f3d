/*
 * Checks that an AssetObject copies name, id, version and master content from a platform Asset and
 * renders its metadata fields as text.
 */
package com.weldero.creativereview.viki;

import static org.junit.Assert.assertEquals;

import com.artesia.asset.Asset;
import com.artesia.asset.AssetContentInfo;
import com.artesia.content.ContentInfo;
import com.artesia.entity.TeamsIdentifier;

import java.util.List;

import org.junit.Test;

public class AssetObjectTest {

	@Test
	public void copiesThePlatformAsset() {
		ContentInfo content = new ContentInfo("/data/a.jpg", new TeamsIdentifier("ARTESIA.CONTENT.FS"));
		AssetObject asset = new AssetObject(new Asset("a.jpg", new TeamsIdentifier("A1"), 3, new AssetContentInfo(content)));

		assertEquals("a.jpg", asset.getName());
		assertEquals("A1", asset.getId());
		assertEquals(3, asset.getVersion());
		assertEquals("/data/a.jpg", asset.getContentPath());
		// Dots in the content manager id are expected back as underscores.
		assertEquals("ARTESIA_CONTENT_FS", asset.getContentManagerId());
		assertEquals("", asset.getMetaDataFieldsAsString());
		asset.setMetaDataFields(List.of("x", "y"));
		// Each field gets a trailing newline, so no fields give an empty string.
		assertEquals("x\ny\n", asset.getMetaDataFieldsAsString());
		// Missing master content is expected to give a null path, not an exception.
		assertEquals(null, new AssetObject(new Asset("b.jpg", new TeamsIdentifier("B1"), 1, new AssetContentInfo(null))).getContentPath());
	}
}
