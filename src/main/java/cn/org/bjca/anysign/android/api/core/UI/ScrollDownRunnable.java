/*
 * Posted by ScrollSignView.scrollDown to smoothly scroll the view to the precomputed offset on the
 * UI thread.
 */
package cn.org.bjca.anysign.android.api.core.UI;

class ScrollDownRunnable implements Runnable{
	final ScrollSignView scrollView;
	final int scrollY;

	ScrollDownRunnable(ScrollSignView scrollView, int scrollY) {
		this.scrollView = scrollView;
		this.scrollY = scrollY;
	}
	
	@Override
	public void run() {
		this.scrollView.smoothScrollTo(0, scrollY);
	}	 
}
