package cn.org.bjca.anysign.android.api.plugin.bean;

import android.graphics.Color;

/** The hint text over the camera preview: its text, look and padding (dp). */
public class HintConfig {
    public String text = "";
    public int textColor = Color.WHITE;
    public float textSize = 16f;
    public int paddingLeft = 10;
    public int paddingTop = 10;
    public int paddingRight = 10;
}
