/*
 * Shows an off-screen ARGB bitmap that a private Canvas draws into, and onDraw only copies that
 * bitmap to the screen. clearCanvas erases it. animateBitmap gives a copy of the canvas matrix to
 * a BitmapSlideRunnable, which redraws on a worker thread and then calls postInvalidate.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

/** 位图画布展示视图 */
@SuppressWarnings("all") 
public class BitmapCanvasView extends View{
	Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	int step = 50;
	
	final Canvas canvas;
	
	public BitmapCanvasView(Context context, int width, int height) {
		super(context);
		// The slide step is one fiftieth of the width, replacing the field default; for example,
		// 1000 px wide gives 20 px.
		this.step = width/50;
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(this.bitmap);
		this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
	}
	
	/** 清空画板 */
	public void clearCanvas() {
		this.bitmap.eraseColor(Color.TRANSPARENT);
		this.invalidate();
	}
	
	/** 在子线程中平移绘制新位图 */
	public void animateBitmap(Bitmap newBitmap) {
		// The runnable shifts only this copy and never the canvas's own matrix, so each call
		// places the new bitmap one step left of the canvas origin.
		Matrix matrix = this.canvas.getMatrix();
		
		Thread subThread = new Thread(new BitmapSlideRunnable(this,matrix,newBitmap));
		subThread.start();
	}
	
	protected void onDraw(Canvas canvas) {
		if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
			canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
		}
		
		super.onDraw(canvas);
	}
}
