package cn.org.bjca.anysign.android.api.core.domain;

/**
 * These are static fields shared by the whole process, so a change affects every later reader.
 */
public class SignConfig {
    //限制签字的最小宽度，单位为pix，默认为 225
    @Deprecated
    public static int minWidth = 225;
    //限制签字的最大宽度，单位为pix，默认为 225
    @Deprecated
    public static int maxWidth = 225;
    //限制签字的最大高度，单位为pix，默认为 225
    @Deprecated
    public static int maxHeight = 225;
    /**
     * Defaults to 1.0, which is the unscaled value.
     */
    @Deprecated
    public static float scale = 1.0F;
    //签名算法，默认为 RSA
    public static String algorithm = "RSA";
    @Deprecated
    public static String prefix = "";
    //是否启用，默认为 true
    public static boolean enabled = true;

    /** Scale the stored signature picture is captured at on small screens. */
    public static float pictureScale = 0.5F;
}
