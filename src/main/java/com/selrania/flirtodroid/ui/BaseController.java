/*
 * Acts as a shared delegate for screens that extend MapBase or Base: each lifecycle, menu, key and
 * dialog call the activity forwards here first runs the activity's own callOnX hook, then applies
 * common behaviour. That common behaviour covers the shared shell layout, the title bar, the
 * sliding wallet drawer, one-at-a-time popups and menus, the progress dialog, toasts, error
 * routing, sign-out, analytics events and SharedData observers. onCreate must run before the other
 * methods, because it finds the drawer, popup container and root views that they use without null
 * checks. State is shared through the SharedData singleton and App's static fields, such as
 * signedIn, online and the deviceInfo map.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.MASTAdView.MASTAdView;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.app.ErrorDisplayMode;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.network.HtmlResponseException;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.network.LoginRequiredException;
import com.selrania.flirtodroid.network.NetworkException;
import com.selrania.flirtodroid.network.ServerUrls;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.ConversationsListener;
import com.selrania.flirtodroid.tasks.FetchJsonTask;
import com.selrania.flirtodroid.tasks.JsonFetchListener;
import com.selrania.flirtodroid.tasks.LoadConversationsTask;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.flirtodroid.ui.activities.Account;
import com.selrania.flirtodroid.ui.activities.AnonymousUser;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.flirtodroid.ui.activities.FAQs;
import com.selrania.flirtodroid.ui.activities.HTMLView;
import com.selrania.flirtodroid.ui.activities.Login;
import com.selrania.flirtodroid.ui.activities.MapBase;
import com.selrania.flirtodroid.ui.activities.ProfileList;
import com.selrania.flirtodroid.ui.activities.ProfileView;
import com.selrania.flirtodroid.ui.activities.RealKiss;
import com.selrania.flirtodroid.ui.activities.SendFlirtbomb;
import com.selrania.flirtodroid.ui.widgets.AdvertView;
import com.selrania.flirtodroid.ui.widgets.AdvertListenerHost;
import com.selrania.flirtodroid.ui.widgets.CheckedChangeListener;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.flirtodroid.ui.widgets.LookAtMeView;
import com.selrania.flirtodroid.ui.widgets.DrawerActionListener;
import com.selrania.flirtodroid.ui.widgets.RelativeLayoutThatDetectsSoftKeyboard;
import com.selrania.flirtodroid.ui.widgets.SlidingDrawer;
import com.selrania.resources.AnimIds;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ViewIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.Ids;
import com.selrania.resources.ResourceIds;
import com.flurry.android.FlurryAgent;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements five listener interfaces so the same instance can be handed to the conversation and
 * sign-out tasks, the sliding drawer, the soft-keyboard layout and the ad views, and their
 * callbacks all land here.
 */
public final class BaseController 
implements JsonFetchListener, ConversationsListener, CheckedChangeListener, DrawerActionListener, AdvertListenerHost{
	
	/**
	 * These flags record which title-bar widgets the screen has set up; applyNavVisibility and
	 * applyHomeVisibility read them to decide which widgets to swap out while the drawer is open.
	 */
	private boolean rightButtonShown;
	private boolean rightImageButtonShown;
	private boolean rightToggleShown;
	private boolean leftButtonShown;
	private boolean leftImageButtonShown;

	/**
	 * Starts true and becomes false only through deactivate; isActive reports it.
	 */
	protected boolean active = true;
	/**
	 * Set to false at the end of onResume's hook call and back to true in onPause.
	 */
	private boolean paused = true;
	/**
	 * Set by showTabs so that opening the drawer can hide the tab bar and closing it can show the
	 * tab bar again.
	 */
	private boolean tabsShown;
	
	public Flirtbar flirtbar;
	
	/**
	 * True only when a profile already existed when onCreate ran; a WalletHeader created later in
	 * startSession does not change it.
	 */
	private boolean sessionMonitored;
	
	private final int mode = 0;
	
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the controller must be
	 * built on the UI thread for posted work to run there.
	 */
	protected Handler uiHandler = new Handler();
	
	/**
	 * Created lazily by showPopup the first time padding is requested, then emptied and reused for
	 * each later padded popup.
	 */
	ScrollView popupScrollView;
	
	/**
	 * This container is only being shown at once. 
	 * If another content wants to be shown, the previous one will be removed from container.
	 */
	protected ViewGroup popupContainer;
	
	/**
	 * Dialogs
	 */
	protected int progressMessageId;
	
	/**
	 * Looked up from the activity_base layout in onCreate; it stays null if onCreate failed before
	 * that point.
	 */
	protected ViewFlipper rootFlipper;
	
	/**
	 * Expected to be a MapBase or Base; for any other Activity the hook forwards are skipped and
	 * most dispatching methods fall back to defaults.
	 */
	Activity activity;

	/**
	 * Created in onCreate or lazily in startSession whenever a profile exists, refreshed on each
	 * start, and dropped in release.
	 */
	WalletHeader sessionMonitor; 
	
	private SlidingDrawer slidingDrawer;
	/**
	 * Holds the last conversation load started by onResume, so that the next resume can cancel it
	 * before starting a new one.
	 */
	private LoadConversationsTask conversationLoader;
	
	/**
	 * Holds the progress dialog id while setLoading has that dialog shown, and 0 otherwise, so
	 * hiding removes only a dialog this controller opened.
	 */
	int activeDialogId;
	
	
	/**
	 * Stores the activity and touches no views; onCreate has to be called before any method that
	 * looks up views or uses the drawer.
	 */
	public BaseController(Activity activity) {	    
		this.activity = activity;
		
	}

		
	/**
	 * Creates the view; called once.
	 */
	@SuppressWarnings("deprecation")
	public final void onCreate(Bundle savedInstanceState) {
		// Any failure during setup, including a missing view or a bad cast, finishes the activity
		// rather than leaving a half-built screen.
		try {
			// Takes the value of isSignInExempt; exempt screens skip both the login redirect and
			// the billing check.
			boolean retained = false;
			
			// The activity's own creation hook runs before the shared layout is set, so it cannot
			// yet find views from activity_base.
			if (activity instanceof MapBase) {
				((MapBase)activity).callOnCreate(savedInstanceState);
			} else if (activity instanceof Base) {
				((Base)activity).callOnCreate(savedInstanceState);
			}
			
			Log.d("BaseController", "onCreate " + activity.getClass().getName());
			// update placeholder ad
			
			SharedPreferences settings = activity.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
			// A stored placeholder_url is treated as a format pattern and filled with the
			// language_code string. For example, a pattern "ad_%s" with code "en" gives "ad_en" in
			// ServerUrls.marketUrlFormat. Without a stored value the static field keeps what it
			// had.
			if(settings.getString("placeholder_url", null)!=null) ServerUrls.marketUrlFormat = String.format(settings.getString("placeholder_url", null),activity.getString(ResourceIds.language_code));

			// Every screen gets the same activity_base shell; its own layout is later placed
			// inside the content view by setContentLayout.
			if (activity instanceof MapBase) {
				((MapBase)activity).callSetContentView(Layouts.activity_base);
				retained = ((MapBase)activity).isSignInExempt();
			} else if (activity instanceof Base) {
				((Base)activity).callSetContentView(Layouts.activity_base);
				retained = ((Base)activity).isSignInExempt();
			}

			// These lookups depend on activity_base having been set just above; the drawer and
			// soft-keyboard layout get this controller as listener, so their events arrive at
			// onDrawerOpened, onDrawerClosed and onCheckedChanged.
			this.rootFlipper = (ViewFlipper) activity.findViewById(ViewIds.rootFlipper);
			this.popupContainer = (ViewGroup) activity.findViewById(ViewIds.bluePopup);
			SharedData model = SharedData.getInstance();

			this.slidingDrawer = (SlidingDrawer) activity.findViewById(ViewIds.slidingDrawer);
			this.slidingDrawer.setListener(this);
			((RelativeLayoutThatDetectsSoftKeyboard) activity.findViewById(ViewIds.base_root)).setListener(this);

			// The wallet header is built only for a signed-in model; without a profile,
			// refreshSession and release have nothing to act on.
			if (model.hasProfile()) {				
				sessionMonitor = new WalletHeader(activity); 
				sessionMonitored = true;
			} else {
				sessionMonitored = false;
			}
			
			// Screens that are not sign-in exempt either run the billing and notification checks
			// or, with no profile, open Login for result 2001.
			if(!retained){
				
				if (model.hasProfile()) {
					// Posting defers the billing check until after onCreate has returned and the
					// UI thread's queue reaches it.
					uiHandler.post(new Runnable(){
						public void run() {
		    				 App.checkPurchaseServiceBilling();
		    				 
		    				 // The notification service check runs only when
		    				 // App.hasTierPremiumUpOrVip() returns true.
		    				 if(App.hasTierPremiumUpOrVip()){
		    					 App.checkNotificationService();
		    				 }
						}
	    			});
				} else {
					launchLogin(true);
				}
			}

			((ImageButton)activity.findViewById(ViewIds.helpButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showMenu(getPeekMoreMenu());
				}
			});

			ImageButton homeButton = (ImageButton)activity.findViewById(ViewIds.homeButton);
			// The class comparison is exact, so a subclass of Dashboard gets the normal home
			// behaviour. On Dashboard itself the home button shows the help icon and opens FAQs,
			// because going home would reopen the same screen.
			if (activity.getClass() == Dashboard.class) {
				homeButton.setImageResource(DrawableIds.help_icon);
				homeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openFaqs();
					}
				});
			} else {
				homeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						goHome();
					}
				});
			}
		} catch (Throwable e) {
			// The null check covers a controller built with a null activity, where the first
			// dereference throws into this block.
			if (activity != null) activity.finish();
			e.printStackTrace();
		}
	}
	
	
	public final void deactivate() {
		this.active = false;
	}
	
	public final boolean isSessionMonitored() {
		return sessionMonitored;
	}

	
	/**
	 * For creating Options (Menu) Items 
	 */
	public final boolean createOptionsMenu(Menu menu) {
		// Despite its name, the flag holds isSignInExempt. Exempt screens keep only the items
		// their own hook added and return false. Every other screen, including a non-MapBase,
		// non-Base activity, also gets the signed_in menu and returns true, which makes Android
		// show the menu.
		boolean mustCallSuper = false;
		
		if (activity instanceof MapBase) {
			((MapBase)activity).callOnCreateOptionsMenu(menu);
			// If this Activity onCreateOptionsMenu returns true, do not process Base onCreateOptionsMenu
			mustCallSuper =  ((MapBase)activity).isSignInExempt();
		} else if (activity instanceof Base) {
			((Base)activity).callOnCreateOptionsMenu(menu);
			mustCallSuper = ((Base)activity).isSignInExempt();
		}
		
		boolean showBaseMenu = false;
		if(!mustCallSuper) {
			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(Ids.signed_in, menu);
			showBaseMenu = true;
		}
		
		return showBaseMenu;
	}

	
	/**
	 * Request code 2001 is the one handleActivityResult acts on; the boolean goes into the
	 * AUTO_LOGIN_EXTRA extra.
	 */
	public final void launchLogin(boolean autoLogin) {	
		Intent intent = new Intent(activity, Login.class);
		intent.putExtra("com.selrania.flirtodroid.ui.activities.AUTO_LOGIN_EXTRA", autoLogin);
		activity.startActivityForResult(intent, 2001);
	}

	
	/**
	 * Uses the same request code as launchLogin, always asks for auto-login, and adds the given id
	 * as FACEBOOK_ID_EXTRA.
	 */
	public final void launchFacebookLogin(String fbId) {	
		Intent intent = new Intent(activity, Login.class);
		intent.putExtra("com.selrania.flirtodroid.ui.activities.AUTO_LOGIN_EXTRA", true);
		intent.putExtra("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA", fbId);
		activity.startActivityForResult(intent, 2001);
	}
	
	
	/**
	 * Results for any other request code are ignored here.
	 */
	public final void handleActivityResult(int requestCode, int resultCode) {
		if (requestCode == 2001) { // LOGIN REQUEST 
			// A cancelled login opens AnonymousUser and finishes this screen.
			if (resultCode == Activity.RESULT_CANCELED) {
				// Passing false sets DONT_SHOW_LOGIN_SCREEN_IMMEDIATELY to true on the
				// AnonymousUser intent.
				openAnonymousUser(false);
				activity.finish();
				return;
			} 
			SharedData model = SharedData.getInstance();
			 
			// finish only schedules the activity's end, so execution continues and onLoginResult
			// below still runs even when there is no profile.
			if(model.getMyProfile()==null){	// is null then close this activity
				activity.finish();
			}			

			// A RuntimeException from the activity's login handling is shown through the common
			// error handler, and the screen is then closed.
			try {
				if (activity instanceof MapBase) {
					((MapBase)activity).onLoginResult();
				} else if (activity instanceof Base) {
					((Base)activity).onLoginResult();
				}
			} catch(RuntimeException e) {
				onConversationsError(e);
				activity.finish();
			}
		}
	}

	
	/**
	 * A null list means the SendFlirtbomb intent carries no profile ids extra.
	 */
	public final void sendFlirtbombToAll() {
		sendFlirtbomb(null);
	}

	
	public final void openFaqs() {
		Intent i = new Intent(activity, FAQs.class);
		activity.startActivity(i);
	}

	
	/**
	 * The activity's destroy hook runs first, while its views and the model links still exist.
	 * Observers are then removed with the same instances registerObservers added, and finally the
	 * view tree is unbound to release listener and drawable references.
	 */
	public final void release() {
		if (activity instanceof MapBase) {
			((MapBase)activity).callOnDestroy();
		} else if (activity instanceof Base) {
			((Base)activity).callOnDestroy();
		}
		this.sessionMonitor = null;
		
		SharedData model = SharedData.getInstance();
		model.deleteObserver(modelObserver);
		// Both conversation observers were added to the same object, so both are removed from it
		// here.
		if (model.getPeekState() != null) model.getPeekState().deleteObserver(balanceObserver);
		if (model.getConversations() != null) model.getConversations().deleteObserver(conversationObserver);
		if (model.getConversations() != null) model.getConversations().deleteObserver(profileObserver);

        LookAtMeView lookAtMe = (LookAtMeView)activity.findViewById(ViewIds.imageViewLookAtMe);
        if (lookAtMe != null) {
        	lookAtMe.release();
        }
        
        View rootView = activity.findViewById(ViewIds.base_root);
        if (rootView != null) {
        	unbindReferences(rootView);
        	// Only a hint to the VM after dropping references; a collection is not guaranteed.
        	System.gc();
        }
	}

	
	/**
	 * An empty list is treated like null, so no ids extra is added. Otherwise the Long list is
	 * unboxed into a long[]: for example [5, 9] becomes {5, 9}. A null element would throw
	 * NullPointerException during unboxing.
	 */
	public final void sendFlirtbomb(List<Long> profileIds) {
		Intent intent = new Intent(activity, SendFlirtbomb.class);

		if (profileIds != null && profileIds.size() > 0) {
             long[] ids = new long[profileIds.size()];
             int i = 0;
             for (Long id : profileIds) {
            	 ids[i++] = id;
             }
        	 intent.putExtra("com.selrania.flirtodroid.intent.extra.profileids", ids);
		}
		
		activity.startActivity(intent);	
	}


	/**
	 * Pairs with endSession. The signed-in start work runs only when the model has a profile; a
	 * WalletHeader is created here if none exists yet, such as when login finished after onCreate.
	 */
	public final void startSession() {
		// Part 1 (startSession)
		if (activity instanceof MapBase) {
			((MapBase)activity).callOnStart();
			
	        if (SharedData.getInstance().hasProfile() ) {
	        	if (sessionMonitor == null) {
	        		sessionMonitor = new WalletHeader(activity);
	        	}
	            sessionMonitor.refresh();
	            
				((MapBase)activity).onSignedInStart();
			}
			
		} else if (activity instanceof Base) {
			
			Base baseActivity = (Base) activity;
			
			baseActivity.callOnStart();

			// Base screens also skip the signed-in start on AnonymousUser, compared by exact
			// class; the MapBase path has no such check.
			if (SharedData.getInstance().hasProfile() && baseActivity.getClass() != AnonymousUser.class ) {
        		
				if (sessionMonitor == null) {
        			
        			sessionMonitor = new WalletHeader(activity);
        		}
				sessionMonitor.refresh();
				
				baseActivity.onSignedInStart();
			}
		}
		

		// Part 2 (register)
		Log.i("FlurryAgent", "Starting session");
		
		// 60 * 1000 = 60000 ms is set as the continue-session interval before the analytics
		// session starts. The signup strategy's title is passed as the second argument of
		// onStartSession.
		FlurryAgent.setContinueSessionMillis(60 * 1000L);
		FlurryAgent.onStartSession(activity, SignupStrategyHolder.getInstance().getStrategy().getTitle());
	}
	

	/**
	 * Runs the activity's stop hook first and then ends the analytics session opened in
	 * startSession.
	 */
	public final void endSession() {
		//		Part 1 (end Session)
		if (activity instanceof MapBase) {
			((MapBase)activity).callOnStop();
		} else if (activity instanceof Base) {
			((Base)activity).callOnStop();
		}

		// Part 2 (unregister)
		Log.i("FlurryAgent", "Ending session");
		FlurryAgent.onEndSession(activity);		
	}

	
	public final ViewGroup getPopupContainer() {
		return popupContainer;
	}
	
	
	/**
	 * 
	 * @return true if popup is being shown
	 */
	public final boolean isPopupVisible() {
		// Returns false before onCreate has found the container, instead of throwing.
		return popupContainer != null && popupContainer.getVisibility() == View.VISIBLE;
	}
	
	
	/**
	 * Sets layout to activity's content
	 * @param layoutId
	 */
	public final void setContentLayout(int layoutId) {
		// Replaces whatever the content view held with the new layout. Inflating with a null
		// parent means the layout's root layout_* attributes are not applied, and addView gives
		// the root default parameters.
		try {
			ViewGroup container = (ViewGroup)activity.findViewById(ViewIds.content);		
			container.removeAllViews();
			LayoutInflater inflater = activity.getLayoutInflater();
			container.addView(inflater.inflate(layoutId, null));
			
			// Now adding the ad view to the bottom of the view, if the ad view is found
			AdvertView advertView = (AdvertView)activity.findViewById(ViewIds.advertView);
			if (advertView != null) {
				if (activity instanceof MapBase) {
					advertView.setScreenName(((MapBase)activity).getScreenName());
				} else if (activity instanceof Base) {
					advertView.setScreenName(((Base)activity).getScreenName());
				}
				inflater.inflate(Layouts.advert_view, advertView);

				// Register this controller as the listener host of the ad views.
				advertView.initAdViews(this);
			}
		} catch (Throwable e) {
			// Any failure here, such as a missing content view, ends the screen.
			e.printStackTrace();
			activity.finish();
		}
	}
	
	
	public final void setTitleRes(int resId) {
		setTitle(activity.getResources().getString(resId));
	}

	
	public final void setTitle(String title) {
		// Does nothing when the layout has no title view.
		TextView t = (TextView)activity.findViewById(ViewIds.title);
		if (t != null) t.setText(title);
	}
	

	/**
	 * Expects a title view in the layout. On large screens a title over 17 characters is cut to 13
	 * plus "..."; otherwise a title over 16 is cut to 12 plus "...". For example, a 20-character
	 * title on a normal screen becomes 15 characters. Because shortened titles stay at or below
	 * the limit, repeated calls leave them unchanged.
	 */
	public final void shortenTitle() {
		TextView title = (TextView)activity.findViewById(ViewIds.title);
		
		if (App.isLargeScreen() && title.getText().length() > 17) {
			title.setText(title.getText().toString().substring(0, 13) + "...");
		} else if (!App.isLargeScreen() && title.getText().length() > 16) {
			title.setText(title.getText().toString().substring(0, 12) + "...");
		}
	}

	
	/**
	 * Shrinks the text size instead of cutting, one unit per character over the limit, with sizes
	 * in sp. On a large screen a 20-character title gets 18 - (20 - 18) = 16; on a normal screen
	 * it gets 18 - (20 - 17) = 15.
	 */
	public final void shrinkTitleText() {
		TextView title = (TextView)activity.findViewById(ViewIds.title);
		
		if (App.isLargeScreen() && title.getText().length() > 17) {
			title.setTextSize(18 - (title.getText().length() - 18));
		} else if (!App.isLargeScreen() && title.getText().length() > 16) {
			title.setTextSize(18 - (title.getText().length() - 17));
		}
	}

	
	/**
	 * The left button and the drawer handle share the spot, so showing the button hides the
	 * handle. leftButtonShown lets applyHomeVisibility swap the button instead of the handle
	 * later.
	 */
	public final void setLeftButton(int resId, View.OnClickListener clickHandler) {
		leftButtonShown = true;
		Button button = (Button)activity.findViewById(ViewIds.leftTitleButton);
		button.setText(resId);
		button.setOnClickListener(clickHandler);
		button.setVisibility(View.VISIBLE);
		
		setNavbarHandleVisible(false);
	}
	

	public final void setRightButtonRes(int resId, View.OnClickListener clickHandler) {
		setRightButton(activity.getString(resId), clickHandler);
	}
	

	/**
	 * Marks the plain right button as in use so the drawer hides it while open; the title is then
	 * shortened to leave room for the button.
	 */
	public final void setRightButton(String text, View.OnClickListener clickHandler) {
		rightButtonShown = true;
		Button button = (Button)activity.findViewById(ViewIds.rightTitleButton);
		button.setText(text);
		button.setOnClickListener(clickHandler);
		button.setVisibility(View.VISIBLE);
		shortenTitle();
	}
	

	/**
	 * A resource id of 0 means no icon on that side. With a left icon the text gets a leading
	 * space and the left padding becomes 4 dp; the right padding is always 4 dp.
	 */
	public final void setRightButtonWithIcons(String text, View.OnClickListener clickHandler,
											  int rightDrawableRes, int leftDrawableRes) {
		rightButtonShown = true;
		Button button = (Button)activity.findViewById(ViewIds.rightTitleButton);
		button.setText(leftDrawableRes != 0 ? " " + text : text);
		button.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes == 0 ? null : activity.getResources().getDrawable(leftDrawableRes), null,
				   									   rightDrawableRes == 0 ? null : activity.getResources().getDrawable(rightDrawableRes), null);
		
		button.setPadding((leftDrawableRes == 0 ? button.getPaddingLeft() : App.dpToPx(4)), button.getPaddingTop(), App.dpToPx(4), button.getPaddingBottom());
		
		button.setOnClickListener(clickHandler);
		button.setVisibility(View.VISIBLE);
		shortenTitle();
	}

	
	/**
	 * Does not set rightButtonShown. The button is made visible only while the drawer is closed,
	 * because an open drawer keeps the right button hidden.
	 */
	public final void setRightButtonText(String text) {
		Button button = (Button)activity.findViewById(ViewIds.rightTitleButton);
		button.setText(text);
		if (!slidingDrawer.isOpened()) {
			button.setVisibility(View.VISIBLE);
		}
		shortenTitle();
	}

	
	/**
	 * Shortening runs only when showing, since a hidden button frees the space.
	 */
	public final void setRightButtonVisible(boolean visible) {
		Button button = (Button)activity.findViewById(ViewIds.rightTitleButton);
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) shortenTitle();
	}

	
	public final void showTabs() {
		tabsShown = true;
		setTabsVisible(true);
	}

	
	/**
	 * Shared by showTabs and the drawer callbacks; it does not change tabsShown.
	 */
	private void setTabsVisible(boolean visible) {
		ViewUtils.setViewVisibility(activity, ViewIds.tabView, visible ? View.VISIBLE : View.GONE);
	}
	

	/**
	 * rightToggleShown lets the drawer hide this toggle while it is open.
	 */
	public final void setRightToggle(int drawableId, CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
		rightToggleShown = true;
		ToggleButton button = (ToggleButton)activity.findViewById(ViewIds.rightTitleToggleButton);
	    button.setBackgroundResource(drawableId);
	    button.setOnCheckedChangeListener(onCheckChangeListener);
		button.setVisibility(View.VISIBLE);
		shortenTitle();
	}

	
	public final boolean isRightToggleChecked() {
		return ((ToggleButton)activity.findViewById(ViewIds.rightTitleToggleButton)).isChecked();
	}
	

	public final void checkRightToggle() {
		((ToggleButton)activity.findViewById(ViewIds.rightTitleToggleButton)).setChecked(true);
	}
	

	public final void setRightToggleVisible(boolean visible) {
		ToggleButton button = (ToggleButton)activity.findViewById(ViewIds.rightTitleToggleButton);
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) shortenTitle();
	}
	
	
	/**
	 * The argument is true when the drawer opens. The help button follows it, while the title-bar
	 * right widgets are hidden while open and restored when closed. If an image button, tabs or a
	 * toggle were set up, those are swapped and the plain right button is left alone; otherwise
	 * the plain right button is swapped.
	 */
	private void applyNavVisibility(boolean visible) {
		((ImageButton)activity.findViewById(ViewIds.helpButton)).setVisibility(visible ? View.VISIBLE : View.GONE);

		if (rightImageButtonShown || tabsShown || rightToggleShown) {
			if (rightImageButtonShown) {
				int visibility = visible ? View.VISIBLE : View.GONE;
				ImageButton rightImageButton = (ImageButton)activity.findViewById(ViewIds.rightTitleImageButton);
				// The inversion is deliberate: the image button is shown when the drawer is closed
				// (visible false) and hidden when it opens.
				rightImageButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
				if (visibility != View.VISIBLE) shortenTitle();
			}
			if (tabsShown) {
				setTabsVisible(!visible);
			}
			if (rightToggleShown) {
				setRightToggleVisible(!visible);
			}	
		} else if (rightButtonShown) {
			setRightButtonVisible(!visible);
		}
		
		if (visible) {
			shortenTitle();
		}
	}

	
	/**
	 * The home button shows while the drawer is open. The left slot is restored on close, in order
	 * of priority: the left image button, then the left text button, and if neither was set, the
	 * drawer handle.
	 */
	private void applyHomeVisibility(boolean visible) {
		((ImageButton)activity.findViewById(ViewIds.homeButton)).setVisibility(visible ? View.VISIBLE : View.GONE);

		if (leftImageButtonShown) {
			int visibility = visible ? View.VISIBLE : View.GONE;
			ImageButton leftImageButton = (ImageButton)activity.findViewById(ViewIds.leftTitleImageButton);
			leftImageButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (leftButtonShown) {
			Button button = (Button)activity.findViewById(ViewIds.leftTitleButton);
			button.setVisibility(visible ? View.GONE : View.VISIBLE);
		} else {
			setNavbarHandleVisible(!visible);
		}
	}
	

	/**
	 * This receives the delayed message 0 posted in onDrawerOpened, so the drawer closes itself
	 * after the timeout.
	 */
	private Handler hideTimeoutHandler = new DelayHandler(this);

		
	/**
	 * Affects only the small title-bar spinner; the modal progress dialog is handled by
	 * setLoading.
	 */
	public final void setProgressVisible(boolean visible) {
		ProgressBar progressBar = (ProgressBar)activity.findViewById(ViewIds.titleProgress);
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	

	/**
	 * Hides the handle and closes the drawer.
	 */
	public final void collapseDrawer() {
		setNavbarHandleVisible(false);
		slidingDrawer.collapse();
	}
	
	
	/**
	 * Only hides the drawer view; its listener stays attached.
	 */
	public final void hideDrawer() {
		slidingDrawer.setVisibility(View.GONE);
	}


	/**
	 * The wallet drawer holds the way home, so hiding home locks the drawer and hides its grip.
	 */
	public final void hideHomeButton() {
		setNavbarHandleVisible(false);
		// The handle was hidden just above, and the drawer is locked in the same step.
		slidingDrawer.setLocked(true);
	}


	/**
	 * Header for the screens shown before sign-in: no wallet, and a Back button that closes the
	 * screen.
	 */
	public final void setUpHeader() {
		hideHomeButton();
		setLeftButton(ResourceIds.back, new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}


	/**
	 * Lets a full-screen screen (the splash) use the whole window: no title bar, no wallet.
	 */
	public final void setupContent() {
		activity.findViewById(ViewIds.navbar).setVisibility(View.GONE);
		hideDrawer();
	}


	/**
	 * Fits the title to the buttons now shown beside it.
	 */
	public final void updateHeader() {
		shortenTitle();
	}


	/**
	 * Does nothing when no WalletHeader was created, which is the case when no profile has existed
	 * since onCreate.
	 */
	public final void refreshSession() {
		if (sessionMonitor != null) sessionMonitor.refresh();
	}


	/**
	 * The settings live on the user's own profile (a profile id of 0).
	 */
	public final void openSettings() {
		// No profile id extra is put on the intent.
		activity.startActivity(new Intent(activity, ProfileView.class));
	}


	/**
	 * Items of the help button's menu: home and the help pages.
	 */
	private List<MenuItem2> getPeekMoreMenu() {
		// Both items are highlighted, so groupButtonClickListener clears the popup before the
		// chosen action runs.
		List<MenuItem2> items = new ArrayList<MenuItem2>(2);
		items.add(new MenuItem2(activity.getString(ResourceIds.menu_home), new WalletHomeClickListener(this), true));
		items.add(new MenuItem2(activity.getString(ResourceIds.dashboard_help_faq_title), new HelpMenuClickListener(this), true));
		return items;
	}


	/**
	 * Expects the navbarHandle view to exist in the shell layout.
	 */
	private void setNavbarHandleVisible(boolean visible) {
		activity.findViewById(ViewIds.navbarHandle).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	
	/**
	 * Also serves as the common error handler for menu actions and login results. Branches are
	 * checked in order, so a type that matches an earlier branch never reaches a later one. The
	 * loading dialog and title spinner are hidden first whatever the error is.
	 */
	@Override
	public final void onConversationsError(final Exception exception) {
		showLoading(false);
		setProgressVisible(false);
		
		if (exception instanceof HtmlResponseException)
		{
			// The exception's label holds the HTML, which is passed to HTMLView under the "HTML"
			// key.
			String html = ((HtmlResponseException)exception).getLabel();
			
			showLoading(false);
			
			Intent intent = new Intent(activity, HTMLView.class);

			Bundle bundles = new Bundle();
			bundles.putString("HTML", html);
			intent.putExtras(bundles);

			activity.startActivity(intent);
		}
		else if (exception instanceof ClientProtocolException)
		{
			showErrorMessage(activity.getString(ResourceIds.error_content_message));
		} 
		else if (exception instanceof WebServiceException) 
		{
			WebServiceException e = (WebServiceException)exception;
			showLoading(false);

			if (e instanceof NetworkException) {
				
				NetworkException jcException = (NetworkException)e;
				showToast(jcException.getDisplayMessage(activity), Toast.LENGTH_LONG);
				
			} else if (e instanceof LoginRequiredException) {
				// LoginRequiredException sends the user to AnonymousUser with immediate login and
				// closes this screen.
				finishWithAnonymousUser();
				
			} else if (!e.presentError(activity)) {
				if ((exception.getCause() instanceof SocketException) || (exception.getCause() instanceof UnknownHostException)){
					showToastResWithDuration(ResourceIds.error_network_message, Toast.LENGTH_SHORT);
	            	
				} else {
					showException(exception);
				}
			}
		} 
		else 
		{
			showException(exception);
		}
	}
	

	/**
	 * The resource message is used only for a null exception. Otherwise the exception's message is
	 * used; if that is null, the class name is used, plus " Cause: " and the cause's
	 * Class.toString. For example, an IllegalStateException whose cause is an IOException gives
	 * "java.lang.IllegalStateException Cause: class java.io.IOException".
	 */
	private void showException(Exception exception) {
		String message = activity.getString(ResourceIds.error_service_message);
		if (exception != null) {

			message = exception.getMessage();
			if(message==null) {
				if(exception.getCause()!=null) {
					message=exception.getClass().getName()+" Cause: "+exception.getCause().getClass();
				} else {
					message=exception.getClass().getName();
				}
			}
			exception.printStackTrace();
		}
		showErrorMessage(message);
	}
	

	public final void showErrorMessage(String message) 
	{
		// Hides any progress dialog so the toast is not left behind a modal dialog.
		showLoading(false);
		showToast(message, Toast.LENGTH_LONG);
	}
	
	
	/**
	 * For the progress dialog id 419528752, a ProgressDialog is built with the message setLoading
	 * stored, and it is indeterminate and cancelable. When no message is set (0), that id and
	 * every other id go to the activity's own dialog hook. A non-MapBase, non-Base activity gets
	 * null.
	 */
	public final Dialog createDialog(int id) {
		Dialog d = null;
		if(id==419528752){
			if(progressMessageId==0){
				d = createDialogFor(id);
			} else {
		        ProgressDialog dialog = new ProgressDialog(activity);
		        dialog.setMessage(activity.getResources().getString(progressMessageId));
		        dialog.setIndeterminate(true);
		        dialog.setCancelable(true);
		        d = dialog;
			}
		} else {
			d = createDialogFor(id);
		}
		return d;
	}
	
	
	private Dialog createDialogFor(int id){		
        Dialog dialog = null;
        if (activity instanceof MapBase) {
			dialog = ((MapBase)activity).callOnCreateDialog(id);
        } else if (activity instanceof Base) {
        	dialog = ((Base)activity).callOnCreateDialog(id);
        }
        return dialog;
	}
	
	
	public final void showLoading(boolean show) {
		setLoading(ResourceIds.loading, show);
	}
	

	public final void showLoadingWithMessage(int message) {
		setLoading(message, true);
	}
	

	/**
	 * Works through the managed-dialog API. On hide, removeDialog discards the cached dialog
	 * rather than just dismissing it, so the next showDialog calls createDialog again and picks up
	 * the new message id. Hiding when this controller opened no dialog only resets the message id.
	 * Exceptions from the dialog calls are printed and not rethrown.
	 */
	public final void setLoading(int message, boolean loading) 
	{
		try 
		{
			if (loading) {
				progressMessageId = message;
				activeDialogId = 419528752;
				activity.showDialog(419528752);
			} else {
				progressMessageId = 0;
				if (activeDialogId == 419528752) {
					activity.removeDialog(419528752);
					activeDialogId = 0;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public final void showToastRes(int resId) {
		showToastResWithDuration(resId, Toast.LENGTH_SHORT);
	}
	
	
	public final void showFormattedToast(int messageRes, Object...args) {
		showFormattedToastWithDuration(messageRes, Toast.LENGTH_SHORT, args);
	}
	
	
	/**
	 * The resource string is a format pattern filled with args; for example "%d new" with 3 gives
	 * "3 new". A conversion mismatch such as %d with a String argument is caught, and no toast is
	 * shown.
	 */
	public final void showFormattedToastWithDuration(int messageRes, int duration, Object...args) {
		try {
			showToast(String.format(activity.getString(messageRes), args), duration);
		} catch (IllegalFormatConversionException e) {
			e.printStackTrace();
			// The message is dropped and the app keeps running.
		}
	}
	
	
	public final void showToastResWithDuration(int resId, int duration) {
		showToast(activity.getResources().getString(resId), duration);
	}

	
	/**
	 * Every toast method here ends in App.showMessage in TOAST mode.
	 */
	public final void showToast(String message, int duration) {
		App.showMessage(activity, message, duration, ErrorDisplayMode.TOAST, false);
	}
	

	/**
	 * Callback from the LoadConversationsTask started in onResume; the activity receives whether
	 * the load succeeded.
	 */
	@Override
	public final void onConversationsResult(boolean loadedOk) {
		if (activity instanceof MapBase) {
			((MapBase)activity).onConversationsLoaded(loadedOk);
		} else if (activity instanceof Base) {
			((Base)activity).onConversationsLoaded(loadedOk);
		}
	}

	
	/**
	 * Runs the activity's resume hook before clearing the paused flag and registering observers.
	 */
	public final void onResume() {
		if (activity instanceof MapBase) {
			((MapBase)activity).callOnResume();
		} else if (activity instanceof Base) {
			((Base)activity).callOnResume();
		}
		
		paused = false;
		
		registerObservers();
		
        SharedData model = SharedData.getInstance();
        // A fresh conversation load starts only when there is a profile and the model is not
        // already polling. Any earlier loader is cancelled with interruption first, so two loads
        // do not report to the activity.
        if (model.hasProfile() && !model.isPolling()) {
        	
    		if (conversationLoader != null) {
    			conversationLoader.cancel(true);
    		}
        	
        	App.online = true;
        	
        	Log.d("BaseController", "Reloading Conversation...");
        	
        	conversationLoader = new LoadConversationsTask(this);
        	conversationLoader.execute(new Context[0]);
        } 
       
        // Polling is resumed on every resume with a profile, which undoes the delayed stop that
        // onPause scheduled.
        if (model.hasProfile() ) {
        	Log.i("BaseController","Activity " + this.getClass().toString() + " onResume");
        	model.resumePolling();
        }
	}
	

	public final void onPause() {
		if (activity instanceof MapBase) {
			((MapBase)activity).callOnPause();
		} else if (activity instanceof Base) {
			((Base)activity).callOnPause();
		}
		// The ad is paused so its webview does not keep playing while the screen is hidden.
		paused = true;
		
		// Pausing ad webview to avoid background sounds
		AdvertView advertView = (AdvertView)activity.findViewById(ViewIds.advertView);
		if (advertView != null) {
			advertView.pause();
		}
		
		Log.i("BaseController","Activity " + activity.getClass().getName() + " onPause");
				
		
		/// Turn OFF Polling
		SharedData.getInstance().scheduleStopPolling(10 * 1000);
		
		ImageCache cache = ImageCache.getInstance(activity); 
		// clear image cache
		cache.clearQueue();
		
	}
	
	
	/**
	 * Runs from onResume, and only for a signed-in model. The observers are the controller's own
	 * field instances, which release later removes. The peek-state and conversations targets are
	 * skipped while the model returns null for them.
	 */
	public final void registerObservers() {
	    SharedData model = SharedData.getInstance();
	    
	    if (model.hasProfile()) {
	    	// Resume the ad webview
			AdvertView advertView = (AdvertView)activity.findViewById(ViewIds.advertView);
			if (advertView != null) {
				advertView.resume();
			}
	    	
	    	model.addObserver(modelObserver);
		    if (model.getPeekState() != null) model.getPeekState().addObserver(balanceObserver);
			if (model.getConversations() != null) model.getConversations().addObserver(conversationObserver);
			if (model.getConversations() != null) model.getConversations().addObserver(profileObserver);
	    }
	}
	
	
	/**
	 * Each observer and runnable holds this controller and is created once with it; release can
	 * remove an observer only because it is the same instance that registerObservers added.
	 */
	Observer modelObserver = new ModelChangeObserver(this);
	
	
	Runnable pauseRunnable = new CountRunnable(this);

	
	Observer conversationObserver = new NotificationObserver(this);
	
	
	Observer profileObserver = new SpecialFlirtogramObserver(this);

	
	Observer balanceObserver = new UpdateObserver(this);

	
	Runnable onDelayedRefresh = new LoadUserRunnable(this);


	Runnable resumeRunnable = new SessionRunnable(this);


	Runnable refreshRunnable = new ProfileRefreshRunnable(this);

	
	/**
	 * With a popup visible, Back closes the popup with its animation and the key counts as
	 * handled. Otherwise the activity decides, and a non-MapBase, non-Base activity returns false.
	 * popupContainer must already be set by onCreate.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && popupContainer.getVisibility() == View.VISIBLE) {
			hidePopup(true);
		} else {
			if (activity instanceof MapBase) {
				handled = ((MapBase)activity).callOnKeyDown(keyCode, event);
			} else if (activity instanceof Base) {
				handled = ((Base)activity).callOnKeyDown(keyCode, event);
			} else {
				handled = false;
			}
		}

		return handled;
	}
		

	/**
	 * After opening Account, the shared App.deviceInfo map gets "Action" set to the activity's
	 * analytics name before the event is sent. For other activity types the map keeps whatever
	 * Action it already held.
	 */
	public final void openAccountAndPurchase() {
		Intent intent = new Intent(activity, Account.class);
		activity.startActivity(intent);
		if (activity instanceof MapBase) {
			MapBase peekActivity = (MapBase)activity;
			App.deviceInfo.put("Action",peekActivity.getAnalyticsName());
		}		
        else if (activity instanceof  Base){
        	Base peekActivity = (Base)activity;
    		App.deviceInfo.put("Action",peekActivity.getAnalyticsName());
        }
		
		trackEvent("General.GoInAppPurchase", App.deviceInfo);
	}

	
	/**
	 * Only one popup is shown at a time: the container is emptied first. With padding, the content
	 * is wrapped in the reused ScrollView that fills the container. The in-animation starts, the
	 * container becomes visible, and contentHider is shown behind it; hidePopup undoes each of
	 * these.
	 */
	public final void showPopup(View content, boolean padding) {
		popupContainer.removeAllViews();
		
		if (padding) {
			if (popupScrollView == null) {
				popupScrollView = new ScrollView(activity);
			} else {
				popupScrollView.removeAllViews();
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			popupScrollView.setLayoutParams(params);
			popupScrollView.addView(content);
			popupContainer.addView(popupScrollView);
		} else {
			popupContainer.addView(content);
		}
		
		Animation animation = AnimationUtils.loadAnimation(activity, AnimIds.blue_popup_in);
		popupContainer.startAnimation(animation);
		
		popupContainer.setVisibility(View.VISIBLE);
		
		activity.findViewById(ViewIds.contentHider).setVisibility(View.VISIBLE);
	}

	
	public final void showMenu(List<MenuItem2> menuList) {
		showMenuWithHeader(0, null, 0, menuList);
	}

	
	/**
	 * A header resource of 0 means no header. The third argument is passed on as the layout id
	 * that showMenuPopup inflates between the headers and the buttons, so 0 adds nothing.
	 */
	public final void showMenuWithHeader(int headerTextRes, CharSequence subHeaderText, int bottomSpaceHeight, List<MenuItem2> menuList) {
		showMenuPopup(headerTextRes != 0 ? activity.getResources().getString(headerTextRes) : null, subHeaderText, bottomSpaceHeight, menuList, true);
	}

	
	/**
	 * Builds a vertical list: optional header, optional subheader, the optional layout
	 * bottomSpaceId, then one grouped button per item. Each button carries its MenuItem2 as tag,
	 * which groupButtonClickListener reads back. An empty list gives a popup with headers only.
	 */
	public final void showMenuPopup(String headerText, CharSequence subHeaderText, int bottomSpaceId, List<MenuItem2> menuList, boolean padding) {
		LinearLayout menuView = new LinearLayout(activity);
		menuView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        menuView.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = activity.getLayoutInflater();
        
        if (headerText != null) {
			TextView header = (TextView)inflater.inflate(Layouts.emphasized_header1, null);
	        header.setText(headerText);
	        header.setPadding(App.dpToPx(3), 0, App.dpToPx(3), App.dpToPx(5));
			menuView.addView(header);
        }
        
        if (subHeaderText != null) {
			TextView subHeader = (TextView)inflater.inflate(Layouts.emphasized_header4, null);
	        subHeader.setText(subHeaderText);
	        subHeader.setPadding(App.dpToPx(3), 0, App.dpToPx(3), App.dpToPx(5));
			menuView.addView(subHeader);
        }

        if (bottomSpaceId != 0) {
			inflater.inflate(bottomSpaceId, menuView);
        }
        
        for (MenuItem2 item : menuList) {
			Button button = (Button)inflater.inflate(Layouts.grouped_button, null);
			button.setText(item.label);
			button.setTag(item);
			button.setOnClickListener(groupButtonClickListener);
			menuView.addView(button);
        }
        
    	// ProfileList screens get 40 dp of extra bottom padding on the menu.
    	if (activity instanceof ProfileList) { //profile send flirtogram left menu item height 
    		menuView.setPadding(0, 0, 0, App.dpToPx(40));
    	}
        
        showPopup(menuView, padding);
	}
	
	
	protected View.OnClickListener groupButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag cast relies on showMenuPopup having set a MenuItem2 on every button that
			// uses this listener.
			MenuItem2 item = (MenuItem2)v.getTag();
			// A highlighted item clears the popup before its action runs, so an action can open a
			// new popup without it being removed right away; any other item's action still finds
			// the popup's views. Runtime failures inside the action are shown through the common
			// error handler instead of escaping the click.
			if (item.highlighted)
				clearPopup();
	    	try {
	    		item.listener.onClick(v);
	    	} catch (RuntimeException e) {
	    		onConversationsError(e);
	    	}
		}
    };

    
	/**
	 * Hides and empties the container immediately, then lets the activity and Flirtbar react
	 * through refreshFlirtbar.
	 */
	final void clearPopup() {
		popupContainer.setVisibility(View.GONE);
		
		popupContainer.removeAllViews();

		refreshFlirtbar();
	}


	/**
	 * The activity's onPopupHidden hook receives false, and a Flirtbar found in the layout hides
	 * its gift shop.
	 */
	private void refreshFlirtbar() {
		if (activity instanceof MapBase) {
			((MapBase)activity).onPopupHidden(false);
		} else if (activity instanceof Base) {
			((Base)activity).onPopupHidden(false);
		}
		
        Flirtbar fb = (Flirtbar)activity.findViewById(ViewIds.flirtbar);
        if (fb != null) {
        	//refreshing gift shop's (go back) visibility/invisibility
        	fb.hideGiftShop();
        }
	}
	
	
	/**
	 * contentHider is hidden at once in both paths. With animation, the container stays until
	 * AnimationEndListener runs; without it, it is cleared now. refreshFlirtbar then runs here as
	 * well, so the non-animated path calls it twice.
	 */
	public final void hidePopup(boolean animate) {
		activity.findViewById(ViewIds.contentHider).setVisibility(View.GONE);
		
		if (!animate) {
				clearPopup();
		} else {
			Animation animation = AnimationUtils.loadAnimation(activity, AnimIds.blue_popup_out);
			animation.setAnimationListener(new AnimationEndListener(this));
			popupContainer.startAnimation(animation);
		}	
		
		refreshFlirtbar();
	}

	
	/**
	 * Receives the soft-keyboard layout's flag, as registered in onCreate, and forwards it to
	 * static logging methods. Flirtbar's method is called only when the flirtbar field has been
	 * set.
	 */
	@Override
	public final void onCheckedChanged(boolean isChecked) {
		if (activity instanceof MapBase) {
			MapBase.logSoftKeyboardShown(isChecked);
		} else if (activity instanceof Base) {
			Base.logSoftKeyboard(isChecked);
			if (flirtbar != null) Flirtbar.logSoftKeyboard(isChecked);
		}
	}


	/**
	 * Both choices are highlighted items, so the popup is cleared before either action runs.
	 */
	public final void confirmSignOut() {
		List<MenuItem2> menuItems = new ArrayList<MenuItem2>(2);
        
        menuItems.add(new MenuItem2(activity.getString(ResourceIds.yes), new ToggleOnClickListener(this), true));
        menuItems.add(new MenuItem2(activity.getString(ResourceIds.cancel), new ToggleOffClickListener(this), true));
        
        showMenuWithHeader(ResourceIds.account_sign_out, activity.getString(ResourceIds.dashboard_logoff_rememberme), 0, menuItems);
	}
	
	
	/**
	 * When keepSession is false, SessionStore.saveUsername is called first. The progress dialog
	 * then shows until FetchJsonTask reports back through onJsonFetched or onJsonFetchFailed.
	 */
	public final void doSignOut(boolean keepSession) {
		Log.d("BaseController", "doSignOut");
		
		if (!keepSession) {
			SessionStore.saveUsername(activity);
		}
		showLoading(true);
    	new FetchJsonTask(this).execute(new Context[0]);
	}


	// Forwards the sign-out choice to the hosting activity.
	static void onSignOutChoice(BaseController controller, boolean rememberMe) {
		if (controller.activity instanceof MapBase) {
			((MapBase)controller.activity).onSignOutChoice(rememberMe);
		} else if (controller.activity instanceof Base) {
			((Base)controller.activity).onSignOutChoice(rememberMe);
		}
	}
	

	// ### JsonFetchLister related ###
	//
	/**
	 * User signed off
	 */
	@Override
	public final void onJsonFetched() {
		// Sign-out succeeded. The signed-in flag is cleared and the model signed out before
		// AnonymousUser opens without immediate login; the analytics event is sent, and this
		// screen closes.
		App.signedIn = false;
		showLoading(false);
		
		SharedData.getInstance().signOut();		
		openAnonymousUser(false);
		
		App.deviceInfo.put("Action","Session.EndLogOut");
		trackEvent("Session.EndLogOut", App.deviceInfo);
		activity.finish();
	}

	
	@Override
	public final void onJsonFetchFailed() {
		// On failure the user stays signed in; only the dialog is hidden and a short toast is
		// shown.
		showLoading(false);
		showToastResWithDuration(ResourceIds.signout_failure, Toast.LENGTH_SHORT);
	}
	
	
	public final void goHome() {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing Dashboard in the task forward and finishes
		// the activities above it, and this activity is finished as well.
		Intent intent = new Intent(activity, Dashboard.class);  
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
	
	// ### openURL related ###
	@Override
	public final void onLinkSelected(String url) {
		Log.i("BaseController", "Showing url " + url);
		// Any URI is handed to the system with ACTION_VIEW; if no app can handle it, startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
	
	
	@Override
	public final void onAdvertIdReady(long profileId) {
		// An ad that resolves to a profile opens that profile's screen.
		openProfile(profileId);
	}


	public final void openProfile(long profileId) {
		Intent i = new Intent(activity, ProfileView.class);
		// The id travels under the profileid extra key that ProfileView reads.
		i.putExtra("com.selrania.flirtodroid.intent.extra.profileid", profileId);
		activity.startActivity(i);
	}
	
	

	/**
	 * An advert overlay or page has closed; the screen reloads what it shows.
	 */
	@Override
	public final void onAdvertFinished() {
		if (activity instanceof MapBase) {
			((MapBase)activity).onRefresh();
		} else if (activity instanceof Base) {
			((Base)activity).onRefresh();
		} 
	}


	/**
	 * Called when the wallet drawer closes.
	 */
	@Override
	public final void onDrawerClosed() {
		// Removes the pending auto-close message from onDrawerOpened so it cannot fire after a
		// manual close. A non-MapBase, non-Base activity returns before any view is touched.
		hideTimeoutHandler.removeMessages(0);
		
		if (activity instanceof MapBase) {
			applyNavVisibility(false);
		} else if (activity instanceof Base) {
			// FAQs and Dashboard, compared by exact class, keep their right-side widgets
			// unchanged, but the home-side swap below still runs.
			if (activity.getClass() != FAQs.class && activity.getClass() != Dashboard.class) {
				applyNavVisibility(false);
			}
		} else {
			return;
		}

		applyHomeVisibility(false);
	}


	/**
	 * Called when the wallet drawer opens; it is closed again after five seconds.
	 */
	@Override
	public final void onDrawerOpened() {
		// The shared deviceInfo map's Action is overwritten before the event is sent on a
		// background thread.
		App.deviceInfo.put("Action", "WalletOpened");
		trackEvent("WalletOpened", App.deviceInfo);
		
		// The auto-close fires after 5000 ms through hideTimeoutHandler, unless onDrawerClosed
		// removes it first.
		hideTimeoutHandler.sendEmptyMessageDelayed(0, 5000L);
		
		if (activity instanceof MapBase) {
			applyNavVisibility(true);
		} else if (activity instanceof Base) {
			// Same exceptions as in onDrawerClosed, so the open and close paths stay symmetric.
			if (activity.getClass() != FAQs.class && activity.getClass() != Dashboard.class) {
				applyNavVisibility(true);
			}
		} else {
			return;
		}

		applyHomeVisibility(true);
	}


	/**
	 * Each call starts a new Thread running FlurryEventRunnable with the given map reference, so
	 * the caller's thread does not wait for the analytics call.
	 */
	public final void trackEvent(final String action, final Map<String, String> deviceInfo) {
		Thread th = new Thread(new FlurryEventRunnable(this, action, deviceInfo));
		th.start();
	}
	
	
	public final void setDrawerOpen(boolean open) {
		// Ignored before onCreate has found the drawer.
		if (slidingDrawer != null) slidingDrawer.setOpened(open);
	}




    /**
     * Built-in items are handled here and tracked through trackMenuAction. Home tracks after
     * navigating; the others track first. Every other item goes to the activity's context-item
     * hook, not an options hook, and a non-MapBase, non-Base activity returns false.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
    	
	    if (item.getItemId() == ViewIds.menuItemHome) {
			goHome();
			trackMenuAction("GoHome");
		} else if (item.getItemId()== ViewIds.menuItemSignOut) {
			trackMenuAction("SignOut");
			confirmSignOut();
		} else if(item.getItemId()== ViewIds.menuItemTopUp) {
			trackMenuAction("TopUp");
			openAccountAndPurchase();
		} else if (item.getItemId() == ViewIds.menuItemWallet) {
			trackMenuAction("Wallet");
			setDrawerOpen(true);
		} else if (item.getItemId() == ViewIds.menuItemSendFlirtbombGeneric) {
			trackMenuAction("SendGenericFlirtbomb");
			sendFlirtbomb(null);
		} else {

	 		if (activity instanceof MapBase) {	    		
	    		handled = ((MapBase)activity).callOnContextItemSelected(item);
	    	} else if (activity instanceof Base) {
	    		handled = ((Base)activity).callOnContextItemSelected(item);
	    	} else {
	    		handled = false;
	    	}
	    }
		return handled;
    }

    
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
 		if (activity instanceof MapBase) {
    		((MapBase)activity).callOnCreateContextMenu(menu, view, menuInfo);

    	} else if (activity instanceof Base) {
    		((Base)activity).callOnCreateContextMenu(menu, view, menuInfo);
    	}
    	
    	// The header is set after the activity's hook, so it replaces any header title the
    	// activity set.
    	menu.setHeaderTitle(ResourceIds.options);
    }    


	/**
	 * Action becomes the analytics name, a dot and the action; for example, a screen named "Inbox"
	 * with "TopUp" gives "Inbox.TopUp". The event itself is always "General.menu".
	 */
	public final void trackMenuAction(String action) {
		if (activity instanceof MapBase) {
			MapBase peekActivity = (MapBase)activity;		
			App.deviceInfo.put("Action",peekActivity.getAnalyticsName() + "." + action);
		} else if (activity instanceof Base) {
			Base peekActivity = (Base)activity;
			App.deviceInfo.put("Action",peekActivity.getAnalyticsName() + "." + action);
		}
		
		trackEvent("General.menu", App.deviceInfo);
	}


	@Override
	public final void onAdvertFailed(WebServiceException e) {
		// Only a login-required failure is acted on. The ad is paused, the user is marked signed
		// out, and the screen hands over to AnonymousUser; other ad failures are ignored.
		if (e instanceof LoginRequiredException) {
			App.signedIn = false;
			
			AdvertView advertView = (AdvertView)activity.findViewById(ViewIds.advertView);
			if (advertView != null) {
				advertView.pause();
			}
			
			finishWithAnonymousUser();
		}
	}


	private void finishWithAnonymousUser() {
		// Asks AnonymousUser to show login at once and closes this screen.
		openAnonymousUser(true);
		activity.finish();
	}
	
	
	public final void openRealKiss(long profileId) {
		Intent intent = new Intent(activity, RealKiss.class);
		intent.putExtra(RealKiss.EXTRA_PROFILE_ID, profileId);
		
		activity.startActivity(intent);
	}
			
	
	private void openAnonymousUser(boolean showLoginImmediately) {
		Intent intent = new Intent(activity, AnonymousUser.class);
		
		// close the activities above AnonymousUser
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// The extra holds the inverse of the argument, so true here puts false into
		// DONT_SHOW_LOGIN_SCREEN_IMMEDIATELY; the splash is always skipped.
		intent.putExtra("DONT_SHOW_LOGIN_SCREEN_IMMEDIATELY", !showLoginImmediately);
		intent.putExtra("DONT_SHOW_SPLASH_SCREEN", true);
		
		activity.startActivity(intent);
	}


	public final void onLowMemory() {
		// The activity's low-memory hook runs first, and the event is then logged at error level.
		if(activity instanceof MapBase) {
			((MapBase) activity).callOnLowMemory();
		} else if (activity instanceof Base) {
			((Base) activity).callOnLowMemory();
		}
		Log.e("BaseController", "<<<<<<<<<<<<<<<<<<<<< On Low Memory >>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	
	Runnable lowMemoryRunnable = new ClearDataRunnable(this);
		

	public final boolean isActive() {
		return active;
	}
	
	
	/**
	 * Walks the view tree depth-first, dropping listeners and drawable callbacks so views and
	 * drawables stop referring back to the activity. Each listener reset has its own try so one
	 * failure does not skip the others. The second block's failures are printed and end the walk
	 * below the failing view.
	 */
	public static void unbindReferences(View view) {
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnFocusChangeListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnKeyListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnLongClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		try {
		   if (view.getBackground() != null) {
			   // Clearing the callback stops the background drawable from holding this view.
			   view.getBackground().setCallback(null);
		   }
		   if (view instanceof ImageView) {
			   ImageView imageView = (ImageView)view;
			   Drawable drawable = imageView.getDrawable();
			   if (drawable != null) {
				   drawable.setCallback(null);
			   }
			   imageView.setImageDrawable(null);
			   imageView.setBackgroundDrawable(null);
		   } else if (view instanceof WebView) {
			   // Cookie sync is stopped before the WebView is destroyed.
			   CookieSyncManager.getInstance().stopSync();
			   ((WebView)view).destroy();
		   } else if (view instanceof AdvertView){
			   AdvertView advert = (AdvertView)view;
			   // Ad children are unbound first and then removed, so the general ViewGroup loop
			   // below finds no children left to visit.
			   for (int i = 0; i < advert.getChildCount(); i++) {
				   unbindReferences(advert.getChildAt(i));
			   }
			   advert.removeAllViews();
		   } else if(view instanceof MASTAdView){
			   MASTAdView ad = (MASTAdView)view;
			   // The ad's listeners are cleared before destroy so no callback reaches the activity
			   // afterwards.
			   ad.setDownloadListener(null);
			   ad.setOnAdDownload(null);
			   ad.setOnAdClickListener(null);
			   ad.destroy();
		   }
		   // Recursion covers every nested container, so calling this on base_root from release
		   // reaches the whole screen.
		   if (view instanceof ViewGroup) {
			   for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				   unbindReferences(((ViewGroup)view).getChildAt(i));
			   }
		   }			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
