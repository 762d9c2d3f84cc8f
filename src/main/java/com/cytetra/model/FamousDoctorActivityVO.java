/*
 * Holds one famous-doctor activity record as plain string properties: the activity, its signup
 * state, its date range, the doctor's profile and an attachment path. Every field is set and read
 * only through a matching getter and setter pair, with no checks, conversion or links between
 * fields. The class implements Serializable but declares no serialVersionUID, so the JVM computes
 * one from the class shape, and adding or removing fields makes previously serialized instances
 * unreadable.
 */
package com.cytetra.model;

import java.io.Serializable;

/**
 * 名医活动pojo类
 */
public class FamousDoctorActivityVO implements Serializable{

	private String questionId; //关联问题id、知识库id...
	private String activityRecordId; //活动记录id
	private String famousDoctorId; //名医主键id
	private String famousDoctorsReservationsId; //专家预约表主键id
	private String title; //活动标题
	private String content; //活动内容
	private String headPicture; //头像
	/**
	 * The state and its display name are separate fields. Nothing here derives one from the other,
	 * so whoever sets the state must also set the matching name.
	 */
	private String activityParticipateState; //活动报名状态
	private String activityParticipateStateName;//活动报名状态名称
	/**
	 * The activity dates are kept as raw strings and are never parsed or compared here. Checking
	 * that effectiveDate comes before ineffectiveDate is left to the code that fills them.
	 */
	private String effectiveDate; //有效日期
	private String ineffectiveDate; //失效日期
	private String activityTime; //活动时间
	private String phoneNum; //手机号
	private String doctorTitle; //医生职称
	private String name; //名字
	private String famousDoctorHospital; //名医所在医院
	private String famousDoctorDepartment; //名医所在科室
	/**
	 * Only a path string is stored; this class never opens or checks the file.
	 */
	private String excel; //excel附件路径
	private String createTime; //创建时间
	
	
	public String getActivityParticipateState() {
		return activityParticipateState;
	}
	public String getActivityParticipateStateName() {
		return activityParticipateStateName;
	}
	public String getActivityRecordId() {
		return activityRecordId;
	}
	public String getActivityTime() {
		return activityTime;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDoctorTitle() {
		return doctorTitle;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public String getExcel() {
		return excel;
	}
	public String getFamousDoctorDepartment() {
		return famousDoctorDepartment;
	}
	public String getFamousDoctorHospital() {
		return famousDoctorHospital;
	}
	public String getFamousDoctorId() {
		return famousDoctorId;
	}
	public String getFamousDoctorsReservationsId() {
		return famousDoctorsReservationsId;
	}
	public String getHeadPicture() {
		return headPicture;
	}
	public String getIneffectiveDate() {
		return ineffectiveDate;
	}
	public String getName() {
		return name;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getQuestionId() {
		return questionId;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Changes only the state code; activityParticipateStateName keeps its old value until its own
	 * setter is called.
	 */
	public void setActivityParticipateState(String activityParticipateState) {
		this.activityParticipateState = activityParticipateState;
	}
	public void setActivityParticipateStateName(String activityParticipateStateName) {
		this.activityParticipateStateName = activityParticipateStateName;
	}
	public void setActivityRecordId(String activityRecordId) {
		this.activityRecordId = activityRecordId;
	}
	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public void setExcel(String excel) {
		this.excel = excel;
	}
	public void setFamousDoctorDepartment(String famousDoctorDepartment) {
		this.famousDoctorDepartment = famousDoctorDepartment;
	}
	public void setFamousDoctorHospital(String famousDoctorHospital) {
		this.famousDoctorHospital = famousDoctorHospital;
	}
	public void setFamousDoctorId(String famousDoctorId) {
		this.famousDoctorId = famousDoctorId;
	}
	public void setFamousDoctorsReservationsId(String famousDoctorsReservationsId) {
		this.famousDoctorsReservationsId = famousDoctorsReservationsId;
	}
	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}
	public void setIneffectiveDate(String ineffectiveDate) {
		this.ineffectiveDate = ineffectiveDate;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
