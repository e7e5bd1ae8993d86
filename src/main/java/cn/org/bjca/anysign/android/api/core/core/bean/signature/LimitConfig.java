/*
 * Gson-serialized limit settings with defaults kept as strings: level "3" and maxValue "99999999".
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class LimitConfig {
    @Expose
    public String level = "3";

    @Expose
    public String maxValue = "99999999";

}
