/*
 * Turns a string into a black-and-white Bitmap with ZXing, either as a CODE_128 barcode or as a QR
 * code. Each method asks MultiFormatWriter for a BitMatrix at a fixed size and copies it row by
 * row into an int array, with set modules black and clear ones white. That array is loaded into a
 * new ARGB_8888 bitmap. Both methods return null when encoding throws WriterException.
 */
package com.landatro.mobilemrb.common.pay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class CodeBitmapGenerator {

    public static Bitmap createBarcodeBitmap(String content) {
        int QR_WIDTH = 3000;
        int QR_HEIGHT = 700;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // The size is read back from the matrix rather than assumed. At 4 bytes per ARGB_8888
            // pixel, a 3000x700 result takes 3000*700*4 = 8,400,000 bytes, and the int array takes
            // about the same again.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128, QR_WIDTH, QR_HEIGHT);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are indexed row-major: with width 3000, pixel x=5, y=2 lands at 2*3000+5
                // = 6005.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // 颜色的设置
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            // The stride equals width because the array has no padding between rows.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            //bitmap对象，pixels数组对象，offset偏移量，stride跨距，x，y，width，height
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap createQrCodeBitmap(String content) {
        int QR_WIDTH = 1000;
        int QR_HEIGHT = 1000;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置内容编码格式
        // Level H is the highest QR error-correction level and can recover about 30% of the code.
        // Margin 0 means no quiet zone is drawn inside the bitmap.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);//设置边距
        try {
            /* 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败 */
            MultiFormatWriter writer = new MultiFormatWriter();
            // Matrix
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // pixels
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // 颜色的设置
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //bitmap对象，pixels数组对象，offset偏移量，stride跨距，x，y，width，height
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
