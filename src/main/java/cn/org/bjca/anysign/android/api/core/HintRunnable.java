/*
 * Shows a popup asking the user to sign this character on the cell at pendingIndex, offset by half
 * a cell width and minus half a row height.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

class HintRunnable implements Runnable {
	final HandwriteGridView owner;

	HintRunnable(HandwriteGridView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.cellViews.get(owner.pendingIndex).showPopup("请将此字签署",
				owner.cellWidth / 2, -owner.rowHeight / 2);
	}
}
