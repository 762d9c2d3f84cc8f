/*
 * Groups one current measurement with the readings from the last weekly, monthly and quarterly
 * measurements, plus height, a unit label and a day count. All values are primitives except the
 * unit. days starts at 0 and unit starts as an empty String, so getUnit returns null only after
 * setUnit(null).
 */
package com.cytetra.model;

public class RecentInfoBean {
	/** 第一次测量数据和今天的间隔天数 */
	private int days = 0;
	/** 当前测量的身高，单位为cm */
	private float height;
	/** 上次月度测量的数据 */
	private float lastMonthlyData;
	/** 上次季度测量的数据 */
	private float lastQuarterData;
	/** 上次周测量的数据 */
	private float lastWeeklyData;
	/** 当前测量的数据 */
	private float measureData;
	/** 单位，例如cm或KG */
	private String unit = "";

	public int getDays() {
		return days;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * The float field is boxed on return, so this and the other two "last" getters never return
	 * null; an unset value reads as 0.0.
	 */
	public Float getLastMonthlyData() {
		return lastMonthlyData;
	}

	public Float getLastQuarterData() {
		return lastQuarterData;
	}

	public Float getLastWeeklyData() {
		return lastWeeklyData;
	}

	public float getMeasureData() {
		return measureData;
	}

	public String getUnit() {
		return unit;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * The Float argument is unboxed into a primitive field, so passing null throws
	 * NullPointerException here rather than storing an empty value.
	 */
	public void setLastMonthlyData(Float lastMonthlyData) {
		this.lastMonthlyData = lastMonthlyData;
	}

	public void setLastQuarterData(Float lastQuarterData) {
		this.lastQuarterData = lastQuarterData;
	}

	public void setLastWeeklyData(Float lastWeeklyData) {
		this.lastWeeklyData = lastWeeklyData;
	}

	public void setMeasureData(float measureData) {
		this.measureData = measureData;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
