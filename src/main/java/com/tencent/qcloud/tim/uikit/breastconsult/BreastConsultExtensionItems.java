/*
 * Serializable title, flag and content triple for one answer in the visit-reason extras. fastjson
 * fills it through the no-argument constructor and setters, and only itemContent decides whether
 * BreastConsultExtensionVaules shows the item.
 */
package com.tencent.qcloud.tim.uikit.breastconsult;

import java.io.Serializable;

public class BreastConsultExtensionItems implements Serializable {
	private String itemTitle;
	private String itemFlag;
	private String itemContent;

	public BreastConsultExtensionItems(){

	}
	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemFlag() {
		return itemFlag;
	}

	public void setItemFlag(String itemFlag) {
		this.itemFlag = itemFlag;
	}

	public String getItemContent() {
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
}
