/*
 * A custom view that draws one vertical dashed line down its left edge, from the top to its
 * measured height. Color and stroke width come from the VerticalDashedLine styleable attributes,
 * falling back to the dash_line and vertical_dash_line resources. All three constructors go
 * through initAttributes.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.easygroup.ngaripatient.beijinggc.R;

public class VerticalDashedLine extends View {

    private int lineColor;
    private float lineWidth;
    private Path path;
    private DashPathEffect dashEffect;
    private Paint paint;

    public VerticalDashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // XML定义属性
    public VerticalDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    // 编程创建
    public VerticalDashedLine(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.landatro.mobilemrb.R.styleable.VerticalDashedLine);
        if (typedArray != null) {
            // Indexes 0 and 1 are read by position, so they depend on the order of attributes in
            // the styleable.
            lineColor = typedArray.getColor(0, context.getResources().getColor(R.color.dash_line));
            lineWidth = typedArray.getDimension(1, context.getResources().getDimension(R.dimen.vertical_dash_line));
            typedArray.recycle();
        }
        // Intervals of 5 on and 5 off in pixels, with a phase of 1 that shifts where the pattern
        // starts by one pixel.
        dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1); //点、线段、点、线段
        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(dashEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x 0 puts the centre of the stroke on the left edge, so half of lineWidth lies outside
        // the view's bounds.
        path.moveTo(0, 0);
        path.lineTo(0, getMeasuredHeight());
        canvas.drawPath(path, paint);
    }
}
