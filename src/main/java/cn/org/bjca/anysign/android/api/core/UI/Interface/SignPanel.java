package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/** A comment board shown by the comment input view. */
public interface SignPanel {

    boolean hasInk();

    boolean isReady();

    void onShown();

    void onHidden();

    void clearSign();

    /** The comment laid out for the result. */
    Bitmap getSignBitmap();

    /** The comment as shown. */
    Bitmap getPreviewBitmap();

    /** Sizes a comment is rendered at. */
    class RenderParams {
        public int width;
        public int height;
        public int charWidth;
        public int charHeight;
        public int charsPerLine;
        public int fontSize;

        public RenderParams(int charWidth, int charHeight, int fontSize) {
            this.charWidth = charWidth;
            this.charHeight = charHeight;
            this.fontSize = fontSize;
        }
    }
}
