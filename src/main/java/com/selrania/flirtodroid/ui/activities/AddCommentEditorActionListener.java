/*
 * Handles the photo comment field's editor action: a Go action or an Enter key hides the soft
 * keyboard and records a tracking event named after the screen plus AddComment.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;

final class AddCommentEditorActionListener implements TextView.OnEditorActionListener {

	AddCommentEditorActionListener(EditPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final boolean onEditorAction(TextView view, int action, KeyEvent event) {
		boolean result = false;
		// Pure IME actions may arrive with a null event, so the key code is read only when an
		// event exists; other actions return false and stay unconsumed.
		if (action == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			InputMethodManager imm = (InputMethodManager) this.photo.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder token = this.photo.commentField.getApplicationWindowToken();
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			App.deviceInfo.put("Action", this.photo.getTrackingName() + ".AddComment");
			this.photo.trackEvent(this.photo.getTrackingName() + ".AddComment", App.deviceInfo);
			result = true;
		}
		return result;
	}

	final EditPhoto photo;
}
