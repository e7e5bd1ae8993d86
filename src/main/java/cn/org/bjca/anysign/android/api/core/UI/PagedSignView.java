/*
 * Builds a paging sign panel: a drawing board on the left and a column with previous and next page
 * buttons on the right, sized from the screen and from AppConfig scaling. The input type picks the
 * board: Scrollable uses a HandwriteGridView and WhiteBoard uses a ScrollSignView. Either board is
 * kept as a PageController, which the SignPanel methods delegate to and which
 * PageButtonTouchListener scrolls. The constructor checks the rendering parameters, and they are
 * passed to the board when the sign bitmap is requested.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.HandwriteGridView;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.UI.Interface.PageController;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPanel;

/**
 * <p>分页签批画板容器类。左侧为签批区域，右侧为翻页按钮。<br>
 * 支持Scrollable和WhiteBoard两种模式。
 */
@SuppressWarnings("all") public class PagedSignView extends FrameLayout implements SignPanel {

	/**
	 * The board shown on the left. It is package-visible so the page button listener can call
	 * scrollUp and scrollDown on it.
	 */
	PageController canvasView;
	
	private int height = 640;
	
	private int width =  1225;
	
	/**
	 * Width of the page button column. It is set to 60 before scaling on screens that are not
	 * large.
	 */
	private int sideWidth = 100;
	
	private ViewGroup.LayoutParams layoutParams;
	
	private int extraSize = 640;
	
	private int buttonMinSize = 55;
	
	private CommentConfig signSettings;
	
	private CommentInputType inputType = CommentInputType.Scrollable;
	
	private final Context context;
	
	AppConfig config;
	
	private RelativeLayout pageContainer;
	
	private RenderParams renderParams;
	
	/**
	 * 初始化分页签批画板
	 * @param type 签名画板类型
	 * @param context 
	 * @param layoutParams 签批区域布局
	 * @param signSettings 签批参数
	 * @param renderParams 签名渲染参数
	 */
	public PagedSignView(CommentInputType type, 
			Context context, 
			ViewGroup.LayoutParams layoutParams, 
			CommentConfig signSettings, 
			RenderParams renderParams) {
		
		super(context);
		this.config = AppConfig.getInstance(context);
		
		this.context = context;
		
		// A null type keeps the Scrollable default.
		if (type != null) {this.inputType = type;}

		// A chars-per-line value outside 1..99 is replaced by 25; for example, 0 or 120 becomes
		// 25. The corrected value is written back into the caller's RenderParams object.
		int cutTimes = renderParams.charsPerLine;
		if ((cutTimes <= 0) || (cutTimes > 99)) {
			cutTimes = 25;
		}
		renderParams.charsPerLine = cutTimes;
		
		this.renderParams = renderParams;
		
		this.signSettings = signSettings;
		
		// The layout is built last, since the board choice and its settings come from inputType
		// and signSettings.
		this.buildPageLayout(layoutParams, signSettings);
	}
	
	/** 从布局文件创建时使用的构造方法 */
	public PagedSignView(Context context, AttributeSet attrs) {
		// This constructor builds no layout, so canvasView, renderParams and signSettings stay
		// null.
		super(context, attrs);
		this.config = AppConfig.getInstance(context);
		this.context = context;
	}
	
	private void buildPageLayout(ViewGroup.LayoutParams layoutParams, 
			CommentConfig signSettings) {
		
		Context context = this.context;

		int buttonFontSize = 8;
		// On screens that are not large, the side column and button text are smaller. sideWidth is
		// changed before updateSize so that the value 60 is scaled too.
		if (!this.config.isLargeScreen()) {
			this.sideWidth = 60;
			
			buttonFontSize = 4;
		}
		
		this.layoutParams = layoutParams;
		// updateSize runs before the switch, which then overwrites width and height with
		// screen-based values. The scaled sideWidth it leaves is what the board and the button
		// column use.
		this.updateSize();
		
		//签批区域视图层
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		View canvasView = null;
		
		//绘图板具体展示
		switch (this.inputType) {
		case Scrollable:
			this.width = this.config.getScreenWidth();
			// Board height is the screen height less a tenth; for example, 1280 gives 1152.
			this.height = this.config.getScreenHeight() - this.config.getScreenHeight()/10;

			// The grid board takes the full screen width and is given sideWidth itself.
			canvasView = new HandwriteGridView(context, new ViewGroup.LayoutParams(this.width,this.height), this.sideWidth, signSettings);
			
			this.canvasView = (PageController)canvasView;
			break;
			
		case WhiteBoard:
			this.width  = this.config.getScreenWidth() - this.sideWidth;
			this.height = this.config.getScreenHeight() - this.config.getScreenHeight()/10;
			
			// The number of ruled lines on the WhiteBoard board is taken from fontSize; for
			// example, 3 gives three lines of lineHeight each. The value is written into the
			// caller's CommentConfig.
			signSettings.lineCount = signSettings.fontSize;
			
			canvasView = new ScrollSignView(context, new ViewGroup.LayoutParams(this.width, this.height), signSettings);
			
			this.canvasView = (PageController)canvasView;
			break;
			
		}
		
		//翻页按钮层
		RelativeLayout buttonView = new RelativeLayout(context);
		buttonView.setLayoutParams(new RelativeLayout.LayoutParams(this.sideWidth, this.height));
		
		this.pageContainer = new RelativeLayout(context);
		this.pageContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.sideWidth, this.height));
		this.pageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		Drawable pageBG = this.config.getPageBarBackground();
		this.pageContainer.setBackground(pageBG);
		
		//分组容器
		LinearLayout upTextLayout = new LinearLayout(context);
		upTextLayout.setOrientation(LinearLayout.VERTICAL);
		upTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		upTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout downTextLayout = new LinearLayout(context);
		downTextLayout.setOrientation(LinearLayout.VERTICAL);
		downTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		downTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		// The top group sits at the top of the column with its label above the button. The bottom
		// group sits at the bottom with its label below the button. Each group is padded a scaled
		// 15 from its edge.
		upTextLayout.setPadding(0, this.config.scaleSize(15), 0, 0);
		RelativeLayout.LayoutParams upRL = (RelativeLayout.LayoutParams)upTextLayout.getLayoutParams();
		upRL.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		downTextLayout.setPadding(0, 0, 0, this.config.scaleSize(15));
		RelativeLayout.LayoutParams downRL = (RelativeLayout.LayoutParams)downTextLayout.getLayoutParams();
		downRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		//按钮和说明
		LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		ImageButton upButton = new ImageButton(context);
		ImageButton downButton = new ImageButton(context);
		TextView upText = new TextView(context);
		TextView downText = new TextView(context);
		
		upButton.setBackground(this.config.getPrevPageDrawable());
		downButton.setBackground(this.config.getNextPageDrawable());
		
		upButton.setLayoutParams(buttonLP);
		downButton.setLayoutParams(buttonLP);
		
		upButton.setMinimumWidth(this.buttonMinSize);
		upButton.setMinimumHeight(this.buttonMinSize);
		
		downButton.setMinimumWidth(this.buttonMinSize);
		downButton.setMinimumHeight(this.buttonMinSize);

		upText.setPadding(0, 0, 0, this.config.scaleSize(7));
		upText.setText("上一页");
		upText.setTextSize(this.config.scaleSize(buttonFontSize));
		upText.setTextColor(0xe9eaf1f9);
		upText.setLayoutParams(buttonLP);
		
		downText.setPadding(0, this.config.scaleSize(7), 0, 0);
		downText.setText("下一页");
		downText.setTextSize(this.config.scaleSize(buttonFontSize));
		downText.setTextColor(0xe9eaf1f9);
		downText.setLayoutParams(buttonLP);
		
		// One listener serves both buttons and tells them apart by comparing the touched view with
		// each button.
		PageButtonTouchListener buttonTouchListener = new PageButtonTouchListener(this, upButton, downButton);
		
		upButton.setOnTouchListener(buttonTouchListener);
		downButton.setOnTouchListener(buttonTouchListener);
		
		//嵌入分组容器
		upTextLayout.addView(upText);
		upTextLayout.addView(upButton);
		
		downTextLayout.addView(downButton);
		downTextLayout.addView(downText);
		
		//嵌入翻页容器
		this.pageContainer.addView(upTextLayout);
		this.pageContainer.addView(downTextLayout);
		
		buttonView.addView(this.pageContainer);
		
		
		//绘图和按钮组合布局
		LinearLayout mainLayout = new LinearLayout(this.context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.height));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The board is added before the button column, so in the horizontal layout the board is on
		// the left.
		mainLayout.addView(canvasView);			//绘图容器
		mainLayout.addView(buttonView);			//按钮容器（内部拥有翻页容器）
		
		this.addView(mainLayout);//主要布局
	}

	@Override public boolean hasInk() {
		// Ink, clearing and bitmaps all come from the board chosen in buildPageLayout.
		return this.canvasView.hasInk();
	}
	
	@Override public boolean isReady() {
		return true;
	}
	
	@Override public void onShown() {
	}
	
	@Override public void clearSign() {
		this.canvasView.clearSign();
	}
	
	@Override public void onHidden() { 
	}

	/** The boards keep no stroke history, so undo clears the current page. */
	public void undoStroke() {
		clearSign();
	}
	
	/**
	 * <p>根据不同的显示像素比例调整各种组件尺寸值</p>
	 * 如果外部提供了布局，宽高不超过布局的宽高。
	 */
	public void updateSize() {
		// Scales height, width, sideWidth and extraSize through AppConfig.scaleSize and caps
		// height and width at the given layout's size. A second call would scale the already
		// scaled values again.
		ViewGroup.LayoutParams layoutParams = this.layoutParams;
		
		this.height = this.config.scaleSize(this.height);
		this.width = this.config.scaleSize(this.width);
		
		if (layoutParams != null) {
			if(this.height > layoutParams.height){ this.height = layoutParams.height; }
			if(this.width > layoutParams.width){ this.width = layoutParams.width; }
		}
		
		this.sideWidth = this.config.scaleSize(this.sideWidth);
		this.extraSize = this.config.scaleSize(this.extraSize);
		
		// The width computed above is replaced, so it is always the screen width less the scaled
		// side column, whatever layout was given.
		this.width = this.config.getScreenWidth() - this.sideWidth;
	}
	
	@Override public Bitmap getSignBitmap() {
		// In WhiteBoard mode, charsPerLine is forced to 1 and stays 1 for later calls. Without
		// text the target is charWidth by charHeight; with a 4-character text it is charWidth by
		// 4*charHeight, one row per character.
		if (this.inputType == CommentInputType.WhiteBoard) {
			this.renderParams.charsPerLine = 1;
		}
		return this.canvasView.getRenderedBitmap(renderParams.charWidth, renderParams.charHeight, renderParams.charsPerLine, signSettings.text);
	}
	
	@Override public Bitmap getPreviewBitmap() {
		// The preview is the board's fixed bitmap, without the resizing that getSignBitmap
		// applies.
		return this.canvasView.getFixedSignBitmap();
	}
}
