/*
 * Holds a doctor's profile as twenty-two string fields with pass-through getters and setters, and
 * implements Serializable. Every value, counts and age included, is raw text. Numeric use
 * therefore needs parsing, and null or non-numeric text has to be handled by the caller. The only
 * logic in the class is toString, which prints four fields and leaves out the rest.
 */
package com.cytetra.model;

import java.io.Serializable;

public class DoctorInfoVO implements Serializable {
    
    /**
     * Text, not a number, so comparing or adding ages needs Integer.parseInt or similar; null and
     * non-numeric values are passed through as set.
     */
    private String age;
    /**
     * Also text; "10" and "9" order lexically unless parsed, so sorting doctors by this field
     * directly gives "10" before "9".
     */
    private String allAnswerCount;
    private String certifiedDoctorNo;
    private String contactAddress;
    private String doctorCategory;
    private String doctorTitle;
    private String email;
    private String extstr1;
    private String extstr2;
    private String fullName;
    private String headLogo;
    private String hospitalName;
    /**
     * The identity fields idNumber, otherIdNo, otherIdType and certifiedDoctorNo are each set on
     * their own, and nothing requires any of them to be present or to agree with one another.
     */
    private String idNumber;
    private String otherIdNo;
    private String otherIdType;
    private String personalIntro;
    private String sectionName;
    private String sex;
    /**
     * Contact fields are stored as given, with no format check on telephone, email or zipCode.
     */
    private String telephone;
    private String websiteUserId;
    /**
     * Kept alongside websiteUserId with no check that the two belong together.
     */
    private String websiteUserType;
    private String zipCode;
    
    public String getAge() {
        return age;
    }
    
    public String getAllAnswerCount() {
        return allAnswerCount;
    }
    
    public String getCertifiedDoctorNo() {
        return certifiedDoctorNo;
    }
    
    public String getContactAddress() {
        return contactAddress;
    }
    
    public String getDoctorCategory() {
        return doctorCategory;
    }
    
    public String getDoctorTitle() {
        return doctorTitle;
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getExtstr1() {
        return extstr1;
    }
    
    public String getExtstr2() {
        return extstr2;
    }
    
    public String getFullName() {
        return fullName;
    }
    
    public String getHeadLogo() {
        return headLogo;
    }
    
    public String getHospitalName() {
        return hospitalName;
    }
    
    public String getIdNumber() {
        return idNumber;
    }
    
    public String getOtherIdNo() {
        return otherIdNo;
    }
    
    public String getOtherIdType() {
        return otherIdType;
    }
    
    public String getPersonalIntro() {
        return personalIntro;
    }
    
    public String getSectionName() {
        return sectionName;
    }
    
    public String getSex() {
        return sex;
    }
    
    public String getTelephone() {
        return telephone;
    }
    
    public String getWebsiteUserId() {
        return websiteUserId;
    }
    
    public String getWebsiteUserType() {
        return websiteUserType;
    }
    
    public String getZipCode() {
        return zipCode;
    }
    
    /**
     * Setters here store the argument as is, including null or empty text.
     */
    public void setAge(String age) {
        this.age = age;
    }
    
    public void setAllAnswerCount(String allAnswerCount) {
        this.allAnswerCount = allAnswerCount;
    }
    
    public void setCertifiedDoctorNo(String certifiedDoctorNo) {
        this.certifiedDoctorNo = certifiedDoctorNo;
    }
    
    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }
    
    public void setDoctorCategory(String doctorCategory) {
        this.doctorCategory = doctorCategory;
    }
    
    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setExtstr1(String extstr1) {
        this.extstr1 = extstr1;
    }
    
    public void setExtstr2(String extstr2) {
        this.extstr2 = extstr2;
    }
    
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    
    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }
    
    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
    
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
    
    public void setOtherIdNo(String otherIdNo) {
        this.otherIdNo = otherIdNo;
    }
    
    public void setOtherIdType(String otherIdType) {
        this.otherIdType = otherIdType;
    }
    
    public void setPersonalIntro(String personalIntro) {
        this.personalIntro = personalIntro;
    }
    
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    
    public void setSex(String sex) {
        this.sex = sex;
    }
    
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    
    public void setWebsiteUserId(String websiteUserId) {
        this.websiteUserId = websiteUserId;
    }
    
    public void setWebsiteUserType(String websiteUserType) {
        this.websiteUserType = websiteUserType;
    }
    
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    
    /**
     * Prints only fullName, hospitalName, sectionName and doctorTitle, with null shown as "null".
     * Contact details and id numbers never appear in this output, so logging the object does not
     * expose them. It also means two doctors with the same four values print the same.
     */
    @Override
    public String toString() {
        return "DoctorInfoVO [fullName=" + fullName + ", hospitalName=" + hospitalName + ", sectionName=" + sectionName + ", doctorTitle=" + doctorTitle
                + "]";
    }
    
}
