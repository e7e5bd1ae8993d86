package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A share request from a React Native page: where to share and what. */
public class ShareReportParams implements Serializable {

    private String sharePlat;
    private ShareParams addShareReportParms;

    public String getSharePlat() {
        return sharePlat;
    }

    public ShareParams getAddShareReportParms() {
        return addShareReportParms;
    }
}
