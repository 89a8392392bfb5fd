/*
 * Callbacks signalling a success or an error, with no detail passed.
 */
package com.selrania.flirtodroid.tasks;

public interface CheckoutListener {
	public void onSuccess();
	public void onError();
}
