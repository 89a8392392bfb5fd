/*
 * Callbacks from LoadItemTask: the error raised while marking read, or completion.
 */
package com.selrania.flirtodroid.tasks;

public interface LoadItemListener {
	void onError(Exception error);
	void onItemLoaded();
}
