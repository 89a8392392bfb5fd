/*
 * Lets the user pick values for one profile field from a labelled option list, taking the title,
 * list name, field name and selection rules from intent extras. The initial value is decoded into
 * each option's selected flag before the buttons are added. Every later toggle updates that flag
 * and hands the option to EditChecklistSettingTask.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;

import com.selrania.R;
import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.widgets.Checklist;
import com.selrania.flirtodroid.ui.widgets.ValueChangeListener;

import java.util.List;

public class EditChecklistSetting extends Base implements ValueChangeListener {

	protected Checklist checklist;
	protected boolean multiselect, deselectable;
	protected String className, fieldName;

	@Override
	protected final void onPageEvent(final String eventName) {
	}

	@Override
	public final String getTrackingName() {
		// The field name comes from the intent in onCreate, so each edited field is tracked under
		// its own name.
		return "EditProfile." + fieldName;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checklist_setting);

		final Bundle extras = getIntent().getExtras();

		final int titleId = extras.getInt("titleId");
		setTitle(titleId);

		final String labelsListName = extras.getString("labelsListName");
		final List<Option> details = SharedData.getInstance().getLabelMaps().getOptions(labelsListName);

		className = extras.getString("className");
		fieldName = extras.getString("fieldName");

		checklist = (Checklist) findViewById(R.id.checklist);
		checklist.setOnItemClickListener(this);

		multiselect = extras.getBoolean("multiselect");
		deselectable = extras.getBoolean("deselectable");

		checklist.setMultiselect(multiselect);
		checklist.setDeselectable(deselectable);

		if (details != null) {
			// In multiselect mode initialValue is a bitmask matched against option ids; otherwise
			// it must equal one id exactly. For example, mask 6 selects ids 2 and 4 but not 1.
			final long selectedMask = extras.getLong("initialValue");

			for (Option option : details) {
				option.selected = multiselect ? (option.getId() & selectedMask) != 0 : selectedMask == option
						.getId();
			}

			for (Option option : details) {
				checklist.addButton(option.getLabel(), option, details.size(), option.selected);
			}
		}
	}

	@Override
	public final void onValueChanged(final Object sender, final boolean isChecked) {
		Option option = (Option) sender;
		option.selected = isChecked;

		new EditChecklistSettingTask(this).execute(option);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		checklist.setDismissed(true);
	}
}
