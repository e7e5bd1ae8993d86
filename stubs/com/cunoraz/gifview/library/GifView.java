package com.cunoraz.gifview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.easygroup.ngaripatient.beijinggc.R;

import java.io.InputStream;

/**
 * Stand-in for GifView (com.cunoraz.gifview.library, not served by the registry): a view that
 * plays, in a loop, the GIF resource given by its {@code gif} attribute, decoded with
 * {@link Movie}. It plays while it is visible.
 */
public class GifView extends View {

    private Movie movie;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        // Only the gif attribute is read. The library's view also takes a paused attribute and
        // offers play and pause; here playback cannot be paused and loops whenever the view is
        // visible.
        int gif = a.getResourceId(R.styleable.GifView_gif, 0);
        a.recycle();
        if (gif != 0) {
            try (InputStream in = getResources().openRawResource(gif)) {
                movie = Movie.decodeStream(in);
            } catch (java.io.IOException e) {
                movie = null;
            }
            if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
                movie = null;
            }
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2, (getHeight() / scale - movie.height()) / 2);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
