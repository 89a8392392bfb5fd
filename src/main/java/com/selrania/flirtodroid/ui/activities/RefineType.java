package com.selrania.flirtodroid.ui.activities;

/**
 * Which refine choice is being edited; picks the tracking event in RefineApplyClickListener.
 */
enum RefineType
{
	/**When changing the age range preference of the search*/
	AGE,
	
	/**When changing the gender preference of the search*/
	GENDER,
	
	/**When changing the here to preference of the search*/
	HERE_TO
}
