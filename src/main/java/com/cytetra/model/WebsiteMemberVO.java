/*
 * Holds a member profile as twenty String fields and makes it Parcelable, so Android can pass
 * instances between components, for example inside an Intent or Bundle. writeToParcel writes the
 * fields in a fixed order. CREATOR rebuilds an object by calling the Parcel constructor, which
 * reads them back in that same order. Numeric-looking values such as height, weight and waistline
 * are kept as text and are never converted here.
 */
package com.cytetra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebsiteMemberVO implements Parcelable {

	// 编号
	private String memberId;

	// 姓名
	private String fullName;

	// 性别
	private String sex;

	// 生日
	private String birthday;

	// 联系方式（电话）
	private String telephone;

	// 邮箱
	private String email;

	// 所在城市
	private String city;

	// 省份
	private String province;

	// 显示顺序
	private String displayOrder;

	// 头像
	private String headPicture;

	// 有效标志
	private String isValid;

	// 更新时间
	private String updateTime;

	// 身高
	private String height;

	// 体重
	private String weight;

	// 是否统计脂肪
	private String isCountFat;

	// 腰围
	private String waistline;

	// 官网关联会员编号
	private String websiteUserId;

	// 创建日期
	private String createTime;

	/** 推荐体重 */
	private String recommendWeight;
	/** 拟更新体重 */
	private String proposedUpdateWeight;

	/**
	 * Creates an empty profile with every field null; the setters fill it in. The Parcel
	 * constructor is the other way to build one.
	 */
	public WebsiteMemberVO() {

	}

	/**
	 * The read order must match the write order in writeToParcel exactly, from memberId to
	 * proposedUpdateWeight. Inserting, removing or reordering a field on only one side shifts every
	 * later value into the wrong field.
	 */
	WebsiteMemberVO(Parcel rin) {
		memberId = rin.readString();
		fullName = rin.readString();
		sex = rin.readString();
		birthday = rin.readString();
		telephone = rin.readString();
		email = rin.readString();
		city = rin.readString();
		province = rin.readString();
		displayOrder = rin.readString();
		headPicture = rin.readString();
		isValid = rin.readString();
		updateTime = rin.readString();
		height = rin.readString();
		weight = rin.readString();
		isCountFat = rin.readString();
		waistline = rin.readString();
		websiteUserId = rin.readString();
		createTime = rin.readString();
		recommendWeight = rin.readString();
		proposedUpdateWeight = rin.readString();
	}


	/**
	 * Returning 0 declares that the written data holds no special objects such as file
	 * descriptors. That matches writeToParcel, which writes only strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public String getEmail() {
		return email;
	}

	public String getFullName() {
		return fullName;
	}

	public String getHeadPicture() {
		return headPicture;
	}

	/**
	 * Height is returned as stored text, so code that computes with it, for example against weight
	 * or recommendWeight, must parse it and handle null itself.
	 */
	public String getHeight() {
		return height;
	}

	public String getIsCountFat() {
		return isCountFat;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getProposedUpdateWeight() {
		return proposedUpdateWeight;
	}

	public String getProvince() {
		return province;
	}

	public String getRecommendWeight() {
		return recommendWeight;
	}

	public String getSex() {
		return sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getWaistline() {
		return waistline;
	}

	public String getWebsiteUserId() {
		return websiteUserId;
	}

	public String getWeight() {
		return weight;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIsCountFat(String isCountFat) {
		this.isCountFat = isCountFat;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * Kept separate from weight, so setting a proposed value never changes the current weight
	 * field.
	 */
	public void setProposedUpdateWeight(String proposedUpdateWeight) {
		this.proposedUpdateWeight = proposedUpdateWeight;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRecommendWeight(String recommendWeight) {
		this.recommendWeight = recommendWeight;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setWaistline(String waistline) {
		this.waistline = waistline;
	}

	public void setWebsiteUserId(String websiteUserId) {
		this.websiteUserId = websiteUserId;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Writes twenty strings in a fixed order that the Parcel constructor reads back one to one.
	 * Null strings are allowed, since Parcel.writeString accepts null. The flags argument is not
	 * used.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(memberId);
		parcel.writeString(fullName);
		parcel.writeString(sex);
		parcel.writeString(birthday);
		parcel.writeString(telephone);
		parcel.writeString(email);
		parcel.writeString(city);
		parcel.writeString(province);
		parcel.writeString(displayOrder);
		parcel.writeString(headPicture);
		parcel.writeString(isValid);
		parcel.writeString(updateTime);
		parcel.writeString(height);
		parcel.writeString(weight);
		parcel.writeString(isCountFat);
		parcel.writeString(waistline);
		parcel.writeString(websiteUserId);
		parcel.writeString(createTime);
		parcel.writeString(recommendWeight);
		parcel.writeString(proposedUpdateWeight);

	}

	/**
	 * Android finds this public static field by name when it unmarshals a WebsiteMemberVO, so
	 * renaming it or making it non-public stops instances from being read back out of a Parcel.
	 */
	public static final Creator CREATOR = new Creator() {

		@Override
		public WebsiteMemberVO createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads all twenty strings from the current
			// position of source. The data must therefore have come from writeToParcel of this
			// class.
			return new WebsiteMemberVO(source);
		}

		@Override
		public WebsiteMemberVO[] newArray(int size) {
			// Returns an array of the requested length whose slots are all null. Android fills
			// them afterwards when it reads an array of these objects.
			return new WebsiteMemberVO[size];
		}

	};
}
