/*
 * Updates one profile field on the server and applies the returned me object to shared data.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.SharedData;

import org.json.JSONException;

public final class ProfileUpdateTask extends ServerTask {
   ProfileLoadListener listener;

   public ProfileUpdateTask(final ProfileLoadListener listener) {
      this.listener = listener;
   }

   @Override
   protected final Object runInBackground(final Object... array) throws JSONException {
      // execute needs three strings in this order: class name, field name, value; with fewer
      // arguments this line throws.
      final String className = (String) array[0];
      final String fieldName = (String) array[1];
      final String value = (String) array[2];
      // A reply without a me object throws JSONException before shared data changes.
      SharedData.getInstance().applyProfile(this.connection.updateProfile(className, fieldName, value).getJSONObject("me"));
      return 1;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onError(this.error);
         return;
      }
      this.listener.onSuccess();
   }
}
