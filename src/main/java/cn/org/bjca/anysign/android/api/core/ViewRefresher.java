/*
 * Resettable hook whose reset calls highlightNextChar on the comment input.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.listeners.Resettable;

class ViewRefresher implements Resettable {

	final CommentInputView owner;

	ViewRefresher(CommentInputView owner) {
		this.owner = owner;
	}

	@Override
	public void reset() {
		owner.highlightNextChar();
	}

}
