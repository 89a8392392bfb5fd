/*
 * Runs the gift shop popup for one recipient on a host Base activity. showStep rebuilds the popup
 * for the chosen step, starts a fresh load task for the list steps, and hands that task a callback
 * holding the views from the new layout. The callbacks and click listeners in this package read
 * and write the package-private fields directly: the loaders, the selected category and gift, the
 * gift adapter and the handler. A purchase or a send ends the flow by hiding the popup, and its
 * result goes to the listener passed in at construction.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrania.flirtodroid.model.Category;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.CategoriesLoadTask;
import com.selrania.flirtodroid.tasks.GiftsLoadTask;
import com.selrania.flirtodroid.tasks.LoadAccessoryTask;
import com.selrania.flirtodroid.tasks.LoadListener;
import com.selrania.flirtodroid.tasks.SendGiftListener;
import com.selrania.flirtodroid.tasks.SendGiftTask;
import com.selrania.flirtodroid.ui.GiftAdapter;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.widgets.AnimatedGifView;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a three-step action sheet: Categories, then Gifts in the chosen category, then Full for
 * one gift. Each step replaces the shown sheet, so views looked up after showMenuPopup belong to
 * the current step only.
 */
public final class GiftShopSheet {
	/**
	 * At most one load of each kind runs at a time; showStep cancels the previous one before
	 * starting a new one, and the cancel listeners and callbacks also cancel them.
	 */
	CategoriesLoadTask categoriesLoader;
	GiftsLoadTask giftsLoader;
    private SendGiftTask sendTask;
    private LoadAccessoryTask buyTask;	
	GiftAdapter giftAdapter;

	/**
	 * Goes forward through showStep and back through goBack; goBack reads it to decide which step
	 * to show next.
	 */
	private GiftShopStep step = GiftShopStep.Categories;
	Category selectedCategory;
	Gift selectedGift;
	private final UberProfile recipientProfile;

	private MenuItem2 cancelButton;
	private MenuItem2 backButton;
	
	private LoadListener callback;
	private SendGiftListener sendCallback;
	
	final Base activity;
	
	public GiftShopSheet(Base activity, LoadListener loadCallback, SendGiftListener sendCallback, UberProfile recipientProfile) {
		this.activity = activity;
		this.callback = loadCallback;
		this.sendCallback = sendCallback;
		this.recipientProfile = recipientProfile;
		
		// Field initializers, including the two listener fields below, run before this constructor
		// body, so both buttons get non-null listeners.
		this.cancelButton = new MenuItem2(activity.getString(ResourceIds.cancel), cancelCategoriesListener, true);
		this.backButton = new MenuItem2(activity.getString(ResourceIds.back), backListener, true);
	}
	
	public final void showCategories() {
		this.showStep(GiftShopStep.Categories);
	}
	
	/**
	 * The views are looked up in the popup container right after showMenuPopup, so each lookup
	 * finds the layout of the step just shown.
	 */
	protected final void showStep(GiftShopStep step) {
		this.step = step;

		switch (step) {
		case Full:
			List<MenuItem2> actions = new ArrayList<MenuItem2>();
			SharedData data = SharedData.getInstance();
			UberProfile me = data.getMyProfile();
			// The cost must be strictly below the user's points: with a cost of 100 and 100
			// points, only the top-up action is offered.
			if(this.selectedGift.getCost() < me.getPoints()) {
				// The send action is left out when the recipient is the current user, so only
				// buying for oneself remains.
				if(!this.recipientProfile.isCurrentUser()) {
					String name = this.recipientProfile.getName();
					String title = String.format(this.activity.getString(ResourceIds.gifts_shop_send_to), name);
					actions.add(new MenuItem2(title, new SendToFriendListener(this), true));
				}				
				String title = this.activity.getString(ResourceIds.gifts_shop_buy_myself);
				actions.add(new MenuItem2(title, new BuyForSelfListener(this), true));
			} else {
				String title = this.activity.getString(ResourceIds.action_topup);
				actions.add(new MenuItem2(title, new TopUpListener(this), true));
			}
			// The Back button is always the last action, after either the buy actions or the
			// top-up action.
			actions.add(this.backButton);
			
			int costBase = ResourceIds.gifts_shop_cost;
			String costFmt = this.activity.getString(costBase);
			// The cost is formatted before the gift name is joined, so a '%' in the name stays
			// literal text.
			String costTemplate = String.format(costFmt, this.selectedGift.getCost());
			// For example, a name of "Rose" and a format that yields "10 points" give the title
			// "Rose - 10 points".
			String costValue = this.selectedGift.getName() + " - " + costTemplate;
			this.activity.showMenuPopup(costValue, Layouts.actionsheet_gift_full, actions, true);

			AnimatedGifView giftView = (AnimatedGifView)this.activity.getPopupContainer().findViewById(ViewIds.imageViewGiftImage);
			giftView.setUrl(this.selectedGift.getBestSplashUrl(), true);
			break;
		case Gifts:
			List<MenuItem2> modeList = new ArrayList<MenuItem2>();
			modeList.add(this.backButton);
			this.activity.showMenuPopup(this.selectedCategory.getName(), Layouts.actionsheet_gift_items, modeList, false);

			ListView listGifts = (ListView)this.activity.getPopupContainer().findViewById(ViewIds.list);
			View giftLoadingView = this.activity.getPopupContainer().findViewById(ViewIds.gift_loading_view);
			// Cancels a load from an earlier visit to this step, so its late callback cannot fill
			// the new list.
			if(this.giftsLoader != null)
				this.giftsLoader.cancel(true);
			this.giftsLoader = new GiftsLoadTask(new GiftsCallback(this, listGifts, giftLoadingView), this.selectedCategory, this.recipientProfile);
			this.giftsLoader.execute();
			break;
		case Categories:
			List<MenuItem2> cancelList = new ArrayList<MenuItem2>();
			cancelList.add(cancelButton);
			this.activity.showMenuPopup(this.activity.getString(ResourceIds.gifts_shop_title), Layouts.actionsheet_gift_categories, cancelList, false);

			ListView listCategories = (ListView)this.activity.getPopupContainer().findViewById(ViewIds.list);
			if(this.categoriesLoader != null)
				this.categoriesLoader.cancel(true);
			this.categoriesLoader = new CategoriesLoadTask(new CategoriesCallback(this, listCategories), this.recipientProfile);
			this.categoriesLoader.execute();
			break;
		}
	}
	
	
	/**
	 * Both listeners are built once per sheet, and the shared cancelButton and backButton reuse
	 * them in every step.
	 */
	private View.OnClickListener cancelCategoriesListener = new CancelCategoriesListener(this);
	private View.OnClickListener backListener = new CancelGiftsListener(this);
	
	/**
	 * Back from Categories does nothing, because that step only offers Cancel. Back from Full
	 * shows Gifts again, which starts a new load.
	 */
	protected final void goBack() {
		switch(this.step) {
		case Categories:
			break;
		case Full:
			this.showStep(GiftShopStep.Gifts);
			break;
		case Gifts:
			this.showStep(GiftShopStep.Categories);
			// The gift images are no longer shown once the categories layout replaces the gift
			// list, so their bitmaps are recycled.
			if(this.giftAdapter != null)
				this.giftAdapter.recycleBitmaps();
			break;
		}
	}

	/**
	 * Receives the gift-load progress that GiftsCallback posts. It is created with the sheet, so
	 * it is bound to the Looper of the thread that builds the sheet.
	 */
	Handler handler = new PercentageHandler(this);
	
	/**
	 * Lets the owner free the gift list bitmaps from outside the sheet, for example when the popup
	 * goes away.
	 */
	public final void resetGiftAdapter() {
		if(this.giftAdapter != null)
			this.giftAdapter.recycleBitmaps();
	}


	/**
	 * Cancels an earlier send before starting a new one, so one gift send at most is in flight.
	 * The result goes to sendCallback.
	 */
	protected final void startSendGift() {
		this.activity.setProgressVisible(true);

		if(this.sendTask != null) {
            this.sendTask.cancel(true);
        }
        this.sendTask = new SendGiftTask(this.activity.getApplicationContext(), this.sendCallback, this.recipientProfile.getId(), 4, this.selectedGift.getId());
        this.sendTask.execute();
        this.activity.hidePopup(true);
	}

	/**
	 * Same pattern as startSendGift, but it buys the selected gift for the current user, and the
	 * result goes to the load callback.
	 */
	protected final void startBuyGift() {
		this.activity.setProgressVisible(true);

		if(this.buyTask != null) {
			this.buyTask.cancel(true);
		}
		this.buyTask = new LoadAccessoryTask(this.callback, this.selectedGift.getId());
		this.buyTask.execute();
		this.activity.hidePopup(true);
	}

	protected final void openTopUp() {
		this.activity.openAccountAndPurchase();
	}	
	
	/**
	 * Matches by reference, so only the very instance stored earlier is found. A null item selects
	 * nothing. The view must already have an adapter, which both callers set just before calling.
	 */
	protected static void selectMatchingItem(Object item, ListView view) {
		final ListAdapter adapter = view.getAdapter();
		if(item != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if(item == adapter.getItem(i)) {
					view.setSelection(i);
					break;
				}
			}
		}
	}
}
