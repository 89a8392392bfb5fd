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
    public final CharSequence filter(final CharSequence charSequence, final int n, final int n2, final Spanned spanned, final int n3, final int n4) {
        String str = "";
        for (int i = n; i < n2; ++i) {
            if (ViewUtils.isLetterDigitOrSpace(charSequence.charAt(i))) {
                str = str + charSequence.charAt(i);
            }
        }
        return str;
    }
}
