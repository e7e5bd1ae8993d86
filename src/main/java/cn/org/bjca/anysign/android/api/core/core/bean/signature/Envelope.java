/*
 * Gson container that pairs a limit configuration with a signature request.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class Envelope {

    @Expose
    public LimitConfig config ;

    @Expose
    public SignatureRequest request ;

}
