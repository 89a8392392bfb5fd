/*
 * Click listener for one entry of the menu built by showNameSuggestions; it holds that entry's
 * generated name and writes it into the flirt-name field when tapped.
 */
package com.selrania.flirtodroid.signup;

import android.view.View;

import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

final class FlirtNameClickListener implements View.OnClickListener
{
    final SignupStrategy signupStrategy;
    private final Base base;
    private final String flirtName;
    
    FlirtNameClickListener(final SignupStrategy signupStrategy, final Base base, final String flirtName) {
        this.signupStrategy = signupStrategy;
        this.base = base;
        this.flirtName = flirtName;
    }
    
    @Override
    public final void onClick(final View view) {
        ViewUtils.setViewText(this.base, ViewIds.formFlirtName, this.flirtName);
    }
}
