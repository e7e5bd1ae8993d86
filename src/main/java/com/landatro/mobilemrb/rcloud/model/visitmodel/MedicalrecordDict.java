/*
 * Groups the text sections of one medical record entry, namely hpi, advice, other notes,
 * anamnesis, diagnosis, complaint and allergy history, as seven independent strings with no
 * validation or defaults.
 */
package com.landatro.mobilemrb.rcloud.model.visitmodel;

import java.io.Serializable;

public class MedicalrecordDict implements Serializable {
    private String hpi;
    private String suggest;//建议

    private String other;//其他
    private String anamnesis;
    private String diagnosis;//诊断
    private String complaint;//主诉
    private String allergicHistory;//过敏史

    /**
     * Leaves all seven fields null, so anyone reading the getters must handle null.
     */
    public MedicalrecordDict() {
    }

    /**
     * The seven string parameters are assigned in field declaration order; because they share a
     * type, swapping two (for example diagnosis and complaint) compiles and silently stores text
     * in the wrong section.
     */
    public MedicalrecordDict(String hpi, String suggest, String other, String anamnesis, String diagnosis, String complaint, String allergicHistory) {
        this.hpi = hpi;
        this.suggest = suggest;
        this.other = other;
        this.anamnesis = anamnesis;
        this.diagnosis = diagnosis;
        this.complaint = complaint;
        this.allergicHistory = allergicHistory;
    }


    public String getHpi() {
        return hpi;
    }

    public void setHpi(String hpi) {
        this.hpi = hpi;
    }

    public String getSuggest() {
        return suggest;

    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getAnamnesis() {
        return anamnesis;
    }

    public void setAnamnesis(String anamnesis) {
        this.anamnesis = anamnesis;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getAllergicHistory() {
        return allergicHistory;
    }

    public void setAllergicHistory(String allergicHistory) {
        this.allergicHistory = allergicHistory;
    }
}
