/*
 * Stand-in for the old Facebook Android SDK's sign-in dialog listener, under its obfuscated name.
 */
package com.b.a;

import android.os.Bundle;

public interface d {

    /**
     * Signed in.
     */
    void a(Bundle values);

    /**
     * Facebook answered with an error.
     */
    void a(e error);

    /**
     * The dialog failed.
     */
    void a(a_2 error);

    void onCancel();
}
