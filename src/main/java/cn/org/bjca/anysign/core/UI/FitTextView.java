/*
 * A TextView that shrinks its text toward a height given in pixels. On each global layout pass it
 * drops the size by one pixel when the text runs past three lines. It drops the size by one more
 * pixel when three lines at that size would be taller than mHeight. Each setTextSize can trigger
 * another layout, so the size may keep stepping down over later passes.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class FitTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {
    private int mHeight;

    public FitTextView(Context context, int height) {
        this(context, (AttributeSet) null);
        this.mHeight = height;
        Log.e("mHeight", ""+this.mHeight);
        // The private constructor has already registered this listener; removing one registration
        // and adding one again leaves a single registration.
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private FitTextView(Context context, AttributeSet attrs) {
        this(context, (AttributeSet)null, 0);
    }

    private FitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs and style arguments are dropped, so this view never reads XML attributes.
        super(context, (AttributeSet)null, 0);
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        float textSize = this.getTextSize();
        if(this.getLineCount() > 3) {
            --textSize;
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        TextPaint paint0 = this.getPaint();
        TextPaint paint1 = new TextPaint(paint0);
        Rect rect = new Rect();
        paint1.getTextBounds(this.getText().toString(), 0, this.getText().toString().length(), rect);
        rect.height();

        // Three lines at the current size must fit in mHeight. For example, four lines at 40 px
        // first become 39 px; then 39 * 3 = 117 > 100 for mHeight 100, so the size is set to 38
        // px.
        float textHeight = textSize * 3;
        Log.e("textContentSize", ""+textHeight );
        if(textHeight > this.mHeight) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1.0F);
        }

    }
}
