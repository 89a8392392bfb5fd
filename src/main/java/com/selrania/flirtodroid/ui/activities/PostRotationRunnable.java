package com.selrania.flirtodroid.ui.activities;

import com.selrania.resources.ViewIds;

/**
 * Tells the activity the rotation is done, on the handler's thread.
 */
final class PostRotationRunnable implements Runnable {
	PostRotationRunnable(RotationRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		CropImage.showBitmap(this.task.cropImage);
		// The rotate buttons were disabled by the click that started this rotation.
		this.task.cropImage.findViewById(ViewIds.rotateLeft).setEnabled(true);
		this.task.cropImage.findViewById(ViewIds.rotateRight).setEnabled(true);
	}

	final RotationRunnable task;
}
