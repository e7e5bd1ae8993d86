package cn.org.bjca.anysign.android.api.core;

class ScrollRunnable implements Runnable {
	final HandwriteGridView owner;
	final int line;

	ScrollRunnable(HandwriteGridView owner, int line) {
		this.owner = owner;
		this.line = line;
	}

	@Override
	public void run() {
		// Jumps without animation to y = line * rowHeight.
		owner.scrollTo(0, line * owner.rowHeight);
	}
}
