/*
 * Carries one health assessment report across Android process or component boundaries by
 * implementing Parcelable with eleven string fields. writeToParcel flattens the fields in a fixed
 * sequence, and the CREATOR rebuilds an instance through the package-private Parcel constructor,
 * which reads them back in that same sequence. The two sequences must stay identical. Parcel
 * strings carry no names, so swapping or adding a field on only one side silently moves values
 * into the wrong properties. For example, if updateTime were written before isValid, each would
 * come back holding the other's value.
 */
package com.cytetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @功能: 健康评估报告---pojo类(对象关系映射)
 */
public class HealthAssessmentVO implements Parcelable {

	private static final long serialVersionUID = -5291314913217178882L;
	private String healthAssessmentId; // 健康评估表主键,关联健康趋势表主键
	private String websiteUserId; // 官网用户Id
	private String memberId; // 家人帐户id,关联后台的MemberID
	private String doctorUserId; // 当FamilyAccountId为空的时候需要
	private String doctorUserName;
	private String healthAssessmentType; // 健康评估报告类型
	private String content; // 健康评估报告内容,或者url
	private String createTime; // 该条评估报告创建日期
	private String updateTime; // 该条评估报告更新数据
	private String dataStartTime; // 报告评估所依据的数据起始日期
	private String isValid; // 该条数据记录是否有效

	public HealthAssessmentVO() {
		super();
	}
	

	/**
	 * Reads the strings in exactly the order writeToParcel writes them: healthAssessmentId first,
	 * then dataStartTime, isValid and updateTime last. A null written for any field is read back
	 * as null.
	 */
	HealthAssessmentVO(Parcel in) {
		healthAssessmentId = in.readString();
		websiteUserId = in.readString();
		memberId = in.readString();
		doctorUserId = in.readString();
		doctorUserName = in.readString();
		healthAssessmentType = in.readString();
		content = in.readString();
		createTime = in.readString();
		dataStartTime = in.readString();
		isValid = in.readString();
		updateTime = in.readString();
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDataStartTime() {
		return dataStartTime;
	}

	public String getDoctorUserId() {
		return doctorUserId;
	}

	public String getDoctorUserName() {
		return doctorUserName;
	}

	public String getHealthAssessmentId() {
		return healthAssessmentId;
	}

	public String getHealthAssessmentType() {
		return healthAssessmentType;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getMemberId() {
		return memberId;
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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDataStartTime(String dataStartTime) {
		this.dataStartTime = dataStartTime;
	}

	public void setDoctorUserId(String doctorUserId) {
		this.doctorUserId = doctorUserId;
	}

	public void setDoctorUserName(String doctorUserName) {
		this.doctorUserName = doctorUserName;
	}

	public void setHealthAssessmentId(String healthAssessmentId) {
		this.healthAssessmentId = healthAssessmentId;
	}

	public void setHealthAssessmentType(String healthAssessmentType) {
		this.healthAssessmentType = healthAssessmentType;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with the Parcel constructor above. Any field added here
		// must be read at the same position there.
		dest.writeString(healthAssessmentId);
		dest.writeString(websiteUserId);
		dest.writeString(memberId);
		dest.writeString(doctorUserId);
		dest.writeString(doctorUserName);
		dest.writeString(healthAssessmentType);
		dest.writeString(content);
		dest.writeString(createTime);
		dest.writeString(dataStartTime);
		dest.writeString(isValid);
		dest.writeString(updateTime);
	}

	/**
	 * Android looks up this static field by name when it unparcels the object, so it must stay
	 * public, static and named CREATOR. createFromParcel delegates to the Parcel constructor, and
	 * newArray only allocates an empty typed array.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		
		@Override
		public HealthAssessmentVO[] newArray(int size) {

			return new HealthAssessmentVO[size];
		}
		
		@Override
		public HealthAssessmentVO createFromParcel(Parcel source) {
			return new HealthAssessmentVO(source);
		}
	};

}
