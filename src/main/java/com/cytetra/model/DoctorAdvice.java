/*
 * Models a doctor's advice entry of seven string fields that can be passed through an Android
 * Parcel. writeToParcel writes the fields in a fixed order. The Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that exact order. Adding, removing or
 * reordering a field in one place without the other shifts values into the wrong fields.
 */
package com.cytetra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorAdvice implements Parcelable {
    
    private String content;
    private String doctoradviceId;
    private String effectiveDate;
    private String ineffectiveDate;
    private String title;
    private String updateTime;
    private String websiteUserId;
    
    public DoctorAdvice() {
    }
    
    /**
     * Reads in the same order writeToParcel writes: id, user id, title, content, the two dates,
     * then update time. Swapping any two reads, for example title and content, silently exchanges
     * those values.
     */
    DoctorAdvice(Parcel in) {
        doctoradviceId = in.readString();
        websiteUserId = in.readString();
        title = in.readString();
        content = in.readString();
        effectiveDate = in.readString();
        ineffectiveDate = in.readString();
        updateTime = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }    // 重写describeContents()方法
    
    public String getContent() {
        return content;
    }
    
    public String getDoctoradviceId() {
        return doctoradviceId;
    }
    
    public String getEffectiveDate() {
        return effectiveDate;
    }
    
    public String getIneffectiveDate() {
        return ineffectiveDate;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    public String getWebsiteUserId() {
        return websiteUserId;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setDoctoradviceId(String doctoradviceId) {
        this.doctoradviceId = doctoradviceId;
    }
    
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
    
    public void setIneffectiveDate(String ineffectiveDate) {
        this.ineffectiveDate = ineffectiveDate;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public void setWebsiteUserId(String websiteUserId) {
        this.websiteUserId = websiteUserId;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctoradviceId);
        dest.writeString(websiteUserId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(effectiveDate);
        dest.writeString(ineffectiveDate);
        dest.writeString(updateTime);
    }
    
    // Parcelable.Creator
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        // Android finds this through the public static CREATOR field to rebuild the object from a
        // parcel.
        public DoctorAdvice createFromParcel(Parcel in) {
            return new DoctorAdvice(in);
        }
        
        // Returns an array of the requested size whose slots are all null.
        public DoctorAdvice[] newArray(int size) {
            return new DoctorAdvice[size];
        }
    };
}
