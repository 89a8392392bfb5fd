/*
 * A LinearLayout bar hosted by a Base activity that sends messages and relationship actions
 * (favourite, gift, kiss, wink, supersnog, rate, backstage pass, block, report) for the profile
 * given to setProfile. onFinishInflate wires its child views to small listener classes, which call
 * back into this bar's public and package-level methods. Those methods track an event through the
 * shared App.deviceInfo map and then either show a menu, popup or sheet, or start a network task
 * with this bar as its listener. The task callbacks (onComplete, onGiftSent, onStatusSet,
 * onResult, onStatusError) hide the activity's progress indicator and show a toast. Most paths
 * dereference profile, so setProfile must be called before the user can act.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.widget.Toast;
import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.PhotoGallery;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.GiftLoadTask;
import com.selrania.flirtodroid.tasks.LoadListener;
import com.selrania.flirtodroid.tasks.PhotosLoadTask;
import com.selrania.flirtodroid.tasks.SendGiftListener;
import com.selrania.flirtodroid.tasks.SendGiftTask;
import com.selrania.flirtodroid.tasks.SetStatusListener;
import com.selrania.flirtodroid.tasks.UserActionListener;
import com.selrania.flirtodroid.tasks.UserActionTask;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.flirtodroid.ui.ToolTipPopup;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.ReportAbuse;
import com.selrania.flirtodroid.ui.sheets.GiftShopSheet;
import com.selrania.flirtodroid.ui.sheets.RateMeSheet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements four task listener interfaces so that any task started here can report straight back
 * to the same bar.
 */
public class Flirtbar extends LinearLayout implements SetStatusListener, SendGiftListener, UserActionListener, LoadListener {
	private VisibilityListener blockListener;

	protected EditText messageField;
	protected UberProfile profile;

	Base activity;

	FlirtbarCallbacks focusListener;
	private GiftShopSheet giftShop;

	private ViewGroup giftButton;

	private ViewGroup moreButton;

	private ViewGroup favouriteButton;

	protected SendGiftTask sendTask;

	protected UserActionTask actionCallback;
	protected PhotosLoadTask accessoryTask;

	public Flirtbar(Context context, AttributeSet attributes) {
		super(context, attributes);
		// The inflating context must be a Base activity, or the cast throws ClassCastException.
		// The bar registers itself on the activity so the activity can reach it.
		activity = (Base) context;
		activity.setFlirtbar(this);
	}

	public void setOnBlockListener(VisibilityListener l) {
		blockListener = l;
	}

	/**
	 * This overloads View's method by parameter type. It only stores the FlirtbarCallbacks and
	 * leaves the view's real focus listener unchanged.
	 */
	public void setOnFocusChangeListener(FlirtbarCallbacks listener) {
		focusListener = listener; // This is *not* an onFocusChangeListener... not a bug.
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Each lookup expects the inflated layout to hold these ids. A missing one leaves a null
		// field, and the setOnClickListener call that follows throws.
		giftButton = (ViewGroup) findViewById(R.id.btnGift);
		favouriteButton = (ViewGroup) findViewById(R.id.btnFavourite);
		favouriteButton.setOnClickListener(new HideKeyboardClickListener(this));
		giftButton.setOnClickListener(new FlirtbarKeyboardHideClick(this));
		moreButton = (ViewGroup) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(new FlirtbarKeyboardCollapseClick(this));

		messageField = (EditText) findViewById(R.id.flirtMessage);
		messageField.setOnFocusChangeListener(new FlirtbarFocusListener(this));

		Button sendBtn = (Button) findViewById(R.id.flirtBarSend);
		sendBtn.setOnClickListener(new FlirtbarSendTextClick(this));
		// A view holds only one focus-change listener, so this call replaces the
		// FlirtbarFocusListener set a few lines above, and only FlirtbarEditFocusListener stays
		// active.
		messageField.setOnFocusChangeListener(new FlirtbarEditFocusListener(this));
		messageField.addTextChangedListener(new FlirtbarTextWatcher(this));
		messageField.setOnEditorActionListener(new FlirtbarEditorActionListener(this));
	}

	protected final void sendNewMessage() {
		// App.deviceInfo is one shared map. Each tracked event first overwrites its "Action" key
		// with the current screen name, so the event is tagged with the screen it came from.
		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.TappedNewMessage", App.deviceInfo);
	}

	public static void logSoftKeyboard(boolean visible) {
		Log.d("Flirtbar", "onSoftKeyboardShown: " + visible);
	}
	
	
	/**
	 * When the field has focus (true), the gift, more and favourite buttons go GONE and free their
	 * space for typing. When it loses focus (false), all three become VISIBLE again.
	 */
	protected final void setButtonsVisible(boolean focused) {
		int visibility = focused ? View.GONE : View.VISIBLE;
		giftButton.setVisibility(visibility);
		moreButton.setVisibility(visibility);
		favouriteButton.setVisibility(visibility);
	}

	/**
	 * Name of the private SharedPreferences file that stores when the gift help was last shown.
	 */
	final private static String GIFT_HELP_DATA = "FlirtoApp";

	public final void showGiftHelp() {
		final SharedPreferences config = activity.getSharedPreferences(GIFT_HELP_DATA, Context.MODE_PRIVATE);
		final ToolTipPopup popup = new ToolTipPopup(activity, App.dpToPx(280));
		popup.setTexts(activity.getString(R.string.profile_gift_help_title), activity.getString(R.string.profile_gift_help_message));
		View target = activity.findViewById(R.id.btnGift);
		// The popup is queued with post, so it opens later on the UI thread through the gift
		// button's message queue instead of inside this call. The button is looked up on the
		// activity, not on this bar.
		target.post(new FlirtbarGiftPopupRunnable(this, popup)); 
		
		SharedPreferences.Editor edit = config.edit();
		// The key ends with SessionStore.profileId, so each signed-in profile keeps its own
		// timestamp in milliseconds. commit writes it synchronously.
		edit.putLong("last_time_top_up_displayed" + SessionStore.profileId, new Date().getTime());
		edit.commit();
	}

	public void setProfile(UberProfile profile) {
		this.profile = profile;
	}

	/**
	 * The outgoing message is shown and the field is disabled before the task starts.
	 * onStatusError turns the field back on if the send fails. Any earlier send task is cancelled
	 * first, so only the newest one can report back.
	 */
	protected final void sendMessage(CharSequence message) {
		try {
			activity.showOutgoingMessage(message.toString());
			messageField.setEnabled(false);
			if (sendTask != null)
				sendTask.cancel(true);
			// A null profile throws here, and the catch below only prints the stack trace.
			sendTask = new SendGiftTask(activity.getApplicationContext(), new MessageSentHandler(this), profile.getId(), message);
			sendTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onStatusSet(Long profileId, int mode) {
		activity.setProgressVisible(false);

		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.UserRated", App.deviceInfo);
		
		activity.showFormattedToast(R.string.success_rate, profile.getName());
	}

	@Override
	public final void onComplete(RelationFlag flag, boolean success) {
		activity.setProgressVisible(false);

		if (flag == RelationFlag.Favourite && success) {
		
			App.deviceInfo.put("Action", activity.getScreenName());
			activity.trackEvent("Flirtbar.FavAdded", App.deviceInfo);
			
			activity.showFormattedToast(R.string.success_fav_added, profile.getName());
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// The dialog cannot be cancelled, so the user must answer yes or no.
				builder.setMessage(R.string.flirtbar_alert_prompt).setTitle(R.string.flirtbar_alert_prompt_title).setCancelable(false).setPositiveButton(R.string.yes, new FlirtbarAlertConfirmListener(this)).setNegativeButton(R.string.no, new FlirtbarCancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch(Exception ex)
			{
				ex.printStackTrace();
			}
		} else if (flag == RelationFlag.Favourite) {
			activity.showFormattedToast(R.string.success_fav_removed, profile.getName());

			App.deviceInfo.put("Action", activity.getScreenName());
			activity.trackEvent("Flirtbar.FavRemoved", App.deviceInfo);
		} else if (flag == RelationFlag.Backstage) {
			activity.showFormattedToast(success ? R.string.success_backstage : R.string.success_backstage_removed, profile.getName());

			App.deviceInfo.put("Action", activity.getScreenName());
			activity.trackEvent(success ? "Flirtbar.BSPassGiven" : "Flirtbar.BSPassRemoved", App.deviceInfo);
		} else if (flag == RelationFlag.Blocker) {
			// The block listener is optional. It receives the new block state before the toast is
			// shown.
			if(blockListener != null){
				blockListener.onStateChanged(success);
			}
			activity.showFormattedToast(success ? R.string.success_block : R.string.success_unblock, profile.getName());
			
			App.deviceInfo.put("Action", activity.getScreenName());
			activity.trackEvent(success ? "Flirtbar.UserBlocked" : "Flirtbar.UserUnblocked", App.deviceInfo);
		} else if (flag == RelationFlag.Forgiveness && success) {
			activity.showToastRes(R.string.foregiveness_success);

			App.deviceInfo.put("Action", activity.getScreenName());
			activity.trackEvent("Flirtbar.ForegivenessPleaded", App.deviceInfo);
		}
	}

	@Override
	public final void onResult(Gift gift) {
		activity.setProgressVisible(false);

		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.AccessoryBought", App.deviceInfo);
		
		if (gift != null) {
			activity.showToast(String.format(activity.getString(R.string.success_accessory), gift.getName()), Toast.LENGTH_LONG);
		}
	}

	@Override
	public final void onGiftSent(int type, long giftId, long target) {
		activity.setProgressVisible(false);

		switch (type) {
		case 0: // KISS / WINK
			if (giftId == 203) {
				activity.showFormattedToast(R.string.success_kiss, profile.getName());

				App.deviceInfo.put("Action", activity.getScreenName());
				activity.trackEvent("Flirtbar.KissSent", App.deviceInfo);
			} else if (giftId == 204) {
				activity.showFormattedToast(R.string.success_wink, profile.getName());

				App.deviceInfo.put("Action", activity.getScreenName());
				activity.trackEvent("Flirtbar.WinkSent", App.deviceInfo);
			}
			break;
		case 1: // SNOG
			activity.showFormattedToast(R.string.success_supersnog, profile.getName());

			App.deviceInfo.put("Action", activity.getScreenName());
			activity.trackEvent("Flirtbar.SupersnogSent", App.deviceInfo);
			break;
		case 4: // GIFT
			SharedData.getInstance();
			ProfileCache cache = ProfileCache.getInstance();
			// If the gift is already in ProfileCache, the toast is shown at once. Otherwise
			// GiftLoadTask fetches it, and its callback, which holds this bar and the target id,
			// later reaches showGiftSent through onGiftNameLoaded.
			Gift gift = cache.getGift(giftId);

			if (gift != null) {
				showGiftSent(target, gift.getName());
			} else {
				new GiftLoadTask(new FlirtbarProfileCallback(this, target), giftId).execute();
			}

			break;
		}
	}

	/**
	 * Static entry point so the gift-load callback can reach the private showGiftSent.
	 */
	static void onGiftNameLoaded(Flirtbar flirtbar, long target, String giftName) {
		flirtbar.showGiftSent(target, giftName);
	}

	private void showGiftSent(long target, String giftName) {
		// A gift whose target is the user's own profile id is worded as an accessory bought for
		// themselves. Any other target gets the gift wording with the shown profile's name.
		if (target == SharedData.getInstance().getMyProfile().getId()) {
			activity.showFormattedToast(R.string.success_accessory, giftName);
		} else {
			activity.showFormattedToast(R.string.success_gift, giftName, profile.getName());
		}

		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.GiftSent", App.deviceInfo);
	}

	@Override
	public final void onStatusError(WebServiceException ex) {
		// Turns the message field back on, since sendMessage disabled it, then shows the service
		// error.
		messageField.setEnabled(true);
		ex.presentError(getContext());
		activity.setProgressVisible(false);
	}

	
	@Override
	public final void onError(Exception ex) {
		activity.onConversationsError(ex);
	}

	/**
	 * The sheet is only reset, not discarded, so showGiftShop can reuse the same instance.
	 */
	public final void hideGiftShop() {
		if (giftShop != null) {
			giftShop.resetGiftAdapter();
		}
	}

	static void showFavouriteMenu(Flirtbar flirtbar) {
		try {
			App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
			flirtbar.activity.trackEvent("Flirtbar.TappedFav", App.deviceInfo);
			// Favourite state comes from the shared peek RelationshipStore, not from the profile
			// object.
			boolean isFavourite = SharedData.getInstance().getPeekState()
					.hasFlag(RelationFlag.Favourite, Long.valueOf(flirtbar.profile.getId()));
			List<MenuItem2> actions = new ArrayList<MenuItem2>();
			String message = null;
			// When the profile is already a favourite, the menu gets a header and a remove action.
			// Otherwise the header stays null and only an add action is offered. A cancel item
			// follows in both cases.
			if (isFavourite) {
				message = flirtbar.activity.getString(R.string.flirtbar_favourite_remove);
				actions.add(flirtbar.createAction(R.string.flirtbar_favourite_remove_button, RelationFlag.Favourite, false));
			} else {
				actions.add(flirtbar.createAction(R.string.flirtbar_favourite_add_button, RelationFlag.Favourite, true));
			}
			actions.add(flirtbar.createCancelAction(false));
			flirtbar.activity.showMenuWithHeader(0, message, 0, actions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showGiftShop() {
		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.TappedGiftShop", App.deviceInfo);
		
		// The sheet is created on first use with the profile current at that time, and is reused
		// after that.
		if (giftShop == null) {
			giftShop = new GiftShopSheet(activity, this, this, profile);
		}
		giftShop.showCategories();
	}
	
	public final void showMoreActions() {
		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.MoreAction", App.deviceInfo);
		
		// The card is inflated with no parent and shown as a popup. Each row gets its own listener
		// object that calls back into this bar.
		ViewGroup card = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.actionsheet_flirtbar_more_actions, null);
		card.findViewById(R.id.flirtbar_wink).setOnClickListener(new FlirtbarToggleClick(this));
		card.findViewById(R.id.flirtbar_kiss).setOnClickListener(new FlirtbarSecondaryClick(this));
		card.findViewById(R.id.flirtbar_supersnog).setOnClickListener(new FlirtbarTertiaryClick(this));
		card.findViewById(R.id.flirtbar_rate).setOnClickListener(new FlirtbarQuaternaryClick(this));
		card.findViewById(R.id.flirtbar_backstage).setOnClickListener(new FlirtbarPhotoLoadClick(this));
		card.findViewById(R.id.flirtbar_block).setOnClickListener(new FlirtbarShowClick(this));
		card.findViewById(R.id.flirtbar_cancel).setOnClickListener(new FlirtbarEnableClick(this));
		
		activity.showPopup(card, true);
	}

	static void sendKiss(Flirtbar flirtbar) {
		App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
		flirtbar.activity.trackEvent("Flirtbar.TappedKiss", App.deviceInfo);
		// 203 is the kiss id. The popup is closed after the send task starts.
		flirtbar.sendKissOrWink(203L);
		flirtbar.activity.hidePopup(true);
	}

	public final void showBlockMenu(boolean canRate) {

		App.deviceInfo.put("Action", activity.getScreenName());
		activity.trackEvent("Flirtbar.TappedBlock", App.deviceInfo);
		
		RelationshipStore relations = SharedData.getInstance().getPeekState();
		
		// Get data
		long id = profile.getId();
		String name = profile.getName();
		List<MenuItem2> actions = new ArrayList<MenuItem2>();
		
		// The three flags combine into both the actions and the header. For example, Blocked set
		// with Blocker and Forgiveness clear gives plea, block back, report abuse and cancel, with
		// the flirtbar_block_blocked text. With no flags set, the menu shows block, report abuse
		// and cancel, with the plain confirmation text.
		boolean blocking = relations.hasFlag(RelationFlag.Blocker, id);
		boolean blocked = relations.hasFlag(RelationFlag.Blocked, id);
		boolean pleading = relations.hasFlag(RelationFlag.Forgiveness, id);

		// Build actions
		if (blocking) {
			actions.add(createAction(R.string.action_unblock, RelationFlag.Blocker, false));
		} else if (!blocked) {
			actions.add(createAction(R.string.action_block, RelationFlag.Blocker, true));
		}

		if (blocked) {
			if(!pleading) {
			actions.add(createAction(R.string.action_plea, RelationFlag.Forgiveness, true));			
			}
			if(!blocking)
			{
				actions.add(createAction(R.string.action_block_back, RelationFlag.Blocker, true));
			}
		}
		
		// Build message
		
		String message = null;
		
		if (blocked && blocking && !pleading) {
			message = String.format(activity.getString(R.string.flirtbar_block_mutual), name, name);
		} else if (blocked && blocking && pleading) {
			message = String.format(activity.getString(R.string.flirtbar_block_mutual_pleaded), name);
		} else if (blocked && !pleading) {
			message = String.format(activity.getString(R.string.flirtbar_block_blocked), name, name);
		} else if (blocked && pleading) {
			message = String.format(activity.getString(R.string.flirtbar_block_blocked_pleaded), name, name);
		} else if (blocking) {
			message = String.format(activity.getString(R.string.flirtbar_block_blocked_blocker), name);
		} else {
			message = activity.getString(R.string.flirtbar_block_confirm);
		}
		
		// Report abuse is offered in every case, and cancel is always the last item.
		actions.add(new MenuItem2(activity.getString(R.string.action_report_abuse), new FlirtbarAccessClick(this), true));
		actions.add(createCancelAction(canRate));
		
		// Set card
		activity.showMenuWithHeader(0, message, 0, actions);
	}

	static void showRateSheet(Flirtbar flirtbar) {
		App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
		flirtbar.activity.trackEvent("Flirtbar.TappedRate", App.deviceInfo);
		RateMeSheet sheet = new RateMeSheet(flirtbar.activity, flirtbar.profile.getId(), flirtbar);
		sheet.setCancelListener(new FlirtbarHideClick(flirtbar));
		flirtbar.activity.showPopup(sheet.view, true);
	}

	static void sendWink(Flirtbar flirtbar) {
		App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
		flirtbar.activity.trackEvent("Flirtbar.TappedWink", App.deviceInfo);
		flirtbar.sendKissOrWink(204L);
		flirtbar.activity.hidePopup(true);
	}

	static void showSupersnogMenu(Flirtbar flirtbar) {
		App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
		flirtbar.activity.trackEvent("Flirtbar.TappedSupersnog", App.deviceInfo);
		// A bank of 0 shows only the used-up text and a cancel item. A bank of 1 uses the singular
		// string. Any other value, for example 3, uses the plural string formatted with that
		// number and adds the real-kiss button.
		int remaining = SharedData.getInstance().getMyProfile().getSnogBank();
		List<MenuItem2> actions = new ArrayList<MenuItem2>();
		String message;
		if (remaining == 0) {
			message = flirtbar.activity.getString(R.string.flirtbar_supersnogs_used_up);
		} else {
			int formatId = remaining == 1 ? R.string.flirtbar_supersnogs_remaining_x
					: R.string.flirtbar_supersnogs_remaining_x_plural;
			message = String.format(flirtbar.activity.getString(formatId), Integer.valueOf(remaining));
			actions.add(new MenuItem2(flirtbar.activity.getString(R.string.flirtbar_realkiss_button),
					new FlirtbarRealKissClick(flirtbar), true));
		}
		actions.add(flirtbar.createCancelAction(true));
		flirtbar.activity.showMenuWithHeader(0, message, 0, actions);
	}

	static void showBackstageMenu(Flirtbar flirtbar) {
		App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
		flirtbar.activity.trackEvent("Flirtbar.TappedGiveBSPass", App.deviceInfo);
		SharedData shared = SharedData.getInstance();
		PhotoGallery photoInfo = shared.getMyProfile().getPhotos();
		String message = null;
		List<MenuItem2> actions = new ArrayList<MenuItem2>();
		// Only a null photo list counts as "no photos". A non-null list, even an empty one, goes
		// on to the add or remove backstage choice.
		if (photoInfo.photos == null) {
			message = flirtbar.activity.getString(R.string.flirtbar_backstage_need_photos);
		} else if (shared.getPeekState().hasFlag(RelationFlag.Backstage, Long.valueOf(flirtbar.profile.getId()))) {
			actions.add(flirtbar.createAction(R.string.flirtbar_backstage_remove_button, RelationFlag.Backstage, false));
		} else {
			actions.add(flirtbar.createAction(R.string.flirtbar_backstage_button, RelationFlag.Backstage, true));
		}
		actions.add(flirtbar.createCancelAction(true));
		flirtbar.activity.showMenuWithHeader(0, message, 0, actions);
	}

	static void openReportAbuse(Flirtbar flirtbar) {
		App.deviceInfo.put("Action", flirtbar.activity.getScreenName());
		flirtbar.activity.trackEvent("Flirtbar.ReportAbuse", App.deviceInfo);
		Intent intent = new Intent(flirtbar.activity, ReportAbuse.class);
		// The report screen gets the shown profile's id through this extra key.
		intent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", flirtbar.profile.getId());
		flirtbar.activity.startActivity(intent);
	}

	public final void focusMessage() {
		messageField.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it opens the keyboard when it is hidden.
		// HIDE_IMPLICIT_ONLY limits hiding to a keyboard that was shown implicitly.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Builds a menu item whose click hands the flag and the immediate value to FlirtbarSendClick.
	 */
	private MenuItem2 createAction(int messageId, RelationFlag flag, boolean immediate) {
		final String message = activity.getString(messageId);

		return new MenuItem2(message, new FlirtbarSendClick(this, flag, immediate), true);
	}
	
	// id is 203 for a kiss, 204 for a wink
	private void sendKissOrWink(long id) {
		// With no profile set, nothing happens and the progress indicator stays hidden. Passing
		// this bar as the listener routes the result to onGiftSent as type 0.
		if (profile != null) {
			activity.setProgressVisible(true);
			sendTask = new SendGiftTask(activity.getApplicationContext(), this, profile.getId(), 0, id);
			sendTask.execute();
		}
	}
	
	final MenuItem2 createCancelAction(boolean immediate) {
		// The third MenuItem2 argument is the negation of immediate.
		return new MenuItem2(activity.getString(R.string.cancel), new FlirtbarConditionalHideClick(this, immediate), !immediate);
	}

	@Override
	public void onDetachedFromWindow() {
		// Resets the gift shop when the bar leaves the window.
		super.onDetachedFromWindow();
		hideGiftShop();
	}
	
}
