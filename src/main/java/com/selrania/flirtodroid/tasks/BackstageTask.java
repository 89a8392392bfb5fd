/*
 * Buys backstage access to one profile on a background thread, then reports to a
 * BackstageListener. runInBackground calls runBackstageCheck, which tries the purchase with the
 * given mode. If the server answers with a presentable exception of one expected type, it reloads
 * the ProfileSize.Uber profile, takes its backstage subscription value as the mode and tries
 * again. On success the shared peek state, when present, is marked BackstageOf for the profile.
 * onPostExecute chooses onError or onSuccess by whether the inherited error is set.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;

import org.json.JSONException;

public final class BackstageTask extends ServerTask {
   private final BackstageListener listener;
   private final long profileId;
   /**
    * Not final: the retry path overwrites it with the reloaded value.
    */
   private int mode;

   public BackstageTask(final BackstageListener listener, final long profileId, final int mode) {
      this.listener = listener;
      this.profileId = profileId;
      this.mode = mode;
   }

   @Override
   protected final Object runInBackground(final Object... array) throws WebServiceException, JSONException {
      return this.runBackstageCheck();
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onError(this.error);
         return;
      }
      this.listener.onSuccess();
   }

   private Integer runBackstageCheck() throws WebServiceException, JSONException {
      try {
         this.connection.buyBackstage(this.profileId, this.mode);
      }
      catch (WebServiceException ex) {
         // Only a presentable exception of that exact type leads to the retry; any other failure
         // is rethrown unchanged.
         if (!ex.isPresentable() || !ex.getExceptionType().equals("com.selrania.core.PresentableException")) {
            throw ex;
         }
         // Reload the profile and retry with its current value
         final UberProfile profile = SharedData.getInstance().getProfile(this.profileId, ProfileSize.Uber);
         // The reloaded backstage price becomes the new mode for a single retry; a second failure
         // propagates.
         profile.updateFromJson(this.connection.getProfile(this.profileId, ProfileSize.Uber));
         this.mode = (int)profile.getBackstageSubscription();
         this.connection.buyBackstage(this.profileId, this.mode);
      }
      if (SharedData.getInstance().getPeekState() != null) {
         SharedData.getInstance().getPeekState().setFlag(RelationFlag.BackstageOf, this.profileId, true);
      }
      return 1;
   }
}
