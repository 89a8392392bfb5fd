/*
 * Dismisses the tooltip when it is tapped; ToolTipPopup attaches this listener to its root view.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class ToolTipClickListener implements View.OnClickListener {
    final ToolTipPopup tooltip;

    ToolTipClickListener(ToolTipPopup tooltip) {
        this.tooltip = tooltip;
    }

    public final void onClick(View view) {
        this.tooltip.dismiss();
    }
}
