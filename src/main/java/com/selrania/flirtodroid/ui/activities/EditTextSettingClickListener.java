package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * The "Done" title button: saves the edited value.
 */
final class EditTextSettingClickListener implements View.OnClickListener {

	EditTextSettingClickListener(EditTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onClick(View view) {
		this.setting.saveValue();
	}

	final EditTextSetting setting;
}
