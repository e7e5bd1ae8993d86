/*
 * A message-area text view that adds no behavior of its own to AppCompatTextView; its three
 * constructors pass straight to the matching super constructors, and its touch handling simply
 * returns the inherited result.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 消息区域中的自定义控件
 */

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean  onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
