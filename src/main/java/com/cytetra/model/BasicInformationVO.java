/*
 * Collects a member's profile as seven scalar strings and four String arrays, with pass-through
 * getters and setters and a toString that prints every field. Array fields hold whatever reference
 * the setter received, and the getters hand back that same reference. As a result, a change a
 * caller makes to the array after setting it, or after getting it, is visible through this object.
 * Nothing here copies, checks or defaults any value, so each field is null until its setter runs.
 */
package com.cytetra.model;

import java.util.Arrays;

public class BasicInformationVO {
    private String activityHabits;
    /**
     * One of four array fields, together with geneticDiseases, habitsCustomses and
     * occupationalDiseases; each can be null, empty or contain null entries, and every case passes
     * through unchanged.
     */
    private String[] allergyHistories;
    private String bloodType;
    private String diseaseHistory;
    private String fatEatingHabits;
    private String[] geneticDiseases;
    private String[] habitsCustomses;
    /**
     * Stored as plain text with no check that it matches any other record.
     */
    private String memberId;
    private String[] occupationalDiseases;
    private String saltDietHabits;
    private String sugarEatingHabits;
    
    public String getActivityHabits() {
        return activityHabits;
    }
    
    public String[] getAllergyHistories() {
        return allergyHistories;
    }
    
    public String getBloodType() {
        return bloodType;
    }
    
    public String getDiseaseHistory() {
        return diseaseHistory;
    }
    
    public String getFatEatingHabits() {
        return fatEatingHabits;
    }
    
    public String[] getGeneticDiseases() {
        return geneticDiseases;
    }
    
    public String[] getHabitsCustomses() {
        return habitsCustomses;
    }
    
    public String getMemberId() {
        return memberId;
    }
    
    public String[] getOccupationalDiseases() {
        return occupationalDiseases;
    }
    
    public String getSaltDietHabits() {
        return saltDietHabits;
    }
    
    public String getSugarEatingHabits() {
        return sugarEatingHabits;
    }
    
    public void setActivityHabits(String activityHabits) {
        this.activityHabits = activityHabits;
    }
    
    /**
     * Keeps the caller's array itself; a later write to allergyHistories[0] by the caller changes
     * what getAllergyHistories returns.
     */
    public void setAllergyHistories(String[] allergyHistories) {
        this.allergyHistories = allergyHistories;
    }
    
    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }
    
    public void setDiseaseHistory(String diseaseHistory) {
        this.diseaseHistory = diseaseHistory;
    }
    
    public void setFatEatingHabits(String fatEatingHabits) {
        this.fatEatingHabits = fatEatingHabits;
    }
    
    public void setGeneticDiseases(String[] geneticDiseases) {
        this.geneticDiseases = geneticDiseases;
    }
    
    public void setHabitsCustomses(String[] habitsCustomses) {
        this.habitsCustomses = habitsCustomses;
    }
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setOccupationalDiseases(String[] occupationalDiseases) {
        this.occupationalDiseases = occupationalDiseases;
    }
    
    public void setSaltDietHabits(String saltDietHabits) {
        this.saltDietHabits = saltDietHabits;
    }
    
    public void setSugarEatingHabits(String sugarEatingHabits) {
        this.sugarEatingHabits = sugarEatingHabits;
    }
    
    /**
     * Arrays.toString prints the array contents rather than the array's identity; for example
     * geneticDiseases = {"a","b"} shows as "geneticDiseases=[a, b]", and a null array shows as
     * "null" without throwing.
     */
    @Override
    public String toString() {
        return "BasicInformationVO [memberId=" + memberId + ", bloodType=" + bloodType + ", diseaseHistory="
                + diseaseHistory + ", fatEatingHabits=" + fatEatingHabits + ", sugarEatingHabits=" + sugarEatingHabits
                + ", activityHabits=" + activityHabits + ", saltDietHabits=" + saltDietHabits + ", geneticDiseases="
                + Arrays.toString(geneticDiseases) + ", occupationalDiseases=" + Arrays.toString(occupationalDiseases)
                + ", habitsCustomses=" + Arrays.toString(habitsCustomses) + ", allergyHistories="
                + Arrays.toString(allergyHistories) + "]";
    }
    
}
