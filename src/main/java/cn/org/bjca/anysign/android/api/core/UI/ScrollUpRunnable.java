/*
 * Posted by ScrollSignView.scrollUp. It smoothly scrolls to the given offset, using 0 when the
 * computed offset is above the top.
 */
package cn.org.bjca.anysign.android.api.core.UI;

class ScrollUpRunnable implements Runnable{
	final ScrollSignView scrollView;
	final int scrollY;

	ScrollUpRunnable(ScrollSignView scrollView, int scrollY) {
		this.scrollView = scrollView;
		this.scrollY = scrollY;
	}
	
	@Override
	public void run() {
		int distance = this.scrollY < 0 ? 0 : this.scrollY;
		this.scrollView.smoothScrollTo(0, distance);
	}	 
}
