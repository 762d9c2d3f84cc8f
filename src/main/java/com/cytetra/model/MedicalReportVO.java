/*
 * Holds one medical report: its title, date, owning member, report id and an array of detail
 * lines.
 */
package com.cytetra.model;

import java.io.Serializable;

/**
 * 健康报告
 */
public class MedicalReportVO implements Serializable{
	
	private String title;

	private String[] details;
	private String medicalDate;
	private String memberId;
	private String reportId;
	
	
	/**
	 * Returns the stored array itself, not a copy, so changes made by a caller show up in this
	 * object.
	 */
	public String[] getDetails() {
		return details;
	}
	public String getMedicalDate() {
		return medicalDate;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getReportId() {
		return reportId;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Keeps the caller's array reference. Later changes to that array by the caller also change
	 * this report, and null is accepted.
	 */
	public void setDetails(String[] details) {
		this.details = details;
	}
	public void setMedicalDate(String medicalDate) {
		this.medicalDate = medicalDate;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
