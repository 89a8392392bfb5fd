/*
 * Lists the kinds of data an update can carry, used as the type tag of DataUpdate.
 */
package com.selrania.flirtodroid.model;

public enum DataType
{
	Profiles,
	CurrentProfile,
	Presence,
	InitialState,
	Subscriptions,
	PhotoSubscriptions,
	PhotoSubscribers,
	PhotoGallery,
	LoginState,
	Relationships,
	Bids,
	RecentRatings,
	Peekers,
	Conversations,
	SpecialFlirtogram,
	UnreadCount;
}
