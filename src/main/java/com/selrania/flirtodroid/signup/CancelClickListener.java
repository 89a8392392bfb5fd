/*
 * Click listener for the cancel entry of the flirt-name suggestion menu; it keeps the strategy
 * that built it, and its onClick has an empty body.
 */
package com.selrania.flirtodroid.signup;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final SignupStrategy signupStrategy;
    
    CancelClickListener(final SignupStrategy signupStrategy) {
        this.signupStrategy = signupStrategy;
    }
    
    @Override
    public final void onClick(final View view) {
    }
}
