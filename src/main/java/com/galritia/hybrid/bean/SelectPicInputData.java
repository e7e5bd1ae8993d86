package com.galritia.hybrid.bean;

import java.util.List;

/**
 * Input of the chooseImage command: the sources offered ("camera", "album") and how many images
 * may be picked.
 */
public class SelectPicInputData {
    private List<String> sourceType;
    private String count;

    public List<String> getSourceType() {
        return sourceType;
    }

    public void setSourceType(List<String> sourceType) {
        this.sourceType = sourceType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
