/*
 * Abstract base for a signup flow variant, held app-wide by SignupStrategyHolder. Its fixed
 * methods work on the signup form of a Base activity. prefillFromAccount fills the e-mail and a
 * flirt name, and bindFieldListeners attaches EmailTextWatcher and NameCharFilter.
 * showNameSuggestions offers three random variants of a name through FlirtNameClickListener. The
 * remaining methods are default hooks for the dashboard, the anonymous-user tabs and the earn
 * screen, which subclasses can override, and subclasses must supply a title and a description.
 */
package com.selrania.flirtodroid.signup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ListView;

import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.flirtodroid.ui.activities.AnonymousUser;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.flirtodroid.ui.activities.Earn;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class SignupStrategy
{
    public static void prefillFromAccount(final Base base) {
        final Bundle extras = base.getIntent().getExtras();
        String email = null;
        if (extras != null) {
            email = extras.getString("com.selrania.flirtodroid.ui.activities.EMAIL_EXTRA");
        }
        // Without an e-mail extra, fall back to the first device account that looks like an e-mail address
        if (email == null) {
            final Account[] accounts = AccountManager.get(base).getAccounts();
            if (accounts != null && accounts.length > 0) {
                for (final Account account : accounts) {
                    if (account != null && account.name != null && ViewUtils.isValidEmail(account.name)) {
                        email = account.name;
                        break;
                    }
                }
            }
        }
        // With no extra and no matching account, email stays null and the form is left untouched.
        if (email != null) {
            ViewUtils.setViewText(base, ViewIds.formEmail, email);
            final String[] parts = email.split("@");
            if (parts.length > 0) {
                parts[0] = ViewUtils.stripSpecialChars(parts[0]);
                // A local part that is empty after stripping, as for "@x", sets no flirt name.
                if (parts[0].length() != 0) {
                    String flirtName = parts[0];
                    final Random random = new Random();
                    // Pad short names with random digits up to five characters
                    for (int n = 5; n > parts[0].length(); --n) {
                        flirtName = flirtName + random.nextInt(9);
                    }
                    ViewUtils.setViewText(base, ViewIds.formFlirtName, flirtName);
                }
            }
        }
    }
    
    /**
     * Keeps the field's existing filters in their order and adds NameCharFilter last, so it sees
     * what the earlier filters let through; calling this twice attaches the watcher and the filter
     * twice.
     */
    public final void bindFieldListeners(final Base base) {
        final EditText emailField = (EditText)ViewUtils.findView(base, ViewIds.formEmail);
        emailField.addTextChangedListener(new EmailTextWatcher(this, emailField, base));
        final EditText flirtNameField = (EditText)ViewUtils.findView(base, ViewIds.formFlirtName);
        final NameCharFilter nameCharFilter = new NameCharFilter(this);
        final InputFilter[] filters = flirtNameField.getFilters();
        final InputFilter[] withNameFilter = new InputFilter[filters.length + 1];
        for (int i = 0; i < filters.length; ++i) {
            withNameFilter[i] = filters[i];
        }
        withNameFilter[withNameFilter.length - 1] = nameCharFilter;
        flirtNameField.setFilters(withNameFilter);
    }
    
    public final void showNameSuggestions(final Base base, final String name) {
        final List<MenuItem2> list = new ArrayList<MenuItem2>();
        final Random random = new Random();
        for (int i = 0; i < 3; ++i) {
            // Each suggestion is the name plus three zero-padded digits: 7 gives "007", 42 gives
            // "042" and 512 stays "512". The three draws are independent, so two suggestions can
            // repeat.
            final int nextInt = random.nextInt(999);
            String digits = null;
            if (nextInt < 10) {
                digits = "00" + nextInt;
            }
            else {
                digits = String.valueOf(nextInt);
                if (nextInt < 100) {
                    digits = "0" + nextInt;
                }
            }
            final String flirtName = name + digits;
            list.add(new MenuItem2(flirtName, new FlirtNameClickListener(this, base, flirtName), true));
        }
        // A cancel entry follows the three suggestions in the menu.
        list.add(new MenuItem2(base.getString(ResourceIds.cancel), new CancelClickListener(this), true));
        base.showMenuWithHeader(ResourceIds.register_select_flirname_title, base.getString(ResourceIds.register_select_flirname_desc), 0, list);
    }
    
    public String getFindFlirtLabel(final Activity activity) {
        return activity.getString(ResourceIds.dashboard_find_a_flirt);
    }
    
    /**
     * This and the next two boolean hooks return false unless a subclass overrides them.
     */
    public boolean isAvailableFor(final Base base, final boolean loading) {
        return false;
    }
    
    public boolean isSkippable() {
        return false;
    }
    
    public boolean isRequired() {
        return false;
    }
    
    public void onSetupList(final Activity activity, final ListView listView, final Flirtbar flirtbar) {
    }
    
    public void onDashboardCreated(final Dashboard dashboard) {
    }
    
    public void onAnonymousStateChanged(final AnonymousUser anonymousUser, final boolean b) {
    }
    
    public void selectNextTab(final AnonymousUser anonymousUser, final TabButtonHolder tabButtonHolder) {
        // Tabs wrap over three positions, so from index 2 the next tab is 0.
        tabButtonHolder.setSelectedItem((tabButtonHolder.getSelectedIndex() + 1) % 3);
    }
    
    public void selectPreviousTab(final AnonymousUser anonymousUser, final TabButtonHolder tabButtonHolder) {
        // From index 0 the previous tab is 2, the other end of the three.
        tabButtonHolder.setSelectedItem((tabButtonHolder.getSelectedIndex() == 0) ? 2 : (tabButtonHolder.getSelectedIndex() - 1));
    }
    
    public void onResume() {
    }
    
    public boolean hasProfile(final UberProfile uberProfile) {
        // A profile counts only when it has a picture URI; uberProfile must not be null.
        return uberProfile.getPictureUri() != null;
    }
    
    public void openEarnScreen(final Activity activity) {
        activity.startActivity(new Intent(activity, Earn.class));
    }
    
    public abstract String getTitle();
    
    public abstract String getDescription();
}
