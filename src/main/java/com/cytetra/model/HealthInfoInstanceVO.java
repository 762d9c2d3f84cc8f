/*
 * Carries one health article or editor post as a Parcelable made of eleven strings, including a
 * two-level type (firstType and secondType), an extension string and a pin-to-top date.
 * writeToParcel and the Parcel constructor must process the fields in the same order, because a
 * Parcel stores the values positionally. A change to one side without the other shifts every later
 * field. The serialVersionUID has no effect on parcelling.
 */
package com.cytetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @功能: 小编说，医知与健康---pojo类(对象关系映射)
 */
public class HealthInfoInstanceVO implements Parcelable{

	private static final long serialVersionUID = 8743043851870568410L;
	private String healthId; // 健康专家，医生上传表主键
	private String websiteUserId; // 官网用户Id
	private String title; // 标题
	private String content; // 内容
	private String firstType; // 父类型
	private String secondType; // 子类型
	private String memberId; // 上传信息人员id
	private String createTime; // 创建时间
	private String extStr; // 拓展字段
	private String topineffectiveDate; // 置顶时间
	private String isValid; // 该条数据记录是否有效

	public HealthInfoInstanceVO() {
		super();
	}

	/**
	 * Reads back in writeToParcel's order, from healthId to isValid. Values such as firstType,
	 * secondType and extStr pass through untouched, with no validation.
	 */
	HealthInfoInstanceVO(Parcel in) {
		healthId = in.readString();
		websiteUserId = in.readString();
		title = in.readString();
		content = in.readString();
		firstType = in.readString();
		secondType = in.readString();
		memberId = in.readString();
		createTime = in.readString();
		extStr = in.readString();
		topineffectiveDate = in.readString();
		isValid = in.readString();
	}
	
	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getExtStr() {
		return extStr;
	}

	public String getFirstType() {
		return firstType;
	}

	public String getHealthId() {
		return healthId;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getSecondType() {
		return secondType;
	}

	public String getTitle() {
		return title;
	}

	public String getTopineffectiveDate() {
		return topineffectiveDate;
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

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public void setHealthId(String healthId) {
		this.healthId = healthId;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopineffectiveDate(String topineffectiveDate) {
		this.topineffectiveDate = topineffectiveDate;
	}

	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this sequence in step with the Parcel constructor: healthId first, isValid last.
		dest.writeString(healthId);
		dest.writeString(websiteUserId);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(firstType);
		dest.writeString(secondType);
		dest.writeString(memberId);
		dest.writeString(createTime);
		dest.writeString(extStr);
		dest.writeString(topineffectiveDate);
		dest.writeString(isValid);
	}
	
	/**
	 * Android finds this by reflection under the exact name CREATOR. createFromParcel hands the
	 * Parcel to the package-private constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		
		@Override
		public HealthInfoInstanceVO[] newArray(int size) {
			return new HealthInfoInstanceVO[size];
		}
		
		@Override
		public HealthInfoInstanceVO createFromParcel(Parcel source) {
			return new HealthInfoInstanceVO(source);
		}
	};
}
