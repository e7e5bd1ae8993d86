/*
 * Serializable record for one consultation attachment.
 * BreastConsultOrderVo.getReBreastConsultAttachVos groups a list of these by type into
 * ReBreastConsultAttachVo groups, and each group's report label comes from that type.
 */
package com.tencent.qcloud.tim.uikit.breastconsult;

import java.io.Serializable;

public class BreastConsultAttachVo implements Serializable {
//	合作机构医院编码
	private String appCode;
//	院区编码
	private String hospitalNo;
//	附件类型
	private String type;
//	报告链接
	private String attachUrl;


	public String getAppCode() {
		return appCode;
	}
	
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	
	public String getHospitalNo() {
		return hospitalNo;
	}
	
	public void setHospitalNo(String hospitalNo) {
		this.hospitalNo = hospitalNo;
	}

	public String getType() {
		return type;
	}

	/**
	 * Only type values 4 through 8 are kept when attachments are grouped, and any other value is
	 * dropped. The type must not be null there, because switching on a null String throws
	 * NullPointerException.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getAttachUrl() {
		return attachUrl;
	}

	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}
}
