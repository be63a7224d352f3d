// Stand-in for the asset platform's class (the host program, not rebuilt here): only what this library calls.
package com.artesia.creativereview;

/**
 * Keeps the seven constructor values unchanged, with no null or range checks, and returns each
 * from its getter.
 */
public class ProofFile {

	private final String dataStoreName;
	private final String description;
	private final String documentTitle;
	private final String documentType2;
	private final String externalId;
	private final String pathFilename;
	private final int revision;

	public ProofFile(String dataStoreName, String description, String documentTitle, String documentType2, String externalId, String pathFilename, int revision) {
		this.dataStoreName = dataStoreName;
		this.description = description;
		this.documentTitle = documentTitle;
		this.documentType2 = documentType2;
		this.externalId = externalId;
		this.pathFilename = pathFilename;
		this.revision = revision;
	}

	public String getDataStoreName() {
		return dataStoreName;
	}

	public String getDescription() {
		return description;
	}

	public String getDocumentTitle() {
		return documentTitle;
	}

	public String getDocumentType2() {
		return documentType2;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getPathFilename() {
		return pathFilename;
	}

	public int getRevision() {
		return revision;
	}
}
