/*
 * Click handler bound to one relation flag and one forced flag. Each click shows progress, then
 * builds and runs a new UserActionTask for the profile the Flirtbar shows.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.tasks.UserActionTask;

final class FlirtbarSendClick implements View.OnClickListener {
   final Flirtbar flirtbar;
   private final boolean forced;
   private final RelationFlag mode;

   FlirtbarSendClick(Flirtbar flirtbar, RelationFlag paramRelationFlag, boolean paramBoolean) {
      this.flirtbar = flirtbar;
      this.mode = paramRelationFlag;
      this.forced = paramBoolean;
   }

   @Override
   public final void onClick(View paramView) {
      this.flirtbar.activity.setProgressVisible(true);
      // The new task replaces any earlier one in actionCallback, and the profile id is read at
      // click time rather than at construction.
      this.flirtbar.actionCallback = new UserActionTask(this.flirtbar, Long.valueOf(this.flirtbar.profile.getId()), this.mode, this.forced);
      this.flirtbar.actionCallback.execute(new Void[0]);
   }
}
