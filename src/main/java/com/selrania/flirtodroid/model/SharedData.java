package com.selrania.flirtodroid.model;

import static com.selrania.flirtodroid.model.JsonPaths.getBooleanByPath;
import static com.selrania.flirtodroid.model.JsonPaths.getIntByPath;
import static com.selrania.flirtodroid.model.JsonPaths.getJSONArrayByPath;
import static com.selrania.flirtodroid.model.JsonPaths.getJSONObjectByPath;
import static com.selrania.flirtodroid.model.JsonPaths.getJSONObjectListByPath;
import static com.selrania.flirtodroid.model.JsonPaths.getLongMapByPath;
import static com.selrania.flirtodroid.model.JsonPaths.getStringByPath;
import static com.selrania.flirtodroid.model.JsonPaths.parseLongKeys;
import static com.selrania.flirtodroid.model.JsonPaths.toJSONObjectList;

import android.os.Handler;
import android.util.Log;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.model.store.SubscriberStore;
import com.selrania.flirtodroid.model.store.SubscriptionStore;
import com.selrania.flirtodroid.tasks.BooleanTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared in-memory model of the signed-in user's state.
 */
public final class SharedData extends Observable {

	/**
	 * Replaced by signOut, so callers must not cache the reference across a sign-out.
	 */
	private static SharedData instance = new SharedData();

	public static synchronized SharedData getInstance() {
		return instance;
	}

	/**
	 * Thumb profiles are cached even when they belong to the current user. Only a full profile of
	 * the current user replaces myProfile.
	 */
	public synchronized void updateProfile(UberProfile profile) {
		if (profile.getSource() == ProfileSize.Thumb)
			ProfileCache.getInstance().saveThumbProfile(profile);
		else if (profile.isCurrentUser())
			myProfile = profile;
		else
			ProfileCache.getInstance().saveUberProfile(profile);
	}

	/**
	 * Thumb lookups always go to the cache, even for the current user.
	 */
	public synchronized UberProfile getProfile(long userId, ProfileSize size) {
		if (size == ProfileSize.Thumb)
			return ProfileCache.getInstance().getThumbProfile(userId);
		else if (myProfile != null && myProfile.getId() == userId)
			return myProfile;
		else
			return ProfileCache.getInstance().getUberProfile(userId);
	}

	/**
	 * State received with the initial application load.
	 */
	private UberProfile myProfile;
	private ConversationStore conversations;
	private List<Bid> bids = Collections.synchronizedList(new ArrayList<Bid>());
	private String lastDeliveryDate;
	private HashMap<String, Integer> vasCosts = new HashMap<String, Integer>();
	private HashMap<String, Long> tuning = new HashMap<String, Long>();
	private RelationshipStore peekState;
	private String baseUrl;
	private SubscriptionStore attributes = new SubscriptionStore();
	private SubscriberStore subscriptions = new SubscriberStore();
	private boolean updateAvailable;

	/**
	 * Transient presence information.
	 */
	private int onlineUserCount;

	/**
	 * User-definable options and the labels that match them.
	 */
	private OptionCatalog labelMaps = new OptionCatalog();

	public SharedData() {
		conversations = new ConversationStore();
	}

	public long lastChangeId = -1;

	/**
	 * Task telling the server whether the client is paused or running.
	 */
	BooleanTask pollTask = new BooleanTask();

	long pollDelayMs = 2000;
	long errorDelayMs = 10000;
	PollThread pollThread = null;
	public static Hashtable<String, String> sharedStrings = new Hashtable<String, String>();

	Statistics changeListener = null;

	/**
	 * Schedules the idle stop of polling.
	 */
	Handler handler = null;
	Runnable idleRunnable = new IdleStopper(this);

	/**
	 * Initializes the shared data store from the initial state data returned by the server.
	 */
	public synchronized void applyInitialState(JSONObject initialState) throws JSONException {
		// Peekers are added only after the store is built from "rlt". Every array and object read
		// here is assumed present, since a missing one gives null and fails on first use.
		this.peekState = new RelationshipStore(getJSONObjectByPath(initialState, "rlt"));
		JSONArray peekers = getJSONArrayByPath(initialState, "peekers");
		int ppw = getIntByPath(initialState, "peeksPerWeek");
		this.peekState.addPeekers(peekers, ppw);
		JSONArray convs = getJSONArrayByPath(initialState, "convs");
		this.conversations.addConversations(convs);
		// myProfile is set before subscriptions are derived from it at the end of this method.
		this.myProfile = new UberProfile(getJSONObjectByPath(initialState, "me"));
		updateProfile(myProfile);
		JSONArray bidData = getJSONArrayByPath(initialState, "bids");
		for (int i = 0; i < bidData.length(); i++)
			this.bids.add(new Bid(bidData.getJSONObject(i)));
		lastDeliveryDate = getStringByPath(initialState, "ldd");
		{
			// Parse out STATIC information
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			JSONObject vasMap = getJSONObjectByPath(initialState, "vasCost");
			for (@SuppressWarnings("unchecked")
			Iterator<String> i = vasMap.keys(); i.hasNext();) {
				String key = i.next();
				map.put(key, vasMap.getInt(key));
			}
			vasCosts.putAll(map);
			tuning.putAll(getLongMapByPath(initialState, "tuning"));
		}
		{
			labelMaps.loadNamedOptions(
					getJSONObjectByPath(initialState, "profileBadgesFlagToBadgesMap"),
					"profileBadgesFlagToBadgesMap");
			labelMaps.loadNamedOptions(
					getJSONObjectByPath(initialState, "profileIntentionsToLabelMap"),
					"profileIntentionsToLabelMap");
			labelMaps.loadNamedOptions(
					getJSONObjectByPath(initialState, "profileInterestsToLabelMap"),
					"profileInterestsToLabelMap");
		}
		baseUrl = "http://" + getStringByPath(initialState, "staticHost");

		updateAvailable = getBooleanByPath(initialState, "update");
		Log.d("com.selrania.flirtodroid.model.SharedData", "Update App: " + updateAvailable);

		// The second segment is a literal key name on the server object, not a method call.
		subscriptions.setSubscribers(getJSONObjectByPath(initialState,
				"psubers.getValidSubscribers"));
		subscriptions.setSubscriptions(getJSONObjectByPath(initialState,
				"psubs.getValidSubscriptions"));
		// Must follow the bid loading above, because subscriptions are derived from both the
		// profile and the bids.
		this.attributes.setSubscriptions(this.myProfile, this.bids);

		// Observers are told only after every field is filled, and polling starts last so polled
		// changes never reach a half-built model.
		setChanged();
		notifyObservers(new DataUpdate(DataType.InitialState));

		// Start polling
		startPolling();
	}

	/**
	 * Two notifications are sent: one as a profile list update and one as the current-profile
	 * update.
	 */
	public void applyProfile(JSONObject profileData) throws JSONException {
		if (this.myProfile == null)
			this.myProfile = new UberProfile(profileData);
		else
			this.myProfile.updateFromJson(profileData);
		updateProfile(this.myProfile);
		attributes.setSubscriptions(myProfile, bids);
		List<UberProfile> profile = new ArrayList<UberProfile>(1);
		profile.add(myProfile);
		setChanged();
		notifyObservers(new DataUpdate(DataType.Profiles, profile));
		setChanged();
		notifyObservers(new DataUpdate(DataType.CurrentProfile, myProfile));
	}

	/**
	 * The list of direct messages has changed. The JSONObject will specify the conversation which
	 * has changed.
	 * 
	 * @param snapshotObject
	 *            A JSONObject containing the changed conversation
	 */
	public void applyDirectMessages(JSONObject snapshotObject) throws JSONException {
		Conversation2 conversation = null;
		JSONObject conversationData = getJSONObjectByPath(snapshotObject, "so.cdRecv");
		JSONObject conversationData2 = getJSONObjectByPath(snapshotObject, "so.cdSend");
		Conversation2 conversation2 = null;
		if (conversationData != null)
			conversation = new Conversation2(conversationData);
		if (conversationData2 != null)
			conversation2 = new Conversation2(conversationData2);
		// The received side is preferred unless it is missing or points back at the current user,
		// in which case the sent side is used. If neither side exists, the change is dropped.
		if (conversation == null
				|| conversation.getOtherId() == this.myProfile.getId())
			conversation = conversation2;

		if (conversation != null) {
			Flirtogram flirtogram = new Flirtogram(getJSONObjectByPath(snapshotObject, "so"));
			conversations.updateConversation(conversation, flirtogram);
		}
	}

	/**
	 * Marks a conversation as read or unread.
	 */
	public void markDirectMessageRead(Conversation2 conversation, boolean isRead) {
		conversations.markConversationRead(conversation, isRead);
	}

	/**
	 * Both lists must be present, since a missing array becomes a null list and the for-each loop
	 * throws.
	 */
	private void applyBidChanges(JSONObject snapshotObject) throws JSONException {
		List<JSONObject> inserted = getJSONObjectListByPath(snapshotObject, "so.inserted");
		List<JSONObject> deleted = getJSONObjectListByPath(snapshotObject, "so.deleted");
		List<Bid> bids = this.bids;
		// Add the new bids
		for (JSONObject obj : inserted) {
			Bid bid = new Bid(obj);
			// Remove any old bid from the same profile
			removeBid(bid.getDurationMs());
			// Insert the new bid in descending id order
			int index = 0;
			// Stops at the first bid with a smaller id. Example: with ids [9, 5, 2], a new bid 6
			// goes in at index 1.
			for (Bid other : bids) {
				if (bid.getBidId() > other.getBidId())
					break;
				index++;
			}
			bids.add(index, bid);
		}
		// Remove the deleted bids
		for (JSONObject obj : deleted) {
			Bid bid = new Bid(obj);
			removeBid(bid.getDurationMs());
		}
		setChanged();
		notifyObservers(new DataUpdate(DataType.Bids, bids));
	}

	/**
	 * Remove a specific profile's bid from the list.
	 * 
	 * @param removeProfileId
	 *            The profile of interest whose bid we will remove.
	 */
	private void removeBid(long removeProfileId) {
		int i = 0, index = 0;
		Bid old = null;
		for (Bid bid : bids) {
			if (bid.getDurationMs() == removeProfileId) {
				old = bid;
				index = i;
				break;
			}
			i++;
		}
		if (old != null)
			bids.remove(index);
	}

	/**
	 * Applies a set of polled changes to the local model.
	 * 
	 * @param changeSet
	 *            The polled changes.
	 * @throws JSONException
	 *             On any parse error
	 */
	public void applyChanges(JSONArray changeSet) throws JSONException {
		List<JSONObject> list = toJSONObjectList(changeSet);
		for (JSONObject obj : list) {
			// Reason is: 1 - dm, 2 - presence, 3 - peek, 4 - profile, 5 and 6 - bids
			int reason = getIntByPath(obj, "reason");
			switch (reason) {
			case 1:
				// Direct messages have changed
				applyDirectMessages(obj);
				break;
			case 2:
				// Presence has changed
				this.onlineUserCount = getIntByPath(obj, "so.users");
				JSONObject online = getJSONObjectByPath(obj, "so.online");
				// Keys of "so.online" are user ids and values are online seconds. Ids with no
				// cached profile are skipped.
				List<Long> userIds = parseLongKeys(online.keys());
				List<UberProfile> profiles = null;
				for (Long userId : userIds) {
					UberProfile profile = getProfile(userId, ProfileSize.Thumb);
					if (profile == null)
						profile = getProfile(userId, ProfileSize.Uber);
					if (profile != null) {
						int onlineSeconds = getIntByPath(online, userId.toString());
						profile.setOnline(onlineSeconds > 0);
						updateProfile(profile);
						if (profiles == null)
							profiles = new ArrayList<UberProfile>();
						profiles.add(profile);
					}
				}
				if (profiles != null) {
					setChanged();
					notifyObservers(new DataUpdate(DataType.Profiles, profiles));
				}
				setChanged();
				notifyObservers(new DataUpdate(DataType.Presence));
				break;
			case 3:
				// Peek has changed
				this.peekState.updateFromJson(obj);
				break;
			case 4:
				// profile/photos has changed
				JSONObject snapshotObject = getJSONObjectByPath(obj, "so");
				JSONObject profileData = getJSONObjectByPath(snapshotObject, "me");
				JSONObject value = getJSONObjectByPath(snapshotObject, "value");
				// Anything other than a real object is ignored. The profile in "me" is applied in
				// every case.
				if (value != null && value != JSONObject.NULL) {
					String classKey = getStringByPath(value, "java$class");
					if (classKey != null) {
						if (classKey.equals("com.selrania.misc.Photo")) {
							this.myProfile.notifyPhotoGallery();
						} else if (classKey.equals("com.selrania.users.UserAttribute")) {
							JSONObject data = getJSONObjectByPath(value, "rd.val");
							// This key is read from the change item itself, not from the value
							// object.
							String key = getStringByPath(obj, "java$class");
							if (key.equals("com.selrania.users.attributes.PhotoSubscription")
									|| key.equals("com.selrania.users.attributes.PhotoSubscribers")) {
								String subscriptionKey = getStringByPath(data, "java$class");
								if (subscriptionKey
										.equals("com.selrania.users.attributes.PhotoSubscription"))
									subscriptions.setSubscriptions(data
											.getJSONObject("getValidSubscriptions"));
								else if (subscriptionKey
										.equals("com.selrania.users.attributes.PhotoSubscribers"))
									subscriptions.setSubscribers(data
											.getJSONObject("getValidSubscribers"));
							} else if (key.equals("com.selrania.users.attributes.RatingDetail")) {
								// Rating details are not applied
							}
						}
					}
				}
				this.applyProfile(profileData);
				break;
			case 5:
			case 6:
				// Bids have been inserted or deleted
				this.applyBidChanges(obj);
				break;
			case 0:
			default:
				// nothing to do, swallow this event silently.
				break;
			}
		}
	}

	public RelationshipStore getPeekState() {
		return this.peekState;
	}

	public ConversationStore getConversations() {
		return this.conversations;
	}

	public UberProfile getMyProfile() {
		return this.myProfile;
	}

	public List<Bid> getBids() {
		return this.bids;
	}

	public String getLastDeliveryDate() {
		return this.lastDeliveryDate;
	}

	public static HashMap<Long, Gift> getGiftsById() {
		return ProfileCache.getInstance().getAllGifts();
	}

	public HashMap<String, Integer> getVasCosts() {
		return vasCosts;
	}

	public HashMap<String, Long> getTuning() {
		return tuning;
	}

	public String getStaticHost() {
		return this.baseUrl;
	}

	public boolean isUpdateAvailable() {
		return this.updateAvailable;
	}

	public boolean hasProfile() {
		return this.myProfile != null;
	}

	public SubscriptionStore getAttributes() {
		return attributes;
	}

	public SubscriberStore getSubscriptions() {
		return subscriptions;
	}

	public int getOnlineUserCount() {
		return this.onlineUserCount;
	}

	public OptionCatalog getLabelMaps() {
		return this.labelMaps;
	}

	public static Hashtable<String, String> getSharedStrings() {
		return sharedStrings;
	}

	/**
	 * Starts the background thread that polls for changes and applies them with
	 * {@link SharedData#applyChanges(JSONArray)}.
	 */
	private void startPolling() {
		if (pollThread == null) {
			pollThread = new PollThread(this);
			pollThread.start();
		}
	}

	/**
	 * pollThread is cleared before the interrupt, so the loop's identity check ends the thread
	 * even if the interrupt flag is lost.
	 */
	void stopPolling() {
		if (this.pollThread != null) {
			Thread thread = this.pollThread;
			this.pollThread = null;
			thread.interrupt();
		}
	}

	/**
	 * The new instance is created before polling stops, so stopPolling acts on this old instance
	 * and its thread.
	 */
	public void signOut() {
		Log.d("com.selrania.flirtodroid.model.SharedData", "Start Sign out");

		// Replace the model returned by getInstance() with a fresh one.
		instance = new SharedData();

		Log.d("com.selrania.flirtodroid.model.SharedData", "stopGetPolledChanges");
		stopPolling();
		Log.d("com.selrania.flirtodroid.model.SharedData", "stopLocationUpdated");
		UserLocationManager.getInstance().stop();
		Log.d("com.selrania.flirtodroid.model.SharedData", "End Sign out");

	}

	/**
	 * Both conditions are needed: there must be a signed-in profile and a live poll thread.
	 */
	public boolean isPolling() {
		return hasProfile() && pollThread != null;
	}

	/**
	 * Stop polling after a timeout in milliseconds. The {@link SharedData#idleRunnable} is used to
	 * schedule the stop. It can be aborted after the stop event is scheduled with
	 * {@link #resumePolling()}.
	 * 
	 * @param milliseconds
	 *            Milliseconds from now when the poll thread should stop.
	 */
	public void scheduleStopPolling(int milliseconds) {
		// The Handler binds to the calling thread's looper, so the first call must happen on a
		// looper thread.
		if (handler == null)
			this.handler = new Handler();
		// When no thread is polling, nothing is scheduled.
		if (this.pollThread != null) {
			// Cancel any existing delayed callback
			handler.removeCallbacks(this.idleRunnable);
			Log.i("com.selrania.flirtodroid.model.SharedData", "Scheduling stopGetPolledChanges");
			handler.postDelayed(this.idleRunnable, milliseconds);
		}
	}

	/**
	 * Reconnect the client to the server by restarting the polled changes and telling the server
	 * that the client is running again.
	 */
	public void resumePolling() {
		if (this.handler != null)
			this.handler.removeCallbacks(this.idleRunnable);
		if (hasProfile()) {
			// Start polling again
			if (pollThread == null) {
				Log.i("com.selrania.flirtodroid.model.SharedData", "Restarting polled changes");
				startPolling();
				Log.i("com.selrania.flirtodroid.model.SharedData", "Telling server that we are running again");

				// The previous pause or resume request is cancelled so an older status cannot
				// arrive after this one.
				pollTask.cancel(true);
				pollTask = new BooleanTask();
				pollTask.execute(false);
			}
		}
	}

}
