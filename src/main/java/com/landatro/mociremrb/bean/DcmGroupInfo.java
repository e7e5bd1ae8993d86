/*
 * Ties a series id and its thumbnail key to the series' files; only the file list can be replaced
 * after creation.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** A DICOM series. */
public class DcmGroupInfo implements Serializable {

    private String serialId;
    private String thumbnailRowkey;
    private List<DcmFileInfo> dcmFileInfos;

    public String getSerialId() {
        return serialId;
    }

    public String getThumbnailRowkey() {
        return thumbnailRowkey;
    }

    public List<DcmFileInfo> getDcmFileInfos() {
        return dcmFileInfos;
    }

    /**
     * Stores the given list itself, so later changes to that list show through here.
     */
    public void setDcmFileInfos(List<DcmFileInfo> dcmFileInfos) {
        this.dcmFileInfos = dcmFileInfos;
    }
}
