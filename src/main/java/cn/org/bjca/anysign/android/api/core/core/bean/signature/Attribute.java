/*
 * Gson-serializable pair of an integer code and a string value.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class Attribute {
    @Expose
    public int code;

    @Expose
    public String value;
}
