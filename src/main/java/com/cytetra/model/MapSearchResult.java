/*
 * Holds one map search hit as public fields that callers assign directly.
 */
package com.cytetra.model;

import java.io.Serializable;

/**
 * 地图搜索结果返回属性
 */
public class MapSearchResult implements Serializable {

	public String name; // 结果名称
	public String address; // 地址
	public double longitudeE6; // 经度
	public double latitudeE6; // 纬度
	/**
	 * A one-element array, so a distance can be written into index 0.
	 */
	public float[] distance = new float[1];// 与中心点的距离
	public String phoneNum; // 手机号码
	public String postCode; // 邮编

	@Override
	public String toString() {
		// Delegates to Object.toString, so it prints only the class name and a hash, not the field
		// values.
		return super.toString();
	}
	
}
