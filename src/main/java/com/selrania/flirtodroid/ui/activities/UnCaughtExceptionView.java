/*
 * Screen shown for an uncaught error: it sets the error layout and title, and wires its OK button
 * to a KillProcessClickListener given this activity.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.selrania.R;

public class UnCaughtExceptionView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uncaught_exception_view);
		Button b = (Button) findViewById(R.id.uncaught_ok_btn);
		setTitle(R.string.error_service_title);
		// The listener gets this activity, so the OK button's action can act on this screen.
		b.setOnClickListener(new KillProcessClickListener(this));
		
	}

}
