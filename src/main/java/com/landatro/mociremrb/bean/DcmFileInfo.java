package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** A DICOM file: its images and tags. */
public class DcmFileInfo implements Serializable {

    private List<DcmImg> dcmImgs;
    private DcmTag tags;

    public List<DcmImg> getDcmImgs() {
        return dcmImgs;
    }

    public DcmTag getTags() {
        return tags;
    }
}
