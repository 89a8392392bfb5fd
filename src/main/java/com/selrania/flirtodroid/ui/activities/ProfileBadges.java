/*
 * Splits the badge catalog into the badges whose flags are set in the userBits extra and all the
 * rest, and gives both lists to BadgeAdapter.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.model.OptionCatalog;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The badges of a profile, from the stats tab: the ones its user bits hold first, then the ones
 * still to win.
 */
public class ProfileBadges extends Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_profile_badges);
		setTitle(ResourceIds.badges_title);

		// A missing extra gives 0 bits.
		long userBits = getIntent().getLongExtra("userBits", 0);
		OptionCatalog labels = SharedData.getInstance().getLabelMaps();
		List<Option> owned = labels.getOptionsMatching("profileBadgesFlagToBadgesMap", userBits, true);
		// Copied into a new list so that removeAll changes only this copy; the removal depends on
		// Option equality.
		List<Option> others = new ArrayList<Option>(labels.getOptions("profileBadgesFlagToBadgesMap"));
		others.removeAll(owned);
		ListView list = (ListView) findViewById(ViewIds.list);
		list.setAdapter(new BadgeAdapter(this, owned, others));
	}
}
