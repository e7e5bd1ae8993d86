/*
 * Gson-serialized package description. format, dpi and the maximum dimensions have defaults; the
 * path, name, hash and file info start null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class PackageInfo2 {
    @Expose
    public String filePath ;

    @Expose
    public String fileName ;

    @Expose
    public String fileHash;

    @Expose
    public String format = "zip";

    @Expose
    public String dpi = "180";

    @Expose
    public int maxWidth = 99999;

    @Expose
    public int maxHeight = 99999;

    @Expose
    public SignatureInfo fileInfo;
}
