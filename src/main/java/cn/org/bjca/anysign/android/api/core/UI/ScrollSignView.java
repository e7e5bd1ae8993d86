/*
 * A scrollable handwriting board: a ScrollView holding one touch view that is lineCount scaled
 * line heights tall, with ruled lines drawn in onDraw. The view ignores drag scrolling. scrollUp
 * and scrollDown move it by one view height through posted runnables. getRenderedBitmap takes the
 * touch view's bitmap, destroys the touch view and scales the image to fit a target size.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.UI.Interface.PageController;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

@SuppressWarnings("all") public class ScrollSignView extends ScrollView implements PageController  {
	private BJCAAnySignCmd526TouchViewForApi touchView;
	
	/**
	 * Set at the end of setupView; onDraw and clearSign do nothing until then.
	 */
	private boolean ready;
	
	private int contentHeight;
	
	private int contentWidth;
	
	private int lineHeight = 225;
	
	private int baseHeight = 225;
	
	private float inkStrokeWidth = 1.5F;
	
	private float guideStrokeWidth = 1.0F;
	
	private final Rect visibleRect = new Rect();
	
	private ViewGroup.LayoutParams layoutParams;
	
	private Paint paint;
	
	private Context context;
	
	private AppConfig settings;
	
	/**
	 * 分页签批类型
	 * @param context 
	 * @param layoutParams 界面布局
	 * @param signSettings 签批参数
	 */
	public ScrollSignView(Context context, ViewGroup.LayoutParams layoutParams, CommentConfig signSettings) {
		super(context);
		
		this.settings = AppConfig.getInstance(context);
		this.context = context;
		this.layoutParams = layoutParams;
		
		this.setupView(layoutParams, signSettings);
	}
	
	/** 绘制辅助线 */
	private void drawRuledLines(Canvas paramCanvas) {
		Paint localPaint = this.paint;
		// Draws one pair of lines per content line, less one when the content is at least as tall
		// as the view. Since contentHeight is lineHeight times lineCount, this is normally
		// lineCount, for example 2.
		int currentLineHeight = this.contentHeight/this.lineHeight;
		float inkStrokeWidth = this.inkStrokeWidth;
		float guideStrokeWidth = this.guideStrokeWidth;
		int height = this.contentWidth;
		// The first line sits just above the bottom of the first row. With unscaled values of 225,
		// 1.5 and 1.0, the white line is at 222.5 and the gray guide at 224, and each following
		// pair is 225 lower.
		float lineHeight = this.lineHeight - (inkStrokeWidth + guideStrokeWidth);
		
		if (this.contentHeight >= this.layoutParams.height) {
			currentLineHeight -= 1;
		}
		
		int i = 0;
		float top;
		float bottom;
		float left;
		float right;
		float bottomY;
		
		while (i < currentLineHeight) {
			//绘制墨水线
			localPaint.setColor(Color.WHITE);
			localPaint.setStrokeWidth(inkStrokeWidth);
			
			// Lines run from 3% to 97% of the content width, for example from 30 to 970 for 1000.
			// Here bottom holds the right x and right holds the left x.
			bottom = (int)(height * 0.97D);
			right = (int)(height * 0.03D);
			
			top = lineHeight;
			
			paramCanvas.drawLine(right, top, bottom, top, localPaint);
			
			//绘制辅助线
			localPaint.setColor(Color.GRAY);
			localPaint.setStrokeWidth(guideStrokeWidth);
			
			bottomY = lineHeight + inkStrokeWidth;
			
			paramCanvas.drawLine(right, bottomY, bottom, bottomY, localPaint);
			i += 1;
			
			lineHeight += this.lineHeight;
		}
	}
	
	/** 界面初始化 */
	private void setupView(ViewGroup.LayoutParams layoutParams, CommentConfig signSettings) {
		// Scaling comes first because contentHeight below is built from the scaled lineHeight.
		this.applyScale();
		
		this.setLayoutParams(layoutParams);
		this.setVerticalScrollBarEnabled(false);
		
		this.contentWidth = layoutParams.width;
		
		//根据行数指定内容高度
		int lineCount = signSettings.lineCount;
		if (lineCount <= 0) {
			lineCount = 2;
		}
		this.contentHeight = this.lineHeight * lineCount;
		
		// The touch view gets the full content size, so it can be taller than this ScrollView and
		// is reached by scrolling.
		this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.contentWidth, this.contentHeight, true, signSettings.locked);
		this.touchView.setPenSize(signSettings.penSize);
		this.touchView.setPenColor(signSettings.textColor);
		
		this.addView(this.touchView);
		
		//划线参数
		this.inkStrokeWidth = this.settings.scaleStroke(this.inkStrokeWidth);
		// Stroke widths are scaled here, after the touch view exists, and drawRuledLines reads
		// them on every draw.
		this.guideStrokeWidth = this.settings.scaleStroke(this.guideStrokeWidth);
		
		this.paint = new Paint();
		this.paint.setColor(Color.GRAY);
		this.paint.setStrokeWidth(this.guideStrokeWidth);
		
		this.ready = true;
	}
	
	/**
	 * <p>获得缩放后的签名位图</p>
	 * 	<br>目标宽 = charWidth*charsPerLine
	 * 	<br>目标高 = charHeight*charsPerLine，有正文时按正文行数计算
	 */
	@Override
	public Bitmap getRenderedBitmap(int charWidth, int charHeight, int charsPerLine, String text) {
		int width = charWidth * charsPerLine;
		int height = charHeight * charsPerLine;
		
		Bitmap renderedBitmap = null;
		
		if (text == null || text.equals("")) {
			//无正文时取截取后的签名位图
			renderedBitmap = this.touchView.getInterceptBitmap();

		}else {
			// With text, the height is one charHeight per text row. The row count is the text
			// length divided by charsPerLine, rounded up and at least 1; for example, 30
			// characters at 25 per line give 2 rows.
			height = text.length();
			int remainder = height % charsPerLine;
			int dividend = height / charsPerLine;
			if (remainder != 0) {
				dividend += 1;
			}
			
			// 按正文行数计算目标高度
			height = Math.max(1, dividend) * charHeight;
			
			renderedBitmap = this.touchView.getFixedBitmap();

		}

		// The touch view is destroyed once its bitmap has been taken, so the bitmap must be read
		// before this call.
		this.touchView.destroy();
		
		// 按目标宽高等比缩放，原图较小时直接返回
		float oldWidth = renderedBitmap.getWidth();
		float oldHeight = renderedBitmap.getHeight();
		Matrix m = new Matrix();
		// Whichever side fits more tightly against the target decides the scale, which keeps the
		// aspect ratio. For a 100x200 target and a 400x400 image the width decides, giving a
		// factor of 0.25 and a 100x100 result. An image already smaller than the target on that
		// side is returned as is.
		if ((float) width / (float) height > oldWidth / oldHeight) {
			if (oldHeight < height){return renderedBitmap;}
			float sV = height / oldHeight;
			m.postScale(sV, sV);
		} else {
			if (oldWidth < width){return renderedBitmap;}
			float sH = width / oldWidth;
			m.postScale(sH, sH);
		}
		
		renderedBitmap = Bitmap.createBitmap(renderedBitmap, 0, 0, Math.round(oldWidth), Math.round(oldHeight), m, true);
		
		return renderedBitmap;
	}
	
	@Override public synchronized void scrollUp() {
		this.getLocalVisibleRect(this.visibleRect);
		// The target is one view height above the visible top; ScrollUpRunnable turns a negative
		// value into 0.
		int scrollY = this.visibleRect.top - this.layoutParams.height;
		this.post(new ScrollUpRunnable(this, scrollY));
	}
	
	@Override public synchronized void scrollDown() {
		this.getLocalVisibleRect(this.visibleRect);
		// The target is one view height below the visible top, and it is posted only when
		// positive.
		int scrollY = this.visibleRect.top + this.layoutParams.height;
		if (scrollY > 0) {
			this.post(new ScrollDownRunnable(this, scrollY));
		}
	}
	
	/** 获得签字的位图 */
	@Override public Bitmap getFixedSignBitmap() {
		if (this.touchView != null) {
			return this.touchView.getFixedBitmap();
		}
		return null;
	}
	
	@Override public boolean hasInk() {
		if (this.touchView != null) {
			return (this.touchView.getPointsRecordString().length() > 0);
		}
		return false;
	}
	
	@Override public void clearSign() {
		if(this.ready){ this.touchView.clear(); }
	}
	
	/** 调整各种尺寸值 */
	public void applyScale() {
		AppConfig config = this.settings;
		
		this.lineHeight = config.scaleSize(this.lineHeight);
		this.baseHeight = config.scaleSize(this.baseHeight);
	}
	
	protected void onDraw(Canvas canvas) {
		if(this.ready){ this.drawRuledLines(canvas); }
		
		super.onDraw(canvas);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// When the given layout has positive sizes, the view is forced to exactly that size,
		// whatever the parent offers.
		if ((this.layoutParams.height > 0) && (this.layoutParams.width > 0)) {
			this.setMeasuredDimension(this.layoutParams.width, this.layoutParams.height);
		}
		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting passes every touch on to the touch view, so writing is not turned
		// into scrolling.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The ScrollView itself consumes no touches, so the board only moves through scrollUp and
		// scrollDown.
		return false;
	}
}
