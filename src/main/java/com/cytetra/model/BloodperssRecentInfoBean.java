/*
 * Holds a set of current, weekly, monthly and quarterly Sys and Dia readings plus days, height and
 * unit, with pass-through getters and setters. The reading and day fields are boxed Integers, so
 * they can be null; height is a primitive float and unit starts as an empty string.
 */
package com.cytetra.model;

public class BloodperssRecentInfoBean {
    /**
     * Boxed, so null until set; assigning getDays() to an int when unset throws
     * NullPointerException on unboxing.
     */
    private Integer days;
    /**
     * A primitive float defaults to 0.0f, so an unset height cannot be told apart from one set to
     * zero.
     */
    private float height;
    /**
     * Each Sys/Dia pair is two separate fields with no link between them; setting one leaves the
     * other null, and no range or ordering between them is enforced.
     */
    private Integer lastMonthlyDiaData;
    private Integer lastMonthlySysData;
    private Integer lastQuarterDiaData;
    private Integer lastQuarterSysData;
    private Integer lastWeeklyDiaData;
    private Integer lastWeeklySysData;
    /**
     * The measured pair follows the same rule: both values are null until set, and unboxing either
     * one while null throws.
     */
    private Integer measureDiaData;
    private Integer measureSysData;
    /**
     * Defaults to "" rather than null, so concatenating or calling a String method on getUnit() is
     * safe until setUnit(null) is called.
     */
    private String unit = "";
    
    public Integer getDays() {
        return days;
    }
    
    public float getHeight() {
        return height;
    }
    
    public Integer getLastMonthlyDiaData() {
        return lastMonthlyDiaData;
    }
    
    public Integer getLastMonthlySysData() {
        return lastMonthlySysData;
    }
    
    public Integer getLastQuarterDiaData() {
        return lastQuarterDiaData;
    }
    
    public Integer getLastQuarterSysData() {
        return lastQuarterSysData;
    }
    
    public Integer getLastWeeklyDiaData() {
        return lastWeeklyDiaData;
    }
    
    public Integer getLastWeeklySysData() {
        return lastWeeklySysData;
    }
    
    public Integer getMeasureDiaData() {
        return measureDiaData;
    }
    
    public Integer getMeasureSysData() {
        return measureSysData;
    }
    
    public String getUnit() {
        return unit;
    }
    
    public void setDays(Integer days) {
        this.days = days;
    }
    
    public void setHeight(float height) {
        this.height = height;
    }
    
    public void setLastMonthlyDiaData(Integer lastMonthlyDiaData) {
        this.lastMonthlyDiaData = lastMonthlyDiaData;
    }
    
    public void setLastMonthlySysData(Integer lastMonthlySysData) {
        this.lastMonthlySysData = lastMonthlySysData;
    }
    
    public void setLastQuarterDiaData(Integer lastQuarterDiaData) {
        this.lastQuarterDiaData = lastQuarterDiaData;
    }
    
    public void setLastQuarterSysData(Integer lastQuarterSysData) {
        this.lastQuarterSysData = lastQuarterSysData;
    }
    
    public void setLastWeeklyDiaData(Integer lastWeeklyDiaData) {
        this.lastWeeklyDiaData = lastWeeklyDiaData;
    }
    
    public void setLastWeeklySysData(Integer lastWeeklySysData) {
        this.lastWeeklySysData = lastWeeklySysData;
    }
    
    public void setMeasureDiaData(Integer measureDiaData) {
        this.measureDiaData = measureDiaData;
    }
    
    public void setMeasureSysData(Integer measureSysData) {
        this.measureSysData = measureSysData;
    }
    
    public void setUnit(String unit) {
        this.unit = unit;
    }
    
}
