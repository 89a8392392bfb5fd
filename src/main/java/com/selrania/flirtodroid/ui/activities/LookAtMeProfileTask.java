/*
 * Fills the LookAtMe promo view with one profile in two stages. The constructor runs on the
 * creating thread and shows a placeholder picture from a resource, plus the name and texts of a
 * cached thumb profile if one exists. The background step fetches the profile from the server and
 * downloads its thumbnail. onPostExecute replaces the placeholder only when that download gives a
 * bitmap.
 */
package com.selrania.flirtodroid.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.ui.widgets.LookAtMeView;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class LookAtMeProfileTask extends AsyncTask {
    /**
     * Set only in the background step; onPostExecute reads it only when a bitmap came back, and a
     * bitmap implies it was set.
     */
    UberProfile profile;
    long profileId;
    final LookAtMe lookAtMe;

    LookAtMeProfileTask(LookAtMe lookAtMe, long profileId, int resourceId) {
        this.lookAtMe = lookAtMe;
        this.profileId = profileId;
        LookAtMeView promoView = (LookAtMeView) lookAtMe.promoView.findViewById(ViewIds.imageViewLookAtMe);
        promoView.setFlirtname(lookAtMe.getString(ResourceIds.lookatme_your_flirtname));
        promoView.setProfilePic(BitmapFactory.decodeResource(lookAtMe.getResources(), resourceId));
        UberProfile p = SharedData.getInstance().getProfile(profileId, ProfileSize.Thumb);
        if (p != null) {
            promoView.setFlirtname(p.getName());
            promoView.setAgeGenderComma(p.getSexAndAgeWithComma(lookAtMe));
            promoView.setTargetGenderPretty(p.getFlirtsWithText(lookAtMe));
        }
    }

    protected final Object doInBackground(Object... params) {
        return loadBitmap();
    }

    private Bitmap loadBitmap() {
        SelraniaServices selraniaServices = new SelraniaServices();
        List<Long> list = new ArrayList<Long>();
        list.add(Long.valueOf(profileId));
        try {
            List<UberProfile> profiles = selraniaServices.getProfiles(list);
            if (profiles.size() > 0) {
                profile = profiles.get(0);
                // A missing thumbnail URL gives null, so the view keeps its placeholder or the
                // cached data.
                return profile.getThumbUrl(lookAtMe) == null ? null : BitmapFactory.decodeStream(new URL(profile.getThumbUrl(lookAtMe)).openConnection().getInputStream());
            }
        } catch (WebServiceException e) {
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

    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            LookAtMeView lookAtMeView = (LookAtMeView) lookAtMe.promoView.findViewById(ViewIds.imageViewLookAtMe);
            // The promo layout may no longer hold the view when the task ends, so a null lookup
            // skips the update.
            if (lookAtMeView != null) {
                lookAtMeView.setProfilePic(bitmap);
                lookAtMeView.setFlirtname(profile.getName());
                lookAtMeView.setAgeGenderComma(profile.getSexAndAgeWithComma(lookAtMe));
                lookAtMeView.setTargetGenderPretty(profile.getFlirtsWithText(lookAtMe));
            }
        }
    }
}
