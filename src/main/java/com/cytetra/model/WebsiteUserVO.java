/*
 * Holds a site user account as eighteen fields with plain getters and setters and no validation.
 * Every field is a String except visitTimes, which is an int. Implementing Serializable lets an
 * instance travel whole through Java serialization. Each setter stores its argument unchanged, so
 * the object reflects exactly what the caller last assigned. toString reports a fixed subset of
 * five fields.
 */
package com.cytetra.model;

import java.io.Serializable;

public class WebsiteUserVO implements Serializable {

	// 会员编号
	private String websiteUserId;

	// 会员类型
	private String websiteUserType;

	// 会员状态
	private String websiteUserState;

	// 密码
	private String password;

	// 姓名
	private String userName;

	// 邮箱
	private String email;

	// 性别
	private String sex;

	// 生日
	private String birthday;

	// 电话
	private String telephone;

	// HC平台用户ID
	private String hcAccount;

	// 全称
	private String fullName;

	// 注册方式
	private String registeredWay;

	// 注册时间
	private String registerTime;

	// 回访次数
	private int visitTimes;

	// 最近访问时间
	private String lastVisitTime;

	// 是否需要进行每日体验测评
	private String isNeedDayAssessment;

	// 回访频率
	private String returnFrequency;

	// 套餐类型
	private String packagesGroupTypes;

	/**
	 * Like the other String getters, this returns null for a field that was never set, because
	 * nothing here assigns defaults.
	 */
	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getFullName() {
		return fullName;
	}

	public String getHcAccount() {
		return hcAccount;
	}

	public String getIsNeedDayAssessment() {
		return isNeedDayAssessment;
	}

	public String getLastVisitTime() {
		return lastVisitTime;
	}

	public String getPackagesGroupTypes() {
		return packagesGroupTypes;
	}

	public String getPassword() {
		return password;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public String getRegisteredWay() {
		return registeredWay;
	}

	public String getReturnFrequency() {
		return returnFrequency;
	}

	public String getSex() {
		return sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * visitTimes is a primitive int, so it reads as 0 until set and is never null. That differs
	 * from every other field in this class.
	 */
	public int getVisitTimes() {
		return visitTimes;
	}

	public String getWebsiteUserId() {
		return websiteUserId;
	}

	public String getWebsiteUserState() {
		return websiteUserState;
	}

	public String getWebsiteUserType() {
		return websiteUserType;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setHcAccount(String hcAccount) {
		this.hcAccount = hcAccount;
	}

	public void setIsNeedDayAssessment(String isNeedDayAssessment) {
		this.isNeedDayAssessment = isNeedDayAssessment;
	}

	public void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public void setPackagesGroupTypes(String packagesGroupTypes) {
		this.packagesGroupTypes = packagesGroupTypes;
	}

	/**
	 * The value is stored exactly as given, and nothing here transforms or checks it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public void setRegisteredWay(String registeredWay) {
		this.registeredWay = registeredWay;
	}

	public void setReturnFrequency(String returnFrequency) {
		this.returnFrequency = returnFrequency;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * No range check is made, so a negative count or any other int is stored as given.
	 */
	public void setVisitTimes(int visitTimes) {
		this.visitTimes = visitTimes;
	}

	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}

	public void setWebsiteUserState(String websiteUserState) {
		this.websiteUserState = websiteUserState;
	}

	public void setWebsiteUserType(String websiteUserType) {
		this.websiteUserType = websiteUserType;
	}

	/**
	 * Prints websiteUserId, websiteUserType, password, userName and email, in that order. The
	 * other thirteen fields, including state, telephone and visit data, are left out of the text.
	 */
	@Override
	public String toString() {
		return "WebsiteUserVO [websiteUserId=" + websiteUserId
				+ ", websiteUserType=" + websiteUserType + ", password="
				+ password + ", userName=" + userName + ", email=" + email
				+ "]";
	}

}
