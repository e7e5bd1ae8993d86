/*
 * Redraws a new bitmap onto the backing canvas of a BitmapCanvasView, shifted one step to the
 * left, from a background thread.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

@SuppressWarnings("all")
class BitmapSlideRunnable implements Runnable {
	final BitmapCanvasView view;
	final Matrix matrix;
	final Bitmap bitmap;

	BitmapSlideRunnable(BitmapCanvasView view, Matrix matrix, Bitmap bitmap) {
		this.view = view;
		this.matrix = matrix;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		// The loop body runs once, so the image moves by a single step. postInvalidate is used
		// because this code runs off the UI thread.
		for (int i = 0; i < 1; i++) {
			//清空画板
			this.view.bitmap.eraseColor(Color.TRANSPARENT);
			//变换绘图矩阵
			this.matrix.postTranslate(-this.view.step, 0);
			//使用绘图矩阵，绘制位图
			this.view.canvas.drawBitmap(this.bitmap, this.matrix, null);
			//重绘画板视图
			this.view.postInvalidate();
			
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {e.printStackTrace();}
		}
	}
}
