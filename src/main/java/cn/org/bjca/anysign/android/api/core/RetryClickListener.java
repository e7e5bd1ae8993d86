/*
 * Click handler that clears the comment input's touch view on each click, and does nothing while
 * that view is still null.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final CommentInputView owner;

	RetryClickListener(CommentInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (null != owner.touchView) {
			owner.touchView.clear();
		}
	}
}
