/*
 * Confirms a multi-select action on a flirt list. It builds a selection from checkedStates,
 * cancels any pending task and starts a UserActionTask over profileIds with secondaryRelType and
 * that selection. It then reports the selection to the list at once and clicks the given button.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.tasks.UserActionTask;

import java.util.ArrayList;
import java.util.List;

final class MyFlirtListSelectClick implements View.OnClickListener {
   MyFlirtListSelectClick(
      MyFlirtList flirtList,
      boolean selectAll,
      Button button,
      int position
   ) {
      this.flirtList = flirtList;
      this.selectAll = selectAll;
      this.button = button;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.flirtList.showLoading(true);
      List<Boolean> selection = new ArrayList<>();
      int i;
      // Without selectAll each flag is inverted, so [true, false, true] gives [false, true,
      // false]; with selectAll the flags are copied unchanged.
      if (!this.selectAll) {
         i = 0;

         while(true) {
            if (i >= this.flirtList.checkedStates.size()) {
               break;
            }

            selection.add(!this.flirtList.checkedStates.get(i));
            ++i;
         }
      } else {
         i = 0;

         while(true) {
            if (i >= this.flirtList.checkedStates.size()) {
               break;
            }

            selection.add(this.flirtList.checkedStates.get(i));
            ++i;
         }
      }

      // pendingTask holds one task at a time, so a running task is cancelled before it is
      // replaced.
      if (this.flirtList.pendingTask != null) {
         this.flirtList.pendingTask.cancel(true);
      }

      this.flirtList.pendingTask = new UserActionTask(new MyFlirtListTaskCallback(this, this.position), this.flirtList.profileIds, this.flirtList.secondaryRelType, selection);
      this.flirtList.pendingTask.execute();
      // This runs right away and does not wait for the task's result.
      this.flirtList.onItemsSelected(this.flirtList.profileIds, this.flirtList.secondaryRelType, selection);
      this.button.performClick();
   }

   private final boolean selectAll;
   private final Button button;
   private final int position;

   final MyFlirtList flirtList;
}
