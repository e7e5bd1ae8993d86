package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A diagnosis to filter records by, with its record count. */
public class DiagnosisInfo implements Serializable {

    private String diagnosis;
    private String num;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
