/*
 * Loads one profile and its thumbnail in the background, then fills the AdvertView's look-at-me
 * card on the UI thread. doInBackground fetches the profile by id and decodes its thumbnail. It
 * stores the profile in a field that onPostExecute reads afterwards. The result is used only if
 * the view's pendingAdvert still has this profile id. A result for an older request is therefore
 * dropped without touching the view.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.selrania.flirtodroid.model.UberProfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class GetNoticedTask extends AsyncTask<Void, Object, Bitmap> {
    final AdvertView advertView;
    long profileId;
    UberProfile profile;

    @Override
    protected final Bitmap doInBackground(Void... params) {
        return loadThumbnail();
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        Log.i("com.selrania.flirtodroid.ui.widgets.AdvertView", "Got the profile thumnail for profile:" + profileId);
        // On a match, pendingAdvert is cleared whether or not a bitmap arrived, and a null bitmap
        // leaves currentAdvert unchanged. The one exception is when the card view is not found:
        // the method returns first and pendingAdvert stays set.
        if (advertView.pendingAdvert != null &&
                advertView.pendingAdvert.getUid() == profileId) {
            if (result != null) {
                LookAtMeView view = (LookAtMeView) advertView.findViewById(
                        com.selrania.resources.ViewIds.imageViewLookAtMe);

                if (view == null) {
                    return;
                }

                view.setFlirtname(profile.getName());
                view.setAgeGenderComma(profile.getSexAndAgeWithComma(advertView.getContext()));
                view.setTargetGenderPretty(profile.getFlirtsWithText(advertView.getContext()));
                view.setProfilePic(result);

                ViewFlipper flipper = (ViewFlipper) advertView.findViewById(
                        com.selrania.resources.ViewIds.viewFlipperAdverts);
                if (flipper.getDisplayedChild() != 3) {
                    flipper.setDisplayedChild(3);
                }

                // The pending advert becomes current only once its card is filled, and the advert
                // view is then sized to wrap its content.
                advertView.currentAdvert = advertView.pendingAdvert;
                advertView.setAdvertViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            advertView.pendingAdvert = null;
        }
    }

    GetNoticedTask(AdvertView advertView, long profileId) {
        this.advertView = advertView;
        this.profileId = profileId;
    }

    /**
     * Runs on the background thread. Each caught failure is printed and yields null.
     */
    private Bitmap loadThumbnail() {
        com.selrania.flirtodroid.network.SelraniaServices service =
                new com.selrania.flirtodroid.network.SelraniaServices();

        List<Long> profileIds = new ArrayList<Long>();
        profileIds.add(profileId);

        try {
            List<UberProfile> profiles = service.getProfiles(profileIds);
            // An empty list, a null first entry or a null thumbnail URL skips the download and
            // returns null, which onPostExecute treats as nothing to show.
            if (profiles.size() > 0 && profiles.get(0) != null) {
                profile = profiles.get(0);
                if (profile.getThumbUrl(advertView.context) != null) {
                    return BitmapFactory.decodeStream(new URL(profile.getThumbUrl(advertView.context))
                            .openConnection().getInputStream());
                }
            }
        } catch (com.selrania.flirtodroid.network.WebServiceException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
