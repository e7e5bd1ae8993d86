/*
 * Copies the editor's focused rectangle into the grid view's visibleRect on every touch. It then
 * returns false so the editor still handles the touch itself.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

class FocusRectTouchListener implements View.OnTouchListener {
	final HandwriteGridView owner;
	final SignatureView editor;

	FocusRectTouchListener(HandwriteGridView owner, SignatureView editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		editor.getFocusedRect(owner.visibleRect);
		return false;
	}
}
