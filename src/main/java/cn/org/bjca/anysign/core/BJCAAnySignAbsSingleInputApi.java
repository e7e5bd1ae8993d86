/*
 * Builds and drives a full-screen handwriting signature screen inside an Activity, in one of two
 * layouts: a landscape single board that can overlay a camera preview or a video view, and a
 * portrait multi-word screen with a hint character, an input row and a board. The constructor
 * reads the options and screen sizes, then init() picks the layout from the board type and
 * options, and the chosen build method swaps in a drawing view sized for that layout;
 * getMySingleView() returns the result. The drawing view records strokes as newline-separated
 * comma fields, and createSignBitmap and createScaledBitmap redraw those points into bitmaps.
 * completeSign either starts the check in startAuthCheck or writes the point text into the
 * options, notifies the callback and tears everything down through dismissAll. Static fields
 * shared by all instances govern automatic submission and which Activity is finished.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraController;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.video.AnysignVideoView;
import cn.org.bjca.anysign.callback.SignCallback;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.listeners.SignatureLayout;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.core.core.stroke.BezierStroke;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;
import cn.org.bjca.anysign.core.utils.TimedPoint;
import cn.org.bjca.anysign.resource.DisplayResources;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements SignatureLayout through init, getMySingleView and setOnConfirmListener. It extends
 * View and is passed as the view argument to BezierStroke.draw, but the screen it shows is the
 * LinearLayout returned by getMySingleView.
 */
public class BJCAAnySignAbsSingleInputApi extends View implements SignatureLayout {
    Context context;
    /**
     * Options read by every layout and drawing step; it stays null when the constructor receives
     * anything other than a BJCAAnySignOptions, and most methods dereference it without a check.
     */
    BJCAAnySignOptions signConfig;
    /**
     * Shared helper from DisplayResources.getInstance; it supplies screen sizes, density scaling
     * and the drawables.
     */
    private DisplayResources displayHelper;
    /**
     * Receives onStart from completeSign, onFinish from pauseSign and onCancel from cancelSign;
     * each call is skipped while it is null.
     */
    SignCallback confirmListener;
    /**
     * Drawing surface. The constructor makes a full-screen one, each build method replaces it with
     * one sized for its layout, and releaseDoodle may set it to null.
     */
    BJCAAnySignCmd526TouchViewForApi doodleView;
    private LinearLayout singleLayout;
    private LinearLayout multiLayout;
    /**
     * Screen size in pixels as reported by displayHelper, filled in by initSizes; screenWidth over
     * screenHeight gives the aspect used to size the camera and video overlays.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Size the layouts are built at; initSizes makes viewWidth equal to screenWidth and viewHeight
     * equal to screenHeight raised to at least scaleInt(100).
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Multi-word board size: full screen width and 60% of screen height, so 1080x1920 gives
     * 1080x1152. boardWidth is also the x offset per page when completeSign joins page records.
     */
    private int boardWidth;
    private int boardHeight;
    /**
     * inputWidth is 90% of the default display width and sizes the multi-word title; rowHeight is
     * 18% of screen height, or 11% at low density, and sizes the input row.
     */
    private int inputWidth;
    private int rowHeight;
    /**
     * Relative size of the highlighted subtitle span. It is static, so each build method
     * overwrites it for every instance before using it: 1.3 or 1.2 in the single layout, 1.5 or
     * 1.2 in the multi-word layout.
     */
    private static float textScale = 1.5f;
    /**
     * Large single character of signText shown behind the board in the multi-word layout;
     * updateHintText moves it as input advances.
     */
    TextView hintView;
    /**
     * Multi-word input row whose soft keyboard is suppressed; CancelCallback receives its text
     * changes and ClearClickListener its clicks.
     */
    BJCAAnySignCustomizedEditText inputEdit;
    private TextView titleView;
    /**
     * Text to be written in the multi-word layout, taken from the options title; the hint and
     * updateHintText index into it.
     */
    CharSequence signText;

    /**
     * The context must be an Activity, because both build methods cast it to Activity to set
     * fullscreen and orientation.
     */
    public BJCAAnySignAbsSingleInputApi(Context context, final Object config) {
        super(context);
        this.context = context;
        // The options are kept only when config is a BJCAAnySignOptions; otherwise signConfig
        // stays null.
        if (config instanceof BJCAAnySignOptions) {
            this.signConfig = (BJCAAnySignOptions) config;
        }
        // reset() runs before initSizes, which reads screen size and density scaling from this
        // same shared helper.
        this.displayHelper = DisplayResources.getInstance(context);
        this.displayHelper.reset();
        initSizes();
        // A full-screen drawing view exists from construction on, so doodleView is non-null before
        // init; buildSingleLayout and buildMultiLayout replace it with a view of their own size.
        try {
            this.doodleView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.displayHelper.getScreenWidth(), this.displayHelper.getScreenHeight(), true, this.signConfig.flipImage);
        } catch (Throwable e) {
            throw e;
        }
        // Pen colour and size are copied onto each new drawing view; each build method repeats
        // this after replacing the view.
        this.doodleView.setPenColor(this.signConfig.penColor);
        this.doodleView.setPenSize(this.signConfig.penSize);
    }

    /**
     * Checks that the highlight range minLength..maxLength, both inclusive, fits the subtitle: 0
     * <= minLength <= maxLength, maxLength > 0 and maxLength below the subtitle length. With a
     * 10-character subtitle, 2..5 passes and highlights characters 2 to 5, while 2..10 fails and
     * the subtitle stays unstyled. Callers check subtitle for null before calling.
     */
    private static boolean isSpanValid(BJCAAnySignOptions options) {
        return options.minLength >= 0 && options.minLength <= options.maxLength && options.maxLength < options.subtitle.length() && options.maxLength > 0;
    }

    /**
     * Builds the landscape single-board screen as a vertical stack: a top bar with two text
     * buttons, the board frame, and a bottom strip with the clear button. Fullscreen and landscape
     * are forced on the Activity before any sizing, and doodleView is replaced with one sized
     * singleWidth by singleHeight.
     */
    private void buildSingleLayout() {
        ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        final int singleWidth = this.viewWidth;
        int singleHeight;
        int titlePadding;
        int titleTextSize;
        int buttonTextSize;
        int leftMargin;
        int rightMargin;
        int topBarHeight;
        int boardAreaHeight;
        // Two size sets, chosen by density. At normal density with a 1920x1080 view the top bar is
        // 126 px and the board 777 px, with side margins scaled from 4% of the width; low density
        // gives the board 82% of the height and the top bar 8.33%.
        if (!this.displayHelper.isLowDensity()) {
            singleHeight = (int) (this.viewHeight * 0.72);
            textScale = 1.3f;
            titlePadding = this.displayHelper.scaleInt((int) (this.viewHeight * 0.05));
            titleTextSize = this.displayHelper.scaleInt(14);
            buttonTextSize = this.displayHelper.scaleInt(20);
            leftMargin = this.displayHelper.scaleInt((int) (this.viewWidth * 0.04));
            topBarHeight = (int) (this.viewHeight * 0.1173);
            boardAreaHeight = (int) (this.viewHeight * 0.72);
            // gesture navigation without a navigation bar needs a wider right margin
            if (!TimedPoint.hasNavigationBar(this.context) && Settings.Secure.getInt(this.context.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                rightMargin = this.displayHelper.scaleInt((int) (this.viewWidth * 0.06));
            } else {
                rightMargin = leftMargin;
            }
        } else {
            singleHeight = (int) (this.viewHeight * 0.8203);
            textScale = 1.2f;
            titlePadding = this.displayHelper.scaleInt((int) (this.viewHeight * 0.01));
            titleTextSize = this.displayHelper.scaleInt(8);
            buttonTextSize = this.displayHelper.scaleInt(8);
            rightMargin = this.displayHelper.scaleInt((int) (this.viewWidth * 0.02));
            boardAreaHeight = (int) (this.viewHeight * 0.8203);
            topBarHeight = (int) (this.viewHeight * 0.0833);
            leftMargin = rightMargin;
        }
        // The board frame stacks, in order, the optional subtitle, the drawing view and the
        // overlay layout, so the camera or video overlay is drawn over the strokes and the
        // subtitle under them.
        final FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(singleWidth, this.viewHeight));
        frameLayout.setPadding(0, 0, 0, this.displayHelper.scaleInt(20));
        frameLayout.setBackgroundColor(Color.WHITE);
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        (this.singleLayout = new LinearLayout(this.context)).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.singleLayout.setOrientation(LinearLayout.VERTICAL);
        // The subtitle is shown only when set. Its highlight spans are added only when isSpanValid
        // accepts the range, and the end index is maxLength + 1 because span ends are exclusive.
        if (this.signConfig.subtitle != null) {
            final TextView textView = new TextView(this.context);
            textView.setPadding(0, titlePadding, 0, 0);
            textView.setTextSize((float) titleTextSize);
            textView.setLayoutParams(new ViewGroup.LayoutParams(this.viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#9C9C9C"));
            final String subtitle = this.signConfig.subtitle;
            final SpannableString text = new SpannableString(subtitle);
            if (isSpanValid(this.signConfig)) {
                text.setSpan(new RelativeSizeSpan(textScale), this.signConfig.minLength, this.signConfig.maxLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")), this.signConfig.minLength, this.signConfig.maxLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new StyleSpan(Typeface.BOLD), this.signConfig.minLength, this.signConfig.maxLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            frameLayout.addView(textView);
        }
        // isPhotoMode and isVideoMode each call checkCameraPermission, so building this layout can
        // raise the camera permission dialog; the builder check there limits it to one dialog per
        // instance.
        if (this.isPhotoMode()) {
            (this.cameraPreview = new Preview(this.context, singleWidth, singleHeight, true, 100)).post(new FaceDetectionRunnable(this));
            this.cameraPreview.setCameraCallback(new CameraStateListener(this));
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no image width, the preview sits at the bottom right, a
            // quarter of the board wide, with the screen's aspect. A 1920-wide board on a
            // 1920x1080 screen gives 480x270. Otherwise it is a square of getImageWidth(), offset
            // by getImageHeight() from the left and getRotation() from the top.
            if (this.signConfig.getImageWidth() == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                final float aspectRatio = (float) this.screenWidth / this.screenHeight;
                params.width = singleWidth / 4;
                params.height = (int) (params.width / aspectRatio);
                params.rightMargin = rightMargin;
            } else {
                params.width = this.signConfig.getImageWidth();
                params.height = this.signConfig.getImageWidth();
                params.leftMargin = this.signConfig.getImageHeight();
                params.topMargin = this.signConfig.getRotation();
            }
            this.cameraPreview.setLayoutParams(params);
            relativeLayout.addView(this.cameraPreview);
            if (!this.isPhotoMode()) {
                this.cameraPreview.setVisibility(View.INVISIBLE);
            }
            final Preview preview = this.cameraPreview;
            this.cameraCallback = new CameraPreview(this, preview);
        }
        // The video overlay uses the same placement rules as the photo preview. It is wrapped in
        // its own RelativeLayout, which is added only when the video view supplies a View, while
        // the dialog listener is set either way.
        if (this.isVideoMode()) {
            this.videoView = new AnysignVideoView(this.context, this.signConfig.restartPrompt, this.signConfig.timeoutSeconds);
            final RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (this.signConfig.getImageWidth() == 0) {
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                final float aspectRatio = (float) this.screenWidth / this.screenHeight;
                params2.width = singleWidth / 4;
                params2.height = (int) (params2.width / aspectRatio);
                params2.rightMargin = rightMargin;
            } else {
                params2.width = this.signConfig.getImageWidth();
                params2.height = this.signConfig.getImageWidth();
                params2.leftMargin = this.signConfig.getImageHeight();
                params2.topMargin = this.signConfig.getRotation();
            }
            relativeLayout2.setLayoutParams(params2);
            if (this.videoView.getView() != null) {
                relativeLayout2.addView(this.videoView.getView());
                relativeLayout.addView(relativeLayout2);
            }
            this.videoView.setOnDialogListener(new VideoViewListener(this, relativeLayout2));
        }
        try {
            // Replaces the constructor's full-screen drawing view with one the size of this board,
            // then copies pen colour and size onto it.
            this.doodleView = new BJCAAnySignCmd526TouchViewForApi(this.context, singleWidth, singleHeight, true, this.signConfig.flipImage);
        } catch (Throwable throwable) {
            throw throwable;
        }
        this.doodleView.setPenColor(this.signConfig.penColor);
        this.doodleView.setPenSize(this.signConfig.penSize);
        frameLayout.addView(this.doodleView);
        frameLayout.addView(relativeLayout);
        // textView2 and textView3 serve as the top-bar buttons at the right and left edges, using
        // the computed margins; the ImageButton is the clear button.
        final TextView textView2 = new TextView(this.context);
        final TextView textView3 = new TextView(this.context);
        final ImageButton imageButton = new ImageButton(this.context);
        final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.setMargins(0, 0, rightMargin, 0);
        // At 1920x1080 the clear button is about 35x35, centred in its wrapper.
        final RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (this.viewWidth * 0.0187), (int) (this.viewHeight * 0.0333));
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        final RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params5.setMargins(leftMargin, 0, 0, 0);
        textView2.setLayoutParams(params3);
        imageButton.setLayoutParams(params4);
        textView3.setLayoutParams(params5);
        final RelativeLayout relativeLayout3 = new RelativeLayout(this.context);
        relativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        relativeLayout3.setBackgroundColor(Color.parseColor("#F5F5F5"));
        relativeLayout3.addView(textView2);
        relativeLayout3.addView(textView3);
        textView2.setText("确认");
        textView2.setTextColor(Color.parseColor("#008CE6"));
        textView3.setText("取消");
        textView3.setTextColor(Color.parseColor("#FF5454"));
        imageButton.setBackground(this.displayHelper.getClearButtonDrawable());
        textView2.setTextSize((float) buttonTextSize);
        textView3.setTextSize((float) buttonTextSize);
        // The bottom strip takes the rest of the stack. The clear button sits centred in a wrapper
        // 7% wide and 10% high, 134x108 at 1920x1080, held at the right margin.
        final RelativeLayout relativeLayout4 = new RelativeLayout(this.context);
        relativeLayout4.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout4.setBackgroundColor(Color.parseColor("#F5F5F5"));
        final RelativeLayout relativeLayout5 = new RelativeLayout(this.context);
        final RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((int) (this.viewWidth * 0.07), (int) (this.viewHeight * 0.1));
        params6.addRule(RelativeLayout.CENTER_VERTICAL);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params6.setMargins(0, 0, rightMargin, 0);
        relativeLayout5.setLayoutParams(params6);
        relativeLayout5.addView(imageButton);
        relativeLayout4.addView(relativeLayout5);
        // One TouchListener, constructed with all four views, handles touches on both text
        // buttons, the clear-button wrapper and the button itself, so a touch on the wrapper
        // outside the icon also reaches it.
        final TouchListener onTouchListener = new TouchListener(this, textView2, relativeLayout5, imageButton, textView3);
        textView2.setOnTouchListener(onTouchListener);
        textView3.setOnTouchListener(onTouchListener);
        relativeLayout5.setOnTouchListener(onTouchListener);
        imageButton.setOnTouchListener(onTouchListener);
        // addView with explicit sizes fixes the heights of the top bar and the board, while the
        // bottom strip gets MATCH_PARENT height and so fills whatever the parent leaves.
        this.singleLayout.addView(relativeLayout3, this.viewWidth, topBarHeight);
        this.singleLayout.addView(frameLayout, this.viewWidth, boardAreaHeight);
        this.singleLayout.addView(relativeLayout4, this.viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the portrait multi-word screen: top bar, subtitle title, divider, input row with
     * optional delete button, a 1x1 focus field, the board frame with the hint behind the drawing
     * view, and a filler strip. Fullscreen and portrait are forced first. signConfig.title must be
     * non-null and have at least one character.
     */
    private void buildMultiLayout() {
        ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A selectedIndex of zero or below is normalised to -1, so 0 and negative values end up
        // the same.
        if (this.signConfig.selectedIndex <= 0) {
            this.signConfig.selectedIndex = -1;
        }
        int multiWidth;
        int doodleHeight;
        int inputEditWidth;
        int topBarHeight;
        int hintHeight;
        int buttonMargin;
        int titlePadding;
        float hintTextSize;
        int labelTextSize;
        // At normal density on a 1080x1920 screen the drawing view and the hint area are both 1024
        // px high (53.37%) and the input field is 1080*0.84 = 907 px wide; low density uses 65%
        // and 87.57%. multiWidth is used only as the button text size.
        if (!this.displayHelper.isLowDensity()) {
            textScale = 1.5f;
            multiWidth = this.displayHelper.scaleInt(17);
            doodleHeight = (int) (this.displayHelper.getScreenHeight() * 0.5337);
            inputEditWidth = (int) (this.displayHelper.getScreenWidth() * 0.84);
            topBarHeight = (int) (this.viewHeight * 0.08);
            hintHeight = (int) (this.displayHelper.getScreenHeight() * 0.5337);
            buttonMargin = this.displayHelper.scaleInt((int) (this.viewWidth * 0.02));
            titlePadding = (int) (this.viewHeight * 0.02);
            hintTextSize = this.displayHelper.scaleInt(200);
            labelTextSize = this.displayHelper.scaleInt(14);
        } else {
            textScale = 1.2f;
            multiWidth = this.displayHelper.scaleInt(8);
            doodleHeight = (int) (this.displayHelper.getScreenHeight() * 0.65);
            inputEditWidth = (int) (this.displayHelper.getScreenWidth() * 0.8757);
            topBarHeight = (int) (this.viewHeight * 0.065);
            hintHeight = (int) (this.displayHelper.getScreenHeight() * 0.65);
            buttonMargin = this.displayHelper.scaleInt((int) (this.viewWidth * 0.02));
            titlePadding = (int) (this.viewHeight * 0.02);
            hintTextSize = this.displayHelper.scaleInt(100);
            labelTextSize = this.displayHelper.scaleInt(11);
        }

        this.multiLayout = new LinearLayout(this.context);
        this.multiLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.multiLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.multiLayout.setOrientation(LinearLayout.VERTICAL);
        this.multiLayout.setBackgroundColor(Color.WHITE);
        // The frame is viewWidth by boardHeight with a 15 px top margin and side padding, but the
        // later multiLayout.addView call passes its own width and height, which replace these
        // params.
        final FrameLayout frameLayout = new FrameLayout(this.context);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.viewWidth, this.boardHeight);
        params.topMargin = 15;
        frameLayout.setPadding(15, 0, 15, 0);
        frameLayout.setLayoutParams(params);
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setGravity(Gravity.RIGHT);
        // A 1x1 field with TYPE_NULL input that is focusable and requests focus at build time;
        // inputEdit makes no such request. It is placed between the input row and the board.
        final EditText editText = new EditText(this.context);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        editText.setInputType(InputType.TYPE_NULL);
        editText.requestFocus();
        // Hint area: a background drawable boardWidth by hintHeight that holds hintView only when
        // showToolbar is set.
        final RelativeLayout hintLayout = new RelativeLayout(this.context);
        hintLayout.setLayoutParams(new ViewGroup.LayoutParams(this.boardWidth, hintHeight));
        hintLayout.setBackground(this.displayHelper.getSupersignAcrossDrawable());
        this.hintView = new TextView(this.context);
        this.hintView.setLayoutParams(new ViewGroup.LayoutParams(this.boardWidth, this.boardHeight));
        this.hintView.setTextSize(hintTextSize);
        this.hintView.setGravity(Gravity.CENTER);
        this.hintView.setTextColor(Color.parseColor("#5b7b7e80"));
        // The drawing view is viewWidth by doodleHeight, the same height as the hint area. It is
        // added to the frame after the hint, so strokes are drawn over the hint character.
        try {
            this.doodleView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.viewWidth, doodleHeight, true, this.signConfig.flipImage);
        } catch (Throwable throwable) {
            throw throwable;
        }
        this.doodleView.setPenColor(this.signConfig.penColor);
        this.doodleView.setPenSize(this.signConfig.penSize);
        if (this.signConfig.showToolbar) {
            hintLayout.addView(this.hintView);
        }
        relativeLayout.addView(hintLayout);
        frameLayout.addView(relativeLayout);
        frameLayout.addView(this.doodleView);
        final RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
        // -1 is MATCH_PARENT: the input row spans the full width and is 15% of screen height, and
        // the delete button is 16% of screen width at full row height.
        relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (this.displayHelper.getScreenHeight() * 0.15)));
        final ImageButton imageButton = new ImageButton(this.context);
        final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (this.displayHelper.getScreenWidth() * 0.16), -1);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        imageButton.setLayoutParams(params2);
        // Square delete drawable at normal density, the other drawable at low density.
        imageButton.setBackground(!this.displayHelper.isLowDensity() ? this.displayHelper.getDeleteButtonSquareDrawable() : this.displayHelper.getDeleteButtonDrawable());
        (this.inputEdit = new BJCAAnySignCustomizedEditText(this.context)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.inputEdit.setBackgroundColor(Color.WHITE);
        // Keyboard suppression: below API 14 the field gets TYPE_NULL input. Otherwise
        // setShowSoftInputOnFocus(false) is invoked by reflection, and if the lookup or call fails
        // the exception is only printed and the field keeps its text input type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.inputEdit.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                final Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(this.inputEdit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.inputEdit.setHorizontallyScrolling(false);
        this.inputEdit.setLongClickable(false);
        this.inputEdit.setGravity(Gravity.CENTER_VERTICAL);
        this.inputEdit.setMyTextChangeListener(new CancelCallback(this));
        this.inputEdit.setOnClickListener(new ClearClickListener(this));
        // With showHint the row holds the field at inputEditWidth and the delete button at the
        // right. Without it the field spans the row alone and the delete button is added to no
        // layout.
        if (this.signConfig.showHint) {
            this.inputEdit.setLayoutParams(new ViewGroup.LayoutParams(inputEditWidth, this.rowHeight));
            relativeLayout2.addView(this.inputEdit);
            relativeLayout2.addView(imageButton);
        } else {
            this.inputEdit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.rowHeight));
            relativeLayout2.addView(this.inputEdit);
        }
        ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        (this.titleView = new TextView(this.context)).setLayoutParams(new ViewGroup.LayoutParams(this.inputWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title is inputWidth wide, uses the border colour and is cut with an ellipsis at the
        // end.
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setPadding(0, titlePadding, 0, titlePadding);
        this.titleView.setTextSize(17.0f);
        this.titleView.setTextColor(this.signConfig.borderColor);
        this.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        if (this.signConfig.subtitle != null) {
            final String subtitle = this.signConfig.subtitle;
            final SpannableString text = new SpannableString(subtitle);
            if (isSpanValid(this.signConfig)) {
                text.setSpan(new RelativeSizeSpan(textScale), this.signConfig.minLength, this.signConfig.maxLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")), this.signConfig.minLength, this.signConfig.maxLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new StyleSpan(Typeface.BOLD), this.signConfig.minLength, this.signConfig.maxLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.titleView.setText(text);
        }
        // signText comes from the title and textLength from its length. The hint starts at the
        // first character, so an empty title makes subSequence(0, 1) throw
        // IndexOutOfBoundsException.
        this.signText = this.signConfig.title;
        this.textLength = this.signText.length();
        this.hintView.setText(this.signText.subSequence(0, 1));
        // SignDoneCallback is called when the drawing view reports that input time is up.
        this.doodleView.setOnInputTimeUpListener(new SignDoneCallback(this));
        // The divider row holds a 1 px line that spans the width.
        final LinearLayout titleLayout = new LinearLayout(this.context);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        final View lineView = new View(this.context);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundColor(Color.parseColor("#d4d4d4"));
        final TextView titleTextView = new TextView(this.context);
        titleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextView.setText("手写签名");
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTextSize((float) labelTextSize);
        titleTextView.setTextColor(Color.parseColor("#666666"));
        titleTextView.setPadding(this.displayHelper.scaleInt(10), 0, this.displayHelper.scaleInt(10), 0);
        final Drawable drawable = this.displayHelper.getSupersignPenDrawable();
        drawable.setBounds(0, 0, 44, 44);
        titleTextView.setCompoundDrawables(drawable, null, null, null);
        titleTextView.setCompoundDrawablePadding(10);
        titleLayout.addView(lineView);
        // Top bar: one button at buttonMargin from the left edge and one at buttonMargin from the
        // right, both with transparent backgrounds and multiWidth as text size.
        final Button confirmButton = new Button(this.context);
        final Button cancelButton = new Button(this.context);
        final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.setMargins(0, 0, buttonMargin, 0);
        final RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.setMargins(buttonMargin, 0, 0, 0);
        confirmButton.setLayoutParams(params3);
        cancelButton.setLayoutParams(params4);
        confirmButton.setText("确认");
        confirmButton.setTextColor(Color.parseColor("#008CE6"));
        confirmButton.setTextSize((float) multiWidth);
        confirmButton.setBackgroundColor(0);
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.parseColor("#FF5454"));
        cancelButton.setTextSize((float) multiWidth);
        cancelButton.setBackgroundColor(0);
        final RelativeLayout relativeLayout3 = new RelativeLayout(this.context);
        relativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        relativeLayout3.setBackgroundColor(Color.parseColor("#F5F5F5"));
        relativeLayout3.addView(cancelButton);
        relativeLayout3.addView(confirmButton);
        final RelativeLayout relativeLayout4 = new RelativeLayout(this.context);
        relativeLayout4.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout4.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Final vertical order of the screen. The board frame gets hintHeight, and the filler
        // strip takes MATCH_PARENT height.
        this.multiLayout.addView(relativeLayout3, this.viewWidth, topBarHeight);
        this.multiLayout.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.multiLayout.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.multiLayout.addView(relativeLayout2, this.viewWidth, this.rowHeight);
        this.multiLayout.addView(editText);
        this.multiLayout.addView(frameLayout, this.viewWidth, hintHeight);
        this.multiLayout.addView(relativeLayout4, this.viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // One ButtonTouchListener, constructed with both buttons and the delete button, handles
        // touches on all three.
        final ButtonTouchListener buttonTouchListener = new ButtonTouchListener(this, confirmButton, cancelButton, imageButton);
        confirmButton.setOnTouchListener(buttonTouchListener);
        cancelButton.setOnTouchListener(buttonTouchListener);
        imageButton.setOnTouchListener(buttonTouchListener);
    }

    /**
     * Teardown used by completeSign and cancelSign. It releases the drawing view, finishes the
     * Activity registered through setMyActivity and clears that reference so a second call
     * finishes nothing, then dismisses the permission dialog if it is showing.
     */
    final void dismissAll() {
        this.releaseDoodle();
        if (myActivity != null) {
            myActivity.finish();
            myActivity = null;
        }
        this.dismissPermissionDialog();
    }

    /**
     * Static, so it affects every instance: records whether a custom signature exists, re-enables
     * automatic submission and resets showCount, all of which completeSign reads.
     */
    public static void setHasCustomSignature(final boolean hasCustomSignature) {
        BJCAAnySignAbsSingleInputApi.hasCustomSignature = hasCustomSignature;
        BJCAAnySignAbsSingleInputApi.canAutoSubmit = true;
        BJCAAnySignAbsSingleInputApi.showCount = 0;
    }

    /**
     * Registers, for all instances, the Activity that dismissAll finishes.
     */
    public static void setMyActivity(final Activity myActivity) {
        BJCAAnySignAbsSingleInputApi.myActivity = myActivity;
    }

    /**
     * True only when options exist, showGuide is on and mediaType is photo. Whenever showGuide is
     * on, each call also runs checkCameraPermission regardless of media type, so it may open the
     * permission dialog.
     */
    final boolean isPhotoMode() {
        final BJCAAnySignOptions options = this.signConfig;
        if (options != null && options.showGuide) {
            this.checkCameraPermission();
            if (options.mediaType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isPhotoMode but for the video media type, with the same permission side effect.
     */
    final boolean isVideoMode() {
        if (this.signConfig != null && this.signConfig.showGuide) {
            this.checkCameraPermission();
            if (this.signConfig.mediaType == BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a dialog with two buttons when the camera permission is not granted. The builder is
     * kept, so later calls on the same instance build nothing new. It always returns 0, and
     * callers ignore the result.
     */
    private int checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && this.permissionDialogBuilder == null) {
            (this.permissionDialogBuilder = new AlertDialog.Builder(this.context)).setTitle("请打开相机权限!");
            this.permissionDialogBuilder.setNegativeButton("取消", new PermissionClickListener(this));
            this.permissionDialogBuilder.setPositiveButton("设置", new SettingsClickListener(this));
            this.permissionDialog = this.permissionDialogBuilder.show();
        }
        return 0;
    }

    /**
     * Renders the signature as a bitmap. Multi-word boards join the stored page bitmaps. Other
     * boards redraw the recorded points onto a bitmap sized from the options' board width and
     * height.
     */
    public Bitmap createSignBitmap(final float scaleFactor) {
        if (this.signConfig.boardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            // Returns null when there are no pages or when the first page is null.
            if (this.pageBitmaps != null && this.pageBitmaps.size() > 0) {
                final Paint paint = new Paint(Paint.DITHER_FLAG);
                Bitmap merged = null;
                for (int i = 0; i < this.pageBitmaps.size(); ++i) {
                    // Pages are joined left to right: two 500x300 pages give 1000x300 and a third
                    // gives 1500x300. The result keeps the first page's height, so a taller later
                    // page is cut at that height.
                    if (merged == null) {
                        merged = this.pageBitmaps.get(i);
                        if (merged == null) {
                            return null;
                        }
                    } else {
                        // append each following page to the right of the pages merged so far
                        final Bitmap bitmap = this.pageBitmaps.get(i);
                        final Bitmap combined = Bitmap.createBitmap(merged.getWidth() + bitmap.getWidth(), merged.getHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas();
                        canvas.setBitmap(combined);
                        canvas.drawBitmap(merged, 0.0f, 0.0f, paint);
                        canvas.drawBitmap(bitmap, merged.getWidth(), 0.0f, paint);
                        // Each joined result is copied into an immutable ARGB_8888 bitmap before
                        // the next page is appended.
                        merged = combined.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }
                return merged;
            } else {
                return null;
            }
        } else {
            Bitmap bitmap2;
            try {
                // The captured bitmap supplies only the source width and height; the strokes
                // themselves are redrawn from the point record.
                bitmap2 = this.doodleView.getInterceptBitmap();
            } catch (Throwable throwable) {
                throw throwable;
            }
            float width = bitmap2.getWidth();
            float height = bitmap2.getHeight();
            int targetWidth = (int) this.signConfig.boardWidth;
            int targetHeight = (int) this.signConfig.boardHeight;
            // Uses the larger of the two axis scales and widens the other target side to keep the
            // source aspect, so the result covers the board size. For a 1000x500 source and a
            // 400x400 board the scales are 0.4 and 0.8, so scale becomes 0.8 and the bitmap is
            // 800x400.
            float scale = targetWidth / width;
            float scaleY = targetHeight / height;
            if (scale > scaleY) {
                targetHeight = (int) (height * scale);
            } else {
                targetWidth = (int) (width * scaleY);
                scale = scaleY;
            }
            final Bitmap bitmap3 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas2 = new Canvas(bitmap3);
            // Point record: one point per line as comma fields x, y and width. A width field of -1
            // ends a stroke and resets the Bezier stroke, and a line with fewer than three fields
            // throws ArrayIndexOutOfBoundsException.
            final String[] split = this.doodleView.getPointsRecordString().split("\n");
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(this.signConfig.penColor);
            paint2.setDither(true);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeCap(Paint.Cap.ROUND);
            paint2.setStrokeWidth(1.0f);
            paint2.setStrokeJoin(Paint.Join.ROUND);
            final BezierStroke bezierStroke = new BezierStroke(this.context, BJCAAnySignStrokeCap.AAROUND, 1.0f);
            for (int i2 = 0; i2 < split.length; ++i2) {
                final String[] split2 = split[i2].split(",");
                if (split2[2].equals("-1")) {
                    bezierStroke.reset();
                } else {
                    // Each point is shifted by the drawing view's getmX and getmY values, then
                    // multiplied by the chosen scale.
                    float x = (Float.parseFloat(split2[0]) - this.doodleView.getmX()) * scale;
                    float y = (Float.parseFloat(split2[1]) - this.doodleView.getmY()) * scale;
                    float strokeWidth = Float.parseFloat(split2[2]);
                    // Stroke width is scaled only when shrinking, and a width that scales to
                    // exactly 0 is drawn at 1. When enlarging, the recorded width is kept.
                    if (scale < 1.0f) {
                        strokeWidth = Float.parseFloat(split2[2]) * scale;
                        if (strokeWidth == 0.0f) {
                            strokeWidth = 1.0f;
                        }
                    }
                    paint2.setStrokeWidth(strokeWidth);
                    bezierStroke.setColor(this.signConfig.penColor);
                    // Each point is added and the stroke is drawn at once onto canvas2, with this
                    // view passed as the view argument.
                    bezierStroke.addPoint(x, y, (long) strokeWidth, strokeWidth);
                    bezierStroke.draw(this, canvas2, paint2);
                }
            }
            return bitmap3;
        }
    }

    /**
     * Redraws the point record into a bitmap that keeps the source aspect, shrinking the longer
     * target side. With a 300x200 source and a 600x400 target, targetWidth becomes 400*300/200 =
     * 600 and the bitmap is 600x400.
     */
    protected final Bitmap createScaledBitmap(final float sourceWidth, final float sourceHeight, float targetWidth, float targetHeight) {
        if (targetWidth >= targetHeight) {
            targetWidth = targetHeight * sourceWidth / sourceHeight;
        } else {
            targetHeight = targetWidth * sourceHeight / sourceWidth;
        }
        final Bitmap bitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final String[] split = this.doodleView.getPointsRecordString().split("\n");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.signConfig.penColor);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        final BezierStroke bezierStroke = new BezierStroke(this.context, BJCAAnySignStrokeCap.AAROUND, 1.0f);
        for (int i = 0; i < split.length; ++i) {
            final String[] split2 = split[i].split(",");
            if (split2[2].equals("-1")) {
                bezierStroke.reset();
            } else {
                float scale;
                // The point scale divides one target side by one source side. For a source at
                // least as wide as it is high it is targetHeight / sourceWidth, 400/300 ≈ 1.33 in
                // the example above; otherwise it is targetWidth / sourceHeight. It is recomputed
                // for every point but stays the same.
                if (sourceWidth >= sourceHeight) {
                    scale = targetHeight / sourceWidth;
                } else {
                    scale = targetWidth / sourceHeight;
                }
                float x = Float.parseFloat(split2[0]) * scale;
                float y = Float.parseFloat(split2[1]) * scale;
                float strokeWidth = Float.parseFloat(split2[2]) * scale;
                // Widths are always scaled here, unlike in createSignBitmap, and a width that
                // scales to exactly 0 is drawn at 1.
                if (strokeWidth == 0.0f) {
                    strokeWidth = 1.0f;
                }
                paint.setStrokeWidth(strokeWidth);
                bezierStroke.setColor(this.signConfig.penColor);
                bezierStroke.addPoint(x, y, (long) strokeWidth, strokeWidth);
                bezierStroke.draw(this, canvas, paint);
            }
        }
        return bitmap;
    }

    /**
     * Resets the static showCount and builds one layout. showGuide forces a single page. The
     * word-number type becomes a single page for titles under 5 characters and multi-word
     * otherwise, so "ab" builds a single page and a 5-character title builds multi-word. The
     * rewritten boardType also steers getMySingleView and createSignBitmap. Any other board type
     * builds nothing and leaves both layouts null.
     */
    @Override
    public void init() {
        BJCAAnySignAbsSingleInputApi.showCount = 0;
        if (this.signConfig.showGuide) {
            this.signConfig.boardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
            this.buildSingleLayout();
        } else if (this.signConfig.boardType == BJCASignatureBoardType.BJCAAnySignWordNumberTransformType) {
            if (this.signConfig.title.length() < 5) {
                this.signConfig.boardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
                this.buildSingleLayout();
            } else {
                this.signConfig.boardType = BJCASignatureBoardType.BJCAAnySignMultiwordType;
                this.buildMultiLayout();
            }
        } else if (this.signConfig.boardType == BJCASignatureBoardType.BJCAAnySignSinglePageType) {
            this.buildSingleLayout();
        } else if (this.signConfig.boardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            this.buildMultiLayout();
        }
    }

    /**
     * Moves the hint to the character being written. Positions in the field, counted without line
     * breaks, are divided by 4, so a selection start of 8 shows signText character 2. When the
     * text length divided by 4 equals the length of signText, the hint is cleared. Out-of-range
     * positions leave the hint unchanged.
     */
    protected final void updateHintText() {
        final int n = this.inputEdit.getSelectionStartWithoutLineBreak() / 4;
        if (this.inputEdit.getEditableWithoutLineBreak().length() / 4 == this.signText.length()) {
            this.hintView.setText("");
            return;
        }
        if (n >= 0 && n < this.signText.length()) {
            this.hintView.setText(this.signText.subSequence(n, n + 1));
        }
    }

    /**
     * Computes every layout size from displayHelper and must run before either build method. On a
     * 1080x1920 screen at normal density: boardWidth 1080, boardHeight 1152, rowHeight 345,
     * viewWidth 1080, viewHeight 1920.
     */
    public void initSizes() {
        final WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        final DisplayResources displayHelper = this.displayHelper;
        // Only the default display's width is used, for inputWidth; the result of the height call
        // is discarded.
        final int width = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        this.screenWidth = displayHelper.getScreenWidth();
        int screenHeight = displayHelper.getScreenHeight();
        this.screenHeight = screenHeight;
        final int screenWidth = this.screenWidth;
        this.inputWidth = (int) (width * 0.9);
        this.boardWidth = screenWidth;
        this.boardHeight = (int) (screenHeight * 0.6);
        this.rowHeight = (int) (this.screenHeight * (!this.displayHelper.isLowDensity() ? 0.18 : 0.11));
        // viewWidth ends up equal to screenWidth, and the height carried forward equals
        // this.screenHeight before the scaleInt(100) floor is applied.
        final int viewWidth = Math.min(this.screenWidth, screenWidth);
        if (screenHeight >= this.screenHeight) {
            screenHeight = this.screenHeight;
        }
        final int minHeight = displayHelper.scaleInt(100);
        final int viewHeight = screenHeight < minHeight ? minHeight : screenHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Shows a non-cancellable spinner and starts a CaptureThread. When no dialog is showing and a
     * previous loading thread is still alive, it returns without doing anything; when a dialog is
     * already showing, the alive check is skipped and a new thread starts.
     */
    public void startLoading() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            if (this.loadingThread != null && this.loadingThread.isAlive()) {
                return;
            }
            (this.progressDialog = new ProgressDialog(this.context)).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage("请稍等。。。");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
        (this.loadingThread = new CaptureThread(this)).start();
    }

    /**
     * Uses the same dialog handling as startLoading, then starts a SignatureCheckThread when
     * IdentifyManager reports a network, and otherwise sends message 2 to resultHandler.
     */
    public void startAuthCheck() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            if (this.authThread != null && this.authThread.isAlive()) {
                return;
            }
            (this.progressDialog = new ProgressDialog(this.context)).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage("请稍等。。。");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
        if (IdentifyManager.getInstance().isNetworkAvailable(this.context)) {
            (this.authThread = new SignatureCheckThread(this)).start();
        } else {
            this.resultHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Either hands off to startAuthCheck or finishes. The check runs when a custom signature
     * exists, autoCapture and canAutoSubmit are on, and attemptCount is 0 or less or showCount is
     * below attemptCount - 1. With attemptCount 3, a showCount of 0 or 1 starts the check and 2
     * finishes.
     */
    public void completeSign() {
        if (BJCAAnySignAbsSingleInputApi.hasCustomSignature && this.signConfig.autoCapture && BJCAAnySignAbsSingleInputApi.canAutoSubmit && (this.signConfig.attemptCount <= 0 || BJCAAnySignAbsSingleInputApi.showCount < this.signConfig.attemptCount - 1)) {
            this.startAuthCheck();
        } else {
            if (this.signConfig.boardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
                // Multi-word: each page's record is appended to mergedRecords, page 0 unchanged
                // and later pages with x shifted by boardWidth times the page index.
                if (this.recordList != null && this.recordList.size() > 0) {
                    for (int i = 0; i < this.recordList.size(); ++i) {
                        final String s = this.recordList.get(i);
                        if (i == 0) {
                            this.mergedRecords.add(s);
                        } else {
                            // shift the x coordinates of later pages by the width of the pages before them
                            final String[] split = s.split("\n");
                            final StringBuffer append = new StringBuffer();
                            for (String line : split) {
                                final String[] split3 = line.split(",");
                                // x must parse as an integer and each line needs four fields. With
                                // boardWidth 1080, x 100 on page 2 becomes 2260, and y and the
                                // other two fields are copied unchanged.
                                final int n = Integer.parseInt(split3[0]) + this.boardWidth * i;
                                split3[0] = n + "";
                                append.append(new StringBuffer().append(n + "," + split3[1] + "," + split3[2] + "," + split3[3] + "\n").toString());
                            }
                            this.mergedRecords.add(append.toString());
                        }
                    }
                }
                // Only recordList is cleared here. mergedRecords keeps what was added, and every
                // entry goes into pointsText.
                this.recordList.clear();
                // pointsText becomes all entries of mergedRecords joined in order.
                final StringBuilder sb = new StringBuilder();
                final Iterator<String> iterator2 = this.mergedRecords.iterator();
                while (iterator2.hasNext()) {
                    sb.append(iterator2.next());
                }
                if (this.signConfig != null) {
                    this.signConfig.pointsText = sb.toString();
                }
            } else if (this.signConfig != null) {
                // Other board types take the drawing view's point record unchanged.
                this.signConfig.pointsText = this.doodleView.getPointsRecordString();
            }
            // isFinished is set and onStart is called before dismissAll releases the drawing view
            // and finishes the Activity.
            this.isFinished = true;
            if (this.confirmListener != null) {
                this.confirmListener.onStart();
            }
            this.dismissAll();
        }
    }

    /**
     * Reports onFinish, then clears the drawing view without releasing it.
     */
    public void pauseSign() {
        if (this.confirmListener != null) {
            this.confirmListener.onFinish();
        }
        this.pauseDoodle();
    }

    /**
     * Reports onCancel, then tears down through dismissAll.
     */
    public void cancelSign() {
        if (this.confirmListener != null) {
            this.confirmListener.onCancel();
        }
        this.dismissAll();
    }

    /**
     * Destroys and drops the drawing view unless it reports a custom signature, in which case it
     * stays in place.
     */
    public void releaseDoodle() {
        if (this.doodleView != null && !this.doodleView.getIsCustomSignatrue()) {
            this.doodleView.destroy();
            this.doodleView = null;
        }
    }

    /**
     * Clears the strokes; does nothing once the drawing view has been released.
     */
    public void pauseDoodle() {
        if (this.doodleView != null) {
            this.doodleView.clear();
        }
    }

    /**
     * Re-shows the dialog built by checkCameraPermission while the camera permission is still
     * missing; it never builds a dialog itself.
     */
    public void showPermissionDialog() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && this.permissionDialog != null && !this.permissionDialog.isShowing()) {
            this.permissionDialog.show();
        }
    }

    public void dismissPermissionDialog() {
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }
    }

    /**
     * Maps display rotation 0 to 3 to 0, 90, 180 or 270 degrees and subtracts 90, so ROTATION_0
     * gives -90 and ROTATION_90 gives 0. Any other value also gives -90.
     */
    public int getDeviceDegree() {
        final int rotation = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int n = 0;
        switch (rotation) {
            case 0: {
                n = 0;
                break;
            }
            case 1: {
                n = 90;
                break;
            }
            case 2: {
                n = 180;
                break;
            }
            case 3: {
                n = 270;
                break;
            }
        }
        return n - 90;
    }

    public View getDoodleView() {
        return this.doodleView;
    }

    /**
     * Returns the layout that matches the board type after init: multiLayout for multi-word and
     * singleLayout otherwise. It is null when init has not built that layout.
     */
    @Override
    public View getMySingleView() {
        if (this.signConfig.boardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            return this.multiLayout;
        }
        return this.singleLayout;
    }

    /**
     * Getter and setter for the options; replacing them after init does not rebuild the layouts.
     */
    public BJCAAnySignOptions getmToShow_sign() {
        return this.signConfig;
    }

    /**
     * Field initializers run after super(context) and before the constructor body, so these lists
     * and handlers exist before init. recordList holds one point-record string per multi-word
     * page, and completeSign joins it and then clears it.
     */
    List<String> recordList = new ArrayList<>();
    private List<String> mergedRecords = new ArrayList<>();
    /**
     * volatile makes a write from one thread visible to reads on another.
     */
    volatile boolean running = true;
    Bitmap signBitmap;
    int pageIndex = 0;
    /**
     * Page bitmaps that createSignBitmap joins for multi-word boards.
     */
    List<Bitmap> pageBitmaps = new ArrayList<Bitmap>();
    public boolean isFinished = false;
    /**
     * Default of 40, replaced by the title length in buildMultiLayout.
     */
    int textLength = 40;
    long elapsedTime = 0L;
    boolean hasInput = false;
    Thread authThread;
    ProgressDialog progressDialog;
    private AlertDialog permissionDialog;
    private AlertDialog.Builder permissionDialogBuilder;
    private Thread loadingThread;
    /**
     * Static state shared by all instances: setHasCustomSignature sets hasCustomSignature and
     * resets canAutoSubmit and showCount, and completeSign reads all three.
     */
    private static boolean hasCustomSignature;
    static boolean canAutoSubmit = true;
    /**
     * Activity finished by dismissAll; it is static, so one registration covers every instance.
     */
    private static Activity myActivity;
    Handler mainHandler = new RecognizeHandler(this);
    Handler updateHandler = new BitmapHandler(this);
    String lastText;
    static int showCount;
    Handler resultHandler = new MessageHandler(this);
    Preview cameraPreview;

    CameraController cameraCallback;
    AnysignVideoView videoView;
    static float defaultWidth = 200.0f;
    static float defaultHeight = 200.0f;

    public void setmToShow_sign(final BJCAAnySignOptions signConfig) {
        this.signConfig = signConfig;
    }

    /**
     * Stores the listener that completeSign, pauseSign and cancelSign notify.
     */
    @Override
    public void setOnConfirmListener(final SignCallback confirmListener) {
        this.confirmListener = confirmListener;
    }
}
