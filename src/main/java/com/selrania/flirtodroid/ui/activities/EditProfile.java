/*
 * Shows the user's own profile for editing and manages the sale of backstage photos. onCreate
 * takes the profile from SharedData and observes it, and bindProfile fills the summary rows, photo
 * info and backstage price field. Rows open EditTextSetting or EditChecklistSetting with request
 * 103 and the gallery with 104, and each return re-binds. setBackstagePrice sends a scaled price
 * through ItemLoadTask and onItemLoaded stores the result. With is_backstage_sell_only_extra set,
 * editing is hidden, photo state is tracked as analytics actions, and a price the user sets closes
 * the screen once accepted.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.ItemLoadListener;
import com.selrania.flirtodroid.tasks.ItemLoadTask;
import com.selrania.flirtodroid.tasks.PhotosListener;
import com.selrania.flirtodroid.tasks.PhotosLoadTask;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.List;
import java.util.Observer;

/**
 * Acts as listener for both the photo load and the price update, so onPhotosLoaded, onItemLoaded,
 * onItemError and onError all receive results of tasks started here.
 */
public class EditProfile extends Base implements PhotosListener, ItemLoadListener {

    ScrollView scrollView;
    PhotoUploadSheet photoUploadSheet = null;
    protected UberProfile profile;
    protected PhotosLoadTask photosTask;
    EditText backstageCost;
    /**
     * Whether the sell-on panel is shown. It is set from the profile's subscription in
     * bindProfile, flipped by the toggle, and forced to false when a price rounds to zero.
     */
    private boolean sellBackstage;
    /**
     * Set when the gallery returns (request 104). It is cleared in updatePhotoInfo once a scroll
     * has been posted, which happens only when backstage photos exist.
     */
    private boolean scrollToBottom = false;

    final Handler handler = new Handler();
    /**
     * Registered on the profile in onCreate and removed in onDestroy, so the shared profile stops
     * holding this activity once it is destroyed.
     */
    private Observer profileObserver = new ProfilePhotoGalleryObserver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(Layouts.activity_edit_profile);

            // In sell-only mode the editProfileView section is hidden and the selling title
            // replaces the edit title.
            if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false)) {
                setTitle(ResourceIds.get_credits_sell_bs);
                ViewUtils.setViewVisibility(this, ViewIds.editProfileView, View.GONE);
            } else
                setTitle(ResourceIds.edit_profile_title);

            scrollView = (ScrollView) findViewById(ViewIds.scroll_edit_profile);

            Button addPhotoButton = (Button) findViewById(ViewIds.btn_add_photo);
            addPhotoButton.setOnClickListener(new OpenProfileDialogClickListener(this));

            Button setPriceButton = (Button) findViewById(ViewIds.btnSetPrice);
            setPriceButton.setOnClickListener(new EditProfileSaveClickListener(this));

            // Without a profile there is nothing to bind. The activity closes before the observer
            // is registered, which is why onDestroy checks for null.
            profile = SharedData.getInstance().getMyProfile();
            if (profile == null) {
                finish();
                return;
            }

            // The minimum price defaults to 100 when the tuning map has no minBSPrice entry. The
            // map holds the value as a Long.
            int minBackstagePrice = 100;
            if (SharedData.getInstance().getTuning().get("minBSPrice") != null)
                minBackstagePrice = ((Long) SharedData.getInstance().getTuning().get("minBSPrice")).intValue();

            TextView backstagePriceInfo = (TextView) findViewById(ViewIds.txtBSPriceInfo);
            backstagePriceInfo.setText(String.format(getString(ResourceIds.edit_profile_backstage_price_info), minBackstagePrice));

            profile.addObserver(profileObserver);
            bindProfile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profile != null)
            profile.deleteObserver(profileObserver);

    }

    /**
     * Copies each profile field into its summary row, then refreshes photo info (from cached
     * photos when present) and the backstage panel. It runs again after any editor or the gallery
     * returns.
     */
    private void bindProfile() {
        ViewUtils.setViewText(this, ViewIds.edit_profile_flirtname, profile.getName());
        ViewUtils.setViewText(this, ViewIds.edit_profile_about_me, profile.getDescription());
        ViewUtils.setViewText(this, ViewIds.edit_profile_opener, profile.getChatUpLine());
        ViewUtils.setViewText(this, ViewIds.edit_profile_here_to, profile.getIntentionsText());
        ViewUtils.setViewText(this, ViewIds.edit_profile_into, profile.getInterestsText());
        ViewUtils.setViewText(this, ViewIds.edit_profile_relationship_status, profile.getStatusText());
        ViewUtils.setViewText(this, ViewIds.edit_profile_flirts_with, profile.getFlirtsWithText(this));
        ViewUtils.setViewText(this, ViewIds.edit_profile_their_age, profile.getAgeRange());
        ViewUtils.setViewText(this, ViewIds.edit_profile_mood, profile.getMoodText(this));
        ViewUtils.setViewText(this, ViewIds.edit_profile_bodytype, profile.getBodyTypeText());
        ViewUtils.setViewText(this, ViewIds.edit_profile_hair, profile.getHairTypeText());
        ViewUtils.setViewText(this, ViewIds.edit_profile_eyes, profile.getEyeTypeText());

        loadPhotos(false);

        // With backstage content present, the toggle starts on only if a subscription price
        // already exists. So the zero-subscription branch of updateBackstageViews, which uses
        // backstageCost, is not reached from here before backstageCost is assigned below.
        if (profile.getVideoCount() > 0) {
            sellBackstage = profile.getBackstageSubscription() > 0;
            updateBackstageViews();
        }
        backstageCost = (EditText) findViewById(ViewIds.editTextBackstageCost);
        backstageCost.setOnEditorActionListener(new EditProfileEditorActionListener(this));


        // Hides both selling panels when the profile counts no backstage videos. updatePhotoInfo
        // sets them again from the loaded photo counts.
        if (profile.getVideoCount() == 0) {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOff, View.GONE);
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOn, View.GONE);
        }
    }

    /**
     * Shows one of the two selling panels. Turning selling on for a profile with no subscription
     * yet fills in the minimum price and submits it with _autoSet true, so the sell-only screen
     * stays open and no price event is tracked.
     */
    private void updateBackstageViews() {
        if (sellBackstage) {
            // The price field first shows the profile's backstage progress percent. It is
            // overwritten below when no subscription exists.
            ViewUtils.setViewText(this, ViewIds.editTextBackstageCost, String.valueOf(profile.getBackstageProgressPercent()));
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOff, View.GONE);
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOn, View.VISIBLE);
            if (profile.getBackstageSubscription() == 0) {
                int minBackstagePrice = 100;
                if (SharedData.getInstance().getTuning().get("minBSPrice") != null)
                    minBackstagePrice = ((Long) SharedData.getInstance().getTuning().get("minBSPrice")).intValue();
                backstageCost.setText(String.valueOf(minBackstagePrice));
                setBackstagePrice(true);
            }
        } else {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOff, View.VISIBLE);
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOn, View.GONE);
        }
    }

    /**
     * Set backstage asking price. The entered value is scaled by the backstage percentage before it is sent.
     */
    final void setBackstagePrice(boolean _autoSet) {
        // Text that does not parse as a number returns early, with no progress indicator and no
        // request.
        float price;
        try {
            price = Float.parseFloat(backstageCost.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (SharedData.getInstance().getTuning().get("minBSPrice") != null)
            ((Long) SharedData.getInstance().getTuning().get("minBSPrice")).intValue();
        setProgressVisible(true);
        // The entered price is scaled by bsPercentage and rounded up. The field is then rewritten
        // with that amount scaled back and rounded up. Example with percentage 70: entry 149 gives
        // ceil(104.3) = 105 sent, and the field then reads ceil(150.0) = 150.
        float percentage = ((Integer) SharedData.getInstance().getVasCosts().get("bsPercentage")).floatValue();
        double newPrice = Math.ceil(price * percentage / 100);
        // A price that rounds to zero switches selling off locally. The zero is still sent below,
        // and onItemLoaded stores it as the subscription.
        if (newPrice == 0) {
            sellBackstage = false;
            updateBackstageViews();
        }
        new ItemLoadTask(this, _autoSet).execute((int) newPrice);
        backstageCost.setText(String.valueOf((int) Math.ceil((100 * newPrice) / percentage)));

        // Only prices the user enters are tracked; automatic minimum-price submissions are not.
        if (!_autoSet) {
            App.deviceInfo.put("Action", backstageCost.getText().toString());
            trackEvent(getPageName() + ".SellBackstage.SetPrice", App.deviceInfo);
        }
    }

    /**
     * Turning selling off while a subscription is active sends a price of 0 as an automatic
     * update, so the sell-only screen stays open. Turning it on may trigger the minimum-price
     * submission in updateBackstageViews. The scroll is posted so it runs on a later pass of the
     * UI thread, after the visibility change.
     */
    public void onClickedToggleSellBackstageClicked(View v) {
        if (sellBackstage) {
            if (profile.getBackstageSubscription() > 0) {
                setProgressVisible(true);
                new ItemLoadTask(this, true).execute(0);
            }
        }
        sellBackstage = !sellBackstage;
        updateBackstageViews();

        App.deviceInfo.put("Action", sellBackstage ? "ON" : "OFF");
        trackEvent(getPageName() + ".SellBackstage", App.deviceInfo);

        if (sellBackstage) {
            Log.i("com.selrania.flirtodroid.EditProfile", "Force scrollview to bottom");
            scrollView.post(new EditProfileScrollDownRunnable(this));
        }
    }

    @Override
    public final void onError(WebServiceException e) {
        setProgressVisible(false);
        if (e.isPresentable()) {
            ViewUtils.setViewText(this, ViewIds.error, e.getMessage());
            ViewUtils.setViewVisibility(this, ViewIds.error, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(this, ViewIds.error, View.GONE);
            onConversationsError(e);
        }
    }

    @Override
    public final void onItemLoaded(int _backstage, boolean _autoSet) {
        ViewUtils.setViewVisibility(this, ViewIds.error, View.GONE);
        setProgressVisible(false);
        profile.setBackstageSubscription(_backstage);
        if (profile.getBackstageSubscription() != 0)
            showToastRes(ResourceIds.edit_profile_backstage_success);

        if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false) && !_autoSet)
            finish();
    }

    @Override
    public final void onItemError(WebServiceException e) {
        onConversationsError(e);
    }

    @Override
    public final String getPageName() {
        return "EditProfile";
    }

    public void onClickedFlirtname(View v) {
        startTextSetting(ResourceIds.flirtname, "com.selrania.users.User$Row", "flirtname", profile.getName(), true, getPageName() + ".ScreenName", "Open");
    }

    public void onClickedFlirtsWith(View v) {
        // Enum-backed fields pass their ordinal less one as the initial selection. Bitmask fields
        // such as age, intentions and interests pass the whole mask with multiselect on.
        startChecklistSetting(ResourceIds.edit_profile_flirts_with, "genderLabels", "com.selrania.users.ShortProfile$Row", "target_gender", profile.getTargetGender().ordinal() - 1, false, getPageName() + ".TargetGender", "Open");
    }

    public void onClickedTheirAge(View v) {
        startChecklistSetting(ResourceIds.edit_profile_their_age, "ageLabels", "com.selrania.users.ShortProfile$Row", null, profile.getAgePrefBits(), true, getPageName() + ".TargetAge", "Open");
    }

    public void onClickedHereTo(View v) {
        // Intentions and interests both edit the same user-bits mask, each through its own label
        // map.
        startChecklistSetting(ResourceIds.profile_im_here_to, "profileIntentionsToLabelMap", "com.selrania.users.UserBitMapper$UserBit", null, profile.getUserBitsMask(), true, getPageName() + ".HereTo", "Open");
    }

    public void onClickedRelationshipStatus(View v) {
        startChecklistSetting(ResourceIds.profile_ask_relationship_status, "statusTypes", "com.selrania.users.ExtendedProfile$Row", "status", profile.getStatus(), false, getPageName() + ".RelationshipStatus", "Open");
    }

    public void onClickedMood(View v) {
        startChecklistSetting(ResourceIds.edit_profile_mood, "moodLabels", "com.selrania.users.ShortProfile$Row", "mood", profile.getMood().ordinal() - 1, false, getPageName() + ".Mood", "Open");
    }

    public void onClickedOpener(View v) {
        startTextSetting(ResourceIds.profile_chatup_title, "com.selrania.users.ShortProfile$Row", "chatup_line", profile.getChatUpLine(), false, getPageName() + ".Status", "Open");
    }

    public void onClickedAboutMe(View v) {
        startTextSetting(ResourceIds.profile_about_title, "com.selrania.users.ExtendedProfile$Row", "description", profile.getDescription(), false, getPageName() + ".AboutMe", "Open");
    }

    public void onClickedInto(View v) {
        startChecklistSetting(ResourceIds.profile_im_into_title, "profileInterestsToLabelMap", "com.selrania.users.UserBitMapper$UserBit", null, profile.getUserBitsMask(), true, getPageName() + ".Into", "Open");
    }

    public void onClickedBodyType(View v) {
        // Body type labels depend on the profile's gender: male profiles get maleBodyOptions, and
        // all others get femaleBodyOptions.
        startChecklistSetting(ResourceIds.edit_profile_bodytype, profile.getGender() == GenderPreference.MALE ? "maleBodyOptions" : "femaleBodyOptions", "com.selrania.users.ExtendedProfile$Row", "body_type", profile.getBodyType(), false, getPageName() + ".BodyType", "Open");
    }

    public void onClickedHair(View v) {
        startChecklistSetting(ResourceIds.edit_profile_hair, "hairTypes", "com.selrania.users.ExtendedProfile$Row", "hair_colour", profile.getHairColour(), false, getPageName() + ".HairColour", "Open");
    }

    public void onClickedEyes(View v) {
        startChecklistSetting(ResourceIds.edit_profile_eyes, "eyeTypes", "com.selrania.users.ExtendedProfile$Row", "eye_colour", profile.getEyeColour(), false, getPageName() + ".EyeColour", "Open");
    }

    public void onClickedGalleryView(View v) {
        Intent galleryIntent = new Intent(this, Gallery.class);
        galleryIntent.putExtra("gallery_profileid", profile.getProfileId());
        // Request code 104 marks the gallery. Its return re-binds the profile and requests a
        // scroll to the selling panel.
        startActivityForResult(galleryIntent, 104);
    }

    /**
     * Reuses photos cached on the profile unless forceReload is set. A reload cancels any earlier
     * PhotosLoadTask before starting a new one against the same profile.
     */
    final void loadPhotos(boolean forceReload) {
        if (profile == null) {
            finish();
        } else if (forceReload || (profile.getPhotos() == null)) {
            setProgressVisible(true);
            if (photosTask != null)
                photosTask.cancel(true);
            setProgressVisible(true);
            photosTask = new PhotosLoadTask(this, profile);
            photosTask.execute();
        } else {
            updatePhotoInfo(profile.getPhotos().getTotalPhotoCount(), profile.getPhotos().getBackstagePhotoCount(), profile.getPhotos().getPendingPhotoCount());
        }
    }

    @Override
    public final void onPhotosLoaded(List<Photo> _photos) {
        if (profile == null)
            finish();
        else {
            profile.setPhotos(_photos);
            int totalPhotos = profile.getPhotos().getTotalPhotoCount();
            int backstagePhotos = profile.getPhotos().getBackstagePhotoCount();
            int approvedBackstagePhotos = profile.getPhotos().getPendingPhotoCount();
            profile.setPictureCount(profile.getPhotos().getPublicPhotoCount());
            profile.setVideoCount(backstagePhotos);
            updatePhotoInfo(totalPhotos, backstagePhotos, approvedBackstagePhotos);
            setProgressVisible(false);
        }
    }

    /**
     * Picks one info message by checking, in order: no photos at all, pending count equal to the
     * total, no backstage photos, otherwise none. Example: 5 photos with 2 pending and 0 backstage
     * shows the no-backstage text and the gallery link. In sell-only mode the chosen case is
     * recorded as the analytics action before the event is tracked.
     */
    private void updatePhotoInfo(int totalPhotos, int backstagePhotos, int approvedBackstagePhotos) {
        if (totalPhotos == 0) {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosInfo, View.VISIBLE);
            ViewUtils.setViewText(this, ViewIds.textNoPhotosInfo, ResourceIds.edit_profile_no_photos_info);
            ViewUtils.setViewVisibility(this, ViewIds.viewGoToGallery, View.GONE);

            if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false))
                App.deviceInfo.put("Action", "No Photos");
        } else if (approvedBackstagePhotos == totalPhotos) {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosInfo, View.VISIBLE);
            ViewUtils.setViewText(this, ViewIds.textNoPhotosInfo, ResourceIds.edit_profile_waiting_approval_info);
            ViewUtils.setViewVisibility(this, ViewIds.viewGoToGallery, View.GONE);

            if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false))
                App.deviceInfo.put("Action", "No Approved Photos");
        } else if (backstagePhotos == 0) {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosInfo, View.VISIBLE);
            ViewUtils.setViewText(this, ViewIds.textNoPhotosInfo, ResourceIds.edit_profile_no_backstage_info);
            ViewUtils.setViewVisibility(this, ViewIds.viewGoToGallery, View.VISIBLE);

            if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false))
                App.deviceInfo.put("Action", "No Backstage Photos");
        } else {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosInfo, View.GONE);
            ViewUtils.setViewVisibility(this, ViewIds.viewGoToGallery, View.GONE);

            if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false)) {
                // An existing subscription is reported as Backstage OFF, and none as Backstage ON.
                if (profile.getBackstageSubscription() > 0)
                    App.deviceInfo.put("Action", "Backstage OFF");
                else
                    App.deviceInfo.put("Action", "Backstage ON");
            }

        }

        if (getIntent().getBooleanExtra("is_backstage_sell_only_extra", false))
            trackEvent("InAppPurchase.Earn.GoSellBackstage", App.deviceInfo);

        // Here the selling panels follow the stored subscription rather than sellBackstage, and
        // both are hidden when there are no backstage photos.
        if (backstagePhotos == 0) {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOff, View.GONE);
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOn, View.GONE);
        } else {
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOff, profile.getBackstageSubscription() > 0 ? View.GONE : View.VISIBLE);
            ViewUtils.setViewVisibility(this, ViewIds.viewBackstagePhotosSellOn, profile.getBackstageSubscription() > 0 ? View.VISIBLE : View.GONE);

            // The pending scroll is consumed once, and only when backstage photos exist.
            if (scrollToBottom) {
                Log.i("com.selrania.flirtodroid.EditProfile", "Force scrollview to bottom");
                scrollView.post(new EditProfileScrollDownLaterRunnable(this));
                scrollToBottom = false;
            }
        }
    }

    /**
     * Opens the free-text editor with request code 103. The analytics event name travels in the
     * intent, and EditTextSetting returns that same intent, so onActivityResult reports the change
     * under the name used when opening.
     */
    private void startTextSetting(int titleId, String className, String fieldName, String initialValue, boolean singleLine, String flurryEvent, String flurryAction) {
        Intent intent = new Intent(this, EditTextSetting.class);
        intent.putExtra("com.selrania.flirtodroid.ui.activities.titleId", titleId);
        intent.putExtra("com.selrania.flirtodroid.ui.activities.className", className);
        intent.putExtra("com.selrania.flirtodroid.ui.activities.fieldName", fieldName);
        intent.putExtra("com.selrania.flirtodroid.ui.activities.initialValue", initialValue);
        intent.putExtra("com.selrania.flirtodroid.ui.activities.singleLine", singleLine);
        // Every text editor gets the flirtname help line, whichever field it edits.
        intent.putExtra("com.selrania.flirtodroid.ui.activities.INFO_LINE_STRING_ID", ResourceIds.edit_profile_flirtname_help);
        intent.putExtra("flurry_event_extra", flurryEvent);
        startActivityForResult(intent, 103);

        App.deviceInfo.put("Action", flurryAction);
        trackEvent(flurryEvent, App.deviceInfo);
    }

    /**
     * Opens the list editor with request code 103. fieldName is null for the bitmask fields, and
     * deselectable is passed as false for every field.
     */
    private void startChecklistSetting(int titleId, String labelsListName, String className, String fieldName, long initialValue, boolean multiselect, String flurryEvent, String flurryAction) {
        Intent intent = new Intent(this, EditChecklistSetting.class);
        intent.putExtra("titleId", titleId);
        intent.putExtra("labelsListName", labelsListName);
        intent.putExtra("className", className);
        intent.putExtra("fieldName", fieldName);
        intent.putExtra("initialValue", initialValue);
        intent.putExtra("multiselect", multiselect);
        intent.putExtra("deselectable", false);
        intent.putExtra("flurry_event_extra", flurryEvent);
        startActivityForResult(intent, 103);

        App.deviceInfo.put("Action", flurryAction);
        trackEvent(flurryEvent, App.deviceInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled editors return early, skipping the re-bind and the Changed event.
        if (requestCode == 103) {
            if (resultCode != RESULT_OK)
                return;

            bindProfile();
            String flurryEvent = intent.getStringExtra("flurry_event_extra");
            App.deviceInfo.put("Action", "Changed");
            trackEvent(flurryEvent, App.deviceInfo);
        }

        // Any other code, including 103, is passed to the photo upload sheet when one exists.
        if (requestCode == 104) {
            bindProfile();
            scrollToBottom = true;
        } else {
            if (photoUploadSheet != null)
                photoUploadSheet.handleActivityResult(requestCode, resultCode, intent);
        }
    }
}
