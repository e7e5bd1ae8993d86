package cn.org.bjca.anysign.android.api.core.core.bean.evidence;

import com.google.gson.annotations.Expose;

/** The evidence sent with a signature element. */
public class EvidencePackage {
    @Expose
    public EvidenceData evidence;
}
