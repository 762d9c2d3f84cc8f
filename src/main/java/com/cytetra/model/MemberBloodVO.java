/*
 * Holds one vital-signs record for a member as twelve string properties: two pressure readings,
 * heartBear, heartMove, heartRate and a dataType, plus ids, the member name and create and update
 * dates. It is a plain Serializable bean with pass-through getters and setters. There is no
 * parsing, range checking or relationship between the readings.
 */
package com.cytetra.model;

import java.io.Serializable;

/**
 * 血糖记录 
 */
public class MemberBloodVO implements Serializable{

	private String recordId;
	private String memberId;
	private String memberName;
	/**
	 * The readings are strings, so any unit or number format is kept as given, and comparing or
	 * plotting them needs parsing elsewhere.
	 */
	private String systolicPressure;
	private String diastolicPressure;
	private String heartBear;
	private String heartMove;
	private String dataType;
	/**
	 * The create and update dates are independent. Setters never touch updateDate automatically,
	 * so callers must set it on every change.
	 */
	private String createDate;
	private String updateDate;
	private String websiteUserId;	
	private String heartRate;
	
	public String getCreateDate() {
		return createDate;
	}
	public String getDataType() {
		return dataType;
	}
	
	public String getDiastolicPressure() {
		return diastolicPressure;
	}
	public String getHeartBear() {
		return heartBear;
	}
	public String getHeartMove() {
		return heartMove;
	}
	public String getHeartRate() {
		return heartRate;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public String getRecordId() {
		return recordId;
	}
	public String getSystolicPressure() {
		return systolicPressure;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getWebsiteUserId() {
		return websiteUserId;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public void setDiastolicPressure(String diastolicPressure) {
		this.diastolicPressure = diastolicPressure;
	}
	public void setHeartBear(String heartBear) {
		this.heartBear = heartBear;
	}
	public void setHeartMove(String heartMove) {
		this.heartMove = heartMove;
	}
	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setSystolicPressure(String systolicPressure) {
		this.systolicPressure = systolicPressure;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}
	
}
