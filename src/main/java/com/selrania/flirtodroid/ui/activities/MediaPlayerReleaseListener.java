/*
 * Releases a MediaPlayer once its playback completes, so that player cannot be reused afterwards.
 */
package com.selrania.flirtodroid.ui.activities;

import android.media.MediaPlayer;

final class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {
	final RealKiss activity;
	
	MediaPlayerReleaseListener(RealKiss activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
