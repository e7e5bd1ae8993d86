/*
 * Full-screen activity that shows one signature capture screen. The "type" extra picks a
 * single-sign entry from SignDataCache ("sps") or a double-sign region from SignSession ("sds").
 * The "index" extra is matched against each entry's sealId. onCreate first loads both caches, the
 * unit converter and their listeners, then calls initSingleSign or initDoubleSign. Each init
 * method builds either a BJCADoubleSignatureView layout or a view from a
 * BJCAAnySignAbsSingleInputApi. A non-zero return closes the activity; otherwise the built view
 * becomes the content. Confirm events go to listener objects that are given this activity.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.callback.CaptureListener;
import cn.org.bjca.anysign.android.api.callback.ImageSource;
import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignImage;
import cn.org.bjca.anysign.android.api.core.domain.SignPicture;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.util.ScreenLock;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignOptions;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class SignatureActivity extends Activity {

    /**
     * Stays null when building failed, and a null here makes the init methods return -1.
     */
    private View contentView;
    BJCAAnySignAbsSingleInputApi signApi;

    RecordConfig singleParams;// 单签参数
    SignElement doubleParams;// 双签参数

    BJCAAnySignOptions config;
    /**
     * The caches are static, so reset on any instance clears them for every instance.
     */
    private static SignDataCache signCache;
    private static SignSession doubleSignCache;
    /**
     * signResult serves the single-sign path and the double-view layout; doubleSignResult serves
     * the double-sign API path.
     */
    SignPicture signResult;
    SignImage doubleSignResult;
    ImageSource singleListener;
    CaptureListener doubleListener;


    /**
     * sealId of the entry to show. It is -1 until onCreate reads the extra, and reset sets it back
     * to -1.
     */
    int index = -1;

    AppConfig unitConverter; // 单位转换器

    /**
     * 按 index 查找单签参数并创建签名视图
     */
    public int initSingleSign() {

        // Linear search in which the first entry whose sealId equals index wins and later
        // duplicates are ignored. The loop variable is widened to BioSignElement, so the match is
        // cast back to RecordConfig.
        for (BioSignElement e : signCache.getSingleParams()) {
            if (e.sealId == index) {
                singleParams = (RecordConfig) e;
                break;
            }
        }

        // The double-view board forces full screen, landscape orientation and a screen lock, and
        // centres the view in a grey LinearLayout.
        if (singleParams.boardType == BJCASignatureBoardType.BJCAAnySignDoubleViewType) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ScreenLock.lock(this);

            contentView = new LinearLayout(this);

            contentView.setBackgroundColor(0xff888888);
            ((LinearLayout) contentView).setGravity(Gravity.CENTER);

            // The view takes its hint in the constructor, so an empty hint is replaced with the
            // default label before the view is built.
            if (singleParams != null && singleParams.hint.equals(""))
                singleParams.hint = "姓名签署";

            BJCADoubleSignatureView doubleSignatureView;
            doubleSignatureView = new BJCADoubleSignatureView(this, singleParams.signHeight, singleParams.hint);
            doubleSignatureView.setActivity(this);
            doubleSignatureView.setBackgroundColor(0xffffffff);
            doubleSignatureView.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
            doubleSignatureView.setPenColor(singleParams.penColor);
            doubleSignatureView.setPenSize(singleParams.penSize);
            ((LinearLayout) contentView).addView(doubleSignatureView.getDoubleSignLinearLayout());
            signResult = new SignPicture();
            doubleSignatureView.setDoubleListener(new SignCompleteListener(this));
        } else {
            // A caller-supplied helper is reused rather than rebuilt. Its touch view is fitted to
            // this screen, marked as custom and cleared of earlier strokes.
            if (singleParams.signatureHelper != null) {
                signApi = singleParams.signatureHelper;
                BJCAAnySignAbsSingleInputApi.setMyActivity(this);
                BJCAAnySignCmd526TouchViewForApi bjcaAnySignCmd526TouchViewForApi = (BJCAAnySignCmd526TouchViewForApi) signApi.getDoodleView();
                bjcaAnySignCmd526TouchViewForApi.resizeToScreen(this);
                bjcaAnySignCmd526TouchViewForApi.setIsCustomSignatrue(true);
                bjcaAnySignCmd526TouchViewForApi.clear();

                BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);

            } else {
                config = new BJCAAnySignOptions();

                // The custom message wins when useCustomText is set and the message is non-empty.
                // Otherwise a non-empty titleInfo title is used, and failing that the options keep
                // their own default.
                if (singleParams.useCustomText && !singleParams.message.equals("")) {
                    config.title = singleParams.message;
                } else {
                    if (null != singleParams.titleInfo && !singleParams.titleInfo.title.equals(""))
                        config.title = singleParams.titleInfo.title;
                }
                config.penColor = singleParams.penColor;
                if (!"".equals(singleParams.hint) && singleParams.hint != null) {
                    config.subtitle = singleParams.hint;
                }
                // The length bounds are copied only when frameHeight is positive.
                if (singleParams.frameHeight > 0) {
                    config.minLength = singleParams.frameWidth;
                    config.maxLength = singleParams.frameHeight;
                }
                config.penSize = singleParams.penSize;
                config.failMessage = singleParams.recognizeFailedText;
                config.useCustomText = singleParams.useCustomText;
                config.attemptCount = singleParams.attemptCount;
                config.flipImage = singleParams.flipImage;
                config.boardHeight = singleParams.boardHeight;
                config.boardWidth = singleParams.boardWidth;
                config.showGuide = singleParams.mirror;
                config.autoCapture2 = singleParams.autoCapture;
                config.noFaceMessage = singleParams.faceNotFoundText;
                config.boardType = singleParams.boardType;
                // Only the photo type maps to photo; every other value, null included, maps to
                // video.
                if (singleParams.avType == cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
                    config.mediaType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
                } else {
                    config.mediaType = BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
                }
                config.imageWidth = singleParams.countdown;
                config.imageHeight = singleParams.sampleCount;
                config.rotation = singleParams.frameCount;
                config.restartPrompt = singleParams.restartPromptText;
                config.timeoutSeconds = singleParams.timeoutSeconds;
                config.autoDetect = singleParams.showPreview;
                signApi = new BJCAAnySignAbsSingleInputApi(this, config);
            }

            // Created before init so that the failure branch below can fill it in.
            signResult = new SignPicture();

            // Init failures are caught; contentView then stays null, the listener gets a result
            // (out of memory) or a cancel, and onCreate closes the page.
            try {
                signApi.init();
                contentView = signApi.getMySingleView();
            } catch (Throwable e) {
                String message = e.getMessage();
                if (message != null) {
                    AnySignLogger.error(message);
                }

                // A missing class at run time shows a centred toast. The listener is still told
                // below, through a cancel or an out-of-memory result.
                if (e instanceof NoClassDefFoundError) {
                    Toast toast = Toast.makeText(this, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                // reset runs before the listener is called, so cached state is already cleared
                // when onSignResult fires. pageNo is index minus 200; for example, index 203 gives
                // 3.
                if (e instanceof OutOfMemoryError && singleListener != null) {
                    signResult.pageNo = index - 200;
                    signResult.type = SignatureType.SIGN_TYPE_SIGN;
                    signResult.signWidth = 31000404;
                    reset();
                    singleListener.onSignResult(signResult);
                } else if (singleListener != null) {
                    singleListener.onCancel(index - 200, SignatureType.SIGN_TYPE_SIGN);
                }
            }
            // signApi is assigned in both branches above, so the confirm listener is attached even
            // when init threw.
            signApi.setOnConfirmListener(new SignEventListener(this));
            // A return of -1 makes onCreate log the code and finish.
            if (contentView == null) {
                return -1;
            }
        }


        return 0;
    }

    /**
     * 按 index 查找双签参数并创建签名视图
     */
    public int initDoubleSign() {

        // Same first-match search as initSingleSign, over SignSession regions. No cast is needed
        // here.
        for (SignElement e : doubleSignCache.getRegions()) {
            if (e.sealId == index) {
                doubleParams = e;
                break;
            }
        }


        if (doubleParams.boardType == BJCASignatureBoardType.BJCAAnySignDoubleViewType) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ScreenLock.lock(this);

            contentView = new LinearLayout(this);

            contentView.setBackgroundColor(0xff888888);
            ((LinearLayout) contentView).setGravity(Gravity.CENTER);

            // The double-view path matches the single one, but it uses subtitle as the default
            // label and PointsCallback as the listener.
            if (doubleParams != null && doubleParams.subtitle.equals(""))
                doubleParams.subtitle = "姓名签署";

            BJCADoubleSignatureView doubleSignatureView;
            doubleSignatureView = new BJCADoubleSignatureView(this, doubleParams.signHeight, doubleParams.subtitle);
            doubleSignatureView.setActivity(this);
            doubleSignatureView.setBackgroundColor(0xffffffff);
            doubleSignatureView.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
            doubleSignatureView.setPenColor(doubleParams.penColor);
            doubleSignatureView.setPenSize(doubleParams.penSize);
            ((LinearLayout) contentView).addView(doubleSignatureView.getDoubleSignLinearLayout());
            signResult = new SignPicture();
            doubleSignatureView.setDoubleListener(new PointsCallback(this));
        } else {
            // A caller-supplied API is reused and its touch view reset, the same way as for
            // signatureHelper above.
            if (doubleParams.signApi != null) {
                signApi = doubleParams.signApi;
                BJCAAnySignAbsSingleInputApi.setMyActivity(this);
                BJCAAnySignCmd526TouchViewForApi bjcaAnySignCmd526TouchViewForApi = (BJCAAnySignCmd526TouchViewForApi) signApi.getDoodleView();
                bjcaAnySignCmd526TouchViewForApi.resizeToScreen(this);
                bjcaAnySignCmd526TouchViewForApi.setIsCustomSignatrue(true);
                bjcaAnySignCmd526TouchViewForApi.clear();

                BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);

            } else {

                config = new BJCAAnySignOptions();

                config.title = doubleParams.titleInfo.title;
                config.penColor = doubleParams.penColor;
                config.penSize = doubleParams.penSize;
                config.failMessage = doubleParams.failMessage;
                config.useCustomText = doubleParams.useCustomText;
                config.attemptCount = doubleParams.attemptCount;
                config.boardType = doubleParams.boardType;
                config.boardWidth = doubleParams.boardWidth;
                config.boardHeight = doubleParams.boardHeight;
                config.flipImage = doubleParams.flipImage;
                if (!"".equals(doubleParams.subtitle) && doubleParams.subtitle != null) {
                    config.subtitle = doubleParams.subtitle;
                }
                // The length bounds are copied only when maxLength is positive.
                if (doubleParams.maxLength > 0) {
                    config.minLength = doubleParams.minLength;
                    config.maxLength = doubleParams.maxLength;
                }
                config.showGuide = doubleParams.showGuide;
                config.autoCapture2 = doubleParams.autoCapture2;
                config.noFaceMessage = doubleParams.noFaceMessage;

                config.boardType = doubleParams.boardType;
                // As in the single path, anything but photo becomes video.
                if (doubleParams.avType == cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO)
                    config.mediaType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
                else
                    config.mediaType = BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
                config.imageWidth = doubleParams.imageWidth;
                config.imageHeight = doubleParams.imageHeight;
                config.rotation = doubleParams.rotation;
                config.restartPrompt = doubleParams.restartPrompt;
                config.timeoutSeconds = doubleParams.timeoutSeconds;
                config.autoDetect = doubleParams.autoDetect;
                signApi = new BJCAAnySignAbsSingleInputApi(this, config);
            }

            doubleSignResult = new SignImage();

            try {
                signApi.init();
                contentView = signApi.getMySingleView();

            } catch (Throwable e) {
                String message = e.getMessage();
                if (message != null) {
                    AnySignLogger.error(message);
                }
                // Unlike the single path, pageNo is index unchanged, and signWidth gets its own
                // fixed value. reset again runs before the listener is called.
                if (e instanceof OutOfMemoryError && doubleListener != null) {
                    doubleSignResult.pageNo = index;
                    doubleSignResult.type = SignatureType.SIGN_TYPE_SIGN;
                    doubleSignResult.signWidth = 31010404;
                    reset();
                    doubleListener.onSignResult(doubleSignResult);
                } else if (doubleListener != null) {
                    doubleListener.onSignCancel(index, SignatureType.SIGN_TYPE_SIGN);
                }
            }

            // MediaCallback receives confirms from the API built or reused above, even when init
            // failed.
            signApi.setOnConfirmListener(new MediaCallback(this));
            if (contentView == null) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * Re-registers this activity with the API's static holder whenever there is a view to show.
     */
    public View getContentView() {
        if (contentView != null) {
            BJCAAnySignAbsSingleInputApi.setMyActivity(this);
        }
        return contentView;
    }

    /**
     * Clears the static caches and this instance's parameters, but keeps the listeners and
     * signApi. With singleParams null, onPause and onResume then skip the permission dialog.
     */
    public void reset() {
        this.contentView = null;
        this.signCache = null;
        doubleSignCache = null;
        this.singleParams = null;
        this.doubleParams = null;
        this.index = -1;
        unitConverter = null;
    }

    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获取数据缓存对象的单例

        try {
            // Any exception while loading the caches or initialising the converter is logged and
            // swallowed. The listeners may then stay null, and the init methods check for that
            // before notifying them.
            signCache = SignDataCache.getInstance();
            doubleSignCache = SignSession.getInstance();
            unitConverter = AppConfig.getInstance(this);

            unitConverter.init();
            if (signCache != null) {
                singleListener = signCache.getCallback();
            }
            if (doubleSignCache != null) {
                doubleListener = doubleSignCache.getCaptureListener();
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null) {
                AnySignLogger.error(msg);
            }
        }

        // 获取签名索引.
        index = getIntent().getExtras().getInt("index");
        // A type other than "sps" or "sds" leaves ret at 0 and skips both init methods.
        String type = getIntent().getExtras().getString("type");
        int ret = 0;
        if ("sps".equals(type)) {
            ret = initSingleSign();
        } else if ("sds".equals(type)) {
            ret = initDoubleSign();
        }
        if (ret != 0) {
            Log.e("info", "" + ret);
            finish();
        } else {
            setContentView(getContentView());
        }

        // The activity is registered again after the content is set, whichever path ran.
        BJCAAnySignAbsSingleInputApi.setMyActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot leave the capture screen with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Applies only to an API built here (no signatureHelper) with mirror set. The dialog is
        // dismissed on pause and shown again on resume.
        if (signApi != null && singleParams != null && singleParams.signatureHelper == null && singleParams.mirror)
            signApi.dismissPermissionDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (signApi != null && singleParams != null && singleParams.signatureHelper == null && singleParams.mirror)
            signApi.showPermissionDialog();
    }

}
