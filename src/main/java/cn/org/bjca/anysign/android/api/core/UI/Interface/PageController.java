package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/** A writing surface of the comment board that pages through its content. */
public interface PageController {

    void scrollUp();

    void scrollDown();

    /** Whether the surface holds what the user must write. */
    boolean hasInk();

    void clearSign();

    /** The writing as shown. */
    Bitmap getFixedSignBitmap();

    /** The writing laid out in lines of {@code charsPerLine} characters of the given size. */
    Bitmap getRenderedBitmap(int charWidth, int charHeight, int charsPerLine, String text);
}
