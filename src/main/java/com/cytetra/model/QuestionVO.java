/*
 * Holds one question record as eighteen String fields, each with a plain getter and setter and no
 * checks, so every value starts out null and stays text. This covers times, age, state and flags
 * alike. Because the class implements Serializable and every field is a String, an instance can be
 * written whole through Java serialization. Nothing here converts or compares values; callers do
 * any parsing.
 */
package com.cytetra.model;

import java.io.Serializable;

/**
 * Setters store the argument unchanged, null included, so a partly filled instance is normal and
 * each getter can return null for a field that was never set.
 */
public class QuestionVO implements Serializable {

	// 问题ID
	private String questionId;

	// 问题标题
	private String questionTitle;

	// 问题注述
	private String questionDesc;

	// 问题类型
	private String questionType;

	// 提问时间
	private String questionTime;

	// 回答截止日期时间
	private String answerCutoffDate;

	// 性别
	private String sex;

	// 年龄
	private String age;

	// 患病史
	private String illness;

	// 问题状态
	private String questionState;

	// 状态变化时间
	private String stateChangeTime;

	// 是否匿名
	private String isAnonymous;

	// 答复结果
	private String questionResult;

	// 答复意见
	private String answerdesc;

	// 姓名
	private String fullname;

	// 头像
	private String headlogo;

	// 扩展字段1
	private String extstr1;

	// 扩展字段2
	private String extstr2;

	/**
	 * Age is returned as stored text rather than a number; a caller doing arithmetic must parse it
	 * and handle null or non-numeric input itself.
	 */
	public String getAge() {
		return age;
	}

	/**
	 * The cutoff, like questionTime and stateChangeTime, is raw text with no fixed format enforced
	 * here, so ordering by these fields needs parsing by the caller.
	 */
	public String getAnswerCutoffDate() {
		return answerCutoffDate;
	}

	public String getAnswerdesc() {
		return answerdesc;
	}

	public String getExtstr1() {
		return extstr1;
	}

	public String getExtstr2() {
		return extstr2;
	}

	public String getFullname() {
		return fullname;
	}

	public String getHeadlogo() {
		return headlogo;
	}

	public String getIllness() {
		return illness;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public String getQuestionDesc() {
		return questionDesc;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getQuestionResult() {
		return questionResult;
	}

	public String getQuestionState() {
		return questionState;
	}

	public String getQuestionTime() {
		return questionTime;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public String getQuestionType() {
		return questionType;
	}

	public String getSex() {
		return sex;
	}

	public String getStateChangeTime() {
		return stateChangeTime;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAnswerCutoffDate(String answerCutoffDate) {
		this.answerCutoffDate = answerCutoffDate;
	}

	public void setAnswerdesc(String answerdesc) {
		this.answerdesc = answerdesc;
	}

	public void setExtstr1(String extstr1) {
		this.extstr1 = extstr1;
	}

	public void setExtstr2(String extstr2) {
		this.extstr2 = extstr2;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setHeadlogo(String headlogo) {
		this.headlogo = headlogo;
	}

	public void setIllness(String illness) {
		this.illness = illness;
	}

	/**
	 * The anonymity flag is a String, not a boolean, so which values mean yes or no is decided
	 * entirely by the code that sets and reads it.
	 */
	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = questionDesc;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setQuestionResult(String questionResult) {
		this.questionResult = questionResult;
	}

	public void setQuestionState(String questionState) {
		this.questionState = questionState;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStateChangeTime(String stateChangeTime) {
		this.stateChangeTime = stateChangeTime;
	}

	/**
	 * Only three of the eighteen fields are printed: the ID, title and description. Debug output
	 * therefore never shows state, answer or personal fields.
	 */
	@Override
	public String toString() {
		return "QuestionVO [questionId=" + questionId + ", questionTitle="
				+ questionTitle + ", questionDesc=" + questionDesc + "]";
	}

}
