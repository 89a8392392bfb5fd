/*
 * When a parsed element's end tag is reached, parses its text as a float and stores it as the
 * order's price.
 */
package brilezo;

import android.sax.EndTextElementListener;

import com.telnerix.android.engine.payment.model.PurchaseOrder;

final class FloatTextListener implements EndTextElementListener 
{
	private final PurchaseOrder target;

	FloatTextListener(PurchaseOrder target) 
	{
		this.target = target;
	}

	@Override
	public final void end(String params) 
	{
		// Non-numeric text makes Float.valueOf throw NumberFormatException, which propagates out
		// of this callback.
		this.target.setPrice(Float.valueOf(params));
	}

}
