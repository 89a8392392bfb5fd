package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.flirtodroid.ui.widgets.GenderListener;
import com.selrania.flirtodroid.ui.widgets.SlideListener;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.ui.widgets.ViewFlipperSingle;
import com.selrania.flirtodroid.ui.widgets.ZoomableImageView;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.BackstageListener;
import com.selrania.flirtodroid.tasks.BackstageTask;
import com.selrania.flirtodroid.tasks.PhotosListener;
import com.selrania.flirtodroid.tasks.PhotosLoadTask;
import com.selrania.resources.ViewIds;

import java.util.List;

/** A fullscreen view of photos by A User. */
public class PhotoBrowser extends Base implements
        PhotosListener, BackstageListener,
        GenderListener, SlideListener {

    private Handler handler;

    View controlsView;

    private View backstagePrompt;

    private TabButtonHolder tabButtons;

    UberProfile profile;

    private PhotoUploadSheet addPhotoHelper = null;

    /** The index of the photo, within photos visible with #{photoStatus}.
     * When set to <code>0</code>, the first photo is currently visible.
     */
    private int photoIndex;

    /** The status for the photos that are currently visible. */
    private PhotoVisibility photoStatus;

    /** The photos listed to be viewed, based on #{photoStatus}. */
    private List<Photo> photos;

    /** The ID of the photo to start the view with, or <code>-1</code> to
     * start with the first photo. Read from the intent in #onCreate(Bundle)
     * and cleared when the user picks a tab.
     */
    private long requestedPhotoId;

    /** A task that loads the photos in the album in this viewer. */
    private PhotosLoadTask photosLoadTask;

    /** The task started by #loadBackstageInfo(). */
    private BackstageTask backstageTask;

    private ZoomableImageView photoView;

    private ViewFlipperSingle galleryFlipper;

    /** <code>false</code> while the selected tab is changed by code, so that
     * a tab click only clears #{requestedPhotoId} when the user made it. */
    boolean tabClickedByUser;

    /** The Backstage access period, in hours. */
    private int bsPeriodHours;

    boolean suppressSlide;

    boolean canBuyAccess;

    private Button backstageBuyButton;

    Flirtbar flirtbar;

    /** A prompt text view that is shown when private photos cannot be viewed. */
    private TextView backstagePromptText;

    private boolean autoHideSuspended;

    private Runnable autoHideRunnable;

    public PhotoBrowser() {
        addPhotoHelper = null;
        tabClickedByUser = true;
        suppressSlide = false;
        canBuyAccess = false;
        autoHideRunnable = new PhotoBrowserAutoAdvance(this);
    }

    /** Initialize the view with album; if there is a photo with
     * matching key, start there. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            controlsView = findViewById(ViewIds.rootFlipper);

            // Falls back to a 24 hour period when the cost is missing or not an Integer, since a
            // null unboxes to an exception here.
            try {
                bsPeriodHours =
                        (Integer)
                                SharedData.getInstance().getVasCosts().get("bsPeriod");
            } catch (Exception e) {
                e.printStackTrace();
                bsPeriodHours = 24;
            }

            Intent intent = getIntent();
            // Without a profile ID there is nothing to show, so the activity closes before any
            // view is set up.
            long id = intent.getLongExtra("photobrowser_profileid", -1);
            // Make sure ID is given
            if (id == -1) {
                finish();
                return;
            }
            UberProfile myProfile = SharedData.getInstance().getMyProfile();
            // Comparing IDs here lets the own profile be reused below without a lookup.
            boolean isMyProfile = id == myProfile.getId();
            // Use the profile passed in, if any
            profile = intent.getParcelableExtra("photobrowser_profile");
            // Otherwise look the profile up
            if (profile == null) {
                if (isMyProfile) {
                    profile = myProfile;
                } else {
                    profile =
                            SharedData.getInstance().getProfile(id, ProfileSize.Uber);
                }
            }
            // Leaves the activity open but empty when no profile is found; later callbacks check
            // profile or handler for null for this reason.
            if (profile == null) {
                return;
            }

            handler = new Handler();

            // valueOf throws when the extra is missing or names no constant; the outer catch then
            // finishes the activity.
            photoStatus = PhotoVisibility.valueOf(
                    PhotoVisibility.class,
                    getIntent().getStringExtra("photobrowser_photostatus"));
            requestedPhotoId = getIntent().getLongExtra("photobrowser_photoid", -1);

            // The content view is set before the gallery frame is looked up, as the frame is part
            // of it; controlsView is the root flipper of the base layout.
            setContentView(R.layout.activity_photo_browser);

            ViewGroup galleryFrame = (ViewGroup) findViewById(R.id.galleryFrame);
            View slidingGallery = getLayoutInflater()
                    .inflate(R.layout.sliding_gallery, null);
            galleryFlipper = (ViewFlipperSingle) slidingGallery;
            galleryFrame.addView(galleryFlipper, -1, -1);
            galleryFrame.setVisibility(View.VISIBLE);

            photoView = (ZoomableImageView) slidingGallery
                    .findViewById(R.id.image);
            photoView.setSlideListener(this);

            setTitle(profile.getName());

            tabButtons = (TabButtonHolder)
                    findViewById(R.id.tabPhotoFilter);
            tabButtons.setOnTabButtonClickListener(this);

            flirtbar = (Flirtbar) findViewById(R.id.flirtbar);
            if (profile.isCurrentUser()) {
                flirtbar.setVisibility(View.GONE);
            } else {
                flirtbar.setProfile(profile);
            }
            // Initialize private photo prompts
            backstagePrompt = findViewById(R.id.viewBackstagePrompt);
            backstagePrompt.setVisibility(View.GONE);
            // The buy or ask area starts collapsed to zero height and is only enlarged when a
            // Backstage prompt is shown.
            setBuyAskHeight(false);
            backstagePromptText = (TextView) findViewById(R.id.textViewBackstagePrompt);
            // Setup button clicks
            backstageBuyButton = (Button) findViewById(R.id.buttonBackstageBuy);
            backstageBuyButton.setOnClickListener(new PhotoBrowserClickHandler(this));

            // Photos already on the profile are shown at once; otherwise they are loaded and shown
            // in onPhotosLoaded().
            if (profile.getPhotos() == null) {
                loadPhotos();
            } else {
                onPhotosLoaded(null);
            }

            if (isMyProfile) {
                String edit = getString(R.string.edit);
                this.setRightButton(edit, new EditPhotoClick(this));

                // For the own profile, buying is hidden while the current photo is still
                // unapproved.
                if (getCurrentPhoto() != null
                        && !getCurrentPhoto().isApproved()) {
                    setRightButtonVisible(false);
                } else {
                    setRightButtonVisible(true);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Close gracefully if failed horribly
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Profile might be still uninitialized
        if (profile != null) {
            // Pick the menu for the own or another user's profile
            int menuId =
                    (profile.isCurrentUser())
                            ? R.menu.my_profile
                            : R.menu.other_profile_photos;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuId, menu);
        }
        return true;
    }

    @Override
    public final String getTrackingName() {
        return profile != null
                && profile.isCurrentUser()
                ? "MyProfile.Gallery.Fullscreen"
                : "Profile.Gallery.Fullscreen";
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // If handled by super, return true immediately
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        boolean handled;
        if (item.getItemId() == R.id.menuItemEditProfile) {
            trackEvent("GoEditProfile");
            // Create an intent to open profile edit activity
            Intent intent = new Intent(this, EditProfile.class);
            startActivity(intent);
            handled = true;
        } else if (item.getItemId() == R.id.menuItemAddPhoto) {
            trackEvent("GoAddPhoto");
            controlsView.setVisibility(View.VISIBLE);
            // The upload helper is created once and reused, so later activity results reach the
            // same instance.
            if (addPhotoHelper == null) {
                addPhotoHelper =
                        new PhotoUploadSheet(this, profile.getId());
            }
            addPhotoHelper.showSourceChooser();
            handled = true;
        } else if (item.getItemId() == ViewIds.menuItemInviteFriends) {
            trackEvent("InviteFriends");
            handled = true;
        } else if (item.getItemId() == R.id.menuItemViewProfile) {
            trackEvent("GoViewProfile");
            finish();
            handled = true;
        } else if (item.getItemId() == R.id.menuItemSendGift) {
            trackEvent("SendGift");
            flirtbar.showGiftShop();
            handled = true;
        } else {
            // Items not handled here fall back to the context item handling of the superclass.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        rescheduleAutoHide();
    }

    /**
     * Restarts the hide timer so the controls fade out 3000 ms after the last interaction. It does
     * nothing before onCreate() sets the handler, and it does not post while hiding is suspended.
     */
    final void rescheduleAutoHide() {
        if (handler != null) {
            handler.removeCallbacks(autoHideRunnable);
            // 3 seconds
            if (!autoHideSuspended) {
                handler.postDelayed(autoHideRunnable, 3000);
            }
        }
    }

    @Override
    public final void setSuppressSlide(boolean suppress) {
        suppressSlide = suppress;
    }

    @Override
    public final void selectView(View v, boolean forward) {
        super.selectView(v, forward);
        controlsView.setVisibility(View.VISIBLE);
    }

    /** Restarts the auto-hide delay when the touch interaction changes. */
    @Override
    public final void onInteractionChanged(boolean started) {
        super.onInteractionChanged(started);
        rescheduleAutoHide();
    }

    /** The photo view's callbacks: a tap, the start of a pinch and the swipes. */
    public final void onTap() {
        onTapped();
    }

    public final void onZoomStart() {
        onScrollStarted();
    }

    public final void onSwipeLeft() {
        showNextPhoto();
    }

    public final void onSwipeRight() {
        showPreviousPhoto();
    }

    /** Returns a photo object for the current photo, or <code>null</code> if there is none. */
    private Photo getCurrentPhoto() {
        // Null when the list is missing or empty, so callers such as openEditPhoto() check for a
        // missing photo.
        if (photos == null || photos.isEmpty()) {
            return null;
        }
        // Clamps an index that ran past the end, for instance from a requested photo ID that was
        // not found, so the last photo is returned instead of throwing.
        int which = Math.min(photos.size() - 1, photoIndex);
        return photos.get(which);
    }

    protected final void openEditPhoto() {
        Photo photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        Intent intent = new Intent(this, EditPhoto.class);
        intent.putExtra("com.selrania.flirtodroid.intent.extra.photoid", photo.getId());
        startActivityForResult(intent, 2004);
    }

    // Shows the photos with the given status
    private void showStatus(PhotoVisibility status) {
        // Each case also sets photoStatus, so that later code and the tab selection agree with the
        // list that is shown.
        switch (status) {
            case Visible:
                photos = profile.getPhotos().visiblePhotos;
                photoStatus = PhotoVisibility.Visible;
                break;
            case Private:
                photos = profile.getPhotos().privatePhotos;
                photoStatus = PhotoVisibility.Private;
                break;
            case Hidden:
                photos = profile.getPhotos().hiddenPhotos;
                photoStatus = PhotoVisibility.Hidden;
                break;
            default:
                photos = profile.getPhotos().visiblePhotos;
                photoStatus = PhotoVisibility.Visible;
                break;
        }
        // Set index to zero
        photoIndex = 0;
        // See if we have request to start from specific photo
        if (requestedPhotoId != -1) {
            // When the requested ID is not in the list, photoIndex ends at photos.size();
            // getCurrentPhoto() clamps it to the last photo, but the title shows size + 1.
            for (Photo p : photos) {
                if (p.getId() == requestedPhotoId) {
                    break;
                } else {
                    ++photoIndex;
                }
            }
        }
        // Change the main gallery view
        try {
            showCurrentPhoto(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPhotosLoaded(List<Photo> photos) {

        // A null argument means the photos already on the profile are reused, as in onCreate().
        setProgressVisible(false);

        // Add photos if we have received some
        if (photos != null) {
            profile.setPhotos(photos);
        }

        // Show or hide the tabs, depending on if they have any photos
        boolean hasPrivate =
                (profile.getPhotos().privatePhotos != null
                        && profile.getPhotos().privatePhotos.size() > 0
                )
                        || (!profile.isCurrentUser()
                        && profile.getVideoCount() > 0);
        ViewUtils.setViewVisibility(this, R.id.btnBackstage,
                hasPrivate ? View.VISIBLE : View.GONE);
        boolean hasHidden =
                (profile.getPhotos().hiddenPhotos != null
                        && profile.getPhotos().hiddenPhotos.size() > 0
                );
        ViewUtils.setViewVisibility(this, R.id.btnHidden,
                hasHidden ? View.VISIBLE : View.GONE);
        // The public tab is shown only when there are public photos and at least one other tab is
        // visible, so a single public album has no tabs.
        ViewUtils.setViewVisibility(this, R.id.btnPublic,
                (profile.getPhotos().visiblePhotos != null
                        && profile.getPhotos().visiblePhotos.size() > 0
                )
                        && (hasHidden || hasPrivate)
                        ? View.VISIBLE : View.GONE);

        // Change the main gallery view
        PhotoVisibility status = photoStatus;
        tabClickedByUser = false;
        // Tab positions sit one below the enum ordinals, so the first constant of PhotoVisibility
        // has no tab; with Visible at ordinal 1 it selects tab 0. The flag is cleared around the
        // call so the resulting tab click keeps requestedPhotoId.
        tabButtons.setSelectedItem(status.ordinal() - 1);
        tabClickedByUser = true;
        showStatus(status);
    }

    @Override
    public final void onError(WebServiceException e) {
        setProgressVisible(false);
        showErrorMessage(e.getMessage());
    }

    @Override
    public final void onError(Exception e) {
        setProgressVisible(false);
        onConversationsError(e);
    }

    final void showCurrentPhoto(boolean reschedulePause) {
        // Opacity and the prompt are reset on every call, so the dimmed state of an unapproved
        // photo and an earlier prompt do not carry over.
        photoView.setAlpha(255);
        setBuyAskHeight(false);
        backstagePrompt.setVisibility(View.GONE);

        // An empty list either shows the Backstage prompt for another user's private album or a
        // placeholder, and returns before any photo is loaded.
        if (photos == null || photos.size() == 0) {
            // If viewing private photos of someone else
            if (photoStatus == PhotoVisibility.Private
                    && !profile.isCurrentUser()
                    && (profile.isBackstageVideoOnly()
                    || profile.isBackstageSubscribed())) {
                setTitle(String.format(
                        getString(R.string.gallery_browser_title), 1, profile.getVideoCount()));
                // No more pauses
                handler.removeCallbacks(autoHideRunnable);
                autoHideSuspended = true;
                // Make a telling text field visible when you cannot view a photo
                String message, buttonCaption;
                setBuyAskHeight(true);
                backstagePrompt.setVisibility(View.VISIBLE);
                if (profile.isBackstageSubscribed()) {
                    message = String.format(getString(
                            R.string.gallery_backstage_prompt),
                            profile.getName(),
                            profile.getBackstageProgressPercent(),
                            bsPeriodHours,
                            profile.getBackstageSubscription());
                    // Without enough points, offer a top-up instead of buying
                    if (SharedData.getInstance().getMyProfile().getPoints()
                            < profile.getBackstageProgressPercent()) {
                        buttonCaption = getString(
                                R.string.action_topup);
                        canBuyAccess = false;
                    } else {
                        canBuyAccess = true;
                        buttonCaption = String.format(
                                getString(R.string.gallery_buy_access_for),
                                profile.getBackstageProgressPercent());
                    }
                } else {
                    message = String.format(getString(
                            R.string.gallery_backstage_request),
                            profile.getName());
                    buttonCaption = getString(R.string.gallery_ask_access);
                }
                backstagePromptText.setText(message);
                backstageBuyButton.setText(buttonCaption);
                photoView.setImageBitmap(null);
            } else {
                setTitle("No photos");
                photoView.setImageBitmap(ImageCache.decodeSampledResource(getResources(),
                        R.drawable.photo_load, App.dpToPx(200)));
            }
            return;
        }

        // Resume eventual delayed events
        autoHideSuspended = false;
        // Reset time for now
        if (reschedulePause) {
            rescheduleAutoHide();
        }

        // Set title line of value
        setTitle(String.format(getString(R.string.gallery_browser_title),
                photoIndex + 1, photos.size()));

        // Locate photo and set it to view
        final View progressBar = findViewById(R.id.progress);
        Photo photo = getCurrentPhoto();
        String url = photo.getGalleryUrl().toString();
        Bitmap photoLoadBitmap = ImageCache.decodeSampledResource(getResources(),
                R.drawable.photo_load, App.dpToPx(200));
        photoView.setImageBitmap(photoLoadBitmap);
        if (profile.isCurrentUser()) {
            if (!photo.isApproved()) {
                // Own photos that are not approved yet are shown dimmed and cannot be bought.
                photoView.setAlpha(150);
                setRightButtonVisible(false);
            } else {
                setRightButtonVisible(true);
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar is shown before the load starts; the callback hides it when the image
        // arrives.
        ImageCache.displayWithCallback(photoView, url, getResources(),
                0, 0, new ViewHideCallback(this, progressBar));

        // Set the value of caption view
        TextView caption = (TextView) findViewById(R.id.caption);
        if (!TextUtils.isEmpty(photo.getCaption())) {
            caption.setText(photo.getCaption());
            caption.setVisibility(View.VISIBLE);
        } else {
            caption.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void showPreviousPhoto() {
        if (photos == null) {
            return;
        }
        // The index stops at the first and last photo, so swiping past either end does nothing.
        if (photoIndex > 0) {
            photoIndex--;
            slidePhoto(true);
        }
    }

    @Override
    public final void showNextPhoto() {
        if (photos == null) {
            return;
        }

        if (photoIndex < photos.size() - 1) {
            photoIndex++;
            slidePhoto(false);
        }
    }

    private void slidePhoto(boolean reverse) {
        galleryFlipper.showCloneAndFlip(reverse,
                new PhotoBrowserTask(this));
    }

    /** Callback for #{tabButtons}. */
    @Override
    public final void onTabSelected(int tab) {
        Log.d("PhotoBrowser", "onTabSelected");
        // Only a click made by the user drops the requested photo; clicks made by code keep it.
        if (tabClickedByUser) {
            // A tab picked by the user drops the requested photo
            requestedPhotoId = -1;
        }
        switch (tab) {
            case 0:
                showStatus(PhotoVisibility.Visible);
                App.deviceInfo.put("Action", "Public");
                break;
            case 1:
                showStatus(PhotoVisibility.Private);
                App.deviceInfo.put("Action", "Backstage");
                break;
            case 2:
                showStatus(PhotoVisibility.Hidden);
                App.deviceInfo.put("Action", "Hidden");
                break;
            default:
                break;
        }
        trackEvent(getTrackingName() + ".ChangeView", App.deviceInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit closes the browser, so the photos are shown again fresh when it is
        // reopened. Other results go to the upload helper.
        if (requestCode == 2004
                && resultCode == RESULT_OK) {
            finish();
        } else if (addPhotoHelper != null) {
            // Pass other results on to the photo upload helper
            addPhotoHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** Starts the Backstage task for the shown profile. */
    public final void loadBackstageInfo() {
        setProgressVisible(true);
        backstageTask =
                new BackstageTask(this, profile.getId(), (int)
                        profile.getBackstageSubscription());
        backstageTask.execute();
    }

    @Override
    public final void onSuccess() {
        setProgressVisible(false);
        // After a Backstage request succeeds, photos are loaded again so the unlocked album can be
        // shown.
        loadPhotos();
    }

    private void loadPhotos() {
        photosLoadTask = new PhotosLoadTask(this, profile);
        setProgressVisible(true);
        photosLoadTask.execute();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        // Reset time for now
        rescheduleAutoHide();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = false;
        try {
            // Clear the pause (we have interaction with menu)
            handler.removeCallbacks(autoHideRunnable);
            // Always show the controls when user opens menu
            controlsView.setVisibility(View.VISIBLE);
            result = super.onPrepareOptionsMenu(menu);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Called when an image is tapped. Hides the controls if they are
     * visible, otherwise fades them in.
     */
    @Override
    public final void onTapped() {
        // Taps are ignored while a fade is running, so a second animation cannot start on top of
        // the first.
        if (controlsView.getAnimation() != null) {
            return;
        }
        handler.removeCallbacks(autoHideRunnable);
        if (!autoHideSuspended) {
            if (controlsView.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                Log.i("PhotoBrowser", "XXXXXXXXXXXXXXXXX onTapped so setting visible");
                Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                a.setAnimationListener(new PhotoShowAnimationListener(this));
                controlsView.startAnimation(a);
            }
        }
    }

    @Override
    public final void onScrollStarted() {
        // Scrolling hides the controls only when they are visible and no fade is running.
        if (controlsView.getAnimation() == null
                && controlsView.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(autoHideRunnable);
            hideControls();
        }
    }

    final void hideControls() {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        a.setAnimationListener(new PhotoHideAnimationListener(
                this));
        controlsView.startAnimation(a);
    }

    private void setBuyAskHeight(boolean visible) {
        int height = 0;
        if (visible) {
            WindowManager wm =
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // The prompt fills the screen height minus 120 pixels; a 1920 pixel high display gives
            // 1800. The 120 is raw pixels, not dp.
            height = metrics.heightPixels - 120;
        }
        View view = findViewById(R.id.viewBuyAsk);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
