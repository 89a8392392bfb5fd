/*
 * Result listener for the task started by MyFlirtListSelectClick. Completion hides the list's
 * loading indicator and toasts the string with id position followed by " success". A status error
 * hides loading and presents the exception on the list.
 */
package com.selrania.flirtodroid.ui.activities;

import android.widget.Toast;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;

final class MyFlirtListTaskCallback implements UserActionListener {
   MyFlirtListTaskCallback(MyFlirtListSelectClick parent, int position) {
      this.parent = parent;
      this.position = position;
   }

   @Override
   public final void onComplete(RelationFlag relationFlag, boolean result) {
      this.parent.flirtList.showLoading(false);
      // position is passed to getString, so it must be a string resource id.
      this.parent.flirtList.showToast(this.parent.flirtList.getString(this.position) + " success", Toast.LENGTH_SHORT);
   }

   @Override
   public final void onStatusError(WebServiceException exception) {
      this.parent.flirtList.showLoading(false);
      exception.presentError(this.parent.flirtList);
   }

   final MyFlirtListSelectClick parent;
   private final int position;
}
