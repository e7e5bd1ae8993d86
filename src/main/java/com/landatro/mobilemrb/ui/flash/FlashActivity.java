/*
 * Runs the splash screen: the presenter loads the page config and data, then calls back into
 * loadPicByCacheUrl, loadPicFirstOpen, loadVideo or loadErrorTurn2Next. An image becomes the root
 * background while a three-second countdown runs on the skip button, and a video plays in a view
 * inflated from a ViewStub and moves on when it ends or fails. Every route, the skip button
 * included, ends in turn2Next, which picks the next screen from stored login and security
 * preferences and finishes this one. The countdown subscription and the video view are shared
 * fields so that skipping can stop them first.
 */
package com.landatro.mobilemrb.ui.flash;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.pay.PrivacyPolicyHelper;
import com.landatro.mobilemrb.common.service.UpdateBuryPointService;
import com.landatro.mobilemrb.ui.login.verify.VerifyLoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.PermissionManagerActivity;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.CryptoHelper;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.FileUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FlashActivity extends BaseAppMvpActivity<FlashView, FlashApi, FlashPresenter> implements FlashView {

    @BindView(R.id.root_view)
    ConstraintLayout mRootView;
    @BindView(R.id.btn_skip)
    TextView mBtnSkip;
    VideoView mVideoView;
    @BindView(R.id.view_stub)
    ViewStub mViewStub;

    @Override
    public int getContentViewId() {
        return R.layout.activity_flash;
    }


    /**
     * Countdown length in seconds; countDown2Next takes FLASH_DELAY + 1 ticks so that a zero is
     * shown.
     */
    public static final long FLASH_DELAY = 3;

    private Disposable mCountDownDisposable;
    private NotificationManager mNotificationManager;


    @Override
    public void initView() {
        // 消除推送消息
        PreferenceStore.getInstance().put("TencentMsg", "");
        // 取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PrivacyPolicyHelper helper = PrivacyPolicyHelper.getInstance();
        // Third-party SDKs start only after the privacy policy has been accepted.
        if (helper.isPolicyAccepted()) {
            helper.initSdks(getApplication());
        }

        // 初始化页面配置
        mPresenter.loadPageConfig();
        // 跳过按钮
        RxView.clicks(mBtnSkip)
                // 防抖动
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // throttleFirst handles only the first click in each two-second window.
                    // Disposing the countdown before leaving keeps it from calling turn2Next a
                    // second time.
                    @Override
                    public void accept(Object o) throws Exception {
                        // 取消倒计时
                        AppUtils.disposeQuietly(mCountDownDisposable);
                        releaseVideoView();
                        // 释放video

                        turn2Next();

                    }
                });
    }

    @Override
    public void initData() {
        // Services start only if the policy was accepted; the presenter's data load then decides
        // which view callback runs.
        PrivacyPolicyHelper.getInstance().initServicesIfAccepted(this);
        // 初始化数据
        mPresenter.loadDataRefresh();

    }


    @Override
    public FlashPresenter createPresenter() {
        return new FlashPresenter(this);
    }

    @Override
    public void loadPicByCacheUrl(String url) {
        // The cached and first-open image cases are shown in the same way.
        LoadPic(url);

    }

    @Override
    public void loadPicFirstOpen(String url) {
        LoadPic(url);
    }

    /**
     * 加载视频控件
     *
     * @param url
     * @param cached
     */
    @Override
    public void loadVideo(String url, boolean cached) {
        mBtnSkip.setVisibility(View.VISIBLE);
        // getParent is non-null only until the stub is inflated, so inflation and listener setup
        // happen once even if loadVideo runs again.
        if (mViewStub.getParent() != null) {
            // inflate
            mViewStub.inflate();
            mVideoView = findViewById(com.tencent.qcloud.tim.uikit.R.id.video_view);
            initVideoView();
        }
        // Without storage permission, the video streams from the URL and nothing is saved.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            // 获得权限成功
            FileUtils.createOrExistsDir(FilePaths.getVideoDir());
            // When cached is true and the local file exists, the video plays from disk.
            if (cached && FileUtils.isFileExists(FilePaths.getSplashPath())) {
                // 读本地缓存并播放
                startVideo(FilePaths.getSplashPath());
            } else {
                // If the local file is missing, a cached video streams from the URL instead. When
                // not cached, the video is only downloaded, not played. The download is skipped
                // when the URL matches the one recorded after the last finished download and the
                // local file exists.
                if (cached) startVideo(url);
                String cachedUrl = PreferenceStore.getInstance().getString("flashVideoUrl");
                if (!TextUtils.isEmpty(cachedUrl) && cachedUrl.equals(url)
                        && FileUtils.isFileExists(FilePaths.getSplashPath())) return;
                // 缓存到本地
                OkGo.<File>a(url)
                        .execute(new FileCallback(FilePaths.getVideoDir(), "splash.mov") {
                            @Override
                            public void a(Response<File> response) {
                                // The URL is recorded only while the activity is still alive; the
                                // check above then skips downloading the same video on a later
                                // launch.
                                if (AppUtils.isActivityAlive((Context) FlashActivity.this)) {
                                    PreferenceStore.getInstance().put("flashVideoUrl", url);
                                }
                            }
                        });
            }
        } else {
            // 获得权限失败
            startVideo(url);
        }

    }

    @Override
    public void loadErrorTurn2Next() {
        turn2Next();
    }

    public void LoadPic(String url) {
        // Nothing happens once the activity is finishing or destroyed. Otherwise the countdown
        // starts before the image request, so the screen moves on after three seconds whether or
        // not the image loads.
        if (AppUtils.isActivityAlive(mContext)) {
            mBtnSkip.setVisibility(View.VISIBLE);
            countDown2Next();
            try {
                // DiskCacheStrategy.NONE keeps the image out of the disk cache; an exception while
                // starting the request is only logged.
                GlideImageLoader.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mRootView.setBackground(resource);
                    }
                });
            } catch (Exception e) {
                LogUtils2.debug(getClass().getSimpleName(), e.getMessage());
            }
        } // end is activity alive
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseVideoView();
    }

    /**
     * 监听，闪屏页屏蔽返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the splash screen until it moves on by itself
        // or through the skip button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startVideo(String url) {
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }


    private void countDown2Next() {
        // interval(0, 1 s) emits 0, 1, 2, 3 and take(4) stops after that, so the label shows 3, 2,
        // 1, 0 and turn2Next runs at tick 3, about three seconds in. Binding to DESTROY ends the
        // stream if the activity is destroyed first.
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(FLASH_DELAY + 1)
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mBtnSkip.setText(String.format(getString(R.string.txt_flash_skip),
                                String.valueOf(FLASH_DELAY - aLong)));
                        if (aLong == FLASH_DELAY) {
                            turn2Next();
                        }

                    }
                });
    }


    private void releaseVideoView() {
        // Playback is stopped and the reference dropped only while the video is playing; a paused
        // or finished view is left as it is.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }


    private void initVideoView() {
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, and the screen moves on as it does
                // when playback completes.
                turn2Next();
                return true;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                turn2Next();
            }
        });
    }


    private void turn2Next() {

        // A missing or empty ticket means nobody is logged in, so guest mode opens and no other
        // check runs.
        boolean guestMode = TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket"));
        //是否是游客模式
        if (guestMode) {
            startActivity(new Intent(this, GuestModeActivity.class));
            finish();
            return;
        }

        boolean needVerify;

        // The password-lock setting is stored encrypted; verification is needed only when it
        // decrypts to "true".
        String verify = PreferenceStore.getInstance().getString("security_password_new", "");
        if (!StringUtils.isEmpty((CharSequence) verify)) {
            String decrypt = CryptoHelper.getInstance().decrypt(verify);
            needVerify = "true".equals(decrypt);
        } else {
            needVerify = false;
        }
        // Password verification (type 0) takes precedence over fingerprint verification (type 1);
        // when neither is set, the main screen opens with a ticket-login flag.
        if (needVerify) {
            Intent intent = new Intent(this, VerifyLoginActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else {
            boolean needFingerVerify;

            needFingerVerify = PreferenceStore.getInstance().getBoolean("security_fingerprint", false);
            if (needFingerVerify) {
                Intent intent = new Intent(this, VerifyLoginActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("ticketLogin", true);
                if (getIntent() != null) {
                    // The permission-manager restart flag is passed to the main screen only when
                    // this launch carried it.
                    if (getIntent().getBooleanExtra(PermissionManagerActivity.FLAG_PERMISSION_MANAGER_RESTART, false)) {
                        intent.putExtra(PermissionManagerActivity.FLAG_PERMISSION_MANAGER_RESTART, true);
                    }
                }
                startActivity(intent);
            }
        }
        // Each non-guest branch finishes the splash screen after starting the next screen.
        finish();
    }

    private void updateBuryPoint() {
        Intent intent = new Intent(this.getApplicationContext(), UpdateBuryPointService.class);
        startService(intent);
    }

}
