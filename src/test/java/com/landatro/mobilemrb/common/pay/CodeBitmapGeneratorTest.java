/*
 * Checks CodeBitmapGenerator by decoding what it draws with ZXing. A QR code of mixed ASCII and
 * Chinese text must read back unchanged, and so must a barcode of a 16-digit number.
 */
package com.landatro.mobilemrb.common.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payment and card codes: what is drawn reads back as what was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeBitmapGeneratorTest {

    /**
     * Copies the ARGB pixels row by row, with the stride equal to the width, into a luminance
     * source and binarizes it. MultiFormatReader then finds whatever format is present, so this
     * one helper reads both kinds of code.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void qrCodeAndBarcodeReadBack() throws Exception {
        assertEquals("patient:12345 诊疗卡", decode(CodeBitmapGenerator.createQrCodeBitmap("patient:12345 诊疗卡")));
        assertEquals("6212345678901234", decode(CodeBitmapGenerator.createBarcodeBitmap("6212345678901234")));
    }
}
