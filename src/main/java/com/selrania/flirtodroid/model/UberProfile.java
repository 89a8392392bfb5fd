package com.selrania.flirtodroid.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile model that holds either a thumb-level set of fields or the
 * full ("uber") set of profile information.
 */
public class UberProfile extends JsonPaths implements Parcelable, Cloneable, Comparable<Object> {

	private static String TAG = "UberProfile";	
	private int age;
	private String chatUpLine;
	private String name;
	private GenderPreference gender;	
	private long userId;
	private String thumbUrl;
	private double latitude;
	private double longitude;
	private boolean online;
	private String publicUrl;
	private GenderPreference targetGender;
	private boolean barred;
	private ProfileSize source = ProfileSize.Thumb;
	private Date fetchedAt;
	private String username;
	private String password;
	private String galleryUrl;
	private PhotoGallery photos;
	private String flirtLink;
	private boolean privateFlirtLink;
	private Uri pictureUri;
	private int points;
	private int snogBank;
	private int receivedSnogs;
	private boolean deactivated;
	private String ageRange;
	private String description;
	private long backstageSubscription;
	private String backstageRating;
	private int eyeColour;
	private int bodyType;
	private int hairColour;
	private int status;
	private long userBitsMask;
	private float averageRating;
	private int ratingCount;
	private int alertOptions;
	private boolean alertsNone;	
	private int pictureCount;
	private int videoCount;
	private boolean canRateBackstage;
	private long whoRatedMeSubscription;
	private String starSign;
	private Persona mood;
	private boolean agePrefRange1;
	private boolean agePrefRange2;
	private boolean agePrefRange3;
	private boolean agePrefRange4;
	private boolean agePrefRange5;
	private String countryCode;
	private boolean lPlates;
	private long profileId;

	/**
	 * Default comparison is by online status, then name (case insensitive)
	 */
	@Override
	public synchronized int compareTo(Object that) {
		// A non-UberProfile argument throws ClassCastException.
		return compareOnlineThenName((UberProfile) that);
	}
	
	/**
	 * Short Profile constructor (thumb level).
	 */
	public UberProfile(
			long userId, 
			int age, 
			String name, 
			GenderPreference gender,
			String chatUpLine, 
			String thumbUrl, 
			double latitude,
			double longitude,
			boolean online,
			String publicUrl,
			GenderPreference targetGender,
			boolean barred) {
		
		super();
		this.age = age;
		this.chatUpLine = chatUpLine;
		this.name = name;
		this.gender = gender;
		this.userId = userId;
		this.thumbUrl = thumbUrl;
		this.latitude = latitude;
		this.longitude = longitude;
		this.online = online;
		this.publicUrl = publicUrl;
		this.targetGender = targetGender;
		this.barred = barred;
		this.fetchedAt = new Date();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A single mismatch shifts every
	 * later read onto the wrong field.
	 */
	private UberProfile(Parcel in) {
		userId = in.readLong();
		username = in.readString();		
		// fetchedAt is restored from the stored time, so the fetch age survives the round trip.
		fetchedAt = new Date(in.readLong());
		name = in.readString();
		password = in.readString();
		thumbUrl = in.readString();
		publicUrl = in.readString();
		galleryUrl = in.readString();
		flirtLink = in.readString();
		privateFlirtLink = in.readInt() == 1;
		pictureUri = in.readParcelable(Uri.class.getClassLoader());
		chatUpLine = in.readString();
		barred = in.readInt() == 1;
		online = in.readInt() == 1;
		points = in.readInt();
		snogBank = in.readInt();
		receivedSnogs = in.readInt();
		deactivated = in.readInt() == 1;
		age = in.readInt();
		// Null enums are written as an empty string. valueOf("") throws IllegalArgumentException,
		// which turns them back into null here.
		try {
			gender = GenderPreference.valueOf(in.readString()); }
		catch (IllegalArgumentException iae) { gender = null; }
		
		try {
			targetGender = GenderPreference.valueOf(in.readString()); }
		catch (IllegalArgumentException iae) { targetGender = null; }
		
		ageRange = in.readString();
		description = in.readString();
		backstageSubscription = in.readLong();
		backstageRating = in.readString();
		eyeColour = in.readInt();
		bodyType = in.readInt();
		hairColour = in.readInt();
		status = in.readInt();
		starSign = in.readString();
		userBitsMask = in.readLong();
		averageRating = in.readFloat();
		ratingCount = in.readInt();
		alertOptions = in.readInt();
		alertsNone = in.readInt() == 1;
		pictureCount = in.readInt();
		videoCount = in.readInt();
		canRateBackstage = in.readInt() == 1;
		whoRatedMeSubscription = in.readLong();
		try {
			mood = Persona.valueOf(in.readString()); }
		catch (IllegalArgumentException iae) { mood = null; }
		
		agePrefRange1 = in.readInt() == 1;
		agePrefRange2 = in.readInt() == 1;
		agePrefRange3 = in.readInt() == 1;
		agePrefRange4 = in.readInt() == 1;
		agePrefRange5 = in.readInt() == 1;
		latitude = in.readDouble();
		longitude = in.readDouble();
		countryCode = in.readString();
		lPlates = in.readInt() == 1;

		// Photos are always written as a list, possibly empty, so a gallery is always rebuilt on
		// read.
		ArrayList<Photo> newPhotos = new ArrayList<Photo>();
		in.readTypedList(newPhotos, Photo.CREATOR);
		setPhotos(newPhotos);

		profileId = in.readLong();

		// A null source was written as "" and comes back as null, not as the Thumb default.
		try {
			source = ProfileSize.valueOf(in.readString()); }
		catch (IllegalArgumentException iae) { source = null; }
		
	}
	
	/**
	 * Android rebuilds instances from a Parcel through this field, which must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<UberProfile> CREATOR
			= new UberProfileCreator();
	
	public UberProfile(ProfileSize source, long userId, int age, String name, 
			GenderPreference gender,
			String chatUpLine, String thumbUrl, double latitude,
			double longitude, boolean online, String publicUrl,
			GenderPreference targetGender, boolean barred, 
			String username, String password, String galleryUrl, long profileId, String flirtLink, boolean privateFlirtLink, 
			String pictureUriVal, int points, int snogBank, int receivedSnogs, boolean deactivated, 
			String ageRange, String description, long backstageSubscription, 
			String backstageRating, int eyeColour, int bodyType, int hairColour, int status,
			String starSign, long userBitsMask, float averageRating, int ratingCount, int alertOptions,
			boolean alertsNone, int pictureCount, int videoCount, boolean canRateBackstage, 
			long whoRatedMeSubscription, Persona mood, boolean agePrefRange1, boolean agePrefRange2, 
			boolean agePrefRange3, boolean agePrefRange4, boolean agePrefRange5, ArrayList<FlirtPlace> 
			flirtPlaces, boolean lPlates, List<PurchaseOption> purchases, String countryCode) {
		super();		
		this.source = source;
		this.userId = userId;
		this.username = username;
		this.fetchedAt = new Date();
		this.name = name;
		this.password = password;
		this.thumbUrl = thumbUrl;
		this.publicUrl = publicUrl;
		this.galleryUrl = galleryUrl;
		this.profileId = profileId;
		this.flirtLink = flirtLink;
		this.privateFlirtLink = privateFlirtLink;
		this.pictureUri = Uri.parse(pictureUriVal);
		this.chatUpLine = chatUpLine;
		this.barred = barred;
		this.online = online;
		this.points = points;
		this.snogBank = snogBank;
		this.receivedSnogs = receivedSnogs;
		this.deactivated = deactivated;
		this.age = age;
		this.gender = gender;
		this.targetGender = targetGender;
		this.ageRange = ageRange;		
		this.description = description;
		this.backstageSubscription = backstageSubscription;
		this.backstageRating = backstageRating;
		this.eyeColour = eyeColour;
		this.bodyType = bodyType;
		this.hairColour = hairColour;
		this.status = status;
		this.starSign = starSign;
		this.userBitsMask = userBitsMask;
		this.averageRating = averageRating;
		this.ratingCount = ratingCount;
		this.alertOptions = alertOptions;
		this.alertsNone = alertsNone;
		this.pictureCount = pictureCount;
		this.videoCount = videoCount;
		this.canRateBackstage = canRateBackstage;
		this.whoRatedMeSubscription = whoRatedMeSubscription; 
		this.mood = mood;
		this.agePrefRange1 = agePrefRange1;
		this.agePrefRange2 = agePrefRange2;
		this.agePrefRange3 = agePrefRange3;
		this.agePrefRange4 = agePrefRange4;
		this.agePrefRange5 = agePrefRange5;
		
		// Flirt places and gifts passed to this constructor go to ProfileCache, not to fields.
		// Empty or null lists leave the cache as it is.
		if(flirtPlaces!=null) {
			if(flirtPlaces.size()>0) {
				ProfileCache.getInstance().saveFlirtPlaces(flirtPlaces);
			}
		}
		
		this.latitude = latitude;
		this.longitude = longitude;
		this.lPlates = lPlates;
		
		if(purchases!=null) {
			if(purchases.size()>0) {
				ProfileCache.getInstance().saveUserGifts(purchases);
			}
		}
		this.countryCode = countryCode;
	}	

	/**
	 * Constructor for a JSON object.
	 *  
	 * @param json profile JSON
	 * @param source how much of the profile the JSON holds
	 * @throws JSONException 
	 */
	public UberProfile(JSONObject json, ProfileSize source) throws JSONException {
		super();
		// Only Uber data goes through the full parser. Any other level uses the short-key thumb
		// parser, and source keeps its Thumb default.
		if (source == ProfileSize.Uber) {
			updateFromJson(json);
		} else {
			updateBasicFromJson(json);
		}
	}

	/**
	 * Constructor from a JSON object.
	 *  
	 * @param json full profile JSON
	 * @throws JSONException 
	 */
	public UberProfile(JSONObject json)
			throws JSONException {
		this(json, ProfileSize.Uber);
	}

	public final synchronized void updateFromJson(JSONObject json) throws JSONException {
		// source is set first, so the object reports Uber even if parsing fails part way.
		source = ProfileSize.Uber;				
		setId(getLongByPath(json, "u.rd.id"));
		username = getStringByPath(json, "u.rd.username");
		fetchedAt = new Date(); 
		setName(getStringByPath(json, "u.rd.flirtname"));
		password = getStringByPath(json, "u.rd.password");
		thumbUrl = getStringByPath(json, "ph.getThumbURL"); 
		Log.d(TAG, "Thumbnail URL" + thumbUrl);
		setPublicUrl(getStringByPath(json, "ph.getPublicURL"));
		galleryUrl = getStringByPath(json, "ph.getGalleryURL");
		// profileId is only set when "ph" is present and has a "row". Otherwise it keeps its
		// previous value.
		if (json.has("ph") && !json.isNull("ph")) {
			JSONObject photoObj = json.getJSONObject("ph");
			if (photoObj.has("row"))
				profileId = getLongByPath(photoObj.getJSONObject("row"), "id" );
		}
		flirtLink = getStringByPath(json, "getFlirtLink");
		privateFlirtLink = getBooleanByPath(json, "u.rd.private_flirtlink");
		chatUpLine = getStringByPath(json, "sp.rd.chatup_line");
		// Only the lowest bit of the barred value counts. For example, 3 means barred and 2 does
		// not.
		barred = (getIntByPath(json, "u.rd.barred") & 1) != 0;
		this.online = getBooleanByPath(json, "u.rd.online");	
		points = getIntByPath(json, "u.rd.points");
		// Compares the server's snogDay with today's day number, counted in whole UTC days since
		// the epoch. For example, a fetch at 19000 * 86,400,000 ms gives day 19000. When they
		// match, one snog is taken off the bank.
		int snogDay = (int)(getIntByPath(json, "u.rd.snogDay")==(fetchedAt.getTime()/DateUtils.DAY_IN_MILLIS) ? 1:0);
		snogBank = getIntByPath(json, "u.getSuperSnogs") + getIntByPath(json, "u.rd.snog_bank") - snogDay;
		// Stops the bank going below zero. For example, 0 super snogs, 0 in the bank and snogDay
		// matching would otherwise give -1.
		snogBank = Math.max(0, snogBank);
		receivedSnogs = getIntByPath(json, "getReceivedSnogs");
		deactivated = getBooleanByPath(json, "u.isDeactivated");		
		age = getIntByPath(json, "sp.age");
		gender = GenderPreference.valueOf(getJSONObjectByPath(json, "sp.rd.gender").getString("com.selrania.users.ShortProfile$Gender"));
		String jsonStringGender = getJSONObjectByPath(json, "sp.rd.target_gender").getString("com.selrania.users.ShortProfile$Gender");
		targetGender = GenderPreference.valueOf(jsonStringGender);
		Log.d(TAG, jsonStringGender + "  ,  " + targetGender);
		ageRange = getStringByPath(json, "sp.prettyAgeRange");
		description = getStringByPath(json, "xp.rd.description");
		try {
			// A missing backstageSubscription is ignored and the previous value is kept.
			backstageSubscription = getLongByPath(json, "backstageSubscription"); } 
		catch (JSONException backstageSubscriptionError) { }
		backstageRating = getStringByPath(json, "backstageRating");
		
		eyeColour = getIntByPath(json, "xp.rd.eye_colour");		
		bodyType = getIntByPath(json, "xp.rd.body_type");
		hairColour = getIntByPath(json, "xp.rd.hair_colour");
		status = getIntByPath(json, "xp.rd.status");
		starSign = getStringByPath(json, "getStarSign");
		userBitsMask = getLongByPath(json, "sp.getUserBitsMask");
		averageRating = (float)getDoubleByPath(json, "u.rd.avg_rating");
		ratingCount = getIntByPath(json, "u.rd.num_ratings");				
		alertOptions = getIntByPath(json, "sp.rd.alert_options");
		alertsNone = getJSONObjectByPath(json, "sp.rd.alert_dest").
				getString("com.selrania.users.ShortProfile$AlertDest").
			      	equalsIgnoreCase("NONE");
		// When "media" is null, the picture and video counts keep their previous values.
		if (!json.isNull("media")) {
			pictureCount = getIntByPath(json, "media.instanceData.pp");
			videoCount = getIntByPath(json, "media.instanceData.vp");
		}		
		canRateBackstage = getBooleanByPath(json, "canRateBackstage");
		// A missing who-rated-me value resets to 0 instead of keeping the old one.
		if (json.has("validWhoRatedMeSubscription"))
			whoRatedMeSubscription = getLongByPath(json, "validWhoRatedMeSubscription");
		else
			whoRatedMeSubscription = 0;

		
		mood = Persona.valueOf(getJSONObjectByPath(json, "sp.rd.mood").getString("com.selrania.users.ShortProfile$Mood"));
		agePrefRange1 = getBooleanByPath(json, "sp.rd.age_pref_range1");
		agePrefRange2 = getBooleanByPath(json, "sp.rd.age_pref_range2");
		agePrefRange3 = getBooleanByPath(json, "sp.rd.age_pref_range3");
		agePrefRange4 = getBooleanByPath(json, "sp.rd.age_pref_range4");
		agePrefRange5 = getBooleanByPath(json, "sp.rd.age_pref_range5");
		// The places are cached per user rather than kept on the object. latitude and longitude
		// come from the first place, or stay 0 when there are none.
		JSONArray flirtPlacesArray = json.getJSONArray("flirtPlaces");
		ArrayList<FlirtPlace> flirtPlaces = new ArrayList<FlirtPlace>(flirtPlacesArray.length());
		for (int i = 0; i < flirtPlacesArray.length(); i++) {
			JSONObject jsonFlirtPlace = flirtPlacesArray.getJSONObject(i);
			flirtPlaces.add(new FlirtPlace(jsonFlirtPlace));
		}
		this.latitude = 0;
		this.longitude = 0;
		if(flirtPlaces.size()>0) {			
			FlirtPlace defaultPlace = flirtPlaces.get(0);
			this.latitude = defaultPlace.getLatitude();
			this.longitude = defaultPlace.getLongitude();
		}
		ProfileCache.getInstance().saveUserFlirtPlaces(userId, flirtPlaces);
		
		// An icon id of 0 leaves lPlates unchanged. Otherwise lPlates is true only when the loaded
		// item's image is "lplates".
		long faceIconId = getIntByPath(json, "u.rd.face_icon_id");
		if (faceIconId != 0) {
			Gift userData = SelraniaServices.loadUserData(faceIconId); 
			lPlates = (userData != null && userData.getImage().equalsIgnoreCase("lplates"));
    	}
		
		JSONObject jsonAccessories = getJSONObjectByPath(json, "uaAcc.rd.val.accMap");
		
		if (jsonAccessories != null) {
			Iterator<String> it = jsonAccessories.keys();
			// The gift map is shared. Gifts fetched below are added to it, so later profiles can
			// find them without asking the server again.
			Map<Long, Gift> gifts = SharedData.getInstance().getGiftsById();
			
			// List for Gifts and Quantities
			List<Long> giftRequestIds = new ArrayList<Long>();
			List<Integer> quantities = new ArrayList<Integer>();
			
			List<PurchaseOption> userGifts = new ArrayList<PurchaseOption>();
			
			while (it.hasNext()) {
				String key = it.next();
				// Keys are gift ids held as strings, and each value is the quantity. Gifts already
				// in the shared map are used directly, and the rest are collected for one server
				// request.
				if (gifts.containsKey(Long.parseLong(key))) {
					userGifts.add(new PurchaseOption(gifts.get(Long.parseLong(key)), jsonAccessories.getInt(key) , getId()));
				} else {
					giftRequestIds.add(Long.parseLong(key));
					quantities.add(jsonAccessories.getInt(key));
				}
			}
			
			// Request Gifts from the server if some gifts are missing in the cache
			if (giftRequestIds.size() > 0) {
				SelraniaServices service = new SelraniaServices();
				JSONArray giftList = service.getGiftDescriptionsByIDs(giftRequestIds);
				for (int i = 0; i < giftList.length(); i++) {
					JSONObject jsonGift = giftList.getJSONObject(i);
					Gift newGift = new Gift(jsonGift);
					gifts.put(newGift.getId(), newGift);
					
					// quantities is indexed in request order, so the i-th returned gift is given
					// the i-th requested quantity. This relies on the server answering in the same
					// order.
					userGifts.add(new PurchaseOption(newGift, quantities.get(i), getId()));
					
				}
			}
			
			// Nothing is written to the cache when the profile has no accessories.
			if (userGifts.size() > 0) {
				ProfileCache.getInstance().saveUserGifts(userGifts);
			}
		}
		
		// "gb" is stored as "uk", and a missing code becomes "international". Other codes are kept
		// as received.
		countryCode = getStringByPath(json, "iso");
		if (countryCode != null)  {
			if (countryCode.equalsIgnoreCase("gb")) {
				countryCode = "uk";
			}
		} else {			
			countryCode = "international";
		}
	}
	
	/**
	 * Update the basic (thumb level) fields of this object from a JSON object.
	 *  
	 * @param json short profile JSON object
	 * @throws JSONException if there is a problem with the JSON.
	 */
	public final synchronized void updateBasicFromJson(JSONObject json) throws JSONException {
		age = getIntByPath(json, "a");
		chatUpLine = getStringByPath(json, "cl");
		name = getStringByPath(json, "fn");
		// Any value other than 2, including a missing or unknown code, is read as MALE.
		gender = getIntByPath(json, "g") == 2 ? 
				GenderPreference.FEMALE : GenderPreference.MALE;
		userId = getLongByPath(json, "id");
		// The short form has a single "ph" URL, used for both the thumbnail and the public
		// picture.
		thumbUrl = getStringByPath(json, "ph");			
		// If either coordinate is missing, both become 0, which hasLocation treats as no location.
		try {
			latitude = getDoubleByPath(json, "lat");
			longitude = getDoubleByPath(json, "lon");
		} catch (JSONException e) {
			latitude = 0;
			longitude = 0;
		}			
		online = getBooleanByPath(json, "ol");
		publicUrl = getStringByPath(json, "ph");
		
		// Codes other than 1, 2 or 3 leave targetGender unchanged, which may be null on a new
		// object.
		switch (getIntByPath(json, "tg")) {
		case 1:
			targetGender = GenderPreference.MALE;
			break;
		case 2:
			targetGender = GenderPreference.FEMALE;
			break;
		case 3:
			targetGender = GenderPreference.EITHER;
		}
		
		barred = getBooleanByPath(json, "x");
		fetchedAt = new Date();
	}
	
	/**
	 * Tells the observers that we've got new photo data to look at.
	 */
	public final synchronized void notifyPhotoGallery() {

		setChanged();
		notifyObservers(new DataUpdate(DataType.PhotoGallery, this));
		
	}	

	/*
	 * Profile convenience methods.
	 */
	@Override
	public synchronized String toString() {

		return getName() + "," + getAge() + "(" + getId() + ")";
	}

	/**
	 * @param id the id to set
	 */
	private synchronized void setId(long id) {
		userId = id;
	}

	/**
	 * @return the userId
	 */
	public final synchronized long getId() {
		return userId;
	}
	
	/**
	 * @param url url of full size public picture
	 */
	private synchronized void setPublicUrl(String url) {
		this.publicUrl = url;
	}

	/**
	 * Return the URL of the thumbnail image.  The value returned
	 * depends on screen size.  Barred or deactivated profiles have none,
	 * and the anonymous profile uses the admin thumbnail.
	 * 
	 * @param context Android context
	 * @return String URL of thumbnail pic
	 */
	public final synchronized String getThumbUrl(Context context) {

		// Barred or deactivated profiles give null. Callers must be ready to show a placeholder
		// instead.
		if (barred || isDeactivated())
			return null;
		else if(isAnonymous()) {
			// The large-screen marker "_2x" is formatted into the admin URL resource. Normal
			// screens get "" there.
			String ratio = (App.isLargeScreen()?"_2x":""); 
			return SharedData.getInstance().getStaticHost() + 
					(String.format(context.getString(ResourceIds.admin_thumbnail_url), ratio));
		} else return !App.isLargeScreen()?thumbUrl:publicUrl;
	}
	
	/**
	 * Return the URL of the public picture.  Barred or deactivated profiles
	 * have none, and the anonymous profile uses the admin picture, which
	 * depends on screen size.
	 * 
	 * @param context Android context
	 * @return String URL of public pic
	 */
	public final synchronized String getPublicUrl(Context context) {

		if (barred || isDeactivated())
			return null;
		else if(isAnonymous()) {			
			String ratio = (App.isLargeScreen()?"_2x":""); 
			return SharedData.getInstance().getStaticHost() + 
					(String.format(context.getString(ResourceIds.admin_public_url), ratio));
		} else return publicUrl;
	}

	/**
	 * @return url of full size gallery pic
	 */
	public final synchronized String getGalleryUrl() {

		return galleryUrl;
	}

	/**
	 * @param name the name to set
	 */
	private synchronized void setName(String name) {

		this.name = name;
	}

	/**
	 * @return the name
	 */
	public final synchronized String getName() {
		// Barred and deactivated profiles show an empty name. This also changes how they sort in
		// compareOnlineThenName.
		return (!barred && !isDeactivated()) ? name : "";
	}
	
	/**
	 * @return the link
	 */
	public final synchronized String getFlirtLink() {

		return flirtLink;
	}
	
	/**
	 * @return whether the flirt link is private
	 */
	public final synchronized boolean isPrivateFlirtLink() {
		return privateFlirtLink;
	}

	/**
	 * @return the who-rated-me subscription value
	 */
	public final synchronized long getWhoRatedMeSubscription() {

		return whoRatedMeSubscription;
	}
	
	/**
	 * @param online true if online
	 */
	public final synchronized void setOnline(boolean online) {

		this.online = online;
	}

	/**
	 * @return the online
	 */
	public final synchronized boolean isOnline() {
		return online;
	}
	
	/**
	 * Is this profile a possible partner for another profile based on gender.
	 * 
	 * @param that
	 * @return true if gender pairing matches.
	 */
	public final synchronized boolean isGenderMatch(UberProfile that) {
		
		// See if one is looking for both, and that one of these is the right gender.
		boolean result = true;
		// If the other profile wants either gender, only equal genders are needed. Otherwise equal
		// genders and a compatible target are both required.
		if (that.targetGender == GenderPreference.EITHER) {
			result = (that.gender == gender);
		} else {		
			// See if both users have the right gender and target preference.
			result = (that.gender == gender) &&
					 (that.targetGender == targetGender || targetGender == GenderPreference.EITHER);
		}
		return result;
	}
	
	/**
	 * Two profiles are potential partners if their gender and target gender match.
	 * @param that profile being compared with
	 * @return true if the target gender and gender match in both profiles
	 */
	public final synchronized boolean isMutualMatch(UberProfile that) {

		// A profile never matches itself. Each side's target must be the other's gender or EITHER.
		// For example, MALE seeking FEMALE and FEMALE seeking EITHER match.
		boolean match = that.userId != userId &&
			   (that.targetGender == gender || 
				that.targetGender == GenderPreference.EITHER) &&
			   (targetGender == that.gender|| 
	 			targetGender == GenderPreference.EITHER);		
		return match;
	}
	
	/**
	 * @param activity ORable activity bits.
	 * @return true if the activity bits are set, and notifications are enabled.
	 */
	public final synchronized boolean canUseAlert(int activity) {

		// Masks out the activity bits and compares them to the constant
		// used to send notifications.
		return (alertOptions & activity) == activity && !alertsNone;
	}

	/**
	 * Set or clear alerts for a particular channel based on a constant used in sending
	 * notifications.  This always clears alertsNone.
	 * 
	 * @param activity bit
	 * @param enable if true, set, otherwise clear
	 */
	public final synchronized void setAlertOption(int activity, boolean enable) {

		if (enable) {
			alertOptions |= activity;
		} else {
			alertOptions &= ~activity;
		}
		// Changing any single channel turns off the global "none" setting, even when clearing a
		// bit.
		alertsNone = false;
	}

	/**
	 * @return the photos
	 */
	public final synchronized PhotoGallery getPhotos() {
		return photos;
	}

	/**
	 * @param photos a collection of photos to use to populate the gallery
	 */
	public final synchronized void setPhotos(List<Photo> photos) {

		// The existing gallery object is reused, so observers holding it see the new photos.
		if (this.photos == null) {
			this.photos = new PhotoGallery(this);
		}
		this.photos.setPhotos(photos);
	}

	/**
	 * @return the pictureURI
	 */
	public final synchronized Uri getPictureUri() {
		return pictureUri;
	}

	/**
	 * @param pictureUri the pictureURI to set
	 */
	public final synchronized void setPictureUri(Uri pictureUri) {
		this.pictureUri = pictureUri;
	}

	/**
	 * @return the alertOptions
	 */
	public final synchronized int getAlertOptions() {
		return alertOptions;
	}

	/**
	 * @return the alertsNone
	 */
	public final synchronized boolean isAlertsNone() {
		return alertsNone;
	}
	
	
    /**
	 * @return the chatUpLine, or if this profile's status is barred or
	 * deactivated, an empty string is returned.
	 */
	public final String getChatUpLine() {
		return (!barred && !isDeactivated()) ? this.chatUpLine : "";
	}

	/**
	 * Get a list of card label objects for the intentions.
	 * @return
	 */
	private synchronized List<Option> intentionLabels() {
		
		List<Option> labels = new ArrayList<Option>();
		OptionCatalog maps = SharedData.getInstance().getLabelMaps();
		if (maps != null) {
			labels = maps.getOptionsMatching("profileIntentionsToLabelMap", 
					getUserBitsMask(), true);
		}
		return labels;
	}
	
	/**
	 * Get a string formatted equivalent to the card entries.
	 * @return string intention list
	 */
	public final synchronized String getIntentionsText() {

		return OptionCatalog.joinLabels(intentionLabels());
	}
	
	/**
	 * @return the maritalStatus
	 */
	public final synchronized int getStatus() {
		return status;
	}
	
	/**
	 * Get a list of card label objects for the marital status.
	 * @return
	 */
	private synchronized List<Option> statusLabels() {		
		List<Option> labels = new ArrayList<Option>();
		OptionCatalog maps = SharedData.getInstance().getLabelMaps();
		if (maps != null) {			
			labels = maps.getOptionsMatching("statusTypes", status, false);			
		}		
		return labels;
	}
	
	/**
	 * Get a string formatted equivalent to the card entries.
	 * @return string status list
	 */
	public final synchronized String getStatusText() {
		
		return OptionCatalog.joinLabels(statusLabels());
	}

	/**
	 * Get a list of card label objects for the interests.
	 * @return
	 */
	private synchronized List<Option> interestLabels() {
	
		List<Option> labels = new ArrayList<Option>();
		OptionCatalog maps = SharedData.getInstance().getLabelMaps();
		if (maps != null) {			
			labels = maps.getOptionsMatching("profileInterestsToLabelMap", 
					getUserBitsMask(), true);
		}		
		return labels;
	}

	/**
	 * Get a string formatted equivalent to the card entries.
	 * @return string interest list
	 */
	public final synchronized String getInterestsText() {
		return OptionCatalog.joinLabels(interestLabels());
	}
	
	/**
	 * Get a list of card label objects for the body type.
	 * @return
	 */
	private synchronized List<Option> bodyTypeLabels() {
	
		List<Option> labels = new ArrayList<Option>();
		OptionCatalog maps = SharedData.getInstance().getLabelMaps();
		if (maps != null) {			
			labels = maps.getOptionsMatching("bodyTypes", bodyType, false);
		}		
		return labels;
	}
	
	/**
	 * Get a string formatted equivalent to the card entries.
	 * @return string body type list
	 */		
	public final synchronized String getBodyTypeText() {

		return OptionCatalog.joinLabels(bodyTypeLabels());
	}
	
	/**
	 * Get a list of card label objects for the hair color.
	 * @return
	 */
	private synchronized List<Option> hairTypeLabels() {
	
		List<Option> labels = new ArrayList<Option>();
		OptionCatalog maps = SharedData.getInstance().getLabelMaps();
		if (maps != null) {
			labels = maps.getOptionsMatching("hairTypes", hairColour, false);
		}		
		return labels;
	}
	
	/**
	 * Get a string formatted equivalent to the card entries.
	 * @return string hair type list
	 */
	public final synchronized String getHairTypeText() {
		
		return OptionCatalog.joinLabels(hairTypeLabels());
	}
	
	/**
	 * Get a list of card label objects for the eye color.
	 * @return
	 */
	private synchronized List<Option> eyeTypeLabels() {
	
		List<Option> labels = new ArrayList<Option>();
		OptionCatalog maps = SharedData.getInstance().getLabelMaps();
		if (maps != null) {
			labels = maps.getOptionsMatching("eyeTypes", eyeColour, false);
		}		
		return labels;
	}

	/**
	 * Get a string formatted equivalent to the card entries.
	 * @return string eye type list
	 */
	public final synchronized String getEyeTypeText() {
		
		return OptionCatalog.joinLabels(eyeTypeLabels());
	}
	
	/**
	 * @return the country code
	 */
	public final synchronized String getCountryCode() {
	
		return countryCode;
	}
	
	/**
	 * @return the age
	 */
	public final synchronized int getAge() {
		return age;
	}

	/**
	 * @return the gender
	 */
	public final synchronized GenderPreference getGender() {
		return gender;
	}
	
	/**
	 * @return the target gender
	 */
	public final synchronized GenderPreference getTargetGender() {
		return targetGender;
	}
	
	/**
	 * Get the correct string for the user's sexual preference 
	 * @return string for user's sexual preference, formatted for display
	 */
	public final synchronized String getFlirtsWithText(Context context) {
		String flirtsWith = null;;
		// targetGender must be non-null here, since a switch on a null enum throws.
		switch (targetGender) {
			case none: 
				flirtsWith = context.getString(ResourceIds.flirts_with_none);
				break;
			case MALE: 
				flirtsWith = context.getString(ResourceIds.flirts_with_men);
				break;
			case FEMALE: 
				flirtsWith = context.getString(ResourceIds.flirts_with_women);
				break;
			case EITHER: 
				flirtsWith = context.getString(ResourceIds.flirts_with_both);
				break;
			default:
				flirtsWith = context.getString(ResourceIds.flirts_with_none);
				break;
		}
		return flirtsWith;
	}
	
	/**
	 * @return the age range of interest
	 */
	public final synchronized String getAgeRange() {		
		return ageRange;
	}	
	
	/**
	 * @return the zodiac sign
	 */
	public final synchronized String getStarSign() {
	
		return starSign;
	}
	
	/**
	 * @return the mood, formatted for display
	 */
	public final synchronized String getMoodText(Context context) {
		
		String mood = null;
		// mood must be non-null here for the same reason.
		switch (this.mood) {
		case none: mood = ""; break;
		case SAINT:
			mood = context.getString(ResourceIds.mood_saint);
			break;
		case SINNER:
			mood = context.getString(ResourceIds.mood_sinner);
			break;
		default:
			mood = context.getString(ResourceIds.flirts_with_none);
		}
		
		return mood;
	}
	
	/**
	 * @return the description
	 */
	public final synchronized String getDescription() {
		return description;
	}

	/**
	 * @return the username
	 */
	public final synchronized String getUsername() {
		return username;
	}

	/**
	 * Get an "M" / "F" string for this profile's sex.
	 * 
	 * @param context from where this function was called.
	 * @return M / F string.
	 */
	private synchronized String getSexLabel(Context context) {

		// Anything other than MALE, including null, is labelled as female.
		return gender == GenderPreference.MALE ?
				context.getString(ResourceIds.profile_sex_m) :
				context.getString(ResourceIds.profile_sex_f);
	}

	/**
	 * Get a space separated string containing a gender abbreviated label and the
	 * age of this profile.
	 * 
	 * @param context that this is called in (for translations)
	 * @return string sex age
	 */
	public final synchronized String getSexAndAge(Context context) {

		return !barred && !isDeactivated() ? getSexLabel(context) + " " + age: "";
	}

	/**
	 * Get a comma separated string containing a 
	 * gender abbreviated label and the age of this profile.
	 * 
	 * @param context that this is called in (for translations)
	 * @return string "sex, age"
	 */
	public final synchronized String getSexAndAgeWithComma(Context context) {

		return !barred && !isDeactivated() ? getSexLabel(context) + ", " + age: "";
	}

	/**
	 * @return profile id
	 */
	public final synchronized long getProfileId() {

		return profileId;
	}
	
	/**
	 * @return point total
	 */
	public final synchronized int getPoints() {
		return points;
	}
	
	/**
	 * @return the resource id for the placeholder image to be used when 
	 * there is no profile image.
	 */
	public final synchronized int getNoPicResId() {

		// Anything other than MALE, including null, gets the female placeholder.
		return gender == GenderPreference.MALE ? //M/F picture.
				DrawableIds.no_pic_m: DrawableIds.no_pic_f;
	}

	/**
	 * @return the pictureCount
	 */
	public final synchronized int getPictureCount() {
		return pictureCount;
	}

	/**
	 * @param pictureCount the pictureCount to set
	 */
	public final synchronized void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	/**
	 * @return the videoCount
	 */
	public final synchronized int getVideoCount() {
		return videoCount;
	}

	/**
	 * @param videoCount the videoCount to set
	 */
	public final synchronized void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	/**
	 * @return the backstageSubscription
	 */
	public final synchronized long getBackstageSubscription() {
		return backstageSubscription;
	}
	
	/**
	 * @param backstageSubscription new value 
	 */
	public final synchronized void setBackstageSubscription(long backstageSubscription) {
	
		this.backstageSubscription = backstageSubscription;
	}
	
	/**
	 * Percent progress on the way to BackStage.
	 * @return
	 */
	public final synchronized int getBackstageProgressPercent() {		
		// Progress is the subscription value as a share of the "bsPercentage" cost, rounded up.
		// For example, 5 of 12 gives 41.67, which becomes 42. The cost entry must exist, be an
		// Integer and be non-zero.
		int percent = (int) getBackstageSubscription();
		return (int) Math.ceil(( ((int)percent) * 100.0f / (((Integer)SharedData.getInstance().getVasCosts().get("bsPercentage")).intValue())));
	}
	
	/**
	 * @return true if subscribed to backstage with videos
	 */
	public final synchronized boolean isBackstageSubscribed() {
		// A subscription only counts as active when there are videos as well.
		return videoCount > 0 && backstageSubscription > 0;
	}
	
	/**
	 * @return true if there are videos but no backstage subscription
	 */
	public final synchronized boolean isBackstageVideoOnly() {
		return (!isBackstageSubscribed() && 
				videoCount > 0 && 
				backstageSubscription == 0);
	}
	
	/**
	 * @return the isLPlates()
	 */
	public final synchronized boolean isLPlates() {
		return lPlates;
	}
	
	/**
	 * Hides any menu items that shouldn't be enabled.
	 * 
	 * @param menu that contains the item to hide/show
	 */
	public final synchronized void hideMenuItems(Menu menu) {
		
		// Each flag is checked against this profile's user id in the shared relationship state.
		RelationshipStore peekState = SharedData.getInstance().getPeekState();
		boolean isBlocking = peekState.
				hasFlag(RelationFlag.Blocker, Long.valueOf(userId));		
		boolean isBlocked = peekState.
				hasFlag(RelationFlag.Blocked, Long.valueOf(userId));
		boolean isForgiveness = peekState.
		hasFlag(RelationFlag.Forgiveness, Long.valueOf(userId));
		
		if (!isBlocking) {
			// no option to unblock, if there are no blockers.
			menu.removeItem(ViewIds.unblock);
			
		}
		if (isBlocked || isBlocking) {
			// you can't block someone, if they are blocked already, or you are blocking them.
			menu.removeItem(ViewIds.block);
		}
		if (isBlocked && isForgiveness) {
			// no pleading forgiveness when blocked and the forgiveness flag is already set
				menu.removeItem(ViewIds.pleadForgiveness);
		}
		if (isBlocking) {
			// if you are blocking someone, you can't block back.
			menu.removeItem(ViewIds.blockBack);
		}
	}
	
	/**
	 * Orders by online status, then by name (case insensitive).
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	private synchronized int compareOnlineThenName(UberProfile that) {

		int result = -1;
		
		if ( that != null ) {
			// Profiles with the same online state sort by display name, ignoring case. Online
			// profiles come before offline ones, and a null comes after this one, giving -1.
			if (this.online == that.isOnline()) {
				result = this.getName().compareToIgnoreCase(that.getName());
			} else if (!this.online) {
				// Here this profile is offline and the other is online, so this profile sorts
				// after it.
				result = ( that != null && that.isOnline()) ? 1 : 0;
			}
		}
		return result;
	}

	/**
	 * @return the password
	 */
	public final synchronized String getPassword() {
		return password;
	}

	/**
	 * @return true if the current user's profile is equal to the one this occurs in.
	 */
	public final synchronized boolean isCurrentUser() {
		
		return SharedData.getInstance().getMyProfile() != null && 
				SharedData.getInstance().getMyProfile().getId() == getId();
	}

	/**
	 * @return the hasLocation
	 */
	public final synchronized boolean hasLocation() {
		// Both coordinates must be non-zero. A point exactly on the equator or the prime meridian
		// counts as having no location.
		return latitude != 0 && longitude != 0;
	}

	/**
	 * @return this profile's position in lat/long format
	 */
	public final synchronized GeoPoint getGeoPoint() {
		
		// GeoPoint takes microdegrees. For example, 51.5 becomes 51,500,000, with the fraction
		// truncated toward zero.
		return hasLocation() ? 
			new GeoPoint( (int) (latitude * 1000000), (int) (longitude * 1000000)) :
			null;
	}

	/**
	 * @return the averageRating
	 */
	public final synchronized float getAverageRating() {
		return averageRating;
	}

	/**
	 * @return the ratingCount
	 */
	public final synchronized int getRatingCount() {
		return ratingCount;
	}

	/**
	 * @return the total cost of the accessories
	 */
	public final synchronized long getSnogTotal() {
		
		long snogTotal = 0;
		// Accessories come from ProfileCache by user id, so the totals reflect whatever was last
		// cached for this user.
		List<PurchaseOption> items = getAccessories();
		if (items != null && items.size() > 0) {
			for (PurchaseOption item : items) {
				snogTotal += item.getTotalCost();
			}
		}
		return snogTotal;
	}
	
	
	/**
	 * @return when this profile was fetched from the server.
	 */
	public final synchronized Date getFetchedAt() {
		return fetchedAt;
	}
	
	/**
	 * @return the snog count
	 */
	public final synchronized int getSnogCount() {
		
		int snogCount = 0;
		List<PurchaseOption> items = getAccessories();
		if (items != null && items.size() > 0) {
			for (PurchaseOption item : items) {
				snogCount += item.getQuantity();
			}
		}
		return snogCount;
	}

	/**
	 * @return the accessories
	 */
	public final synchronized List<PurchaseOption> getAccessories() {
	
		return ProfileCache.getInstance().getUserGifts(userId);
	}
	
	/**
	 * @return the snogBank
	 */
	public final synchronized int getSnogBank() {
		return snogBank;
	}
	
	/**
	 * @return the receivedSnogs
	 */
	public final synchronized int getReceivedSnogs() {
		return receivedSnogs;
	}
	
	/**
	 * @param snogBank the new value
	 */
	public final synchronized void setSnogBank(int snogBank) {
		this.snogBank = snogBank;
	}

	/**
	 * @return deactivated
	 */
	public final synchronized boolean isDeactivated() {
		return deactivated;
	}
	
	/**
	 * Checks for the anonymous profile.
	 * 
	 * @return true if this profile's id indicates it's the anonymous profile
	 */
	public final synchronized boolean isAnonymous() {
		// The anonymous profile is recognised only by this fixed id.
		return userId == -23L; 
	}

	/**
	 * @return interests/bits for card display
	 */
	public final synchronized long getUserBitsMask() {
		return userBitsMask;
	}

	/**
	 * @return backstage rating
	 */
	public final synchronized String getBackstageRating() {

		return backstageRating;
	}
	
	/**
	 * @return true if this profile's user is eligible to rate backstage video / photos
	 */
	public final synchronized boolean canRateBackstage() {
		
		return canRateBackstage;
	}
	
	/**
	 * @return how much of the profile object is populated.
	 */
	public final ProfileSize getSource() {
		// This getter is not synchronized, unlike most of the others.
		return source;
	}
	
	/**
	 * @return the flirtPlaces
	 */
	public final synchronized List<FlirtPlace> getFlirtPlaces() {		
		
		return ProfileCache.getInstance().getFlirtPlaces(userId);
	}

	/**
	 * @return the eyeColour
	 */
	public final long getEyeColour() {
		return eyeColour;
	}

	/**
	 * @return the hairColour
	 */
	public final long getHairColour() {
		return hairColour;
	}

	/**
	 * @return the bodyType
	 */
	public final long getBodyType() {
		return bodyType;
	}

	/**
	 * @return the mood
	 */
	public final Persona getMood() {
		return mood;
	}

	/**
	 * @return the bitwise age range
	 */
	public final long getAgePrefBits() {
		
		// Each range sets one bit, with range1 as the lowest. For example, ranges 1 and 3 give
		// 0x5.
		long ages = 0;
		if (agePrefRange1) {
			ages |= 0x1;
		}
		if (agePrefRange2) {
			ages |= 0x2;
		}
		if (agePrefRange3) {
			ages |= 0x4;
		}
		if (agePrefRange4) {
			ages |= 0x8;
		}
		if (agePrefRange5) {
			ages |= 0x10;
		}
		
		return ages;
	}

	/**
	 * @return the agePrefRange1
	 */
	public final boolean isAgePrefRange1() {
		return agePrefRange1;
	}

	/**
	 * @return the agePrefRange2
	 */
	public final boolean isAgePrefRange2() {
		return agePrefRange2;
	}

	/**
	 * @return the agePrefRange3
	 */
	public final boolean isAgePrefRange3() {
		return agePrefRange3;
	}

	/**
	 * @return the agePrefRange4
	 */
	public final boolean isAgePrefRange4() {
		return agePrefRange4;
	}

	/**
	 * @return the agePrefRange5
	 */
	public final boolean isAgePrefRange5() {
		return agePrefRange5;
	}

	/**
	 * @return the barred flag
	 */
	public final boolean isBarred() {
		return barred;
	}

	/**
	 * Gets the longitude for the user's default place, 
	 * or failing that, the profile location.
	 * 
	 * @return longitude for default place
	 */
	public synchronized final double getLongitudeFromPlaces() {
		double lon = 0;
		List<FlirtPlace> places = getFlirtPlaces();
		if (places != null && places.size() > 0) {
			// The first place is the default. A zero coordinate there falls back to the profile's
			// own value, and so does an empty list.
			lon = places.get(0).getLongitude() == 0 ?
					this.longitude :
					places.get(0).getLongitude();
		} else {
			lon = this.longitude;
		}
		
		return lon;
	}
	
	/**
	 * Gets the latitude for the user's default place, 
	 * or failing that, the profile location.
	 * 
	 * @return latitude for default place
	 */
	public synchronized final double getLatitudeFromPlaces() {
		double lat = 0;
		List<FlirtPlace> places = getFlirtPlaces();
		if (places != null && places.size() > 0) {
			lat = places.get(0).getLatitude() == 0 ?
					this.latitude :
					places.get(0).getLatitude();
		} else {
			lat = this.latitude;
		}
		
		return lat;
	}

	/**
	 * Shallow clone of this object.
	 * 	
	 * @return a clone of this object, or null if cloning fails.
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// The clone is shallow, so it shares the same PhotoGallery and Date objects as the
		// original.
		Object clone = null;
		try {
		clone = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return clone;
	}

	@Override
	public int describeContents() {

		// No file descriptors are written, so there is nothing special to describe.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int params) {
		
		// Field order here is the wire format. The private Parcel constructor reads in exactly
		// this order and these types, so any field added, removed or moved must change both
		// methods together.
		out.writeLong(userId);
		out.writeString(username);
		// fetchedAt must be non-null here. Every constructor shown sets it, the JSON ones through
		// the update methods.
		out.writeLong(fetchedAt.getTime());
		out.writeString(name);
		out.writeString(password);
		out.writeString(thumbUrl);
		out.writeString(publicUrl);
		out.writeString(galleryUrl);
		out.writeString(flirtLink);
		out.writeInt(privateFlirtLink? 1 : 0);
		out.writeParcelable(pictureUri, params);
		out.writeString(chatUpLine);
		out.writeInt(barred ? 1 : 0);		
		out.writeInt(online ? 1 : 0);
		out.writeInt(points);
		out.writeInt(snogBank);
		out.writeInt(receivedSnogs);
		out.writeInt(deactivated ? 1 : 0);
		out.writeInt(age);
		// Enums go as names, with "" for null, and the reader maps "" back to null.
		out.writeString(gender == null ? "" : gender.name());
		out.writeString(targetGender == null ? "" : targetGender.name());
		out.writeString(ageRange);
		out.writeString(description);
		out.writeLong(backstageSubscription);
		out.writeString(backstageRating);
		out.writeInt(eyeColour);
		out.writeInt(bodyType);
		out.writeInt(hairColour);
		out.writeInt(status);
		out.writeString(starSign);
    out.writeLong(userBitsMask);
		out.writeFloat(averageRating);
		out.writeInt(ratingCount);
		out.writeInt(alertOptions);
		out.writeInt(alertsNone ? 1 : 0);		
		out.writeInt(pictureCount);
		out.writeInt(videoCount);
		out.writeInt(canRateBackstage ? 1 : 0);
		out.writeLong(whoRatedMeSubscription);
		out.writeString(mood == null ? "" : mood.name());
		out.writeInt(agePrefRange1 ? 1 : 0);
		out.writeInt(agePrefRange2 ? 1 : 0);
		out.writeInt(agePrefRange3 ? 1 : 0);
		out.writeInt(agePrefRange4 ? 1 : 0);
		out.writeInt(agePrefRange5 ? 1 : 0);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeString(countryCode);
		out.writeInt(lPlates ? 1 : 0);
		// Writes an empty list rather than null so readTypedList on the other side always has a
		// list to read.
		out.writeTypedList(photos == null ? new ArrayList<Photo>() : photos.photos);
		out.writeLong(profileId);
		out.writeString(source == null ? "" : source.name());
	}

	/**
	 * Used by the parcel creator to reach the private parcel constructor.
	 */
	UberProfile(Parcel in, byte unused) {
		// The byte argument only gives the creator a separate signature for reaching the private
		// constructor.
		this(in);
	}
}
