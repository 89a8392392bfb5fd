/*
 * Text watcher on the signup e-mail field that keeps the flirt-name field in step with the part
 * before '@' while the user types it. SignupStrategy.bindFieldListeners attaches it, and only
 * afterTextChanged does any work.
 */
package com.selrania.flirtodroid.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

import java.util.Random;

final class EmailTextWatcher implements TextWatcher
{
    final SignupStrategy signupStrategy;
    private final EditText emailField;
    private final Base base;
    
    EmailTextWatcher(final SignupStrategy signupStrategy, final EditText emailField, final Base base) {
        this.signupStrategy = signupStrategy;
        this.emailField = emailField;
        this.base = base;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        final String email = this.emailField.getText().toString();
        final EditText flirtNameField = (EditText)ViewUtils.findView(this.base, ViewIds.formFlirtName);
        // Emptying the e-mail field also clears the flirt name.
        if (email == null || email.length() == 0) {
            flirtNameField.setText("");
            return;
        }
        final String[] split = this.emailField.getText().toString().split("@");
        // Updates stop once text follows the '@': "ab@" still splits into one piece, but "ab@c"
        // splits into two.
        if (split.length != 1) {
            return;
        }
        // When the last typed character is not a letter, digit or space, the name is left as it
        // was; the kept characters pass NameCharFilter on the flirt-name field unchanged.
        if (split[0].length() == 0 || ViewUtils.isLetterDigitOrSpace(split[0].charAt(split[0].length() - 1))) {
            String name = "";
            for (int i = 0; i < split[0].length(); ++i) {
                if (ViewUtils.isLetterDigitOrSpace(split[0].charAt(i))) {
                    name = name + split[0].charAt(i);
                }
            }
            final int minLength = 5;
            if (name.length() < minLength) {
                // A name under five characters gets a random number below 10 to the power of the
                // missing count: "ab" lacks three, so the bound is 1000. A new Random on each
                // keystroke makes the digits change as the user types.
                int bound = 1;
                for (int j = name.length(); j < minLength; ++j) {
                    bound *= 10;
                }
                flirtNameField.setText(name + new Random().nextInt(bound));
                return;
            }
            flirtNameField.setText(name);
        }
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
    }
}
