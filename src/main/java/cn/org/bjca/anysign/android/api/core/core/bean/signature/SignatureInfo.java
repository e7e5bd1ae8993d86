/*
 * Gson-serialized description of a signature file: path, type, name, id, format and pixel
 * dimensions.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class SignatureInfo {
    @Expose
    public String path;

    @Expose
    public String type;

    @Expose
    public String name;

    @Expose
    public int width;

    @Expose
    public int height;

    @Expose
    public String id;

    @Expose
    public String format;
}
