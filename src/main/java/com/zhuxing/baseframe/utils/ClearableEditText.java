package com.zhuxing.baseframe.utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Makes the right-hand drawable of an EditText (its clear button) clickable.
 */
public class ClearableEditText {

    /**
     * Told when the right-hand drawable is tapped; the base puts the focus back on the field.
     */
    public abstract static class DrawableClickListener {

        public void onDrawableClick(View view, Drawable drawable) {
            view.requestFocus();
        }
    }

    public ClearableEditText(final EditText editText, final DrawableClickListener listener) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable right = editText.getCompoundDrawables()[2];
                if (right == null || event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                int start = editText.getWidth() - editText.getPaddingRight() - right.getBounds().width();
                if (event.getX() >= start) {
                    listener.onDrawableClick(editText, right);
                    return true;
                }
                return false;
            }
        });
    }
}
