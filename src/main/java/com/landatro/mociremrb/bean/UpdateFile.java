package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A download in progress: where it goes, how much has arrived, how long it is. */
public class UpdateFile implements Serializable {

    private String path;
    private long size;
    private long allLength;

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getAllLength() {
        return allLength;
    }

    public void setAllLength(long allLength) {
        this.allLength = allLength;
    }
}
