/*
 * Full-screen signing activity that reads the shared options from SignManager. It builds either a
 * landscape double-pen view or the single-input api view, and reports results through the
 * SignStateListener taken from SignManager. setupView runs before setContentView, and the content
 * is set only when setupView produced a view. The api's permission dialog is dismissed on pause
 * and shown again on resume. The back key is swallowed, so it cannot close the page.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.anysign.callback.SignStateListener;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;
import cn.org.bjca.anysign.core.UI.listeners.SignatureLayout;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;
import cn.org.bjca.anysign.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.resource.DisplayResources;

/**
 * SignActivity：签名页面
 * <br/>
 * 功能：负责单笔输入和双笔输入两种输入视图类型的调用，根据相关参数决定渲染何种视图
 */
public class SignActivity extends Activity {
    // SignManager 实例
    private SignManager sessionManager;
    // 资源帮助类实例
    DisplayResources helper;
    // SignStateListener 实例
    SignStateListener callback;
    // app外层配置
    BJCAAnySignOptions config;
    // 单笔输入 API 实例
    BJCAAnySignAbsSingleInputApi api;
    // 实现 SignStateListener 中 onSuccess 的结果参数
    SignatureData result;
    // 页面内容视图
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.sessionManager = SignManager.getInstance();
        this.helper = DisplayResources.getInstance(this);
        this.helper.clearCache();
        // The listener is read once here; DoubleSignListener and the out-of-memory path both use
        // this copy.
        this.callback = SignManager.getHelper();

        setupView();
        // view stays null when single-input init threw before returning a view, and then no
        // content view is set.
        if (this.view != null) {
            this.setContentView(this.view);
        }
    }

    @Override
    protected void onDestroy() {
        view = null;
        sessionManager = null;
        config = null;
        helper = null;
        super.onDestroy();
    }

    /**
     * 返回按键监听
     * @param keyCode 按键码
     * @param event 按键事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so the activity is not finished by it; other keys return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // api is only set in the single-input case, so this is skipped for the double-pen view.
        if (this.api != null) {
            this.api.dismissPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.api != null) {
            this.api.showPermissionDialog();
        }
    }

    /**
     * Returns 0 in every case; its real results are the fields config, view, api and result.
     */
    private int setupView() {
        // 从 SignManager 实例中获取 config
        this.config = this.sessionManager.getConfig();

        // 若是双笔输入
        if (this.config.boardType == BJCASignatureBoardType.BJCAAnySignDoubleViewType) {
            // 全屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设置页面方向为横向
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // 建立布局
            this.view = new LinearLayout(this);
            this.view.setBackgroundColor(Color.GRAY);
            ((LinearLayout) this.view).setGravity(Gravity.CENTER);

            // 建立双笔输入视图对象
            BJCADoubleSignatureView bjcaDoubleSignatureView = new BJCADoubleSignatureView(this,
                    this.config.faceRatio, this.config.subtitle);
            bjcaDoubleSignatureView.setActivity(this);
            bjcaDoubleSignatureView.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
            bjcaDoubleSignatureView.setPenColor(this.config.penColor);
            bjcaDoubleSignatureView.setPenSize(this.config.penSize);
            ((LinearLayout) this.view).addView(bjcaDoubleSignatureView.getDoubleSignLinearLayout());

            // 创建 SignatureData 实例
            this.result = new SignatureData();

            // 注册双签名成功或失败的回调事件
            bjcaDoubleSignatureView.setDoubleListener(new DoubleSignListener(this));

        } else { // 若是单笔输入

            // 建立或接收 BJCAAnySignAbsSingleInputApi 实例
            if(this.config.inputApi != null){
                // A caller-supplied api is reused. Its doodle view is resized to this activity,
                // marked as custom and cleared, and the static custom-signature flag is set.
                // getDoodleView must return a BJCAAnySignCmd526TouchViewForApi or the cast throws.
                this.api = this.config.inputApi;
                BJCAAnySignCmd526TouchViewForApi doodleView = (BJCAAnySignCmd526TouchViewForApi) api.getDoodleView();
                doodleView.resizeToScreen(this);
                doodleView.setIsCustomSignatrue(true);
                doodleView.clear();
                BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);
            }else{
                // Otherwise a new api is built from this activity and the config.
                this.api = new BJCAAnySignAbsSingleInputApi(this, this.config);
            }

            // 将当前的 Activity 作为入参传入，让单笔输入的 API 获取到 Activity 对象
            BJCAAnySignAbsSingleInputApi.setMyActivity(this);

            // The api is used through its SignatureLayout interface for init, getting the view and
            // registering the listener.
            SignatureLayout singView = this.api;

            // 创建 SignatureData 实例
            this.result = new SignatureData();
            // Any Throwable from init or getMySingleView is caught and leaves view null;
            // setOnConfirmListener still runs afterwards.
            try {
                // 开始初始化输入的视图对象
                singView.init();

                // 获取单笔输入的视图对象
                this.view = singView.getMySingleView();
            } catch (Throwable th2) {
                String message = th2.getMessage();
                if(message != null){
                    AnySignLogger.info(message);
                }

                // 没有识别到拍照签名的插件包
                // 制作一个 Toast 信息框对象
                final Toast toast;
                // NoClassDefFoundError shows a centered toast; other throwables are only logged,
                // and only when they carry a message.
                if (th2 instanceof NoClassDefFoundError) {
                    // 设置信息框对象的提示信息
                    toast = Toast.makeText(this,
                            "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
                    // 设置 Toast 的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // 展示 Toast
                    toast.show();
                }
                // 方法运行内存溢出
                if (th2 instanceof OutOfMemoryError) {
                    // Out of memory is reported through onSuccess with the code in pageCount and
                    // no image, and only when a listener exists.
                    if (this.callback != null) {
                        // 返回错误码
                        this.result.pageCount = 31000404;
                        // 通过成功的回调事件传输返回码
                        this.callback.onSuccess(this.result);
                    }
                }
            }

            // 注册确认回调
            singView.setOnConfirmListener(new CaptureCallback(this));
        }
        return 0;
    }
}
