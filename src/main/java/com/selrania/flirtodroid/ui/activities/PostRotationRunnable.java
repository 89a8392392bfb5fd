/*
 * Calls CropImage.finishRotation; a RotationRunnable posts it to the handler after rotating.
 */
package com.selrania.flirtodroid.ui.activities;

final class PostRotationRunnable implements Runnable {
	PostRotationRunnable(RotationRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.cropImage.finishRotation();
	}

	final RotationRunnable task;
}
