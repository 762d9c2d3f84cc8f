/*
 * Carries one health-care message (id, owning user, title, content, validity flag, creation time)
 * as a Parcelable. writeToParcel and the Parcel constructor move the six strings in the same fixed
 * order, and that order must match on both sides for values to land in the right fields.
 */
package com.cytetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @功能: 健康关怀---pojo类(对象关系映射)
 */
public class HealthCareVO implements Parcelable{
	private String healthCareId; // 健康关怀表主键
	private String websiteUserId; // 官网用户Id
	private String title; // 健康关怀表标题
	private String content; // 健康关怀表内容
	private String isValid; // 该条数据记录是否有效
	private String createTime;
	public HealthCareVO () {}
	
	/**
	 * Mirrors the writeToParcel order field by field: healthCareId, websiteUserId, title, content,
	 * isValid, createTime.
	 */
	HealthCareVO (Parcel in) {
		healthCareId = in.readString();
		websiteUserId = in.readString();
		title = in.readString();
		content = in.readString();
		isValid = in.readString();
		createTime = in.readString();
	}
	
	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getHealthCareId() {
		return healthCareId;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getTitle() {
		return title;
	}

	public String getWebsiteUserId() {
		return websiteUserId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHealthCareId(String healthCareId) {
		this.healthCareId = healthCareId;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}

	@Override
	public int describeContents() {
		// There are no file descriptors among the fields, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(healthCareId);
		dest.writeString(websiteUserId);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(isValid);
		dest.writeString(createTime);
	}
	
	/**
	 * Must be public static and named CREATOR so Android can rebuild HealthCareVO instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		
		@Override
		public HealthCareVO[] newArray(int size) {

			return new HealthCareVO[size];
		}
		
		@Override
		public HealthCareVO createFromParcel(Parcel source) {
			return new HealthCareVO(source);
		}
	};
	
}
