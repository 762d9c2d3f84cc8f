/*
 * Models one follow-up entry under a question, holding the content, the author's type and name, a
 * creation time, a highlight flag, two extension strings and a numeric parent reference. It is
 * Serializable, with every field a String or a long, so instances can be passed through Java
 * serialization.
 */
package com.cytetra.model;

import java.io.Serializable;

public class SubQuestion implements Serializable{
	/**
	 * Left null by the only constructor; it is filled later through setSubquestionId.
	 */
	private String subquestionId;
	private String userName;
	//用户类型（医生或用户）
	private String userType;
	//追问内容
	private String subquestionContent;
	//回答时间
	private String createdDate;
	//扩展字段1
	private String ext1;
	//扩展字段2
	private String ext2;
	//加精
	private String niceFlag;
	
	/**
	 * A primitive long, so an entry that was never linked reads as 0 rather than null.
	 */
	private long pId;

	/**
	 * This is the only constructor, so every instance is built with content, user type and
	 * creation date. The ID, user name, flag, extension fields and pId are set afterwards through
	 * setters.
	 */
	public SubQuestion(String subquestionContent, String userType,
			String createdDate) {
		super();
		this.subquestionContent = subquestionContent;
		this.userType = userType;
		this.createdDate = createdDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getNiceFlag() {
		return niceFlag;
	}

	public String getSubquestionContent() {
		return subquestionContent;
	}

	public String getSubquestionId() {
		return subquestionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	public long getpId() {
		return pId;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setNiceFlag(String niceFlag) {
		this.niceFlag = niceFlag;
	}

	public void setSubquestionContent(String subquestionContent) {
		this.subquestionContent = subquestionContent;
	}

	public void setSubquestionId(String subquestionId) {
		this.subquestionId = subquestionId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setpId(long pId) {
		this.pId = pId;
	}

	
}
