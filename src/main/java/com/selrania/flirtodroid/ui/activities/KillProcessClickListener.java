/*
 * Click listener on the crash screen that kills the process whose id came in the PROCESS extra, if
 * one was given, and then closes the screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.view.View;

final class KillProcessClickListener implements android.view.View.OnClickListener {

	final UnCaughtExceptionView activity;

	KillProcessClickListener(UnCaughtExceptionView uncaughtExceptionView) {
		this.activity = uncaughtExceptionView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		int pid = intent.getIntExtra("PROCESS", -1);
		// -1 is the default when the extra is missing, so in that case no process is killed.
		if (pid != -1) {
			android.os.Process.killProcess(pid);
		}
		activity.finish();
	}
	
}
