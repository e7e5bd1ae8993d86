/*
 * Holds the three text parts of a lab-test card: type, diagnosis and suggest. Each is a String
 * with a plain getter and setter, and a part not set stays null.
 */
package com.landatro.mobilemrb.rcloud.model.visitmodel;

/** The content of a lab-test card: test type, diagnosis and advice. */
public class MedicalConsult {

    private String type;
    private String diagnosis;
    private String suggest;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
