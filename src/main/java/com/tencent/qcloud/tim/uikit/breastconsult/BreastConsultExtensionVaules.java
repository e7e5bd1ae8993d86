/*
 * Holds the parsed visit-reason extras: a ct answer, a treatment answer, a list of symptom answers
 * and an illness description. It also holds symptomTempt, which BreastConsultOrderVo fills by
 * joining the symptom contents into one item. The isShow methods decide whether an item is
 * displayed by checking that its content is non-empty.
 */
package com.tencent.qcloud.tim.uikit.breastconsult;

import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BreastConsultExtensionVaules implements Serializable {

	private BreastConsultExtensionItems ct;
	private List<BreastConsultExtensionItems> symptom;
	private BreastConsultExtensionItems treatment;
	private String illnessDesc;
	/**
	 * Set by BreastConsultOrderVo.getBreastConsultExtraValues after parsing, holding the symptom
	 * list joined into a single displayable line.
	 */
	private BreastConsultExtensionItems symptomTempt;


	public BreastConsultExtensionItems getSymptomTempt() {
		return symptomTempt;
	}

	public void setSymptomTempt(BreastConsultExtensionItems symptomTempt) {
		this.symptomTempt = symptomTempt;
	}

	public BreastConsultExtensionItems getTreatment() {
		return treatment;
	}

	public void setTreatment(BreastConsultExtensionItems treatment) {
		this.treatment = treatment;
	}



	public BreastConsultExtensionItems getCt() {
		return ct;
	}

	public void setCt(BreastConsultExtensionItems ct) {
		this.ct = ct;
	}

	public List<BreastConsultExtensionItems> getSymptom() {
		return symptom;
	}

	public void setSymptom(List<BreastConsultExtensionItems> symptom) {
		this.symptom = symptom;
	}

	public String getIllnessDesc() {
		return illnessDesc;
	}

	public void setIllnessDesc(String illnessDesc) {
		this.illnessDesc = illnessDesc;
	}

	/**
	 * False when the item is absent or its content is empty per StringUtils.isEmpty. The null
	 * check comes first because the content getter is called on the item itself; ct and
	 * symptomTempt follow the same pattern.
	 */
	public boolean isShowTreatment(){
		boolean isShow = false;
		if(treatment != null){
			isShow = !StringUtils.isEmpty(treatment.getItemContent());
		}
		return isShow;
	}

	public boolean isShowCt(){
		boolean isShow = false;
		if(ct != null){
			isShow = !StringUtils.isEmpty(ct.getItemContent());
		}
		return isShow;
	}
	public  boolean isShowSymptomTempt(){
		boolean isShow = false;
		if(symptomTempt != null){
			isShow = !StringUtils.isEmpty(symptomTempt.getItemContent());
		}
		return isShow;
	}

}
