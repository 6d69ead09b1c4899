/*
 * Ties one object, given by type, id and name, to a service record and a team, as a plain holder
 * with a no-argument constructor, two filling constructors and field accessors.
 */
package com.aldelin.ecommunity.plugin.population.population.servicerecord.entity;

public class ServiceRecordRelyObject {

	/**
	 * Wrapper Longs, so unset ids are null.
	 */
	private Long recordId;
	private Long teamId;
	private String objectType;
	private Long objectId;
	private String objectName;

	public ServiceRecordRelyObject() {
	}

	public ServiceRecordRelyObject(Long recordId, Long teamId,
			String objectType, Long objectId, String objectName) {
		this.recordId = recordId;
		this.teamId = teamId;
		this.objectType = objectType;
		this.objectId = objectId;
		this.objectName = objectName;
	}

	/**
	 * Takes objectId, objectName, objectType in a different order from the five-argument form, and
	 * leaves recordId and teamId null until their setters are called.
	 */
	public ServiceRecordRelyObject(Long objectId, String objectName,
			String objectType) {
		this.objectType=objectType;
		this.objectId=objectId;
		this.objectName=objectName;
	}



	public Long getRecordId() {
		return recordId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

}
