/*
 * Bundles one information item with viewer-side state for display: concern and praise states,
 * image and voice attachment lists with flags, the publisher avatar URL, a certification type, a
 * type number and a share URL. The has-attachment flags are stored separately from the lists and
 * nothing here keeps them in step.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.mobile.library.entity.AttachFile;

import java.io.Serializable;
import java.util.List;

public class InformationVo implements Serializable {
	/**
	 * Fixed at 1, so compatible field changes keep earlier serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;
	private Long concernState;
	private Long praiseState;
	private boolean hasImgAttach;
	private boolean hasVoiceAttach;
	private Information information;
	private List<AttachFile> imgAttachFiles;
	private List<AttachFile> voiceAttachFiles;
	private String publishUserHeaderUrl;
	/**
	 * A boxed Long, so despite the 0L start setCertifiedType(null) can leave it null.
	 */
	private Long certifiedType = 0L; // 证实类型：0没有证实，1证实，2证伪
	private int type = 0;
	private String shareUrl;

	public String getPublishUserHeaderUrl() {
		return publishUserHeaderUrl;
	}

	public void setPublishUserHeaderUrl(String publishUserHeaderUrl) {
		this.publishUserHeaderUrl = publishUserHeaderUrl;
	}

	public Information getInformation() {
		return information;
	}

	public void setInformation(Information information) {
		this.information = information;
	}

	public Long getConcernState() {
		return concernState;
	}

	public void setConcernState(Long concernState) {
		this.concernState = concernState;
	}

	public Long getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(Long praiseState) {
		this.praiseState = praiseState;
	}

	/**
	 * Boxes the primitive flag; the matching setter unboxes, so passing null throws a
	 * NullPointerException instead of storing anything.
	 */
	public Boolean getHasImgAttach() {
		return hasImgAttach;
	}

	public void setHasImgAttach(Boolean hasImgAttach) {
		this.hasImgAttach = hasImgAttach;
	}

	public Boolean getHasVoiceAttach() {
		return hasVoiceAttach;
	}

	public void setHasVoiceAttach(Boolean hasVoiceAttach) {
		this.hasVoiceAttach = hasVoiceAttach;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this object's list.
	 */
	public List<AttachFile> getImgAttachFiles() {
		return imgAttachFiles;
	}

	public void setImgAttachFiles(List<AttachFile> imgAttachFiles) {
		this.imgAttachFiles = imgAttachFiles;
	}

	public List<AttachFile> getVoiceAttachFiles() {
		return voiceAttachFiles;
	}

	public void setVoiceAttachFiles(List<AttachFile> voiceAttachFiles) {
		this.voiceAttachFiles = voiceAttachFiles;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getCertifiedType() {
		return certifiedType;
	}

	public void setCertifiedType(Long certifiedType) {
		this.certifiedType = certifiedType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
