package com.selrania.flirtodroid.tasks;

import android.content.Context;

import com.telnerix.android.engine.activities.ZongPaymentRequest;
import com.telnerix.android.engine.dispatch.k;
import com.telnerix.android.engine.payment.model.PurchaseItem;

import java.util.ArrayList;

/**
 * Runs after the Zong payment activity finishes and hands the purchased items to the listener on
 * the UI thread.
 */
public final class ZongPaymentTask extends ServerTask {
	Context context;
	ZongPaymentRequest paymentRequest;
	String reference;
	private final PaymentResultListener resultListener;

	@Override
	protected final Object runInBackground(final Object[] params) {
		return this.fetchPaymentResults();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ArrayList<PurchaseItem> purchaseItems = (ArrayList<PurchaseItem>) result;

		super.onPostExecute(purchaseItems);

		// error is set only by ServerTask.doInBackground, so a non-null value means the background
		// call threw.
		if (this.error != null) {
			this.resultListener.onPaymentFailed();
		} else {
			this.resultListener.onPaymentsReceived(purchaseItems);
		}
	}

	/**
	 * Fetches the purchase items returned from Zong after
	 * the Zong payment activity completes.
	 *
	 * @param resultListener    Callback to get results
	 * @param context			Context passed to the Zong request
	 * @param paymentRequest	The request object used to initiate Zong payment
	 * @param transactionToken	Transaction token from the Zong payment
	 */
	public ZongPaymentTask(PaymentResultListener resultListener, final Context context,
			ZongPaymentRequest paymentRequest, String transactionToken) {
		this.resultListener = resultListener;
		this.context = context;
		this.paymentRequest = paymentRequest;
		this.reference = transactionToken;
	}

	private ArrayList<PurchaseItem> fetchPaymentResults() {
		ArrayList<PurchaseItem> ret = null;
		try {
			// The dispatcher is prepared with the no-argument call before the request below is
			// made.
			k.a();
			String url = "https://pay01.telnerix.com/zongpay/actions/default";
			String appId = this.paymentRequest.f();
			String appKey = this.paymentRequest.g();
			ret = k.a(this.context, url, this.reference, appId, appKey).d();
		} catch (NullPointerException e) {
			ret = new ArrayList<PurchaseItem>();
		}
		return ret;
	}
}
