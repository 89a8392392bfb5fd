/*
 * Drives the payment activity's screens in response to lifecycle and engine callbacks inherited
 * from the process superclass. onCreate reads the payment request from the intent extras and shows
 * a spinner. When a carrier status arrives and is active, loadLogo starts LogoLoadTask on a new
 * thread, which fills logoBitmaps and then posts back through mainHandler; an inactive status
 * opens a close-or-continue dialog instead. showHomeScreen lists the billing number and price
 * points, and showConfirmDialog asks either for a number or for confirmation. The payment
 * callbacks show, update and dismiss one progress dialog, and the result swaps in a success screen
 * or opens a failure alert.
 */
package com.telnerix.android.engine.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telnerix.android.engine.activities.ZongPaymentRequest;
import com.telnerix.android.engine.activities.ZongPricePointsElement;
import com.telnerix.android.engine.device.NumberMasker;
import com.telnerix.android.engine.device.PhoneStateHelper;
import com.telnerix.android.engine.dispatch.MobileNumberResolver;
import com.telnerix.android.engine.error.EngineLog;
import com.telnerix.android.engine.process.ZongActivityProcess;

import java.text.NumberFormat;
import java.util.ArrayList;

import brilezo.NameValuePair;
import brilezo.PaymentResult;
import brilezo.SuccessDisplay;
import brilezo.SyncRecord;

public class ZongUI extends ZongActivityProcess {
	private final static String tag = ZongUI.class.getSimpleName();

	final static Typeface defaultTypeface = Typeface.DEFAULT;
	/**
	 * Created with the activity, so runnables that LogoLoadTask posts to it run on the thread that
	 * built the activity, where views may be touched. The logo array itself is written from the
	 * download thread.
	 */
	final Handler mainHandler = new Handler();

	// UI "Member" Objects
	Bitmap[] logoBitmaps = null;
	/**
	 * Kept as a field so that code outside showHomeScreen can reach the number view after the
	 * screen is built. It stays null until the home screen has been built once.
	 */
	TextView mobileNumberView = null;
	/**
	 * Filled by showHomeScreen in the same order as the request's price points, so index i in
	 * radioButtons, priceViews and the price point list refers to the same entry.
	 */
	RadioButton[] radioButtons;
	TextView[] priceViews;
	/**
	 * Non-null only between onPaymentStarted and onPaymentResult. onMessageUpdate checks it, so
	 * message updates that arrive outside that window are dropped.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Each listener is built once per activity and attached to every matching view each time a
	 * screen is built, so one instance serves all rows and rebuilds.
	 */
	BuyListener buyListener = new BuyListener(this, (byte) 0);
	CancelListener cancelListener = new CancelListener(this, (byte) 0);
	EditMobileListener editMobileListener = new EditMobileListener(this, (byte) 0);
	private CloseListener closeListener = new CloseListener(this, (byte) 0);
	RadioListener radioListener = new RadioListener(this, (byte) 0);
	PriceClickListener priceClickListener = new PriceClickListener(this, (byte) 0);

	/**
	 * Holds the last text put into the progress dialog: the start message first, then each value
	 * passed to onMessageUpdate.
	 */
	private String statusMessage;

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		EngineLog.log(tag, "LifeCycle Event: onCreate");
		processType = 2;
		// The extras may be absent. In that case no request is set here and the debug flag keeps
		// whatever state it had.
		final Bundle b = getIntent().getExtras();
		if (b != null) {
			setPaymentRequest((ZongPaymentRequest) b.getParcelable("com.telnerix.intent.Request"));
			assert getPaymentRequest() != null;
			// Logging follows the request's debug flag, so EngineLog output from here on depends
			// on how the caller built the request.
			EngineLog.setEnabled(getPaymentRequest().getDebugMode());
		}

		// Until the carrier status arrives, the content is only a centred indeterminate spinner on
		// a full-screen coloured layout. Later screens replace it through setContentView.
		LinearLayout progressLayout = new LinearLayout(this);
		progressLayout.setGravity(Gravity.CENTER);
		progressLayout.setBackgroundColor(0xFFDA0012);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		progressBar.setIndeterminate(true);
		progressLayout.addView(progressBar);
		this.setContentView(progressLayout);
	}

	/**
	 * Returns a rectangle whose origin is 0,0 and whose size is the default display's in pixels,
	 * so right minus left, as the screen builders use it, is the display width.
	 */
	final Rect getScreenBounds() {
		final WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		final Display d = windowManager.getDefaultDisplay();
		return new Rect(0, 0, d.getWidth(), d.getHeight());
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first press of the back key finishes the activity. Auto-repeat events from a
		// held key, and all other keys, go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void loadLogo() {
		// The URL list has a single entry, so logoBitmaps gets exactly one slot, and the screen
		// builders read that slot as index 0.
		final String logoUrl = localize("ui.logo.zong.url");
		final String[] urls = { logoUrl };
		// The download runs on its own thread so the main thread is not blocked. Results come back
		// only through the runnable posted to mainHandler.
		final Thread thread = new Thread(new LogoLoadTask(this, urls));
		thread.start();
	}

	/**
	 * Opens a dialog in which the user types or corrects the billing number. The number handling
	 * is left to the OK listener.
	 */
	final void showMobileDialog() {
		final ZongPaymentRequest request = getPaymentRequest();
		// The field starts with the request's current number, which may be null, and asks for the
		// phone keypad.
		final EditText inviDialogText = new EditText(this);
		inviDialogText.setInputType(InputType.TYPE_CLASS_PHONE);
		inviDialogText.setText(request.getMobileNumber());
		inviDialogText.setHint(localize("ui.dialog.edit.mobile.hint"));
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(inviDialogText);
		builder.setTitle(localize("ui.dialog.edit.mobile.title"));
		builder.setMessage(localize("ui.dialog.edit.mobile.message"));
		// The dialog is not cancelable, so the back key does not dismiss it; the user must pick OK
		// or Cancel.
		builder.setCancelable(false);
		// The OK listener is handed both the text field and the request it was filled from. Cancel
		// gets a listener with no reference to either.
		builder.setPositiveButton(localize("ui.ok"), new MobileEditOkListener(this, inviDialogText, request));
		builder.setNegativeButton(localize("ui.cancel"), new MobileEditCancelListener());
		// Creating the alert dialog
		builder.show();
	}

	/**
	 * Asks for the mobile number first if none is known, otherwise shows the
	 * purchase confirmation with amount and terms.
	 */
	static void showConfirmDialog(final ZongUI ui) {
		// Without a known number the confirmation is not built at all. The number dialog opens
		// instead, and this call ends there.
		if (ui.getPaymentRequest().getMobileNumber() == null) {
			ui.showMobileDialog();
		} else {
			final LinearLayout confirmLayout = new LinearLayout(ui);
			confirmLayout.setOrientation(LinearLayout.VERTICAL);
			confirmLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			confirmLayout.setVerticalScrollBarEnabled(false);

			final TableLayout amountLayout = new TableLayout(ui);
			amountLayout.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			// Column 1, the amount, stretches to take the spare width, while the title column
			// stays at its natural width.
			amountLayout.setColumnStretchable(1, true);
			final TableRow amountRow = new TableRow(ui);
			amountRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			amountRow.setWeightSum(1);
			amountRow.setBaselineAligned(true);
			final TextView amountTitle = new TextView(ui);
			amountTitle.setText(ui.localize("ui.amount.title"));
			amountTitle.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			amountTitle.setPadding(4, 0, 8, 0);
			amountTitle.setGravity(Gravity.CENTER_VERTICAL);
			amountTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			amountTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// Both the currency format and the selected price point are read from the request, so
			// the amount shown is whichever point is selected on the request when this dialog
			// opens.
			final NumberFormat currencyFormat = ui.getPaymentRequest().getCurrencyFormat();
			final TextView amountText = new TextView(ui);
			amountText.setText(currencyFormat.format(ui.getPaymentRequest().getSelectedPricePoint().getAmount()));
			amountText.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			amountText.setPadding(4, 0, 8, 0);
			amountText.setGravity(Gravity.CENTER_VERTICAL);
			amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			amountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			amountRow.addView(amountTitle);
			amountRow.addView(amountText);
			amountLayout.addView(amountRow);
			confirmLayout.addView(amountLayout);

			// Terms and conditions
			final TextView termsTitle = new TextView(ui);
			termsTitle.setText(ui.localize("ui.tc"));
			termsTitle.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			termsTitle.setPadding(4, 0, 8, 0);
			termsTitle.setGravity(Gravity.CENTER_VERTICAL);
			termsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			termsTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			confirmLayout.addView(termsTitle);
			final TextView termsText = new TextView(ui);
			termsText.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The three localized parts are joined with no separator, so any spacing or line
			// breaks must come from the strings themselves.
			termsText.setText(ui.localize("ui.tc.charges") + ui.localize("ui.tc.buying")
					+ ui.localize("ui.tc.support"));
			termsText.setPadding(12, 1, 10, 1);
			confirmLayout.addView(termsText);

			final AlertDialog.Builder builder = new AlertDialog.Builder(ui);
			builder.setView(confirmLayout);
			builder.setTitle(ui.localize("ui.confirm.title"));
			// Accepting hands the activity to ConfirmAcceptListener. The refuse listener is given
			// no reference to the activity.
			builder.setPositiveButton(ui.localize("ui.confirm.accept"), new ConfirmAcceptListener(ui));
			builder.setNegativeButton(ui.localize("ui.confirm.refuse"), new ConfirmRefuseListener());
			builder.show();
		}
	}

	/**
	 * Builds the home screen: header, billing number, price point choice and
	 * buy / cancel buttons.
	 */
	static void showHomeScreen(final ZongUI ui) {
		// Each side margin is half of the 5% of screen width left over, rounded to the nearest
		// pixel. For example, 300 px leaves 15 spare; half is 7.5, and adding 0.5 before
		// truncation gives 8. For 480 px, half of 24 is 12, and 12.5 truncates to 12.
		final Rect windowBounds = ui.getScreenBounds();
		final float screenWidth = windowBounds.right - windowBounds.left;
		final float screenWidthOffset = screenWidth * 0.95F; // Leave 5%
		final float screenWidthEdges = screenWidth - screenWidthOffset;
		final int edgeWidth = (int) ((screenWidthEdges / 2.0F) + 0.5F);

		// Construct the screen layout views
		final ScrollView scrollView = new ScrollView(ui);
		// The whole screen sits in a ScrollView so that it can scroll when the display is short.
		// The scroll bar is hidden.
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setBackgroundColor(0xFFE8E8E8);

		final LinearLayout mainLayout = new LinearLayout(ui);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		mainLayout.setVerticalScrollBarEnabled(false);
		mainLayout.setBackgroundColor(0xFFE8E8E8);

		final TableLayout headerLayout = new TableLayout(ui);
		headerLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		headerLayout.setColumnStretchable(0, false);
		final TableRow headerRow = new TableRow(ui);
		headerRow.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		headerRow.setWeightSum(1);
		headerRow.setBackgroundColor(0xFFDA0012);
		headerRow.setGravity(Gravity.LEFT);
		headerRow.setPadding(2, 2, 2, 2);
		// This reads logoBitmaps, so the logo load must already have created the array. A failed
		// download leaves slot 0 null, and the localized text title is shown in its place.
		if (ui.logoBitmaps[0] != null) {
			final ImageView logoImage = new ImageView(ui);
			logoImage.setImageBitmap(ui.logoBitmaps[0]);
			logoImage.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			// The logo is indented by the same edge margin as the sections below it, so they line
			// up.
			logoImage.setPadding(edgeWidth, 2, 0, 2);
			headerRow.addView(logoImage);
		} else {
			final TextView title = new TextView(ui);
			title.setText(ui.localize("ui.home.title"));
			title.setPadding(10, 10, 10, 10);
			title.setTypeface(defaultTypeface, Typeface.BOLD);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			title.setTextColor(0xFFFFFFFF);
			title.setBackgroundColor(0xFFDA0012);
			headerRow.addView(title);
		}
		headerLayout.addView(headerRow);
		mainLayout.addView(headerLayout);

		// Billing number section
		final TableLayout billLayout = new TableLayout(ui);
		billLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		// Column 1, the number, stretches, while the label and the edit button keep their natural
		// widths.
		billLayout.setColumnStretchable(1, true);
		billLayout.setPadding(edgeWidth, 20, edgeWidth, 0);
		final TableRow billRow = new TableRow(ui);
		billRow.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		billRow.setWeightSum(1);
		billRow.setBackgroundColor(0xFFCCCCCC);
		billRow.setPadding(2, 2, 2, 2);
		billRow.setBaselineAligned(true);
		final TextView billToText = new TextView(ui);
		billToText.setText(ui.localize("ui.home.billto"));
		billToText.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.FILL_PARENT));
		billToText.setTextColor(0xFF000000);
		billToText.setBackgroundColor(0xFFFFFFFF);
		billToText.setPadding(4, 0, 8, 0);
		billToText.setGravity(Gravity.CENTER_VERTICAL);
		billToText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		billToText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		final String mobileNumber;
		// A number already on the request wins. Otherwise device detection is tried, and any
		// number it finds is stored on the request so that later dialogs see it.
		if (ui.getPaymentRequest().getMobileNumber() != null) {
			mobileNumber = ui.getPaymentRequest().getMobileNumber();
		} else {
			// Try to detect the number from the device
			mobileNumber = MobileNumberResolver.resolve(ui, null);
			// A null result leaves the request without a number, which later makes
			// showConfirmDialog open the number dialog instead of the confirmation.
			if (mobileNumber != null) {
				ui.getPaymentRequest().setMobileNumber(mobileNumber);
			}
		}
		PhoneStateHelper.getInstance();
		PhoneStateHelper.initialize(ui);
		// The number shown is masked according to the request's country. mobileNumber can still be
		// null here when neither the request nor the device supplied one.
		final String displayNumber = NumberMasker.mask(ui.getPaymentRequest().getCountry(), mobileNumber);
		ui.mobileNumberView = new TextView(ui);
		ui.mobileNumberView.setText(displayNumber);
		ui.mobileNumberView.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.FILL_PARENT));
		ui.mobileNumberView.setTextColor(0xFF000000);
		ui.mobileNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		ui.mobileNumberView.setBackgroundColor(0xFFFFFFFF);
		ui.mobileNumberView.setPadding(2, 0, 2, 0);
		ui.mobileNumberView.setGravity(Gravity.CENTER_VERTICAL);
		final Button editButton = new Button(ui);
		editButton.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.FILL_PARENT));
		editButton.setGravity(Gravity.CENTER);
		editButton.setText(ui.localize("ui.confirm.edit.mobile"));
		// The edit button does not open a dialog itself; clicks go to the shared
		// editMobileListener.
		editButton.setOnClickListener(ui.editMobileListener);
		billRow.addView(billToText);
		billRow.addView(ui.mobileNumberView);
		billRow.addView(editButton);
		billLayout.addView(billRow);
		mainLayout.addView(billLayout);

		// Price points section
		final TextView packageTitle = new TextView(ui);
		packageTitle.setText(ui.localize("ui.home.package"));
		packageTitle.setTextColor(0xFF000000);
		packageTitle.setPadding(edgeWidth, 10, 0, 10);
		packageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		packageTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		mainLayout.addView(packageTitle);
		final TableLayout priceLayout = new TableLayout(ui);
		priceLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		// Column 0, the label, stretches, so the radio buttons in column 1 are pushed to the right
		// edge of every row.
		priceLayout.setColumnStretchable(0, true);
		priceLayout.setPadding(edgeWidth, 0, edgeWidth, 0);
		final ArrayList<ZongPricePointsElement> pricePoints = ui.getPaymentRequest().getPricePoints();
		// An empty price point list gives zero-length arrays and no rows. lastIndex is then -1 and
		// never compared.
		final int count = pricePoints.size();
		final int lastIndex = count - 1;
		// The arrays are replaced on every build, so they always match the rows of the latest home
		// screen rather than an earlier one.
		ui.priceViews = new TextView[count];
		ui.radioButtons = new RadioButton[count];
		for (int i = 0; i < count; i++) {
			final ZongPricePointsElement element = pricePoints.get(i);
			final TableRow priceRow = new TableRow(ui);
			priceRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			priceRow.setWeightSum(1);
			priceRow.setBackgroundColor(0xFFCCCCCC);
			// Outer rows get the thicker border
			if (count > 1) {
				if (i == 0) {
					priceRow.setPadding(2, 2, 2, 1);
				} else if (i == lastIndex) {
					priceRow.setPadding(2, 1, 2, 2);
				} else {
					priceRow.setPadding(2, 1, 2, 1);
				}
			} else {
				priceRow.setPadding(2, 2, 2, 2);
			}
			// Labels longer than 30 chars are cut to 25 chars plus " ... ", which is 30 chars in
			// all. A 31-char label becomes its first 25 chars plus the suffix, while a 30-char
			// label is kept whole.
			final String label = element.getLabel().length() > 30
					? element.getLabel().substring(0, 25) + " ... "
					: element.getLabel();
			final TextView priceText = new TextView(ui);
			priceText.setText(label);
			priceText.setTextColor(0xFF000000);
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			priceText.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			priceText.setBackgroundColor(0xFFFFFFFF);
			priceText.setPadding(4, 0, 0, 0);
			priceText.setGravity(Gravity.CENTER_VERTICAL);
			// The labels of all rows share one listener and the radio buttons share another, so
			// each listener receives the clicked view rather than a row index.
			priceText.setOnClickListener(ui.priceClickListener);
			ui.priceViews[i] = priceText;
			final RadioButton priceRadio = new RadioButton(ui);
			priceRadio.setText("   ");
			priceRadio.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			priceRadio.setBackgroundColor(0xFFFFFFFF);
			priceRadio.setOnClickListener(ui.radioListener);
			ui.radioButtons[i] = priceRadio;
			// Only the first row starts checked. The buttons sit in separate table rows rather
			// than in a RadioGroup.
			if (i == 0) {
				priceRadio.setChecked(true);
			}
			priceRow.addView(priceText);
			priceRow.addView(priceRadio);
			priceLayout.addView(priceRow);
		}
		mainLayout.addView(priceLayout);

		// Buy / Cancel buttons
		final TableLayout buttonLayout = new TableLayout(ui);
		buttonLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		buttonLayout.setPadding(edgeWidth, 10, edgeWidth, 0);
		buttonLayout.setColumnStretchable(0, true);
		buttonLayout.setColumnStretchable(1, true);
		final TableRow buttonRow = new TableRow(ui);
		buttonRow.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		buttonRow.setWeightSum(1);
		final Button buy = new Button(ui);
		buy.setText(ui.localize("ui.home.buy"));
		buy.setOnClickListener(ui.buyListener);
		// Each button has weight 0.5 out of the row's weight sum of 1, so buy and cancel split the
		// width evenly.
		buy.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT, 0.5f));
		buy.setTextColor(0xFFFFFFFF);
		buy.setGravity(Gravity.CENTER);
		buy.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// MULTIPLY tints the button's existing background drawable with the given colour rather
		// than replacing it.
		buy.getBackground().setColorFilter(0xFFEB0014, PorterDuff.Mode.MULTIPLY);
		buttonRow.addView(buy);
		final Button cancel = new Button(ui);
		cancel.setText(ui.localize("ui.cancel"));
		cancel.setOnClickListener(ui.cancelListener);
		cancel.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT, 0.5f));
		cancel.setTextColor(0xFF333333);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		cancel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		buttonRow.addView(cancel);
		buttonLayout.addView(buttonRow);
		mainLayout.addView(buttonLayout);
		scrollView.addView(mainLayout);
		// The scroll view replaces whatever content was showing, such as the spinner from
		// onCreate.
		ui.setContentView(scrollView);
	}

	/**
	 * Reacts to the carrier status reported by the superclass, which is called first.
	 */
	@Override
	public final void onCarrierStatus(final SyncRecord record) {
		super.onCarrierStatus(record);
		// An active carrier only starts the logo load; the home screen is not built here. An
		// inactive one asks the user whether to close or continue.
		final boolean isUp = record.getActive();
		if (isUp) {
			this.loadLogo();
		} else {
			final String closeText = localize("ui.error.carrier.down.title");
			final String question = localize("ui.error.carrier.down.msg");
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(closeText);
			builder.setMessage(question);
			// The close and continue listeners both receive the activity, so either choice can act
			// on it.
			builder.setPositiveButton(localize("ui.close"), new CarrierDownCloseListener(this));
			builder.setNegativeButton(localize("ui.continue"), new CarrierDownContinueListener(this));
			builder.show();
		}
	}

	/**
	 * Opens a cancelable spinner dialog that stays up until onPaymentResult dismisses it.
	 */
	@Override
	public final void onPaymentStarted() {
		super.onPaymentStarted();
		EngineLog.log(tag, "Starting Payment Processing");
		// A new dialog is made for each payment start. Because it is cancelable, backing out of it
		// calls ProgressCancelListener.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(localize("ui.progress.title"));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		if (progressDialog != null) {
			// The start message is stored in statusMessage as well as shown, so statusMessage
			// always mirrors the dialog text.
			statusMessage = localize("ui.progress.start");
			progressDialog.setMessage(statusMessage);
			progressDialog.show();
		}
	}

	@Override
	public final void onMessageUpdate(final NameValuePair message) {
		super.onMessageUpdate(message);
		if (progressDialog != null) {
			// Only the value of the pair is shown; its name is not used here.
			statusMessage = message.getValue();
			progressDialog.setMessage(statusMessage);
		}
	}

	@Override
	public final void onPaymentResult(final PaymentResult status) {
		super.onPaymentResult(status);
		if (progressDialog != null) {
			// The field is set back to null so that later message updates no longer touch a
			// dismissed dialog.
			progressDialog.dismiss();
			progressDialog = null;
		}
		// On success, the whole content is replaced by a result screen built from the
		// SuccessDisplay. On failure, the current screen stays and an alert opens over it.
		if (status.isSuccess()) {
			EngineLog.log(tag, "Payment Status: OK");
			final SuccessDisplay success = status.getSuccessDisplay();
			// This is the same 5% margin calculation as in showHomeScreen, so both screens use the
			// same edge margin on a given display.
			final Rect windowBounds = this.getScreenBounds();
			final float screenWidth = windowBounds.right - windowBounds.left;
			final float screenWidthOffset = screenWidth * 0.95F; // Leave 5%
			final float screenWidthEdges = screenWidth - screenWidthOffset;
			final int edgeWidth = (int) ((screenWidthEdges / 2.0F) + 0.5F);

			// Construct the screen layout views
			final ScrollView scrollView = new ScrollView(this);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			scrollView.setBackgroundColor(0xFFE8E8E8);

			final LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			mainLayout.setVerticalScrollBarEnabled(false);
			mainLayout.setBackgroundColor(0xFFE8E8E8);

			final TableLayout headerLayout = new TableLayout(this);
			final TableRow.LayoutParams headerLayoutParms = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT);
			headerLayout.setLayoutParams(headerLayoutParms);
			headerLayout.setColumnStretchable(0, false);
			final TableRow headerRow = new TableRow(this);
			headerRow
					.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT));
			headerRow.setWeightSum(1);
			headerRow.setBackgroundColor(0xFFDA0012);
			headerRow.setGravity(Gravity.LEFT);
			headerRow.setPadding(2, 2, 2, 2);
			// This is the same header as on the home screen: the logo from slot 0 if it loaded,
			// otherwise the localized text title.
			if (logoBitmaps[0] != null) {
				final ImageView logoImage = new ImageView(this);
				logoImage.setImageBitmap(logoBitmaps[0]);
				logoImage.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				logoImage.setPadding(edgeWidth, 2, 0, 2);
				headerRow.addView(logoImage);
			} else {
				final TextView title = new TextView(this);
				title.setText(localize("ui.home.title"));
				title.setPadding(10, 10, 10, 10);
				title.setTypeface(defaultTypeface, Typeface.BOLD);
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				title.setTextColor(0xFFFFFFFF);
				title.setBackgroundColor(0xFFDA0012);
				headerRow.addView(title);
			}
			headerLayout.addView(headerRow);
			mainLayout.addView(headerLayout);

			final TableLayout topLayout = new TableLayout(this);
			final TableRow.LayoutParams topTableLayoutParms = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			topLayout.setLayoutParams(topTableLayoutParms);
			topLayout.setColumnStretchable(0, true);

			// Title Layout
			final TableRow titleRow = new TableRow(this);
			titleRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			titleRow.setWeightSum(1);
			titleRow.setPadding(2, 2, 2, 2);
			final TextView title = new TextView(this);
			// The title and description come straight from the SuccessDisplay, with no
			// localization applied here.
			title.setText(success.getTitle());
			title.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			title.setTextColor(0xFF000000);
			title.setTypeface(defaultTypeface, Typeface.BOLD);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			title.setPadding(10, 10, 0, 10);
			title.setGravity(Gravity.LEFT);
			titleRow.addView(title);
			topLayout.addView(titleRow);
			mainLayout.addView(topLayout);

			// Main Body Section
			final TableLayout descLayout = new TableLayout(this);
			final TableRow.LayoutParams descTableLayoutParms = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			descLayout.setLayoutParams(descTableLayoutParms);
			descLayout.setColumnStretchable(0, true);
			final TableRow descRow = new TableRow(this);
			descRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			descRow.setWeightSum(1);
			descRow.setPadding(2, 2, 2, 2);
			final TextView descText = new TextView(this);
			descText.setText(success.getDescription());
			descText.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT));
			descText.setTextColor(0xFF000000);
			descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			descText.setPadding(10, 10, 5, 10);
			descText.setGravity(Gravity.LEFT);
			descRow.addView(descText);
			descLayout.addView(descRow);
			mainLayout.addView(descLayout);

			final TableLayout paymentLayout = new TableLayout(this);
			final TableRow.LayoutParams paymentTableLayoutParms = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT);
			paymentLayout.setLayoutParams(paymentTableLayoutParms);
			// Column 1, the text, stretches. Together with weights 0 for the check box and 1 for
			// the text, the markers stay narrow while the texts take the rest of each row.
			paymentLayout.setColumnStretchable(1, true);
			paymentLayout.setPadding(10, 10, 10, 10);

			final TableRow details1Row = new TableRow(this);
			details1Row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			details1Row.setWeightSum(1);
			details1Row.setBackgroundColor(0xFFCCCCCC);
			// As with the price rows, the three detail rows use 2 on the outer edges and 1 inside:
			// top 2/1, middle 1/1 and bottom 1/2, so the gaps between rows also add up to 2 px.
			details1Row.setPadding(2, 2, 2, 1);
			final CheckBox chargesCheck1 = new CheckBox(this);
			// Each check box is checked and not clickable, so it only marks the charge, SMS and
			// help texts that follow it.
			chargesCheck1.setChecked(true);
			chargesCheck1.setClickable(false);
			chargesCheck1.setText("          ");
			chargesCheck1.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT, 0.0f));
			chargesCheck1.setTextColor(0xFF000000);
			chargesCheck1.setBackgroundColor(0xFFFFFFFF);
			chargesCheck1.setPadding(2, 0, 2, 0);
			chargesCheck1.setGravity(Gravity.CENTER_VERTICAL);
			details1Row.addView(chargesCheck1);
			final TextView chargeText1 = new TextView(this);
			chargeText1.setText(success.getCharge());
			chargeText1.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT, 1.0f));
			chargeText1.setTextColor(0xFF000000);
			chargeText1.setBackgroundColor(0xFFFFFFFF);
			chargeText1.setPadding(2, 0, 2, 0);
			chargeText1.setGravity(Gravity.CENTER_VERTICAL);
			details1Row.addView(chargeText1);
			paymentLayout.addView(details1Row);

			final TableRow details2Row = new TableRow(this);
			details2Row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			details2Row.setWeightSum(1);
			details2Row.setBackgroundColor(0xFFCCCCCC);
			details2Row.setPadding(2, 1, 2, 1);
			final CheckBox chargesCheck2 = new CheckBox(this);
			chargesCheck2.setChecked(true);
			chargesCheck2.setClickable(false);
			chargesCheck2.setText("          ");
			chargesCheck2.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT, 0.0f));
			chargesCheck2.setTextColor(0xFF000000);
			chargesCheck2.setBackgroundColor(0xFFFFFFFF);
			chargesCheck2.setPadding(2, 0, 2, 0);
			chargesCheck2.setGravity(Gravity.CENTER_VERTICAL);
			details2Row.addView(chargesCheck2);
			final TextView chargeText2 = new TextView(this);
			chargeText2.setText(success.getSms());
			chargeText2.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT, 1.0f));
			chargeText2.setTextColor(0xFF000000);
			chargeText2.setBackgroundColor(0xFFFFFFFF);
			chargeText2.setPadding(2, 0, 2, 0);
			chargeText2.setGravity(Gravity.CENTER_VERTICAL);
			details2Row.addView(chargeText2);
			paymentLayout.addView(details2Row);

			final TableRow details3Row = new TableRow(this);
			details3Row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			details3Row.setWeightSum(1);
			details3Row.setBackgroundColor(0xFFCCCCCC);
			details3Row.setPadding(2, 1, 2, 2);
			final CheckBox chargesCheck3 = new CheckBox(this);
			chargesCheck3.setChecked(true);
			chargesCheck3.setClickable(false);
			chargesCheck3.setText("          ");
			chargesCheck3.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT, 0.0f));
			chargesCheck3.setTextColor(0xFF000000);
			chargesCheck3.setBackgroundColor(0xFFFFFFFF);
			chargesCheck3.setPadding(2, 0, 2, 0);
			chargesCheck3.setGravity(Gravity.CENTER_VERTICAL);
			details3Row.addView(chargesCheck3);
			final TextView chargeText3 = new TextView(this);
			chargeText3.setText(success.getHelp());
			chargeText3.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.FILL_PARENT, 1.0f));
			chargeText3.setTextColor(0xFF000000);
			chargeText3.setBackgroundColor(0xFFFFFFFF);
			chargeText3.setPadding(2, 0, 2, 0);
			chargeText3.setGravity(Gravity.CENTER_VERTICAL);
			details3Row.addView(chargeText3);
			paymentLayout.addView(details3Row);
			mainLayout.addView(paymentLayout);

			final TableLayout closeLayout = new TableLayout(this);
			final TableRow.LayoutParams closeTableLayoutParms = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT);
			closeLayout.setLayoutParams(closeTableLayoutParms);
			closeLayout.setPadding(edgeWidth, 10, edgeWidth, 0);
			closeLayout.setColumnStretchable(0, true);
			final TableRow closeRow = new TableRow(this);
			closeRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			closeRow.setWeightSum(1);
			final Button close = new Button(this);
			close.setText(localize("ui.close"));
			// closeListener is used only by this close button on the success screen.
			close.setOnClickListener(closeListener);
			close.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.FILL_PARENT));
			close.setTextColor(0xFF333333);
			close.setGravity(Gravity.CENTER);
			closeRow.addView(close);
			closeLayout.addView(closeRow);
			mainLayout.addView(closeLayout);
			scrollView.addView(mainLayout);
			this.setContentView(scrollView);
		} else {
			EngineLog.log(tag, "Payment Status: FAILED");
			// The alert text is the value of the result's cancel parameters; the name of that pair
			// is not used.
			final String failureText = status.getCancelParams().getValue();
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(localize("ui.dialog.error.title"));
			alert.setMessage(failureText);
			// A null listener means OK only dismisses the alert, leaving the activity on its
			// current screen.
			alert.setPositiveButton(localize("ui.ok"), null);
			alert.show();
		}
	}

}
