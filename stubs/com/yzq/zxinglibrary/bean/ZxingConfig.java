package com.yzq.zxinglibrary.bean;

/**
 * Stand-in for the yzq zxing library's scan settings (not served by the registry).
 */
public class ZxingConfig {

    private final boolean decodeBarCode = true;

    /**
     * Whether one-dimensional bar codes are decoded besides the two-dimensional codes.
     */
    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }
}
