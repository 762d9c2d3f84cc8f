/*
 * Holds one reminder notice belonging to a website user as nine string properties: id, status,
 * time, description, type, an extra value, a sound and a creation date. It is a plain Serializable
 * bean. Every getter returns the field as stored and every setter overwrites it, with no parsing,
 * defaults or cross-field rules.
 */
package com.cytetra.model;

import java.io.Serializable;

/**
 * 官网提醒信息
 */
public class MediNoticeVO implements Serializable{

	/**
	 * Every field starts as null until its setter runs. Codes such as noticeStatus and noticeType
	 * are stored verbatim, so their allowed values are defined by whatever produces and reads
	 * these objects.
	 */
	private String websiteUserId;
	private String noticeId;
	private String noticeStatus;
	private String noticeTime;
	private String noticeDes;
	private String noticeType;
	private String noticeOther;
	private String noticeSound;
	private String createDate;
	
	public String getCreateDate() {
		return createDate;
	}
	
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	public String getWebsiteUserId() {
		return websiteUserId;
	}

	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(String noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getNoticeDes() {
		return noticeDes;
	}

	public void setNoticeDes(String noticeDes) {
		this.noticeDes = noticeDes;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getNoticeOther() {
		return noticeOther;
	}

	public void setNoticeOther(String noticeOther) {
		this.noticeOther = noticeOther;
	}

	public String getNoticeSound() {
		return noticeSound;
	}

	public void setNoticeSound(String noticeSound) {
		this.noticeSound = noticeSound;
	}
	
}
