package com.selrania.flirtodroid.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Every editor action saves the value and is always consumed.
 */
final class EditTextSettingEditorActionListener implements TextView.OnEditorActionListener {

	EditTextSettingEditorActionListener(EditTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onEditorAction(TextView view, int action, KeyEvent event) {
		this.setting.saveValue();
		return true;
	}

	final EditTextSetting setting;

}
