/*
 * Carries one answer as ten string fields with pass-through accessors, implements Serializable,
 * and has a toString for logging. Every field is null until set, and the setters store whatever
 * they are given, null included.
 */
package com.cytetra.model;

import java.io.Serializable;

public class AnswerVO implements Serializable {
    private String answerDesc;
    private String answerId;
    private String answerTime;
    private String answerType;
    private String headLogo;
    /**
     * A String, not a boolean, so a reader compares its text, and null means unset.
     */
    private String isBestAnswer;
    private String questionId;
    /**
     * userFullName and headLogo are stored with the answer itself, so they keep whatever values
     * were set even if the user record they came from changes later.
     */
    private String userFullName;
    private String userId;
    private String userType;
    
    public String getAnswerDesc() {
        return answerDesc;
    }
    
    public String getAnswerId() {
        return answerId;
    }
    
    public String getAnswerTime() {
        return answerTime;
    }
    
    public String getAnswerType() {
        return answerType;
    }
    
    public String getHeadLogo() {
        return headLogo;
    }
    
    public String getIsBestAnswer() {
        return isBestAnswer;
    }
    
    public String getQuestionId() {
        return questionId;
    }
    
    public String getUserFullName() {
        return userFullName;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getUserType() {
        return userType;
    }
    
    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }
    
    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
    
    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
    
    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }
    
    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }
    
    public void setIsBestAnswer(String isBestAnswer) {
        this.isBestAnswer = isBestAnswer;
    }
    
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    
    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserType(String userType) {
        this.userType = userType;
    }
    
    @Override
    public String toString() {
        return "AnswerVO [questionId=" + questionId + ", userId=" + userId + ", userFullName=" + userFullName + ", answerDesc=" + answerDesc + "]";
    }
    
}
