/*
 * Opens a date picker that starts on the year, month and day already held in the Register screen's
 * birthCalendar.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DatePickerClickListener implements View.OnClickListener {
	final Register activity;
	
	DatePickerClickListener(Register activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Register is passed both as the context and as the date-set listener, so the chosen date
		// goes back to it; Calendar's zero-based month is the form DatePickerDialog expects.
		new DatePickerDialog(this.activity, this.activity, this.activity.birthCalendar.get(Calendar.YEAR), this.activity.birthCalendar.get(Calendar.MONTH), this.activity.birthCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
