/*
 * Runs onTick on its own thread about every intervalMs, checking a 200 ms elapsed counter in a
 * loop until cancel. pause only skips ticks while the counter keeps cycling; restart resumes them
 * and zeroes the counter.
 */
package cn.org.bjca.anysign.core.utils;

public abstract class PeriodicTask extends Thread {

	private volatile boolean running = true;
	private volatile boolean paused = false;
	private int intervalMs;
	private volatile int elapsed = 0;
	private volatile boolean cancelled = false;

	public PeriodicTask(int ms) {
		intervalMs = ms;
	}

	@Override
	protected void finalize() throws Throwable {
		running = false;
		super.finalize();
	}

	public abstract void onTick();

	public final void pause(){
		paused = true;
	}

	public final synchronized void restart(){
		paused = false;
		elapsed = 0;
	}
	
	public final void cancel() {
		running = false;
		cancelled = true;
		interrupt();
	}

	@Override
	public void run() {
		super.run();

		while (running) {
			// The counter grows in 200 ms steps, so an interval of 500 fires after 600 ms.
			if (elapsed >= intervalMs) {
				if (!paused) {
					onTick();
				}
				synchronized (this) {
					elapsed = 0;
				}
			}
			synchronized (this) {
				// Incrementing under the lock keeps it from interleaving with restart's reset.
				elapsed += 200;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
