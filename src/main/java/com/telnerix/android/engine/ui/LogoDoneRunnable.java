/*
 * Runnable that switches to the home screen for the owner of the LogoLoadTask it was given.
 */
package com.telnerix.android.engine.ui;

final class LogoDoneRunnable implements Runnable {
	private LogoLoadTask target;

	LogoDoneRunnable(final LogoLoadTask task) {
		target = task;
	}

	@Override
	public final void run() {
		ZongUI.showHomeScreen(target.owner);
	}
}
