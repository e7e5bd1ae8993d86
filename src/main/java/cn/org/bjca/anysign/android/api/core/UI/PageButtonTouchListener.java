/*
 * One touch listener is shared by the previous and next page buttons. It swaps each button's
 * background between its pressed and normal drawables, and it pages the board only when a press
 * ends with ACTION_UP.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

@SuppressWarnings("all") class PageButtonTouchListener implements View.OnTouchListener{
	final PagedSignView pagedView;
	final ImageButton prevButton;
	final ImageButton nextButton;

	PageButtonTouchListener(PagedSignView pagedView, ImageButton prevButton, ImageButton nextButton) {
		this.pagedView = pagedView;
		this.prevButton = prevButton;
		this.nextButton = nextButton;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(this.prevButton)) {
			// Returning true for ACTION_DOWN keeps the rest of the gesture, including the release,
			// coming to this listener.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				v.setBackground(this.pagedView.config.getPrevPagePressedDrawable());
				
				return true;
				
			} else if ((event.getActionMasked() == MotionEvent.ACTION_UP) || (event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
				// ACTION_CANCEL restores the normal drawable but does not scroll, so a cancelled
				// press leaves the page unchanged.
				v.setBackground(this.pagedView.config.getPrevPageDrawable());
				
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					this.pagedView.canvasView.scrollUp();
				}
				return false;
			}
			// Moves and any other actions between press and release are consumed without changing
			// anything.
			return true;
		}else if (v.equals(this.nextButton)) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				v.setBackground(this.pagedView.config.getNextPagePressedDrawable());
				
				return true;
				
			} else if ((event.getActionMasked() == MotionEvent.ACTION_UP) || (event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
				v.setBackground(this.pagedView.config.getNextPageDrawable());
				
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					this.pagedView.canvasView.scrollDown();
				}
				return false;
			}
			return true;
		}
		
		// Touches on any view other than the two buttons are left unhandled.
		return false;
	}
}
