/*
 * A Serializable bean that groups consultation extension data. It holds single items for
 * treatment, ct and symptomTempt, a list of symptom items and a free-text description. Three
 * isShow methods apply one rule to the single items: the item exists and its content is non-empty.
 * The symptom list and illnessDesc have no such check.
 */
package com.landatro.mobilemrb.rcloud.model;

import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BreastConsultExtensionVaules implements Serializable {

    private BreastConsultExtensionItems treatment;
    private BreastConsultExtensionItems ct;
    private List<BreastConsultExtensionItems> symptom;
    private String illnessDesc;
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
     * True only when treatment is set and its itemContent is non-empty. A null treatment gives
     * false, content "" gives false, and content "x" gives true.
     */
    public boolean isShowTreatment(){
        if(treatment!=null && !StringUtils.isEmpty((CharSequence) treatment.getItemContent())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same rule applied to ct: false when ct is null or its content is empty.
     */
    public boolean isShowCt(){
        if(ct!=null && !StringUtils.isEmpty((CharSequence) ct.getItemContent())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same rule applied to symptomTempt; the symptom list is not consulted.
     */
    public boolean isShowSymptomTempt(){
        if(symptomTempt!=null && !StringUtils.isEmpty((CharSequence) symptomTempt.getItemContent())){
            return true;
        }else{
            return false;
        }
    }
}
