package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * A click on the setting opens its editor.
 */
final class EditTextSettingClickListener implements View.OnClickListener {

	EditTextSettingClickListener(EditTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onClick(View view) {
		this.setting.openEditor();
	}

	final EditTextSetting setting;
}
