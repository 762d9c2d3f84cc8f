package com.cytetra.model;

import java.io.Serializable;

/**
 * Holds one body-weight record for a member: weight, bmi, a pdf string, a dataType, ids and create
 * and update dates, all as strings. It is a Serializable bean with plain accessors. bmi is stored
 * as given and is never computed from weight here.
 */
public class MemberWeightVO implements Serializable{
	private String memberName;
	private String dataType;
	private String weight;
	private String pdf;
	private String createDate;
	
	private String bmi;
	private String memberId;
	private String recordId;
	private String updateDate;
	private String websiteUserId;
	
	
	public String getBmi() {
		return bmi;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getDataType() {
		return dataType;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public String getPdf() {
		return pdf;
	}
	public String getRecordId() {
		return recordId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getWebsiteUserId() {
		return websiteUserId;
	}
	
	public String getWeight() {
		return weight;
	}
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public void setPdf(String pdf) {
		this.pdf = pdf;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}
	
	public void setWeight(String weight) {
		this.weight = weight;
	}
	@Override
	public String toString() {
		// Prints only memberName, dataType, weight, pdf and createDate, so ids, bmi and update
		// fields never appear in logs. For example, a record with weight "60" and pdf null gives
		// "MemberWeightVO [memberName=…, dataType=…, weight=60, pdf=null, createDate=…]".
		return "MemberWeightVO [memberName=" + memberName + ", dataType="
				+ dataType + ", weight=" + weight + ", pdf=" + pdf
				+ ", createDate=" + createDate + "]";
	}
}
