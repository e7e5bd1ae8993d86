/*
 * Builds and runs a handwriting input screen for annotations, in one of four modes: WhiteBoard,
 * Scrollable, Normal, or DoubleView, which is a two-pane signature view. The constructor reads a
 * CommentRule into a CommentConfig and into square cell sizes, then derives pixel sizes from the
 * display. start() then builds the view tree for the chosen mode into the static rootLayout and
 * wires the touch and click listeners. For Normal mode the layout shows a prompt text and
 * highlights the next character to write. Normal mode stitches its per-character page images into
 * one bitmap, and the other modes take their result from the sign view or the double view. close()
 * hides the sign view, finishes the hosting Activity and releases the touch view.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.callback.SignCallback;
import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.UI.BitmapCanvasView;
import cn.org.bjca.anysign.android.api.core.UI.PagedSignView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPanel;
import cn.org.bjca.anysign.android.api.core.util.ScreenLock;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.IdentifyManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommentInputView {
    String label;
    /**
     * Defaults to 40 and is replaced by the prompt text length whenever the portrait or landscape
     * layout is built.
     */
    int textLength = 40;
    /**
     * Holds the unstyled prompt text taken before spans are applied; highlightNextChar builds a
     * fresh SpannableString from it each time, so only one character is ever highlighted.
     */
    CharSequence content;
    /**
     * The CommentRule given to the constructor. Its width, scale, maxLength and minLength fields
     * are read as prompt text size, first-character scale and colors, with -1 meaning unset. The
     * layouts write normalized values back into these fields.
     */
    CommentRule inputParams;
    AppConfig dimen;

    /**
     * Stays Scrollable when the constructor receives null or a type outside the four accepted
     * ones.
     */
    private CommentInputType inputType = CommentInputType.Scrollable;
    public boolean enabled = false;

    /**
     * Created only by the WhiteBoard and Scrollable layouts; close() hides it and sets it to null.
     */
    PagedSignView signView;

    SignCallback callback;

    /**
     * Carries the cell width, cell height and font size into PagedSignView; the WhiteBoard layout
     * overwrites its width and height with the whole panel size.
     */
    private SignPanel.RenderParams sizeInfo;

    private CommentConfig config;
    boolean ready;

    /**
     * Stay -1 until applySettings computes square cells; the DoubleView path returns before
     * setting them, so they remain -1 for that mode.
     */
    public int cellWidth = -1;
    public int cellHeight = -1;
    /**
     * Set by layoutByOrientation; true whenever the rule asks for multiline input.
     */
    public boolean portrait = true;

    /**
     * Starts in dp and is converted to pixels in place by computeSizes, so that conversion must
     * happen only once per instance.
     */
    private int minWidth = 200;//横排是最小200dp
    static int defaultWidth = 200;
    static int defaultHeight = 200;
    boolean dirty = false;

    //normal type
    private int previewWidth, previewHeight;//写字板尺寸
    private int contentWidth;//纸张尺寸
    private int iconWidth, iconHeight;//底部按钮尺寸
    private int promptHeight;//提示文本框尺寸
    private int editHeight;//输入框尺寸
    private int maxEditWidth;//输入框尺寸
    private int promptWidth;//提示文本框尺寸
    private int marginTop;
    private int bottomBarHeight;
    private int buttonWidth, buttonHeight;
    private int buttonBarHeight;
    Context context;
    private boolean paused = false;
    /**
     * Static, so it is shared by every instance. Each build method replaces it, getRootLayout
     * hands out the latest one, and close clears it only when it was built with this instance's
     * context.
     */
    private static LinearLayout rootLayout;

    BJCAAnySignCmd526TouchViewForApi touchView;
    Handler messageHandler = new MessageHandler(this);
    Handler inputHandler = new SignHandler(this);
    BJCAAnySignCustomizedEditText inputEdit;
    TextView promptText, charText;
    BitmapCanvasView canvasView;

    //批注
    Bitmap doubleViewBitmap;

    /**
     * Per-character images that getResultBitmap tiles into rows in Normal mode; an empty list
     * yields a null result.
     */
    List<Bitmap> pageBitmaps = new ArrayList<Bitmap>();
    int pageIndex = 0;

    /**
     * The order of steps is needed here: the mode is filtered first, and applySettings fills
     * config and the cell sizes before the zero defaults and sizeInfo use them. computeSizes runs
     * after dimen.init(). No views exist until start() is called.
     */
    public CommentInputView(CommentInputType inputType_,
                            Context context_, Object params) {

        //设置优选参数
        if (inputType_ != null) {
            // Only these four modes are accepted; any other value keeps the Scrollable default.
            if (inputType_ == CommentInputType.Scrollable ||
                    inputType_ == CommentInputType.WhiteBoard ||
                    inputType_ == CommentInputType.Normal ||
                    inputType_ == CommentInputType.DoubleView) {
                this.inputType = inputType_;
            }
        }
        this.context = context_;

        this.dimen = AppConfig.getInstance(this.context);

        // Must run before the defaults below, because the DoubleView path leaves config at its
        // fresh values, and those are then replaced with 600 by 50 and font size 25.
        this.applySettings(params);
        this.dimen.init();

        this.iconWidth = this.dimen.toIconPixels(150);
        this.iconHeight = this.dimen.toIconPixels(40);

        // Zero or negative sizes from the rule fall back to 600 wide and 50 high. A non-positive
        // font size, which here comes from charsPerLine, becomes 25, so getResultBitmap always
        // gets at least one image per row.
        if(this.config.width <= 0) {
            this.config.width = 600;
        }
        if(this.config.height <= 0){
            this.config.height = 50;
        }
        if(this.config.fontSize <= 0){
            this.config.fontSize = 25;
        }

        // Uses the cell sizes worked out by applySettings, which are -1 when the rule's mode is
        // DoubleView.
        this.sizeInfo = new SignPanel.RenderParams(this.cellWidth, this.cellHeight, this.config.fontSize);

        this.computeSizes();
    }

    /**
     * 解析手写数据生成图片
     * @param write_width 输入域原始宽
     * @param write_height 输入域原始高
     * @param canvas_width 预览区域宽
     * @param canvas_height 预览区域高
     */
    final Bitmap renderStrokes(float write_width, float write_height,
                                                int canvas_width,int canvas_height){
        // A non-positive source size returns null before any bitmap is made. canvas_width and
        // canvas_height must be positive, or Bitmap.createBitmap throws.
        if(write_width <= 0 || write_height <= 0){
            return null;
        }

        float startX=0.0f,startY=0.0f, endX=0.0f,endY=0.0f, penWidth=1.0f;

        Bitmap signBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(signBitmap);

        // Each line of the point record is read as comma-separated fields: x, y and pen width. A
        // third field of "-1" marks a pen lift. Every line needs at least three fields, or the
        // index read below throws.
        String strSegments[]=this.touchView.getPointsRecordString().split("\n");

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.inputParams.penColor);
        paint.setDither(true);

        paint.setStyle(Paint.Style.STROKE);//空心画笔
        paint.setStrokeCap(Paint.Cap.ROUND);//圆角
        paint.setStrokeWidth(1f);//笔的宽度
        paint.setStrokeJoin(Paint.Join.ROUND);//设置接合处为圆弧
        // 从数组集合里解析特征点

        boolean start = true;
        // One scale factor is used for x, y and pen width. Its divisor is the longer side of the
        // write area.
        float scale = 0;

        for(int i = 0; i < strSegments.length; i ++) {

            String[] strAttrs=strSegments[i].split(",");

            // A pen lift only sets start, so the next point begins a new stroke instead of joining
            // the previous one.
            if (strAttrs[2].equals("-1")) {
                start = true;
            }else{
                //X轴为基准缩放
                if (write_width >= write_height){
                    // Example: a write area of 400 by 200 and a 300 by 300 canvas take this
                    // branch, so scale = 300/400 = 0.75 and a point at (200, 100) lands at (150,
                    // 75).
                    scale = canvas_height/write_width;
                }else{//Y轴为基准缩放
                    scale = canvas_width/write_height;
                }

                endX = Float.parseFloat(strAttrs[0])*scale;
                endY = Float.parseFloat(strAttrs[1])*scale;
                penWidth = Float.parseFloat(strAttrs[2])*scale;
                // Scaled widths at or below one pixel are drawn at one pixel, so thin strokes
                // never vanish.
                if(penWidth <= 1){
                    penWidth = 1;//保持画笔最小宽度
                }

                paint.setStrokeWidth(penWidth);
                // The first point after a lift becomes its own start, so the first drawLine has
                // zero length; with the round cap it paints a dot.
                if (start) {
                    startX = endX;
                    startY = endY;
                    start =false;
                }

                // Each point is joined to the previous one with the current width, which makes a
                // polyline of round-capped segments.
                canvas.drawLine(startX, startY, endX, endY, paint); //画当前的线
                startX = endX;
                startY = endY;
            }
        }

        return signBitmap;
    }

    /**
     * Precondition for every mode except DoubleView: rule.text must be non-null and charsPerLine
     * must be positive. The integer divisions below throw on zero, and text.length() throws on
     * null.
     */
    private void applySettings(Object params) {
        this.config = new CommentConfig();

        // params is cast to CommentRule before any type test, so the rule's fields are read first.
        CommentRule rule = (CommentRule) params;
        // A line never holds more cells than the text has characters. For example, 5 characters
        // with charsPerLine 10 make charsPerLine 5.
        if(rule.text != null && !rule.text.equals("") && rule.charsPerLine > rule.text.length())  rule.charsPerLine = rule.text.length();

        if(rule.inputType == CommentInputType.WhiteBoard){//直出
            // The cast applies before the division, so this is integer division. For example,
            // totalWidth 600 and charsPerLine 10 give square 60-pixel cells.
            cellWidth = cellHeight = (int) rule.totalWidth/ rule.charsPerLine;
        }else if(rule.inputType == CommentInputType.DoubleView){
            // DoubleView stores only the rule and leaves config at its defaults. The constructor
            // then fills in width, height and font size.
            inputParams = rule;
            return;//批注
        }else {
            cellWidth = (int) rule.totalWidth/ rule.charsPerLine;

            // Rows are the ceiling of text length over charsPerLine. For example, 25 characters at
            // 10 per line give 3 rows, so totalHeight 150 gives cellHeight 50.
            int rows = rule.text.length() % rule.charsPerLine == 0 ?
                    rule.text.length()/rule.charsPerLine : (rule.text.length()/rule.charsPerLine+1);
            cellHeight = (int) rule.totalHeight / rows;

            //保证格子的宽高相等
            if(cellWidth > cellHeight) {
                cellWidth = cellHeight;
            }else{
                cellHeight = cellWidth;
            }
        }
        if (params instanceof  CommentRule) {
            this.inputParams = rule;

            this.config.textColor = rule.penColor;
            // textColor and backgroundColor are later passed to touchView.setPenColor and
            // setPenSize, so here they carry the rule's pen color and pen size.
            this.config.backgroundColor = rule.penSize;
            this.config.text = rule.text;//操作说明文本
            // The panel size depends on the mode the constructor accepted, while the cell sizing
            // above depended on rule.inputType.
            if (inputType == CommentInputType.WhiteBoard){
                this.config.width = (int) rule.totalWidth;
                this.config.height = (int) rule.totalHeight;
            }else {
                this.config.width = cellWidth;
                this.config.height = cellHeight;
            }

            // fontSize holds charsPerLine, and getResultBitmap reads it as the number of images
            // per row.
            this.config.fontSize = rule.charsPerLine;
            // Bold is applied only when the rule asks for it and IdentifyManager's autoRetry flag
            // is also set.
            this.config.bold = rule.boldRequested && IdentifyManager.getInstance().autoRetry;
            this.config.rotation = rule.rotation;
            this.config.locked = rule.locked;
        }else if(params instanceof CommentInput){
            // Maps CommentInput fields onto config as named. Any seal type other than DoubleView
            // is treated as WhiteBoard.
            CommentInput info = (CommentInput) params;
            this.config.textColor = info.lineCount;
            this.config.lineCount = info.maxLength;
            this.config.inputType = (info.inputType == SealCommentInputType.DoubleView) ?
                    CommentInputType.DoubleView : CommentInputType.WhiteBoard ;
            this.config.backgroundColor = info.fontSize;
            this.config.posY = info.ratio;
            this.config.posX = info.spacing;
            this.config.text = info.text;//批注窗口显示的操作要求文本
            this.config.fontSize = info.maxLength;
        }
    }

    /**
     * Returns null before any layout is built, and after close() clears it for this context.
     */
    public static View getRootLayout(){
        return rootLayout;
    }

    /**
     * Sizes are fixed fractions of the default display. For example, a 1080 by 1920 display gives
     * contentWidth 972, promptHeight 384, preview 486 by 576, maxEditWidth 864, editHeight 576 and
     * bottomBarHeight 384.
     */
    private void computeSizes() {
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        this.marginTop = this.dimen.toPixels(15);

        //document size
        this.contentWidth = (int) ((double)w*0.9);

        this.promptWidth = this.contentWidth;
        this.promptHeight = (int) ((double)h*0.2);

        this.previewWidth = (int) ((double)w*0.45);
        this.previewHeight = (int) ((double)h*0.3);

        this.maxEditWidth = (int) ((double)w*0.8);
        this.editHeight = (int) ((double)h*0.3);

        this.buttonBarHeight = this.dimen.toPixels(55);
        this.bottomBarHeight = (int) ((double)h*0.2);

        this.buttonWidth = this.dimen.toPixels(50);
        this.buttonHeight = this.dimen.toPixels(50);

        // Converts the dp value held in minWidth into pixels and stores it back in the same field.
        this.minWidth = this.dimen.toPixels(this.minWidth);
    }

    /**
     * Three Buttons Sign Layout
     */
    private void buildWhiteBoardLayout(){
        // The whole view tree is a vertical column: the sign view takes the screen height minus
        // the button bar, and a centered row of cancel, clear and commit buttons sits below it.
        rootLayout = new LinearLayout(this.context);

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.rgb(218,221,226));

        //关闭 清除 确定按钮
        ImageButton cancelButton = new ImageButton(this.context);
        ImageButton clearButton = new ImageButton(this.context);
        ImageButton commitButton = new ImageButton(this.context);

        ViewGroup.LayoutParams signViewParams = new ViewGroup.LayoutParams(
                this.dimen.getScreenWidth(),this.dimen.getScreenHeight()-buttonBarHeight);

        // The sign view gets the full panel size rather than a single cell size, because this mode
        // writes on one board.
        this.sizeInfo.height = this.config.height;
        this.sizeInfo.width = this.config.width;
        this.signView = new PagedSignView(CommentInputType.WhiteBoard, this.context, signViewParams, this.config,sizeInfo);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.iconWidth,this.iconHeight);
        cancelButton.setLayoutParams(buttonParams);
        clearButton.setLayoutParams(buttonParams);
        commitButton.setLayoutParams(buttonParams);

        cancelButton.setBackground(this.dimen.getCancelButtonDrawable());
        clearButton.setBackground(this.dimen.getClearButtonDrawable());
        commitButton.setBackground(this.dimen.getConfirmButtonDrawable());

        //布局中的按钮布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        LinearLayout buttonLayout = new LinearLayout(this.context);
        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setGravity(Gravity.CENTER);

        LinearLayout cancel_clear_margin = new LinearLayout(this.context);
        LinearLayout clear_commit_margin = new LinearLayout(this.context);

        // The screen width left after three icons is divided by four, and each of the two spacer
        // views gets one share. For example, 1080 wide with 300-pixel icons gives 45-pixel gaps.
        int margin = (this.dimen.getScreenWidth()-(this.iconWidth * 3))/4;
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(margin,LayoutParams.WRAP_CONTENT);
        cancel_clear_margin.setLayoutParams(marginParams);
        clear_commit_margin.setLayoutParams(marginParams);

        //布局中添加按钮与间距
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(cancel_clear_margin);
        buttonLayout.addView(clearButton);
        buttonLayout.addView(clear_commit_margin);
        buttonLayout.addView(commitButton);

        rootLayout.addView(this.signView);
        rootLayout.addView(buttonLayout);

        //点击事件
        ThreeButtonTouchListener listener = new ThreeButtonTouchListener(this, cancelButton, clearButton, commitButton);
        cancelButton.setOnTouchListener(listener);
        commitButton.setOnTouchListener(listener);
        clearButton.setOnTouchListener(listener);
    }

    /**
     * Layout for Scrollable
     */
    private void buildScrollableLayout(){
        // A local copy is used, so the clamping below does not change the field that other layouts
        // read.
        int minWidth = this.minWidth;

        Rect rectangle = new Rect();

        //横向滚动条的布局
        rootLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(scrollParams);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.rgb(218,221,226));

        //关闭 确定按钮
        ImageButton cancelButton = new ImageButton(this.context);
        ImageButton commitButton = new ImageButton(this.context);

        //canvas部分
        ViewGroup.LayoutParams signViewParams = new ViewGroup.LayoutParams(
                this.dimen.getScreenWidth(),this.dimen.getAvailableHeight()-buttonBarHeight-dimen.toMarginPixels(rectangle.bottom)-dimen.toMarginPixels(rectangle.top));
        // The sign view fills the screen width and the available height minus the button bar.
        signView = new PagedSignView(CommentInputType.Scrollable, this.context, signViewParams, this.config,sizeInfo);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.iconWidth,this.iconHeight);
        cancelButton.setLayoutParams(buttonParams);
        commitButton.setLayoutParams(buttonParams);

        cancelButton.setBackground(dimen.getCancelButtonDrawable());
        commitButton.setBackground(dimen.getConfirmButtonDrawable());

        //布局中的按钮布局
        LinearLayout buttonLayout = new LinearLayout(this.context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        buttonLayout.setGravity(Gravity.CENTER);

        LinearLayout margin = new LinearLayout(this.context);
        // The gap between the two buttons shrinks when both icons plus the preferred gap are wider
        // than the sign view, and it never goes below zero. For example, a width of 720 with
        // 300-pixel icons and a 200-pixel gap gives 800 > 720, so the gap becomes 120.
        if (this.iconWidth * 2 + minWidth > signViewParams.width){//最小大于计算值，那么间距为计算值
            minWidth = (signViewParams.width - this.iconWidth * 2) < 0 ?
                    0 : (signViewParams.width - this.iconWidth * 2);
        }

        margin.setLayoutParams(new LinearLayout.LayoutParams(minWidth,LayoutParams.MATCH_PARENT));

        //布局中添加按钮与间距
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(margin);
        buttonLayout.addView(commitButton);

        rootLayout.addView(signView);//canvas
        rootLayout.addView(buttonLayout);//按钮布局
        //点击事件
        TwoButtonTouchListener listener = new TwoButtonTouchListener(this, commitButton, cancelButton);
        cancelButton.setOnTouchListener(listener);
        commitButton.setOnTouchListener(listener);
    }

    /**
     * Layout for portrait signatures
     */
    private void buildPortraitLayout(){
        // The portrait Normal layout stacks a spacer, the prompt text, the edit row with a reset
        // button, a hidden focus holder, the preview with its touch area, and the cancel and
        // commit row.
        float textSize = this.dimen.toPixels(30);
        float fonSize = this.dimen.toPixels(20);
        float paddingLeft = (this.contentWidth - this.promptWidth) / 2;

        // Zero or negative values are normalized to -1, which the prompt styling below reads as
        // "use the default".
        if (this.inputParams.width <= 0) {
            this.inputParams.width = -1;
        }
        if (this.inputParams.scale <= 0.0f) {
            this.inputParams.scale = -1.0f;
        }

        //写字板保持正方形
        if (this.previewHeight > this.previewWidth) {
            // The writing pad becomes a square of the smaller preview side.
            this.previewHeight = this.previewWidth;
        } else {
            this.previewWidth = this.previewHeight;
        }

        if (this.dimen.isLargeScreen()) {
            // On large screens the buttons scale with the screen width over 600. For example, 1200
            // pixels wide gives 1.8, so a 50-pixel button becomes 90.
            float scale = (float) (this.dimen.getScreenWidth() * 0.9 / 600.0);
            this.buttonHeight = (int) (this.buttonHeight * scale);
            this.buttonWidth = (int) (this.buttonWidth * scale);
        } else {
            // Small screens use a smaller prompt font instead of scaling the buttons.
            fonSize = this.dimen.toPixels(7);
        }

        rootLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(this.dimen.getPanelBackground());

        //预览与书写区域
        RelativeLayout content_rl = new RelativeLayout(this.context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(this.contentWidth, this.previewHeight);
        contentParams.topMargin = this.dimen.toMarginPixels(15);
        content_rl.setLayoutParams(contentParams);

        RelativeLayout write = new RelativeLayout(this.context);
        write.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        write.setGravity(Gravity.RIGHT);

        //隐藏的edit
        EditText ghost = new EditText(this.context);
        // A 1 by 10 focusable EditText that opens no keyboard takes the initial focus, so the
        // visible input box does not start focused.
        ghost.setFocusable(true);
        ghost.setFocusableInTouchMode(true);
        ghost.setLayoutParams(new LinearLayout.LayoutParams(1, 10));
        ghost.setInputType(InputType.TYPE_NULL);
        ghost.requestFocus();

        //画板区域
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(this.previewWidth, this.previewHeight));
        relativeLayout.setBackground(this.dimen.getPreviewBackground());

        // Shows the character to be written next as a large translucent watermark behind the pad;
        // it is added only when the rule's visible flag is set.
        charText = new TextView(this.context);
        charText.setLayoutParams(new ViewGroup.LayoutParams(this.previewWidth, this.previewHeight));
        charText.setBackground(this.dimen.getPreviewBackground());
        charText.setTextSize(100);
        charText.setGravity(Gravity.CENTER);
        charText.setTextColor(Color.parseColor("#5b7b7e80"));

        // If construction throws, only the stack trace is printed and touchView keeps its previous
        // value. On a first build that is null, so the following calls throw and start() catches
        // the error.
        try{
            touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.previewWidth,
                    this.previewHeight, true, this.inputParams.locked);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The pen color and size come from config, which applySettings filled from the rule's pen
        // fields.
        touchView.setPenColor(this.config.textColor);
        touchView.setPenSize(this.config.backgroundColor);

        if (inputParams.visible){
            relativeLayout.addView(charText);
        }

        write.addView(relativeLayout);

        // The canvas spans the full content width, and the touch area is right-aligned over it in
        // the same RelativeLayout.
        canvasView = new BitmapCanvasView(this.context, this.contentWidth, this.previewHeight);

        FrameLayout touchLayout = new FrameLayout(this.context);
        RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(this.previewWidth, this.previewHeight);
        touchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        touchLayout.setLayoutParams(touchParams);
        touchLayout.addView(write);
        touchLayout.addView(touchView);

        content_rl.addView(canvasView);
        content_rl.addView(touchLayout);

        //输入框与重写按钮
        RelativeLayout edit_rl = new RelativeLayout(this.context);
        edit_rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        edit_rl.setPadding((int) paddingLeft, 0, 0, 0);

        ImageButton resetButton = new ImageButton(this.context);
        RelativeLayout.LayoutParams resetParams = new RelativeLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
        resetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resetParams.addRule(RelativeLayout.CENTER_VERTICAL);
        resetButton.setLayoutParams(resetParams);
        resetButton.setBackground(this.dimen.getRewriteButtonDrawable());

        this.inputEdit = new BJCAAnySignCustomizedEditText(this.context);
        // Characters per line are the edit width divided by the cell width. For example, 864/60
        // gives 14. cellWidth must be non-zero here.
        this.inputEdit.setWordsInSingleLine(maxEditWidth/cellWidth);
        this.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.inputEdit.setBackground(this.dimen.getEditBackground());
        this.inputEdit.setLayoutParams(new ViewGroup.LayoutParams(this.maxEditWidth, this.editHeight));

        //禁止获取焦点时弹出软键盘
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Before Ice Cream Sandwich, the keyboard is suppressed by making the field accept no
            // input type.
            this.inputEdit.setInputType(InputType.TYPE_NULL);
        } else {
            try{
                // setShowSoftInputOnFocus is looked up by reflection. Where the method is not
                // found or fails, the error is only printed and the keyboard may still appear on
                // focus.
                Method m = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                m.setAccessible(true);
                m.invoke(this.inputEdit, false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.inputEdit.setSingleLine(false);
        this.inputEdit.setTextSize(textSize);
        this.inputEdit.setLines(3);
        this.inputEdit.setHorizontallyScrolling(false);
        this.inputEdit.setLongClickable(false);

        // Text changes and clicks on the edit box go to the listeners built with this instance.
        this.inputEdit.setMyTextChangeListener(new ContentRefresher(this));
        this.inputEdit.setOnClickListener(new ButtonClickListener(this));

        edit_rl.addView(this.inputEdit);
        edit_rl.addView(resetButton);

        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //操作说明
        this.promptText = new TextView(this.context);
        this.promptText.setLayoutParams(new ViewGroup.LayoutParams(this.promptWidth, this.promptHeight));
        this.promptText.setText(this.config.text);
        this.promptText.setLineSpacing(this.dimen.toPixels(16), 1.0f);
        // The rule's width, when set, is the prompt text size; otherwise the screen-dependent
        // fonSize is used.
        if (inputParams.width != -1){
            promptText.setTextSize(inputParams.width);
        }else {
            promptText.setTextSize(fonSize);
        }
        if (inputParams.maxLength != -1) {
            promptText.setTextColor(inputParams.maxLength);
        }else {
            promptText.setTextColor(Color.parseColor("#7b7e80"));
        }
        promptText.setEllipsize(TextUtils.TruncateAt.END);
        // With the -1 scale default the quotient is negative, and the next line takes its absolute
        // value. For example, promptHeight 384 and a line height of 48 give -8, which becomes 8
        // lines.
        int lines = (int) (this.promptHeight / (promptText.getLineHeight() * inputParams.scale));
        promptText.setLines(lines < 0 ? -lines : lines);

        content = promptText.getText();
        textLength = content.length();
        SpannableString ss=new SpannableString(content);
        // Only the first character is enlarged, by the rule's scale or by 1.8 when the scale is
        // unset.
        ss.setSpan(inputParams.scale == -1 ? new RelativeSizeSpan(1.8f) : new RelativeSizeSpan(inputParams.scale),0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first character's color is minLength when set, else maxLength, else gray. The
        // assignments store the chosen color in minLength, which highlightNextChar reads for every
        // later highlight.
        ss.setSpan(inputParams.minLength == -1?( inputParams.maxLength == -1 ? new ForegroundColorSpan(inputParams.minLength=Color.parseColor("#7b7e80")):
                        new ForegroundColorSpan(inputParams.minLength = inputParams.maxLength)):new ForegroundColorSpan(inputParams.minLength)
                ,0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptText.setText(ss);
        // config.text must contain at least one character, or subSequence(0, 1) throws.
        this.charText.setText(content.subSequence(0, 1));

        // When the pad's input timer runs out, CaptureTask is called with this instance.
        this.touchView.setOnInputTimeUpListener(new CaptureTask(this));

        //底部按钮
        ImageButton cancelButton = new ImageButton(this.context);
        ImageButton commitButton = new ImageButton(this.context);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(iconWidth,iconHeight);
        cancelButton.setLayoutParams(buttonParams);
        commitButton.setLayoutParams(buttonParams);

        cancelButton.setBackground(this.dimen.getCancelButtonDrawable());
        commitButton.setBackground(this.dimen.getConfirmButtonDrawable());

        //布局中的按钮布局
        LinearLayout buttonLayout = new LinearLayout(this.context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        buttonLayout.setGravity(Gravity.CENTER);

        LinearLayout margins = new LinearLayout(this.context);
        margins.setLayoutParams(new LinearLayout.LayoutParams(this.dimen.toPixels(100),LayoutParams.MATCH_PARENT));

        //布局中添加按钮与间距
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(margins);
        buttonLayout.addView(commitButton);

        // The empty TextView acts as a top margin of marginTop height above the prompt.
        rootLayout.addView(new TextView(this.context), this.contentWidth, this.marginTop);
        rootLayout.addView(this.promptText, this.promptWidth, this.promptHeight);
        rootLayout.addView(edit_rl, this.contentWidth, this.editHeight);
        rootLayout.addView(ghost);
        rootLayout.addView(content_rl);
        rootLayout.addView(buttonLayout, this.contentWidth, this.bottomBarHeight);

        //点击事件
        SignTouchListener listener = new SignTouchListener(this, cancelButton, commitButton, resetButton);
        cancelButton.setOnTouchListener(listener);
        commitButton.setOnTouchListener(listener);
        resetButton.setOnTouchListener(listener);
    }

    /**
     * Layout for landscape signatures
     */
    private void buildLandscapeLayout(){
        // The landscape Normal layout has a white title bar with back and confirm buttons. Below
        // it, a left column holds the prompt and the edit box with a clean button, and a right
        // frame holds the preview with the touch pad on top.
        CommentRule rule = this.inputParams;

        int colorRuleColor =Color.parseColor("#0079ff");
        rootLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

        //标题部分
        RelativeLayout top_rl = new RelativeLayout(this.context);
        // The title bar takes 12% of the screen height, and the body below takes 88%.
        top_rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(0.12 * this.dimen.getScreenHeight())));
        top_rl.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        backParams.leftMargin = this.dimen.toMarginPixels(20);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        Button back = new Button(this.context);
        back.setLayoutParams(backParams);
        back.setText("<返回");
        back.setTextSize(20);
        back.setGravity(Gravity.LEFT);
        back.getPaint().setFakeBoldText(true);
        back.setTextColor(colorRuleColor);
        back.setBackgroundColor(Color.TRANSPARENT);

        Button commit = new Button(this.context);
        RelativeLayout.LayoutParams commitParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        commitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        commitParams.rightMargin = this.dimen.toMarginPixels(15);
        commitParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        commit.setLayoutParams(commitParams);
        commit.setText("确定");
        commit.setGravity(Gravity.RIGHT);
        commit.getPaint().setFakeBoldText(true);
        commit.setTextSize(20);
        commit.setTextColor(colorRuleColor);
        commit.setBackgroundColor(Color.TRANSPARENT);

        top_rl.addView(back);
        top_rl.addView(commit);

        //横屏单页编辑的布局
        float textSize = this.dimen.toPixels(30);
        this.dimen.toPixels(20);
        float fonSize;

        // The large-screen content width starts at 600 dp, and the small-screen width starts at
        // half the screen width.
        if (this.dimen.isLargeScreen()){
            contentWidth = this.dimen.toPixels(600);
            fonSize = this.dimen.toPixels(10);
        }else{
            contentWidth = this.dimen.getScreenWidth()/2;
            fonSize = this.dimen.toPixels(8);
        }

        float textSig;
        if (this.dimen.isLargeScreen()) {

            // This scale brings contentWidth to half the screen width. For example, 2000 pixels
            // wide and 1200 content pixels give scale about 0.833, so contentWidth becomes 1000.
            float scale = (float) (0.5 * this.dimen.getScreenWidth() / contentWidth);

            contentWidth = (int)(contentWidth * scale);
            // When a navigation bar is reported, half its height is taken from the content width.
            if (this.hasNavigationBar(this.context)) {
                contentWidth -= this.getNavigationBarHeight(this.context) / 2;
            }
            this.previewHeight = (int)(this.previewHeight * scale);
            this.previewWidth = (int)(this.previewWidth * scale);
            this.promptWidth = (int) ((int) (0.5 * promptWidth) * scale);
            this.promptHeight = (int) ((promptHeight+5) * scale);
            // Whatever the scaled value was, promptHeight ends at 30% of the screen height;
            // editHeight ends the same way below.
            this.promptHeight = (int) (0.3 * this.dimen.getScreenHeight());
            this.maxEditWidth = (int) (this.maxEditWidth * scale);
            this.editHeight = (int) (this.editHeight * scale);
            this.editHeight = (int) (0.3 * this.dimen.getScreenHeight());
            this.bottomBarHeight = (int) (this.bottomBarHeight * scale);
            this.buttonHeight = (int) (this.buttonHeight * scale);
            this.buttonWidth = (int) (this.buttonWidth * scale);
            // At higher densities the watermark grows to 150 and fonSize to 1.5 times its value.
            // textSize is then 1.5 times the new fonSize, so 20 becomes 30 and textSize becomes
            // 45.
            if (this.dimen.getDensityDpi() / 160 > 2.0f){//按dpi大小放大字号
                textSig = 150;
                fonSize = (float) (1.5 * fonSize);
                textSize = (float) (1.5 * fonSize);
            } else {
                textSig = 100;
            }
        } else {
            textSig = 100;
        }

        LinearLayout body = new LinearLayout(this.context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(this.dimen.getScreenWidth(),(int)(0.88*this.dimen.getScreenHeight()));
        scrollParams.topMargin = this.dimen.toMarginPixels(10);
        body.setLayoutParams(scrollParams);
        body.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout left = new LinearLayout(this.context);
        // The left column is 48% of the screen width, with side margins, and fills the body
        // height.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams((int) (0.48*this.dimen.getScreenWidth()),(int)(0.88 * this.dimen.getScreenHeight()));
        leftParams.rightMargin = this.dimen.toMarginPixels(10);
        leftParams.leftMargin = this.dimen.toMarginPixels(10);
        leftParams.bottomMargin = this.dimen.toMarginPixels(20);
        left.setLayoutParams(leftParams);
        left.setOrientation(LinearLayout.VERTICAL);

        //右边书写区的布局
        FrameLayout right = new FrameLayout(this.context);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = this.dimen.toMarginPixels(10);
        rightParams.bottomMargin = this.dimen.toMarginPixels(20);
        right.setLayoutParams(rightParams);

        //write(输入部分)
        RelativeLayout write = new RelativeLayout(this.context);
        write.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        //隐藏的edit
        EditText ghost = new EditText(this.context);
        ghost.setFocusable(true);
        ghost.setFocusableInTouchMode(true);
        ghost.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        ghost.setInputType(InputType.TYPE_NULL);
        ghost.requestFocus();

        //画板区域
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        // The pad, the watermark and the touch view all use this height: 90% of the screen height
        // minus a 20-unit margin.
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(this.contentWidth,(int)(0.9*this.dimen.getScreenHeight()-this.dimen.toMarginPixels(20))));
        relativeLayout.setBackground(this.dimen.getPreviewBackground());

        charText = new TextView(this.context);
        charText.setLayoutParams(new ViewGroup.LayoutParams(this.contentWidth,(int)(0.9*this.dimen.getScreenHeight()-this.dimen.toMarginPixels(20))));
        charText.setBackground(this.dimen.getPreviewBackground());
        charText.setTextSize(this.dimen.toTextSize(textSig));
        charText.setGravity(Gravity.CENTER);
        charText.setTextColor(Color.parseColor("#5b7b7e80"));

        try{
            touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.contentWidth,
                    (int)(0.9*this.dimen.getScreenHeight()-this.dimen.toMarginPixels(20)), true, this.inputParams.locked);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        touchView.setPenColor(this.config.textColor);
        touchView.setPenSize(this.config.backgroundColor);

        if (inputParams.visible){
            relativeLayout.addView(charText);
        }

        write.addView(relativeLayout);

        right.addView(write);
        right.addView(touchView);

        //下面的布局
        LinearLayout rightButton = new LinearLayout(this.context);
        // This column holds the clean button row and the edit box, and is slightly narrower than
        // the pad.
        rightButton.setLayoutParams(new LinearLayout.LayoutParams(contentWidth - this.dimen.toMarginPixels(20),(int)(0.6 * this.dimen.getScreenHeight())));
        rightButton.setOrientation(LinearLayout.VERTICAL);

        //button部分
        RelativeLayout rl = new RelativeLayout(this.context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.buttonHeight));

        ImageButton clean = new ImageButton(this.context);
        // The clean button is shorter than the row by 22 dp and sits at the right, vertically
        // centered.
        RelativeLayout.LayoutParams cleanParams = new RelativeLayout.LayoutParams(this.buttonWidth,this.buttonHeight-this.dimen.toPixels(22));
        cleanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cleanParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cleanParams.rightMargin = this.dimen.toMarginPixels(20);
        clean.setLayoutParams(cleanParams);
        clean.setBackground(this.dimen.getCleanButtonDrawable());

        RelativeLayout bg_layout = new RelativeLayout(this.context);
        bg_layout.setBackgroundColor(Color.WHITE);

        RelativeLayout inside = new RelativeLayout(this.context);
        inside.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        this.inputEdit = new BJCAAnySignCustomizedEditText(this.context);
        // Characters per line are the content width divided by the cell width, and cellWidth must
        // be non-zero.
        this.inputEdit.setWordsInSingleLine(contentWidth/cellWidth);
        this.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        //禁止获取焦点时弹出软键盘
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.inputEdit.setInputType(InputType.TYPE_NULL);
        } else {
            try{
                Method m = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                m.setAccessible(true);
                m.invoke(this.inputEdit, false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.inputEdit.setBackground(null);
        this.inputEdit.setSingleLine(false);
        this.inputEdit.setTextSize(textSize);
        this.inputEdit.setLines(3);
        this.inputEdit.setHorizontallyScrolling(false);
        this.inputEdit.setLongClickable(false);

        // This layout uses ViewRefresher and RetryClickListener instead of the portrait listeners.
        this.inputEdit.setMyTextChangeListener(new ViewRefresher(this));
        this.inputEdit.setOnClickListener(new RetryClickListener(this));
        rl.addView(clean);
        rightButton.addView(rl);
        inside.addView(this.inputEdit);
        bg_layout.addView(inside);
        rightButton.addView(bg_layout);

        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //content左右的控件 左
        this.promptText = new TextView(this.context);
        LinearLayout.LayoutParams leftTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.promptText.setLayoutParams(leftTextParams);
        this.promptText.setText(this.config.text);//初始为操作说明
        this.promptText.setTextColor(Color.parseColor("#666666"));
        this.promptText.setLineSpacing(this.dimen.toPixels(16), 1.0f);
        // The prompt styling follows the same -1 conventions as the portrait layout, and it also
        // writes the chosen color back into rule.minLength.
        if (rule.width!=-1){
            promptText.setTextSize(rule.width);
        }else {
            promptText.setTextSize(fonSize);
        }
        if (rule.maxLength!=-1) {
            promptText.setTextColor(rule.maxLength);
        }else {
            promptText.setTextColor(Color.parseColor("#7b7e80"));
        }
        content = promptText.getText();
        textLength = content.length();
        SpannableString ss=new SpannableString(content);
        ss.setSpan(rule.scale == -1 ? new RelativeSizeSpan(1.8f) : new RelativeSizeSpan(rule.scale),0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(rule.minLength == -1?( rule.maxLength == -1 ? new ForegroundColorSpan(rule.minLength=Color.parseColor("#7b7e80")):
                        new ForegroundColorSpan(rule.minLength = rule.maxLength)):new ForegroundColorSpan(rule.minLength)
                ,0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptText.setText(ss);
        this.charText.setText(content.subSequence(0, 1));

        // The landscape pad reports input time-outs to CaptureCallback instead of CaptureTask.
        this.touchView.setOnInputTimeUpListener(new CaptureCallback(this));

        left.addView(this.promptText);
        left.addView(rightButton);

        body.addView(left);
        body.addView(right);

        // Confirm and back share one click listener, while the clean button has its own touch
        // listener.
        ConfirmCancelClickListener clickListener = new ConfirmCancelClickListener(this, commit, back);
        clean.setOnTouchListener(new ClearTouchListener(this, clean));
        commit.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);

        // The title bar sits above the body, so the body's 88% share fills the rest of the column.
        rootLayout.addView(top_rl);
        rootLayout.addView(body);
    }

    /**
     * 批注双签名布局
     */
    private void buildDoubleViewLayout(){
        ((Activity)(this.context)).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity)(this.context)).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The context must be an Activity for these calls. The window goes fullscreen, locks to
        // landscape and is locked by ScreenLock before the view is built.
        ScreenLock.lock((Activity) this.context);

        rootLayout = new LinearLayout(this.context);

        rootLayout.setBackgroundColor(Color.GRAY);
        rootLayout.setGravity(Gravity.CENTER);

        // An empty prompt falls back to a default annotation prompt. The constructor already
        // required inputParams, since applySettings reads it.
        if(inputParams != null && inputParams.text.equals("")){
            inputParams.text = "批注书写";
        }

        // The double view takes the rule's sign height and prompt text, and the pen color and size
        // are set directly from the rule.
        BJCADoubleSignatureView doubleView = new BJCADoubleSignatureView(this.context, inputParams.signHeight,
                inputParams.text);
        doubleView.setActivity((Activity) this.context);
        doubleView.setBackgroundColor(Color.WHITE);
        doubleView.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
        doubleView.setPenColor(inputParams.penColor);
        doubleView.setPenSize(inputParams.penSize);

        // Only the double view's own LinearLayout is added; no buttons are built here, because the
        // double view supplies its own layout.
        rootLayout.addView(doubleView.getDoubleSignLinearLayout());

        // 原生批注UI监听
        doubleView.setDoubleListener(new SignViewCallback(this));
    }

    //判断横屏还是竖屏
    private void layoutByOrientation() {
        // Multiline rules always use the portrait layout, whatever the device orientation.
        // Otherwise the current configuration decides.
        if(inputParams.multiline)
        {
            portrait = true;

            buildPortraitLayout();
        }
        else{
            int landscape = this.context.getResources().getConfiguration().orientation;

            // Orientation values other than portrait or landscape build nothing, so rootLayout
            // keeps any earlier layout.
            switch (landscape) {
                case Configuration.ORIENTATION_PORTRAIT:
                    this.portrait = true;

                    buildPortraitLayout();
                    break;

                case Configuration.ORIENTATION_LANDSCAPE:
                    this.portrait = false;

                    buildLandscapeLayout();
                    break;
            }
        }
    }

    /**
     * 设置当前高亮位置
     */
    final void highlightNextChar(){
        // The highlight index is the line-break-free selection position divided by four. For
        // example, a selection at 8 highlights prompt character 2.
        SpannableString finish=new SpannableString(content);
        // 获取到下一个位置
        int nextPage = this.inputEdit.getSelectionStartWithoutLineBreak() / 4;
        // When the line-break-free text length over four equals the prompt length, every character
        // is done. The prompt is then replaced with a completion message and the watermark is
        // cleared.
        if(this.inputEdit.getEditableWithoutLineBreak().length()/4 == content.length()){
            promptText.setText("您已输入完毕！");
            charText.setText("");
            return;
        }
        // Out-of-range indices leave the prompt and watermark as they were.
        if (nextPage >= 0 && nextPage < content.length()){
            finish.setSpan(inputParams.scale == -1 ? new RelativeSizeSpan(1.8f) :
                    new RelativeSizeSpan(inputParams.scale),nextPage,nextPage + 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Uses the color that the layout stored in minLength, so the highlight matches the
            // first-character styling.
            finish.setSpan(new ForegroundColorSpan(inputParams.minLength),nextPage,nextPage + 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            charText.setText(content.subSequence(nextPage,nextPage + 1));
            promptText.setText(finish);
        }
    }

    /**
     * The order matters: the sign view is hidden before the Activity is finished, and release runs
     * last. The context must be an Activity, or the cast throws.
     */
    final void close() {
        if (this.signView != null) {
            this.signView.onHidden();
            this.signView = null;
        }

        if (this.context != null) {
            Activity activity = (Activity) this.context;
            activity.finish();
        }

        // The static layout is cleared only if this instance's context built it, so a layout from
        // another context is kept.
        if (rootLayout != null && rootLayout.getContext() == this.context) {
            rootLayout = null;
        }

        // Destroys the touch view, so close() releases it even when the sign view was never built.
        release();
    }

    /**
     * Reads the qemu.hw.mainkeys system property through reflection on KitKat and later. Returns
     * null on older versions or when any step throws.
     */
    private String readMainKeysProperty() {
        String result = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method getMethod = cls.getDeclaredMethod("get",String.class);
                getMethod.setAccessible(true);
                result = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            }

            return result;

        } catch (Throwable ex) {
            return result;
        }
    }

    /**
     * Builds the layout for the current mode. Any error is only printed, so a failed build can
     * leave rootLayout partly built or unchanged.
     */
    public void start(){
        try {
            if(inputType == CommentInputType.Normal){
                this.layoutByOrientation();
            }else if(inputType == CommentInputType.WhiteBoard){
                this.buildWhiteBoardLayout();
            }else if(inputType == CommentInputType.Scrollable) {
                this.buildScrollableLayout();
            } else if(inputType == CommentInputType.DoubleView) {
                this.buildDoubleViewLayout();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The callback is only stored here.
     */
    public void setCallback(SignCallback cb) {
        this.callback = cb;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag. The mainkeys property can
     * override it: "1" means no bar and "0" means a bar. Without the flag, a device with no
     * permanent menu key is treated as having a bar.
     */
    public boolean hasNavigationBar(Context act) {
        Resources rs = act.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = rs.getBoolean(id);
            // Check for keys
            String sNavBarOverride = readMainKeysProperty();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;

        }
        else {// Check for keys
            return !ViewConfiguration.get(act).hasPermanentMenuKey();
        }
    }

    /**
     * Returns 0 when no bar is reported or the framework dimension is missing; otherwise it
     * returns the bar height in pixels.
     */
    public int getNavigationBarHeight(Context act) {
        if(hasNavigationBar(act)){
            int result = 0;
            Resources rs = act.getResources();
            int rid = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (rid > 0) {
                // 获取NavigationBar的高度
                int r_height = rs.getDimensionPixelSize(rid);
                result = r_height;
            }
            return result;
        }else{
            return 0;
        }
    }

    /**
     * Returns a preview only in Scrollable mode; other modes get null.
     */
    public Bitmap getScrollableBitmap(){
        if (inputType == CommentInputType.Scrollable){
            return signView.getPreviewBitmap();
        }
        return null;
    }

    /**
     * In Normal mode, page images are tiled left to right, with config.fontSize images per row and
     * each later row below the first. Other modes return the sign view's bitmap or the double view
     * bitmap.
     */
    public Bitmap getResultBitmap(){
        if (inputType == CommentInputType.Normal) {
            //生成图片并返回
            if (pageBitmaps == null || pageBitmaps.size() <= 0) {
                return null;
            }

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            Bitmap leftBmp = null;
            int curTop =0;
            int itemWidth = 0;
            int preTop = 0;
            Bitmap tempBmp = null;
            // The constructor keeps fontSize positive, so the modulo below never divides by zero.
            short columnsInLine =(short) this.config.fontSize;
            for (int i = 0; i < pageBitmaps.size(); i++) {
                if (leftBmp != null) {
                    tempBmp = pageBitmaps.get(i);
                    // Example with 3 per row and five 100 by 100 images: the first row grows to
                    // 300 by 100. Image 3 starts a row, making 300 by 200 with it at (0, 100).
                    // Image 4 is then drawn at (100, 100), so the result is 300 by 200.
                    if (i % columnsInLine == 0) {//换行
                        // 右边的照片作为新的一行放下面
                        Bitmap resultImage = Bitmap.createBitmap(leftBmp.getWidth(), leftBmp.getHeight() + curTop, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(resultImage);
                        canvas.drawBitmap(leftBmp, 0, 0, paint);
                        canvas.drawBitmap(tempBmp, 0, leftBmp.getHeight(), paint);
                        preTop += curTop;
                        leftBmp = resultImage.copy(Bitmap.Config.ARGB_8888, true);

                        itemWidth = tempBmp.getWidth();
                    } else {
                        // Once a second row exists, the canvas keeps its size, and each image is
                        // drawn at the running x offset on the current row's top.
                        if (preTop != 0) {
                            Bitmap resultImage = leftBmp.copy(Bitmap.Config.ARGB_8888, true);
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(resultImage);
                            // 右边的照片加载左边照片的右边
                            canvas.drawBitmap(tempBmp, itemWidth, preTop, paint);
                            itemWidth += tempBmp.getWidth();
                            leftBmp = resultImage.copy(Bitmap.Config.ARGB_8888, false);
                        } else {
                            // On the first row, the bitmap grows by each new image's width and
                            // keeps the first image's height.
                            Bitmap resultImage = Bitmap.createBitmap(leftBmp.getWidth()+tempBmp.getWidth(), leftBmp.getHeight(), Bitmap.Config.ARGB_8888);//透明背景
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(resultImage);
                            canvas.drawBitmap(leftBmp, 0, 0, paint);
                            // 右边的照片加载左边照片的右边
                            canvas.drawBitmap(tempBmp, leftBmp.getWidth(), preTop, paint);
                            tempBmp.getWidth();
                            leftBmp = resultImage.copy(Bitmap.Config.ARGB_8888, false);
                        }
                    }
                } else {
                    // The first image sets the row height. A null first image makes the whole
                    // result null.
                    leftBmp = pageBitmaps.get(i);
                    if (leftBmp == null) {
                        return null;
                    } else {
                        curTop = leftBmp.getHeight();
                    }
                }
            }
            return leftBmp;

        } else if (inputType == CommentInputType.Scrollable || inputType == CommentInputType.WhiteBoard){
            // Scrollable and WhiteBoard take the result straight from the sign view, which close()
            // sets to null.
            return signView.getSignBitmap();
        } else if(inputType == CommentInputType.DoubleView){
            return doubleViewBitmap;
        }
        return null;
    }

    /**
     * Setting touchView to null after destroy makes a repeated call do nothing.
     */
    public void release(){
        if(this.touchView != null) {
            this.touchView.destroy();
            this.touchView = null;
        }
    }
}
