/*
 * Describes one device as sixteen string fields, with pass-through accessors and Serializable
 * support. equals and hashCode depend only on equipmentInstanceId and keyId, so hash-based sets
 * and maps treat two records with the same pair as one, whatever their other fields say. The
 * three-argument constructor fills only equipmentSn, nickname and isActivated and leaves both
 * identity fields null, so all objects built that way compare equal to one another.
 */
package com.cytetra.model;

import android.text.TextUtils;

import java.io.Serializable;

public class DeviceVO implements Serializable {
    
    private String activationTime;
    /**
     * Stored as text, so sorting on it directly is lexical: "10" sorts before "9" unless the
     * caller parses it first.
     */
    private String displayOrder;
    private String effectiveDate;
    private String equipmentApplicationId;
    private String equipmentInstanceId;
    private String equipmentType;
    private String identifyKeyInfo;
    private String ineffectiveDate;
    private String keyId;
    private String memberId;
    private String picture;
    private String updateTime;
    private String websiteUserId;
    private String equipmentSn;
    private String nickname;
    /**
     * Kept as a String rather than a boolean, so its meaning comes from the text a caller compares
     * it with.
     */
    private String isActivated;
    
    /**
     * Leaves every field null, which gives the null/null identity pair used by equals.
     */
    public DeviceVO() {
    }
    
    public DeviceVO(String equipmentSn, String nickname, String isActivated) {
        this.equipmentSn = equipmentSn;
        this.nickname = nickname;
        this.isActivated = isActivated;
    }
    
    /**
     * Every field other than the two ids is ignored, so records that differ only in nickname,
     * picture or dates are equal.
     */
    @Override
    public boolean equals(Object o) {
        // Null ids compare as equal to null ids; null or another type is never equal.
        return o instanceof DeviceVO && TextUtils.equals(this.getEquipmentInstanceId(), ((DeviceVO) o).getEquipmentInstanceId()) && TextUtils.equals(this.getKeyId(), ((DeviceVO) o).getKeyId());
    }

    /**
     * Consistent with equals, because equal objects have equal id pairs and so build the same
     * string; for example "A" and "B" hash as "A|B", and null ids become the text "null". Both
     * fields have setters, so changing either one while the object sits in a HashSet or as a
     * HashMap key leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return (equipmentInstanceId + "|" + keyId).hashCode();
    }
    
    public String getActivationTime() {
        return activationTime;
    }
    
    public String getDisplayOrder() {
        return displayOrder;
    }
    
    public String getEffectiveDate() {
        return effectiveDate;
    }
    
    public String getEquipmentApplicationId() {
        return equipmentApplicationId;
    }
    
    public String getEquipmentInstanceId() {
        return equipmentInstanceId;
    }
    
    public String getEquipmentSn() {
        return equipmentSn;
    }
    
    public String getEquipmentType() {
        return equipmentType;
    }
    
    public String getIdentifyKeyInfo() {
        return identifyKeyInfo;
    }
    
    public String getIneffectiveDate() {
        return ineffectiveDate;
    }
    
    public String getIsActivated() {
        return isActivated;
    }
    
    public String getKeyId() {
        return keyId;
    }
    
    public String getMemberId() {
        return memberId;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    public String getPicture() {
        return picture;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    public String getWebsiteUserId() {
        return websiteUserId;
    }
    
    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }
    
    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }
    
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
    
    public void setEquipmentApplicationId(String equipmentApplicationId) {
        this.equipmentApplicationId = equipmentApplicationId;
    }
    
    public void setEquipmentInstanceId(String equipmentInstanceId) {
        this.equipmentInstanceId = equipmentInstanceId;
    }
    
    public void setEquipmentSn(String equipmentSn) {
        this.equipmentSn = equipmentSn;
    }
    
    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }
    
    public void setIdentifyKeyInfo(String identifyKeyInfo) {
        this.identifyKeyInfo = identifyKeyInfo;
    }
    
    public void setIneffectiveDate(String ineffectiveDate) {
        this.ineffectiveDate = ineffectiveDate;
    }
    
    public void setIsActivated(String isActivated) {
        this.isActivated = isActivated;
    }
    
    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public void setPicture(String picture) {
        this.picture = picture;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public void setWebsiteUserId(String websiteUserId) {
        this.websiteUserId = websiteUserId;
    }
}
