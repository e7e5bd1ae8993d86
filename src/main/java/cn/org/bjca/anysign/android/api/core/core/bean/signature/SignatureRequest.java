/*
 * Top-level Gson request. Its DeviceInfo is built together with the request, so the Build values
 * are read at that moment.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * 请求参数封装
 */

public class SignatureRequest {

    @Expose
    public String version = "3.2";

    @Expose
    public DeviceInfo device = new DeviceInfo();

    @Expose
    public String sealId ;

    @Expose
    public String sealData ;

    @Expose
    public EvidenceBundle attachments ;
}
