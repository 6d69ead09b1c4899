/*
 * Attachment data extending BaseDomain, holding a file name, a Long attachType,
 * physicsFullFileName, a thumbnail URL, an informationId, fileData as a string and fileActualUrl,
 * each behind a getter and setter.
 */
package com.aldelin.mobile.library.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;

/**
 * 附件
 * 
 */
public class AttachFile extends BaseDomain {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private Long attachType;

	private String physicsFullFileName;

	private String thumbnailImgUrl;

	private String informationId;

	private String fileData;

	/**
	 * Package-private, unlike the other fields, so classes in this package can reach it without
	 * the accessors.
	 */
	String fileActualUrl;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getAttachType() {
		return attachType;
	}

	public void setAttachType(Long attachType) {
		this.attachType = attachType;
	}

	public String getPhysicsFullFileName() {
		return physicsFullFileName;
	}

	public void setPhysicsFullFileName(String physicsFullFileName) {
		this.physicsFullFileName = physicsFullFileName;
	}

	public String getThumbnailImgUrl() {
		return thumbnailImgUrl;
	}

	public void setThumbnailImgUrl(String thumbnailImgUrl) {
		this.thumbnailImgUrl = thumbnailImgUrl;
	}

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}

	public String getFileData() {
		return fileData;
	}

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}

	/**
	 * attachType is a Long, so comparing it with these primitive constants using == unboxes it,
	 * and a null attachType throws NullPointerException.
	 */
	public final static long IMAGE = 0L;
	public final static long RECORD = 1L;

	public String getFileActualUrl() {
		return fileActualUrl;
	}

	public void setFileActualUrl(String fileActualUrl) {
		this.fileActualUrl = fileActualUrl;
	}

}
