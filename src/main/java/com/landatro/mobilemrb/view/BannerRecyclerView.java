/*
 * Auto-advances a paged banner one page at a time on a fixed delay, and pauses when the user
 * drags. bindSnapHelper arms a one-shot timer that scrolls to page 1 and adds a scroll listener.
 * Each time scrolling settles to idle, scheduleBannerAdvance arms a new one-shot timer that
 * scrolls one page past the page the SnapHelper settles on. The chain therefore runs through idle
 * callbacks and stops at the last page. Detaching cancels both timers and records whether either
 * was pending, so attaching again re-arms the advance.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import com.landatro.mociremrb.common.AppUtils;
import com.zhuxing.baseframe.utils.DensityUtils;

public class BannerRecyclerView extends RecyclerView {
    private static int MIN_SCROLL_X = 10;//最小滑动距离
    /**
     * 图片轮播间隔事件 单位:s
     */
    private long mBannerSwitchInterval = 3;
    /**
     * 用于轮播图片，记录是否被打断，打断期间不轮播
     */
    private Disposable mBannerDisposable;
    /**
     * 上次state回调为idle的时间，用于过滤，过快的回调，无用的回调
     */
    private long mStateIdleTime;
    private static long MIN_STATE_IDLE_TIME_DIF = 500;//单位:ms
    private SnapHelper mBannerSnapHelper;
    /**
     * 首次倒计时记录，如果用户操作了，首次倒计时直接取消
     */
    private Disposable mFirstDisposable;
    /**
     * 脱离窗口时是否有待执行的轮播，重新附着时继续
     */
    private boolean mResumeOnAttach;

    public BannerRecyclerView(Context context) {
        this(context, null);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs an adapter set first, because the item count is read here. An interval of 0 falls back
     * to 3 seconds. With one item or none, no timer or listener is installed.
     */
    public void bindSnapHelper(SnapHelper snapHelper, long bannerSwitchInterval) {
        this.mBannerSnapHelper = snapHelper;
        mBannerSwitchInterval = bannerSwitchInterval;
        if (mBannerSwitchInterval == 0) mBannerSwitchInterval = 3;
        if (getAdapter().getItemCount() > 1) {
            //如果是多页
            startFirstScroll();
            observeScroll();
        }
    }

    private void startFirstScroll() {
        // interval(d, d).take(1) emits once after d seconds and then completes, so with the
        // default of 3 this scrolls to position 1 three seconds after binding.
        mFirstDisposable = Observable.interval(mBannerSwitchInterval, mBannerSwitchInterval, TimeUnit.SECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                BannerRecyclerView.this.smoothScrollToPosition(1);
            }
        });
    }

    private void observeScroll() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // mStateIdleTime starts at 0, so the first idle state always passes. Later
                    // idle states within 500 ms of the last accepted one are dropped.
                    if ((System.currentTimeMillis() - mStateIdleTime) > MIN_STATE_IDLE_TIME_DIF) {
                        mStateIdleTime = System.currentTimeMillis();
                        scheduleBannerAdvance();
                    }
                }
            }
        });
    }

    private void scheduleBannerAdvance() {
        // Disposing first keeps at most one advance pending, so each accepted idle state restarts
        // the full interval instead of stacking scrolls.
        AppUtils.disposeQuietly(mBannerDisposable);
        mBannerDisposable = Observable.interval(mBannerSwitchInterval, mBannerSwitchInterval, TimeUnit.SECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The target comes from the snapped view, so a manual swipe moves it. With 5 items
                // snapped at 2 this gives 3; snapped at 4 it gives 5, which fails the check, and
                // nothing scrolls.
                int nextPosition = getLayoutManager().getPosition(mBannerSnapHelper.findSnapView(getLayoutManager())) + 1;
                if (nextPosition < getAdapter().getItemCount()) {
                    smoothScrollToPosition(nextPosition);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This re-arms the regular advance even if only the first-scroll timer was pending at
        // detach.
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            scheduleBannerAdvance();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This must be computed before the disposals below, since afterwards both timers report
        // disposed.
        mResumeOnAttach = (mBannerDisposable != null && !mBannerDisposable.isDisposed())
                || (mFirstDisposable != null && !mFirstDisposable.isDisposed());
        AppUtils.disposeQuietly(mBannerDisposable);
        AppUtils.disposeQuietly(mFirstDisposable);
    }

    private float touchDownX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        final int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // Only horizontal travel beyond 10 dp from touch-down cancels the timers, so taps
                // leave them running; the idle state after the drag re-arms the advance.
                if (Math.abs(e.getX() - touchDownX) > DensityUtils.dp2px(MIN_SCROLL_X)) {
                    AppUtils.disposeQuietly(mBannerDisposable);
                    AppUtils.disposeQuietly(mFirstDisposable);
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
