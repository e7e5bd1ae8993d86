package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Base of the views a hand-written character is drawn in. */
public abstract class SignViewBase extends View {

    /** Whether touches draw or erase. */
    public enum DrawMode {
        MODE_PEN,
        MODE_ERASER
    }

    public SignViewBase(Context context) {
        super(context);
    }

    public SignViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
