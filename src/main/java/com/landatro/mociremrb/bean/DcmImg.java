package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** One DICOM image of a series. */
public class DcmImg implements Serializable {

    private String imgRowkey;

    public String getImgRowkey() {
        return imgRowkey;
    }
}
