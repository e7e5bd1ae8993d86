/*
 * A bound service that shows a small floating window for an audio call and reopens the call screen
 * when the window is tapped. onCreate inflates the layout, and onBind, which runs after it, reads
 * the userId and type extras, fills the head image and builds the window through FloatWindow.
 * Contants.isShowFloatWindow is set true when the window is built and cleared in onDestroy.
 * Callers reach the instance through MyBinder.getService.
 */
package com.tencent.qcloud.tim.uikit.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcaudiocalldemo.ui.audiolayout.TRTCAudioLayout;
import com.tencent.liteav.trtcaudiocalldemo.ui.audiolayout.TRTCAudioLayoutManager;
import com.tencent.qcloud.tim.uikit.Contants;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class FloatAudioWindowService extends Service {
    private View mFloatingLayout;
    private ImageView mTXCloudAudioView;
    private int mCallType;
    private String currentBigUserId;

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Missing extras give a null user id and type 1, which selects the default head image in
        // findAudioView.
        currentBigUserId = intent.getStringExtra("userId");
        mCallType = intent.getIntExtra("type", 1);
        // initFloating needs mFloatingLayout, which onCreate inflates before any bind.
        initFloating();
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindow.destroy();
        // The flag is cleared only when a layout was inflated, which onCreate does, so after
        // destroy the window is no longer marked as shown.
        if (mFloatingLayout != null) {
            mFloatingLayout = null;
            Contants.isShowFloatWindow = false;
        }
    }

    public class MyBinder extends Binder {
        public FloatAudioWindowService getService() {
            return FloatAudioWindowService.this;
        } //获取Service对象实体，实现Service与Activity交互
    }

    private void initWindow() {
        mFloatingLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_float_audio_layout, null);
    }

    private void initFloating() {
        mTXCloudAudioView = (ImageView) mFloatingLayout.findViewById(R.id.img_head);
        findAudioView(currentBigUserId);
        Contants.isShowFloatWindow = true;
        mFloatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatAudioWindowService.this, TRTCAudioCallActivity.class);
                // A service has no activity task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // The builder takes the inflated layout, two values converted from dp to pixels, and
        // mViewStateListener, which reacts as the window moves.
        FloatWindow.with(getApplicationContext()).setView(mFloatingLayout)
                .a(ScreenUtil.dip2px(96))
                .b(ScreenUtil.dip2px(136))
                .setMoveType(3, 0, 0)
                .c(100)
                .a(1, 0.3f)
                .setDesktopShow(true)
                .setViewStateListener(mViewStateListener)
                .build();
    }

    ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            // Ignores position updates once onDestroy has cleared the layout.
            if(mFloatingLayout == null) {
                return;
            }
            int screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
            // Picks one of three backgrounds by the edge the window touches. On a 1080-pixel
            // screen with a 288-pixel window, x 0 gives the left-edge background, only x 792 gives
            // the right-edge one, and any other x gives the plain one.
            if (x == 0) {
                mFloatingLayout.setBackgroundResource(R.drawable.white_radius_left_10);
            } else if (x == screenWidth - mFloatingLayout.getWidth()) {
                mFloatingLayout.setBackgroundResource(R.drawable.white_radius_right_10);
            } else {
                mFloatingLayout.setBackgroundResource(R.drawable.white_radius_10);
            }
        }
        @Override
        public void onShow() { }
        @Override
        public void onHide() { }
        @Override
        public void onDismiss() { }
        @Override
        public void onMoveAnimStart() { }
        @Override
        public void onMoveAnimEnd() { }
        @Override
        public void onBackToDesktop() { }
    };
    private void findAudioView(String userId) {
        // Type 1 shows the default head. Any other type copies the bitmap already shown for this
        // user in the shared Contants.mAudioViewLayout, allocating a layout for the user if none
        // is found, so that manager must be set before binding with such a type.
        if (mCallType == 1) {
            mTXCloudAudioView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_head));
        } else {
            TRTCAudioLayoutManager mAudioViewLayout = Contants.mAudioViewLayout ;
            TRTCAudioLayout mAudioBigView = mAudioViewLayout.findAudioCallLayout(userId);
            if (mAudioBigView == null) {
                mAudioBigView = mAudioViewLayout.allocAudioCallLayout(userId);
            }
            if (mAudioBigView != null) {
                ImageView imageView = mAudioBigView.getImageView();
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    // Only a BitmapDrawable yields a bitmap to copy; any other drawable leaves the
                    // head image as it was.
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bit = (((BitmapDrawable) imageView.getDrawable())).getBitmap();
                        if (bit != null) {
                            mTXCloudAudioView.setImageBitmap(bit);
                        }
                    }
                }
            }
        }
    }
}
