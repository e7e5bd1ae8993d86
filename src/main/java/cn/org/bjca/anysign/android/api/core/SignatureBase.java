/*
 * Holds a signature's index, data and name, each marked with Gson's Expose. The class also has
 * public enabled, locked and modified flags, which carry no Expose mark.
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.Attribute;

public class SignatureBase implements Cloneable {

    @Expose
    protected int index;
    @Expose
    protected Attribute signatureData;
    @Expose
    protected String name = null;

    public boolean enabled = true;

    public boolean locked = false;

    public boolean modified = false;
}
