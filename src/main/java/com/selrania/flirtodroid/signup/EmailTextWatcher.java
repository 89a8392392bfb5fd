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
        final String string = this.emailField.getText().toString();
        final EditText editText = (EditText)ViewUtils.findView(this.base, ViewIds.formFlirtName);
        if (string == null || string.length() == 0) {
            editText.setText("");
            return;
        }
        final String[] split = this.emailField.getText().toString().split("@");
        if (split.length != 1) {
            return;
        }
        if (split[0].length() == 0 || ViewUtils.isLetterDigitOrSpace(split[0].charAt(split[0].length() - 1))) {
            String str = "";
            for (int i = 0; i < split[0].length(); ++i) {
                if (ViewUtils.isLetterDigitOrSpace(split[0].charAt(i))) {
                    str = str + split[0].charAt(i);
                }
            }
            final int n = 5;
            if (str.length() < n) {
                int n2 = 1;
                for (int j = str.length(); j < n; ++j) {
                    n2 *= 10;
                }
                editText.setText(str + new Random().nextInt(n2));
                return;
            }
            editText.setText(str);
        }
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
