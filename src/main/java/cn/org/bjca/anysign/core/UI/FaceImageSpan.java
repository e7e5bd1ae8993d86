/*
 * An ImageSpan built from a bitmap that also carries a public faceIndex integer for callers to tag
 * the span.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class FaceImageSpan extends ImageSpan {
    public int faceIndex;

    public FaceImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
