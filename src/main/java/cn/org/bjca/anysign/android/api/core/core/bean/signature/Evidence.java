/*
 * Single evidence entry. code has no @Expose, but EvidenceBundle matches entries on it.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class Evidence {

    public int code;

    @Expose
    public String data;

    @Expose
    public String remark;

    @Expose
    public int typeCode;

}
