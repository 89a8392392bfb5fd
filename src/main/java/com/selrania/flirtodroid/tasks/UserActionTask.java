/*
 * Sets relationship flags on the server, either for one target or, through the list constructor,
 * for many ids at once. performAction picks the batch call when ids is set. Otherwise it sets a
 * single status and, when the server answers with JSON, updates the shared peek state from it.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserActionTask extends ServerTask {
   private final UserActionListener listener;
   private Long targetId;
   private RelationFlag action;
   private boolean enabled;
   private List<Long> ids;
   private List<Boolean> flags;

   public UserActionTask(final UserActionListener listener, final Long targetId, final RelationFlag action, final boolean enabled) {
      this.listener = listener;
      this.targetId = targetId;
      this.action = action;
      this.enabled = enabled;
   }

   /**
    * The batch form leaves enabled false, so onComplete reports false for it.
    */
   public UserActionTask(final UserActionListener listener, final List<Long> ids, final RelationFlag action, final List<Boolean> flags) {
      this.listener = listener;
      this.ids = ids;
      this.action = action;
      this.flags = flags;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      return this.performAction();
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onStatusError(this.error);
         return;
      }
      this.listener.onComplete(this.action, this.enabled);
   }

   private Integer performAction() {
      if (this.ids != null) {
         this.connection.setStatusForManyRelationships(this.ids, this.action, this.flags);
      }
      else {
         final JSONObject setRelationshipStatus = this.connection.setRelationshipStatus(this.targetId, this.action, this.enabled);
         // A null reply skips the peek-state update; the task still returns 1 and succeeds.
         if (setRelationshipStatus != null) {
            try {
               SharedData.getInstance().getPeekState().updateFromJson(setRelationshipStatus);
               return 1;
            }
            catch (JSONException ex) {
               ex.printStackTrace();
            }
         }
      }
      return 1;
   }
}
