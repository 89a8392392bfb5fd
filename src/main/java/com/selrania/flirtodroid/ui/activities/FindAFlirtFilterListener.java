/*
 * Applies one option toggle from a refine checklist to the find a flirt filter state. The option's
 * group picks the field that changes: intention ids are set or cleared as bits in profileId, age
 * range names set one of five flags in ageFilters, and a gender option replaces genderIndex with
 * its id.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.ui.widgets.ValueChangeListener;

final class FindAFlirtFilterListener implements ValueChangeListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes an instance of the value changed listener for find a flirt
	 * @param activity The find a flirt activity
	 */
	FindAFlirtFilterListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.selrania.flirtodroid.ui.widgets.ValueChangeListener#onValueChanged(java.lang.Object, boolean)
	 */
	@Override
	public void onValueChanged(Object value, boolean isSelect)
	{
		final Option option = (Option) value;
		// The option object itself records the new selection too.
		option.selected = isSelect;
		
		if (option.getGroup().equalsIgnoreCase("profileIntentionsToLabelMap"))
		{
			if (isSelect)
			{
				// Ids act as bit flags: with profileId 0b0101, deselecting id 0b0100 leaves
				// 0b0001, and selecting a bit already set changes nothing.
				activity.profileId |= (option.getId());
			}
			else
			{
				activity.profileId &= ~(option.getId());
			}
		}
		else if (option.getGroup().equalsIgnoreCase("ageLabels"))
		{			
			// Range n maps to flag n-1; a name matching none of the five is ignored.
			if (option.getName().equalsIgnoreCase("age_pref_range1"))
			{
				activity.ageFilters[0] = isSelect;
			}
			else if (option.getName().equalsIgnoreCase("age_pref_range2"))
			{
				activity.ageFilters[1] = isSelect;
			}
			else if (option.getName().equalsIgnoreCase("age_pref_range3"))
			{
				activity.ageFilters[2] = isSelect;
			}
			else if (option.getName().equalsIgnoreCase("age_pref_range4"))
			{
				activity.ageFilters[3] = isSelect;
			}
			else if (option.getName().equalsIgnoreCase("age_pref_range5"))
			{
				activity.ageFilters[4] = isSelect;
			}
		}
		else if (option.getGroup().equalsIgnoreCase("genderLabels"))
		{
			// Gender is a single choice, so the id is stored whether isSelect is true or false.
			activity.genderIndex = (int) option.getId();
		}
	}
}
