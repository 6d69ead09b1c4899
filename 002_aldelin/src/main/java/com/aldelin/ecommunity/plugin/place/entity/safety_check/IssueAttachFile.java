/*
 * Carries four string properties of one attachment on top of BaseDomain, and defines equality only
 * by the id that BaseDomain supplies.
 */
package com.aldelin.ecommunity.plugin.place.entity.safety_check;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;

public class IssueAttachFile extends BaseDomain {

	private static final long serialVersionUID = 1L;

	private String samllImage;

	private String fileName;

	private String fileActualUrl;

	private String fileType;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileActualUrl() {
		return fileActualUrl;
	}

	public void setFileActualUrl(String fileActualUrl) {
		this.fileActualUrl = fileActualUrl;
	}

	/**
	 * True for the same instance, or when obj is an IssueAttachFile whose class is assignable to
	 * or from this one and both ids are non-null and equal. The string fields play no part, so two
	 * entries with id 7 and different file names match, while two distinct objects with null ids
	 * never do.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj == this) {
			result = true;
		} else if (obj != null && (obj instanceof IssueAttachFile)
				&& (this.getClass().isAssignableFrom(obj.getClass()) || obj
						.getClass().isAssignableFrom(this.getClass()))) {
			final IssueAttachFile other = (IssueAttachFile) obj;
			if (this.getId() != null && other.getId() != null) {
				result = (this.getId().equals(other.getId()));
			}
		}
		return result;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getSamllImage() {
		return samllImage;
	}

	public void setSamllImage(String samllImage) {
		this.samllImage = samllImage;
	}

}
