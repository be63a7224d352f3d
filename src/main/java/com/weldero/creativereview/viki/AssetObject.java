/*
 * Holds a flat copy of an asset's name, original asset id, version and master-content location,
 * plus a list of metadata lines, for building proof-file entries. The content manager id is stored
 * with dots turned into underscores so that it matches the keys of the data-store map.
 */
package com.weldero.creativereview.viki;

import com.artesia.asset.Asset;
import com.artesia.content.ContentInfo;

import java.util.List;

public class AssetObject {

	private String name;
	private String id;
	private String contentPath;
	private int version;
	private String contentManagerId;
	private List<String> metaDataFields;

	public AssetObject(){
		//default constructor intentionally left empty
	}

	/**
	 * When the master content is null, contentPath and contentManagerId stay null.
	 */
	public AssetObject(Asset obj) {
		setName(obj.getName());
		setId(obj.getOriginalAssetId().getId());
		setVersion(obj.getVersion());
		ContentInfo contentInfo = obj.getAssetContentInfo().getMasterContent();
		if(contentInfo != null){
			setContentPath(contentInfo.getContentPath());
			setContentManagerId(contentInfo.getContentManagerId().getId());
		}
	}

	public String getContentManagerId() {
		return contentManagerId;
	}

	public void setContentManagerId(String contentManagerId) {
		// Replaces every dot, so "a.b.c" is stored as "a_b_c"; a null argument throws
		// NullPointerException.
		this.contentManagerId = contentManagerId.replace(".", "_");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public List<String> getMetaDataFields() {
		return metaDataFields;
	}

	/**
	 * Puts a newline after each field, so ["x","y"] gives "x\ny\n"; a null or empty list gives "".
	 */
	public String getMetaDataFieldsAsString() {
		String output = "";
		if(metaDataFields != null && metaDataFields.size() > 0 ){
			for(String field : metaDataFields) {
				output += field + "\n";
			}
		}
		return output;
	}
	public void setMetaDataFields(List<String> metaDataFields) {
		this.metaDataFields = metaDataFields;
	}	

}
