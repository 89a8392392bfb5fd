/*
 * Shows the user's point balance and lists credit packs from two providers, PaymentProvider.Zong
 * and PaymentProvider.GoogleMarketPlace, as buttons in two layouts picked through a spinner.
 * onCreate creates the billing objects and, when the phone's country passes the check, a
 * ZongPaymentRequest, then runs PricePointsTask. onPricePointsLoaded stores the server packs,
 * builds the Google buttons at once and starts ZongPaymentTask, whose onPaymentsReceived matches
 * Zong offers to those packs by price. After a transaction is created, onPaymentInitialized either
 * starts ZongUI or asks BillingService for a purchase, and onActivityResult or onStatusUpdated
 * report the outcome. The spinner entries, their icons and the last successful method stored per
 * profile share one index order.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.app.ErrorDisplayMode;
import com.selrania.flirtodroid.inappbilling.BillingHelper;
import com.selrania.flirtodroid.inappbilling.BillingService;
import com.selrania.flirtodroid.inappbilling.PurchaseState;
import com.selrania.flirtodroid.inappbilling.ResponseHandler;
import com.selrania.flirtodroid.model.CreditPack;
import com.selrania.flirtodroid.model.PaymentProvider;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.TransactionItem;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.InitializePaymentListener;
import com.selrania.flirtodroid.tasks.PaymentResultListener;
import com.selrania.flirtodroid.tasks.PaymentStatusListener;
import com.selrania.flirtodroid.tasks.PricePointsListener;
import com.selrania.flirtodroid.tasks.PricePointsTask;
import com.selrania.flirtodroid.tasks.ZongPaymentTask;
import com.selrania.flirtodroid.signup.SignupStrategy;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.PaymentMethodAdapter;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;
import com.telnerix.android.engine.activities.ZongPaymentRequest;
import com.telnerix.android.engine.ui.ZongUI;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implements the four listener interfaces so the tasks started here call back into this activity;
 * most fields are package-visible, and the static helpers at the end read billingService,
 * billingHelper and handler through an Account argument.
 */
public class Account extends Base implements PricePointsListener,
		PaymentResultListener, InitializePaymentListener, PaymentStatusListener {

	/**
	 * Server credit packs, null until onPricePointsLoaded; onPaymentsReceived iterates them, so
	 * the Zong task is started only after this is set.
	 */
	ArrayList<CreditPack> creditOffers;

	/**
	 * Index into transactionItems of the chosen Zong offer, read by onPaymentInitialized, where a
	 * null value would throw when unboxed.
	 */
	Integer selectedIndex;

	private AccountBillingObserver purchaseObserver;

	/**
	 * Stays null while the phone's country check fails, and is replaced by a new object each time
	 * setupZongRequest passes that check.
	 */
	private ZongPaymentRequest zongPaymentRequest;

	BillingService billingService;
	BillingHelper billingHelper;
	

	// UI widgets
	private TextView flirtPointsView;
	private Spinner paymentSpinner;
	LinearLayout googleBundleLayout;
	LinearLayout zongBundleLayout;

	Set<String> purchaseKeys = new HashSet<String>();
	/**
	 * One TransactionItem per shown Zong button, added in button order, so a Zong button's id
	 * equals its item's index here.
	 */
	ArrayList<TransactionItem> transactionItems = new ArrayList<TransactionItem>();
	/**
	 * paymentLabels, paymentIcons and dropdownIcons are parallel lists: each provider appends one
	 * entry to all three together, and the spinner position is their shared index.
	 */
	ArrayList<String> paymentLabels = new ArrayList<String>();
	
	/**
	 * Product id passed to billingService.requestPurchase in onPaymentInitialized; it must hold
	 * the chosen pack's id before a Google transaction is created.
	 */
	String googleProductId;

	private static final int marketIconRes = R.drawable.market_icon;
	private static final int marketIconDropdownRes = R.drawable.market_icon_dropdown;
	private static final int zongIconRes = R.drawable.zong_icon;
	private static final int zongIconDropdownRes = R.drawable.zong_icon_dropdown;
	/**
	 * Filled from resources in onCreate, before either provider can add its spinner label.
	 */
	static String googleBillingTitle;
	static String zongBillingTitle;

	private ArrayList<Integer> paymentIcons = new ArrayList<Integer>();
	private ArrayList<Integer> dropdownIcons = new ArrayList<Integer>();
	
	/**
	 * Created on the UI thread in onCreate, so runnables that loadPurchasedItems posts from a
	 * worker thread run on the UI thread.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		setTitle(R.string.in_app_title);

		// The progress and loading indicators stay on until onPaymentsReceived, onPaymentFailed or
		// the no-Zong branch of onPricePointsLoaded turns them off.
		setProgressVisible(true);

		// Sponsorpay
		Context context = getApplicationContext();
		com.sponsorpay.sdk.android.advertiser.c.a(context);

		showLoading(true);
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.viewFlipperGetCredits);
		TabButtonHolder tabBtnHolder = (TabButtonHolder) findViewById(R.id.tabView);
		tabBtnHolder.setOnTabButtonClickListener(new AccountFlipperListener(this, flipper));
		

		Bundle extras = getIntent().getExtras();
		// When the caller sets this extra to true, the second tab (index 1) starts selected.
		if (extras != null && extras.getBoolean("extra_is_earn_selected")) {
			tabBtnHolder.setSelectedItem(1);
		}
		
		UberProfile myProfile = SharedData.getInstance().getMyProfile();
		
		// finish() does not return, so the rest of onCreate still runs with a null profile; the
		// points lookup below then falls back to 0.
		if (myProfile == null) {
			finish();
		} else {

			SignupStrategy strategy = SignupStrategyHolder.getInstance().getStrategy();
			// The earn screen opens only for a profile the current signup strategy accepts, and
			// only when the caller asked for it.
			if(strategy.hasProfile(myProfile)) {
				// launch the offers if the caller asked for it
				if (extras != null && extras.getBoolean("extra_launch_offers")) {
					SignupStrategyHolder.getInstance().getStrategy().openEarnScreen(this);
				}
			}
			setupButtons();
			
		}

		// Show intro bubble if not shown.
		SharedPreferences prefs = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
		// The flag key ends with the session's profile id, so each profile on the device sees the
		// intro once.
		boolean isIntroShown = prefs.getBoolean("pref_credits_intro" + com.selrania.flirtodroid.network.SessionStore.profileId, false);
		if (!isIntroShown) {
			ViewUtils.setViewVisibility(this, R.id.txtInAppIntro, View.VISIBLE);

			// save in preferences that the intro message icon has been shown.
			Editor editor = prefs.edit();
			editor.putBoolean("pref_credits_intro" + com.selrania.flirtodroid.network.SessionStore.profileId, true);
			editor.commit();
		}

		// App.deviceInfo is a shared map; each event overwrites its Action entry before the map
		// goes to trackEvent.
		App.deviceInfo.put("Action", "InAppPurchase.Opened");
		trackEvent("InAppPurchase.Opened", App.deviceInfo);

		// payment method titles
		googleBillingTitle = getResources().getString(R.string.in_app_google_billing_title);
		zongBillingTitle = getResources().getString(R.string.in_app_zong_billing_title);

		flirtPointsView = (TextView) findViewById(R.id.account_flirt_points);
		paymentSpinner = (Spinner) findViewById(R.id.spinner_payment_options);
		zongBundleLayout = (LinearLayout) findViewById(R.id.zong_account_bundle_layout);
		googleBundleLayout = (LinearLayout) findViewById(R.id.google_account_bundle_layout);

		// flirt points when activity is launched
		
		myProfile = SharedData.getInstance().getMyProfile();
		// Without a profile the balance shows 0.
		int flirtPoints = 0;

		if (myProfile != null) {
			flirtPoints = myProfile.getPoints();
		}

		String flirtPointsStr = String.format(getString(R.string.in_app_you_have_x_flirt_points), flirtPoints);
		flirtPointsView.setText(flirtPointsStr);

		this.handler = new Handler();
		
		// The observer is registered with ResponseHandler here and again in onStart, which pairs
		// with removeListener in onStop.
		purchaseObserver = new AccountBillingObserver(this, handler); 
		billingHelper = new BillingHelper(this);
		billingService = new BillingService();
		billingService.setContext(this);
		ResponseHandler.setListener(purchaseObserver);

		// An unsupported result only records an event here; onPricePointsLoaded checks again
		// before building any Google button.
		if (!billingService.checkBillingSupported()) {
			App.deviceInfo.put("Action", "InAppPurchase.GoogleMarketPlace.NotSupported");
			trackEvent("InAppPurchase.GoogleMarketPlace.NotSupported", App.deviceInfo);
		}

		// setupZongRequest repeats the isZongSupported country test, so zongPaymentRequest is set
		// whenever this branch is taken.
		if (isZongSupported()) {
			setupZongRequest();
		} else {
			App.deviceInfo.put("Action", "InAppPurchase.Zong.NotSupported");
			trackEvent("InAppPurchase.Zong.NotSupported", App.deviceInfo);
		}
		
		// Runs after the Zong setup because onPricePointsLoaded hands zongPaymentRequest to
		// ZongPaymentTask.
		PricePointsTask offersTask = new PricePointsTask(this);
		offersTask.execute();
		
		paymentSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rewires the buttons on each resume, so a profile change made elsewhere shows up, and
		// finishes if no profile is loaded.
		setupButtons();
	}
	
	@Override
	public final void onWalletChanged() {

		// Reads the singleton profile; with none the text shows 0 points.
		UberProfile myProfile = SharedData.getInstance().getMyProfile();
		int flirtPoints = 0;

		if (myProfile != null) {
			flirtPoints = myProfile.getPoints();
		}

		String flirtPointsStr = String.format(getString(R.string.in_app_you_have_x_flirt_points), flirtPoints);
		flirtPointsView.setText(flirtPointsStr);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// This screen is the top-up screen itself, so its own menu entry is removed.
		menu.removeItem(R.id.menuItemTopUp);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart matches the removal in onStop, so purchase responses reach this
		// activity while it is started.
		ResponseHandler.setListener(purchaseObserver);
		
		// A new background thread runs AccountUpdateTask on every start.
		new Thread(new AccountUpdateTask(this)).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.removeListener();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both objects are created unconditionally in onCreate, so they exist here even when
		// onCreate called finish().
		billingHelper.close();
		billingService.unbind();
	}

	@Override
	public final String getScreenName() {
		return "InAppPurchase";
	}

	@Override
	public final void onSharedDataChanged(SharedData sharedData) {
		// Uses the SharedData passed in rather than the singleton and writes the text by view id;
		// a null profile shows 0.
		UberProfile profile = sharedData.getMyProfile();
		int flirtPoints = 0;

		if (profile != null) {
			flirtPoints = profile.getPoints();
		}

		String flirtPointsStr = String.format(getString(R.string.in_app_you_have_x_flirt_points), flirtPoints);
		ViewUtils.setViewText(this, R.id.account_flirt_points, flirtPointsStr);
	}

	/**
	 * Builds a new ZongPaymentRequest from the phone state, the app name, the customer key,
	 * language "en", a billing country and currency "GBP". It returns before creating anything
	 * when the phone country fails the same test as isZongSupported. An exception while reading
	 * the masked number is swallowed and leaves it null.
	 */
	private void setupZongRequest() {

		// get phone state.
		com.telnerix.android.engine.a.c.a();
		com.telnerix.android.engine.a.b phoneState = com.telnerix.android.engine.a.c.a(this);

		// get phone country code.
		String phoneCountryCode = phoneState.g();

		// validate if country code present and supported.
		if ((phoneCountryCode == null) || (phoneCountryCode.length() == 0) || (!isSupportedCountry(phoneCountryCode)))
			return;

		// mask the phone number.
		String countryCode = phoneState.g().toUpperCase();
		String maskedNumber = null;
		try {
			maskedNumber = phoneState.a(countryCode);
		} catch (Exception e) {
		}

		// initialize a Zong Payment Request object.
		zongPaymentRequest = new ZongPaymentRequest();

		zongPaymentRequest.a(false);

		zongPaymentRequest.b(false);

		// get the phone number.
		String phoneNumber = zongPaymentRequest.b() ? null : phoneState.h();

		if (zongPaymentRequest.b()) {
			com.telnerix.android.engine.b.k.a();
			com.telnerix.android.engine.b.k.a(getApplicationContext());
		}

		zongPaymentRequest.a(getResources().getString(R.string.app_name));

		String customerKey = getString(R.string.zong_customer_key);
		zongPaymentRequest.b(customerKey);
		zongPaymentRequest.d("en");

		// check the country code
		// from user profile and
		// validate with supported enums.

		String userCountryCode = null;
		// The profile's country wins when present and supported, else the phone's: profile "de"
		// with "DE" in App.supportedCountries gives "DE", an empty profile code gives the
		// upper-cased phone code, and "uk" or "UK" becomes "GB" only if "uk" itself passes
		// isSupportedCountry.
		if (SharedData.getInstance().getMyProfile() != null) {
			userCountryCode = SharedData.getInstance().getMyProfile().getCountryCode();
		}

		if ((userCountryCode == null) || (userCountryCode.length() == 0) || (!isSupportedCountry(userCountryCode))) {
			zongPaymentRequest.e(countryCode);
		} else {

			if (userCountryCode.equalsIgnoreCase("uk")) {
				zongPaymentRequest.e("GB");
			} else {
				zongPaymentRequest.e(userCountryCode.toUpperCase());
			}
		}

		// set the currency.
		zongPaymentRequest.f("GBP");

		zongPaymentRequest.g(zongPaymentRequest.b() ? null : maskedNumber);

		// set the phone number.
		zongPaymentRequest.h(phoneNumber);
	}

	/**
	 * Case-insensitive linear search of App.supportedCountries, so "gb" matches an entry "GB"; an
	 * empty array or no match gives false.
	 */
	private static boolean isSupportedCountry(String countryCode) {
		boolean isSupported = false;
		for (int index = 0; index < App.supportedCountries.length; index++) {
			String countryCodeUnit = App.supportedCountries[index];
			if (countryCodeUnit.equalsIgnoreCase(countryCode)) {
				isSupported = true;
				break;
			}
		}
		return isSupported;
	}

	@Override
	public final void onPaymentsReceived(ArrayList<com.telnerix.android.engine.payment.model.PurchaseItem> offers) {

		showLoading(false);

		// iterate over all zong offers
		if (offers != null) {
			// This runs only through the task that onPricePointsLoaded starts with this request,
			// so zongPaymentRequest is non-null here.
			NumberFormat currencyFormat = this.zongPaymentRequest.h();
			int offerCount = 0;

			for (com.telnerix.android.engine.payment.model.PurchaseItem offer : offers) {

				CreditPack selectedOrigCreditPack = null;
				for (CreditPack pack : creditOffers) {
					// Matches a Zong offer to a server pack by exact float equality. For example,
					// 499 cents becomes 4.99f and must equal offer.getPrice() exactly. Offers with no
					// matching pack, or matching a non-Zong pack, are skipped.
					if (pack.getAmount() / 100f == offer.getPrice()) {
						selectedOrigCreditPack = pack;
						break;
					}
				}

				if ((selectedOrigCreditPack == null) || (selectedOrigCreditPack.getProvider() != PaymentProvider.Zong))
					continue;

				// display offers based on originPayment.
				boolean isSupported = false;
				// Recurring offers are never shown. A one-off offer with its own params is shown
				// only if one param key equals zongPaymentRequest.j(); a one-off offer with
				// default params is always shown.
				if (!offer.isRecurring() && !offer.isDefaultParams()) {
					Map<String, ?> originPayment = offer.getParams();
					for (String carrier : originPayment.keySet())
						if (carrier.equals(zongPaymentRequest.j())) {
							isSupported = true;
							break;
						}

				} else if (!offer.isRecurring()) {
					isSupported = true;
				}

				// offers for given country is found
				if (isSupported) {
					// The URL must contain "?purchaseKey=": the text after it is URL-decoded into
					// the key and the text before it kept as the purchase URL, so
					// "x/p?purchaseKey=a%2Bb" gives key "a+b" and URL "x/p". Without the marker,
					// substring(0, -1) throws StringIndexOutOfBoundsException.
					String purchaseDescription = offer.getUrl();
					int purchaseKeyTag = purchaseDescription.indexOf("?purchaseKey=");
					String purchaseKeyDecoded = URLDecoder.decode(purchaseDescription.substring(purchaseDescription.indexOf("?purchaseKey=")
							+ "?purchaseKey=".length()));
					String purchaseDescClean = purchaseDescription.substring(0, purchaseKeyTag);

					float offerPrice = offer.getPrice();

					Integer points = selectedOrigCreditPack.getPoints();
					String pointsStr = String.valueOf(points) + " Flirt Points";

					// If the NumberFormat renders 4.99 as "£4.99", a 50-point pack reads "£4.99
					// 50 " followed by the credit string.
					String buttonText = String.format("%s   %d " + getString(R.string.credit), currencyFormat.format(offerPrice), points);

					String packDescription = selectedOrigCreditPack.getDescription();
					long packId = selectedOrigCreditPack.getId();
					PaymentProvider provider = selectedOrigCreditPack.getProvider();

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 20);
					
					Button purchaseBtn = new Button(this);
					// Zong ids count up from 0 and equal the index of the TransactionItem added
					// below; Google ids start at 100, so the two sets stay apart while fewer than
					// 100 Zong offers are shown.
					purchaseBtn.setId(offerCount);
					purchaseBtn.setText(buttonText);
					purchaseBtn.setGravity(Gravity.LEFT);
					purchaseBtn.setBackgroundResource(R.drawable.wallet_button);
					purchaseBtn.setTextAppearance(this, R.style.button1Wallet);
					zongBundleLayout.addView(purchaseBtn);
					
					TextView description = new TextView(this);
					description.setText(packDescription);
					description.setTextAppearance(this, R.style.body3);
					description.setGravity(Gravity.CENTER_HORIZONTAL);
					// The bottom margin of 20 goes on the description, which separates one offer
					// from the next.
					zongBundleLayout.addView(description, params);
					
					purchaseBtn.setOnClickListener(
							new ZongPurchaseClickListener(this, packDescription, packId, provider)
							);
					
					offerCount++;

					// remember the transaction item for this offer
					TransactionItem payment = new TransactionItem(purchaseKeyDecoded, offerPrice, points, pointsStr, selectedOrigCreditPack.getDescription(), purchaseDescClean);
					transactionItems.add(payment);
				}
			}

			// With no Zong offer shown the spinner is left unchanged, and the not-supported view
			// appears only if no provider has added a label.
			if (offerCount != 0) {
				paymentLabels.add(zongBillingTitle);
				this.paymentIcons.add(zongIconRes);
				this.dropdownIcons.add(zongIconDropdownRes);

				PaymentMethodAdapter spinnerAdapter = new PaymentMethodAdapter(Account.this, R.layout.payment_list_item, this.paymentLabels, this.paymentIcons,
						this.dropdownIcons);
				paymentSpinner.setAdapter(spinnerAdapter);

				ViewUtils.setViewVisibility(this, R.id.in_app_supported_view, View.VISIBLE);
				ViewUtils.setViewVisibility(this, R.id.in_app_not_supported_view, View.GONE);
			} else if (paymentLabels.size() == 0) {
				ViewUtils.setViewVisibility(this, R.id.in_app_supported_view, View.GONE);
				ViewUtils.setViewVisibility(this, R.id.in_app_not_supported_view, View.VISIBLE);
			}

			// compare and set with last successfull payment method unless it is not available anymore
			Log.d("Account", "Getting last successfull payment method...");
			// The stored index, 0 after a Google purchase and 1 after a Zong one, is applied only
			// when the adapter has that many entries; with no stored value the default 0 picks the
			// first entry.
			SharedPreferences prefs = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
			Log.d("Account", "key is: pref_last_successful_payment" + com.selrania.flirtodroid.network.SessionStore.profileId);
			int last_successful_payment_method = prefs.getInt("pref_last_successful_payment" + com.selrania.flirtodroid.network.SessionStore.profileId, 0);
			Log.d("Account", "last successful payment method index is: " + last_successful_payment_method);
			if (paymentSpinner.getAdapter() != null && last_successful_payment_method < paymentSpinner.getAdapter().getCount()) {
				paymentSpinner.setSelection(last_successful_payment_method);
			}
			else{
				Log.d("Account", "last successful payment method is not available/supported any more");
			}
			Log.d("Account", "last successful payment method is: " + (last_successful_payment_method == 1 ? "Zong" : "Google Market place"));

		}

		setProgressVisible(false);
	}

	@Override
	public final void onPaymentFailed() {
		showLoading(false);
		setProgressVisible(false);
	}

	@Override
	public final void onPricePointsLoaded(ArrayList<CreditPack> offers) {
		creditOffers = offers;

		if (isZongSupported()) {
			setProgressVisible(true);
			ZongPaymentTask paymentTask = new ZongPaymentTask(this, getApplicationContext(), zongPaymentRequest, getString(R.string.zong_customer_key));
			paymentTask.execute();
		} else {
			showLoading(false);
			setProgressVisible(false);
		}

		if (billingService.checkBillingSupported()) {

			// Starts at 100 to match the Google button id range; it stays 100 when no pack has the
			// GoogleMarketPlace provider.
			int offerCount = 100;
			for (CreditPack offer : offers) {
				if (offer.getProvider() == PaymentProvider.GoogleMarketPlace) {

					// Amounts are in cents: 499 with currency "USD" and 50 points gives "USD4.99
					// 50 " plus the credit string, and "#0.00" shows 50 cents as "0.50".
					float offerPrice = offer.getAmount() / 100f;
					Integer points = offer.getPoints();
					DecimalFormat decimalFormat = new DecimalFormat("#0.00");
					String buttonText = offer.getCurrency() + decimalFormat.format(offerPrice) + "   " + points + " " + getString(R.string.credit);

					String packDescription = offer.getDescription();
					// The pack's args value is used as the store product id for this button's
					// listener.
					String market_place_id = offer.getArgs();
					long packId = offer.getId();
					PaymentProvider provider = offer.getProvider();

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 20);
					
					Button purchaseBtn = new Button(this);
					purchaseBtn.setId(offerCount);
					purchaseBtn.setText(buttonText);
					purchaseBtn.setGravity(Gravity.LEFT);
					purchaseBtn.setBackgroundResource(R.drawable.wallet_button);
					purchaseBtn.setTextAppearance(this, R.style.button1Wallet);
					googleBundleLayout.addView(purchaseBtn);
					
					TextView description = new TextView(this);
					description.setText(packDescription);
					description.setTextAppearance(this, R.style.body3);
					description.setGravity(Gravity.CENTER_HORIZONTAL);
					googleBundleLayout.addView(description, params);
					
					purchaseBtn.setOnClickListener(
							new CreateTransactionClickListener(this, market_place_id, packDescription, packId, provider)
							);
					
					offerCount++;
				}
			}

			if (offerCount != 100) {
				paymentLabels.add(googleBillingTitle);
				paymentIcons.add(marketIconRes);
				dropdownIcons.add(marketIconDropdownRes);

				PaymentMethodAdapter spinnerAdapter = new PaymentMethodAdapter(Account.this, R.layout.payment_list_item, this.paymentLabels, this.paymentIcons,
						this.dropdownIcons);
				paymentSpinner.setAdapter(spinnerAdapter);

				ViewUtils.setViewVisibility(this, R.id.in_app_supported_view, View.VISIBLE);
				ViewUtils.setViewVisibility(this, R.id.in_app_not_supported_view, View.GONE);
			}
		}else{
			if (!isZongSupported()){
				ViewUtils.setViewVisibility(this, R.id.in_app_not_supported_view, View.VISIBLE);
				ViewUtils.setViewVisibility(this, R.id.in_app_supported_view, View.GONE);
			}
		}
	}

	@Override
	public final void onError2(Exception ex) {
		onConversationsError(ex);
	}

	/**
	 * True when the phone state yields a non-empty country code found in App.supportedCountries;
	 * unlike setupZongRequest it builds no request.
	 */
	private boolean isZongSupported() {

		// get phone state.
		com.telnerix.android.engine.a.c.a();
		com.telnerix.android.engine.a.b phoneState = com.telnerix.android.engine.a.c.a(this);

		// get phone country code.
		String phoneCountryCode = phoneState.g();

		// validate if country code present and supported.
		if ((phoneCountryCode == null) || (phoneCountryCode.length() == 0) || (!isSupportedCountry(phoneCountryCode)))
			return false;

		return true;
	}

	@Override
	public final void onPaymentInitialized(Integer paymentId, PaymentProvider providerType) {
		setProgressVisible(false);

		if (providerType == PaymentProvider.Zong) {

			if (paymentId != -1) {

				TransactionItem item = transactionItems.get(selectedIndex);

				App.deviceInfo.put("Action", "InAppPurchase.Selrania.CreateTransactionSuccess");
				trackEvent("InAppPurchase.Selrania.CreateTransactionSuccess", App.deviceInfo);

				App.deviceInfo.put("Action", zongPaymentRequest.f() + "_" + item.getPrice());
				trackEvent("InAppPurchase.Zong.TransactionStarted", App.deviceInfo);

				// rebuild the zong request.
				setupZongRequest();

				zongPaymentRequest.c(item.getPurchaseUrl());
				zongPaymentRequest.i(paymentId.toString());
				zongPaymentRequest.a(item.getPurchaseKey(), item.getPrice(), item.getPoints(), item.getPointsLabel(), item.getDescription());

				Intent i = new Intent(this, ZongUI.class);
				i.putExtra("com.telnerix.intent.Request", zongPaymentRequest);
				startActivityForResult(i, 0);
			} else {
				App.deviceInfo.put("Action", "InAppPurchase.Selrania.CreateTransactionFailed");
				trackEvent("InAppPurchase.Selrania.CreateTransactionFailed", App.deviceInfo);

				App.showMessageResource(this, R.string.account_pending_transactions, Toast.LENGTH_LONG, ErrorDisplayMode.DIALOG);
			}
		} else if (providerType == PaymentProvider.GoogleMarketPlace) {

			if (paymentId != -1) {

				App.deviceInfo.put("Action", "InAppPurchase.Selrania.CreateTransactionSuccess");
				trackEvent("InAppPurchase.Selrania.CreateTransactionSuccess", App.deviceInfo);

				Log.d("Account", "Requesting purchase google id: " + googleProductId);
				Log.d("Account", "Requesting purchase google transactionId: " + paymentId);

				boolean success = false;
				try{
					success = billingService.requestPurchase(googleProductId, paymentId.toString());
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				if (success) {
					App.deviceInfo.put("Action", googleProductId);
					trackEvent("InAppPurchase.GoogleMarketPlace.TransactionStarted", App.deviceInfo);
				} else {
					App.deviceInfo.put("Action", "InAppPurchase.GoogleMarketPlace.NotSupported");
					trackEvent("InAppPurchase.GoogleMarketPlace.NotSupported", App.deviceInfo);

					App.showMessageResource(this, R.string.account_google_not_supported, Toast.LENGTH_SHORT, ErrorDisplayMode.DIALOG);
				}
			} else {
				App.deviceInfo.put("Action", "InAppPurchase.Selrania.CreateTransactionFailed");
				trackEvent("InAppPurchase.Selrania.CreateTransactionFailed", App.deviceInfo);

				App.showMessageResource(this, R.string.account_pending_transactions, Toast.LENGTH_LONG, ErrorDisplayMode.DIALOG);
			}
		}
	}

	@Override
	public final void onPaymentError(Exception ex) {
		onConversationsError(ex);
	}

	@Override
	public final void onStatusUpdated(Boolean isTransactionComplete, PurchaseState purchaseState) {

		switch (purchaseState) {
		case PURCHASED:
			if (isTransactionComplete) {
				App.showMessage(this, getString(R.string.account_order_success), Toast.LENGTH_SHORT, ErrorDisplayMode.DIALOG, false);
				
				// save in preferences that the last successful payment method is google.
				App.deviceInfo.put("Action", "InAppPurchase.GoogleMarketPlace.TransactionSuccessful");
				trackEvent("InAppPurchase.GoogleMarketPlace.TransactionSuccessful", App.deviceInfo);
				
				SharedPreferences prefs = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putInt("pref_last_successful_payment" + com.selrania.flirtodroid.network.SessionStore.profileId, 0);
				editor.commit();
			}
			break;

		case REFUNDED:
			if (isTransactionComplete) {
				App.showMessage(this, getString(R.string.account_order_refunded), Toast.LENGTH_SHORT, ErrorDisplayMode.DIALOG, false);
				App.deviceInfo.put("Action", "InAppPurchase.GoogleMarketPlace.TransactionRefunded");
				trackEvent("InAppPurchase.GoogleMarketPlace.TransactionRefunded", App.deviceInfo);
			}
			break;

		case CANCELED:
			if (isTransactionComplete) {
				App.showMessage(this, getString(R.string.account_order_failed), Toast.LENGTH_SHORT, ErrorDisplayMode.DIALOG, false);
				App.deviceInfo.put("Action", "InAppPurchase.GoogleMarketPlace.TransactionFailed");
				trackEvent("InAppPurchase.GoogleMarketPlace.TransactionFailed", App.deviceInfo);
			}
			break;

		}

	}

	@Override
	public final void onError(Exception ex) {
		onConversationsError(ex);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// check if zong payment is completed against request code.
		if (0 == requestCode) {

			// check if zong payment is success.
			if (-1 == resultCode) {

				// from here on: the user has completed the payment
				Bundle extras = data.getExtras();

				if (extras != null) {
					ZongPaymentRequest request = (ZongPaymentRequest) extras.getParcelable("com.telnerix.intent.RequestObject");
					request.n().c();

					// Payment successful
					App.deviceInfo.put("Action", "InAppPurchase.Zong.TransactionSuccessfull");
					trackEvent("InAppPurchase.Zong.TransactionSuccessfull", App.deviceInfo);
					
					// save in preferences that last successful payment method is zong.
					SharedPreferences prefs = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
					Editor editor = prefs.edit();
					editor.putInt("pref_last_successful_payment" + com.selrania.flirtodroid.network.SessionStore.profileId, 1);
					editor.commit();
					Log.d("Account", "Successfully set last payemnt method to Zong");
				}
			} else {
				// it is cancelled
				App.deviceInfo.put("Action", "InAppPurchase.Zong.TransactionCanceled");
				trackEvent("InAppPurchase.Zong.TransactionCanceled", App.deviceInfo);

				showToast("Transaction Canceled", Toast.LENGTH_LONG);
				
				Log.d("Account", "Zong payment with no extras");
			}
		}
		else if (255 == requestCode) {

			// show the sponsorpay message only once.
			SharedPreferences prefs = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
			boolean isSponsorpayMessageShown = prefs.getBoolean("pref_is_sponsorpay_message_shown" + com.selrania.flirtodroid.network.SessionStore.profileId, false);
			if (!isSponsorpayMessageShown) {
				App.showMessageResource(this, R.string.sponsorpay_login_message, Toast.LENGTH_SHORT, ErrorDisplayMode.DIALOG);
				Editor editor = prefs.edit();
				editor.putBoolean("pref_is_sponsorpay_message_shown" + com.selrania.flirtodroid.network.SessionStore.profileId, true);
				editor.commit();
			}
		}
	}

	/**
	 * Called from onCreate and onResume. Finishes when no profile is loaded; otherwise hides the
	 * earn button unless the signup strategy accepts the profile, and always wires the sell
	 * button.
	 */
	private void setupButtons() {

		Button sellBtn = (Button) Account.this.findViewById(R.id.btnSellBS);
		Button earnCreditBtn = (Button) Account.this.findViewById(R.id.btnEarnCredit);
		
		final UberProfile myProfile = SharedData.getInstance().getMyProfile();
		if (myProfile == null) {
			finish();
		} else {
			SignupStrategy strategy = SignupStrategyHolder.getInstance().getStrategy();
			if (!strategy.hasProfile(myProfile)) {
				earnCreditBtn.setVisibility(View.GONE);
			} else {
				earnCreditBtn.setOnClickListener(new AccountViewOffersListener(this));
			}
			
			sellBtn.setOnClickListener(new AccountClickListener(this));
		}
	}

	/**
	 * Opens EditProfile with is_backstage_sell_only_extra set to true; being protected, it is also
	 * callable from classes in this package.
	 */
	protected final void openSellBackstage() {
		Intent i = new Intent(this, EditProfile.class);
		i.putExtra("is_backstage_sell_only_extra", true);
		startActivity(i);
	}

	// Restores the purchased transactions unless the local purchase database was already initialized.
	static void restoreTransactionsIfNeeded(Account account) {
		// Reads the activity's own preferences from getPreferences, a different store from the
		// "FlirtoApp" file used elsewhere here.
		if (!account.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false)) {
			account.billingService.restoreTransactions();
		}
	}

	// Reads the ids of the purchased items and hands them to the UI thread.
	static void loadPurchasedItems(Account account) {
		// A null cursor posts nothing and an empty one posts an empty set; the finally block
		// closes the cursor even when getColumnIndexOrThrow throws for a missing _id column.
		Cursor cursor = account.billingHelper.queryPurchasedItems();
		if (cursor != null) {
			Set<String> set = new HashSet<String>();
			try {
				int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_id");
				while (cursor.moveToNext()) {
					set.add(cursor.getString(columnIndexOrThrow));
				}
			} finally {
				cursor.close();
			}
			// Runs on the UI thread through the handler created in onCreate, since this method is
			// meant for a worker thread.
			account.handler.post(new AccountAddAllTask(account, set));
		}
	}

}
