/*
 * Activity with no behaviour of its own beyond the platform's Activity.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;

public class TopUp extends Activity {
}
