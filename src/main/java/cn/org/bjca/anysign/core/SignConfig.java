/*
 * Holds pen and capture settings for signing. It also converts a set bitmap into a Base64 PNG
 * string, so that base64Data and mimeType replace the bitmap.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * SignConfig：签名配置项
 */
public class SignConfig {
    public int penSize = 6;
    public boolean autoCapture = false;
    protected String mimeType;
    protected String base64Data = null;
    protected Bitmap bitmap = null;
    public String signatureText = null;
    @Deprecated
    public boolean legacyEnabled = true;
    public int penColor = Color.BLACK;

    /**
     * encodeBitmap：将图片编码成 BASE64 字符串
     */
    protected final void encodeBitmap() {
        ByteArrayOutputStream baos = null;
        // Without a bitmap nothing changes, and base64Data and mimeType keep their previous
        // values.
        if (this.bitmap == null) {
            return;
        }

        try {
            // 开辟字节数组输出流空间
            baos = new ByteArrayOutputStream();

            // 将图片对象转化成字节
            this.bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);

            // 推送字节信息
            baos.flush();

            // 释放图片对象
            this.bitmap.recycle();

            // 将图片对象置为 null
            this.bitmap = null;

            // 将图片对象转换成 BASE64 字符串对象
            this.base64Data = Base64.encodeToString(baos.toByteArray(), 2);

            // 设置图片的 MIME 类型
            this.mimeType = "image/png";

            // 关闭字节流
            baos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

}
