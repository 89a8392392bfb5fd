/*
 * Keeps the find a flirt search distance in step with a seek bar and shows it in a label. A user
 * drag maps progress onto the activity's maximum search radius and stores it in the shared
 * searchDistance field; every change, from the user or not, then rewrites the label from that
 * field.
 */
package com.selrania.flirtodroid.ui.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.selrania.resources.ResourceIds;

final class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final FindAFlirt activity;
	private final TextView distanceLabel;
	
	/**
	 * Initializes the listener for search distance seek bar value changes
	 * @param activity The find a flirt activity
	 * @param distanceLabel The label displaying the selected distance
	 */
	DistanceSeekBarListener(final FindAFlirt activity, final TextView distanceLabel)
	{
		this.activity = activity;
		this.distanceLabel = distanceLabel;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			// Progress is read as a fraction of 100, so progress 25 with a maximum of 40 gives 10;
			// the cast truncates any remainder.
			int newValue = (int) ((progress / 100f) * activity.getSearchRadiusMax());
			// Truncation turns small progress into 0, so the distance is held at 1 or more.
			if (newValue == 0)
			{
				newValue = 1;
			}
			activity.searchDistance = newValue;
		}
		
		// For miles, a distance of 1 uses the singular string with no number in it.
		final String distance = activity.isUsOrUk
			? activity.searchDistance > 1
					? String.format(activity.getString(ResourceIds.refine_search_dist_miles), activity.searchDistance)
					: activity.getString(ResourceIds.refine_search_dist_mile)
			: String.format(activity.getString(ResourceIds.refine_search_dist_km), activity.searchDistance);
			
		distanceLabel.setText(distance);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
