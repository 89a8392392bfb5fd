/*
 * Input filter that SignupStrategy.bindFieldListeners appends to the flirt-name field so that only
 * letters, digits and spaces can be entered.
 */
package com.selrania.flirtodroid.signup;

import android.text.InputFilter;
import android.text.Spanned;

import com.selrania.flirtodroid.util.ViewUtils;

final class NameCharFilter implements InputFilter
{
    final SignupStrategy signupStrategy;
    
    NameCharFilter(final SignupStrategy signupStrategy) {
        this.signupStrategy = signupStrategy;
    }
    
    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        // Always returns a new string of the kept characters from the inserted range: pasting "a.b
        // c" inserts "ab c", an insert with no allowed characters becomes empty, and any spans on
        // the source are dropped.
        String kept = "";
        for (int i = start; i < end; ++i) {
            if (ViewUtils.isLetterDigitOrSpace(source.charAt(i))) {
                kept = kept + source.charAt(i);
            }
        }
        return kept;
    }
}
