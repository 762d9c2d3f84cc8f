/*
 * Holds one activity record as twelve plain string fields, each with a getter and a setter that
 * pass the value through with no check, conversion or default. Every field is null until its
 * setter runs. Because the class implements Serializable and every field is a String, the whole
 * object can be written and read back by Java serialization with no further work. Dates, flags and
 * ids are all kept as unparsed text, so any parsing, comparison or validation is left to the code
 * that reads them.
 */
package com.cytetra.model;

import java.io.Serializable;

public class ActivityVO implements Serializable {
    
    /**
     * Paired with effectiveDate below, and both are raw strings, so checking that one date comes
     * before the other needs parsing by the caller; nothing here compares them.
     */
    private String ineffectiveData;
    private String createTime;
    private String showPicture;
    private String content;
    private String questionId;
    private String title;
    private String effectiveDate;
    /**
     * The id fields in this class are independent strings; setting one never fills or checks
     * another, so a record can carry any mix of null and non-null ids.
     */
    private String activeRecordId;
    private String famousDoctorsReservationsId;
    private String activityId;
    /**
     * Kept as a String rather than a boolean, so callers test its text; null means it was never
     * set, not false.
     */
    private String isValid;
    private String websiteUserId;
    
    public String getActiveRecordId() {
        return activeRecordId;
    }
    
    public String getActivityId() {
        return activityId;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public String getEffectiveDate() {
        return effectiveDate;
    }
    
    public String getFamousDoctorsReservationsId() {
        return famousDoctorsReservationsId;
    }
    
    public String getIneffectiveData() {
        return ineffectiveData;
    }
    
    public String getIsValid() {
        return isValid;
    }
    
    public String getQuestionId() {
        return questionId;
    }
    
    public String getShowPicture() {
        return showPicture;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getWebsiteUserId() {
        return websiteUserId;
    }
    
    public void setActiveRecordId(String activeRecordId) {
        this.activeRecordId = activeRecordId;
    }
    
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
    
    public void setFamousDoctorsReservationsId(String famousDoctorsReservationsId) {
        this.famousDoctorsReservationsId = famousDoctorsReservationsId;
    }
    
    public void setIneffectiveData(String ineffectiveData) {
        this.ineffectiveData = ineffectiveData;
    }
    
    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }
    
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    
    public void setShowPicture(String showPicture) {
        this.showPicture = showPicture;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setWebsiteUserId(String websiteUserId) {
        this.websiteUserId = websiteUserId;
    }
}
