/*
 * Describes one uploaded image under audit: its name, a text status, a numeric status and the
 * image URL, each bound from JSON by Gson.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class Papers {
	/**
	 * 图片名称
	 */
	@SerializedName("AuditSubjectName")
	private String AuditSubjectName;
	
	/**
	 * 图片状态
	 */
	@SerializedName("auditStatus")
	private String auditStatus;

	/**
	 * Kept alongside the text auditStatus; Gson fills each from its own key, and nothing here
	 * keeps the two in step.
	 */
	@SerializedName("statusNum")
	private int statusNum;
	
	/**
	 * 图片的url地址
	 */
	@SerializedName("imgpath")
	private String imgpath;
	
	public void setAuditSubjectName(String AuditSubjectName) {
		this.AuditSubjectName = AuditSubjectName;
	}
	public String getAuditSubjectName() {
		return AuditSubjectName;
	}
	
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	
	public void setStatusNum(int statusNum) {
		this.statusNum = statusNum;
	}
	public int getStatusNum() {
		return statusNum;
	}
	
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getImgpath() {
		return imgpath;
	}
	
}
