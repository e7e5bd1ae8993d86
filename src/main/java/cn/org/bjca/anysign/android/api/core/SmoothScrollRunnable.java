package cn.org.bjca.anysign.android.api.core;

class SmoothScrollRunnable implements Runnable {
	final HandwriteGridView owner;
	final int line;

	SmoothScrollRunnable(HandwriteGridView owner, int line) {
		this.owner = owner;
		this.line = line;
	}

	@Override
	public void run() {
		owner.smoothScrollTo(0, line * owner.rowHeight);
	}
}
