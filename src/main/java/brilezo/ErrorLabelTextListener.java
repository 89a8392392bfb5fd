/*
 * When a parsed element's end tag is reached, copies that element's text into the PurchaseOrder's
 * description.
 */
package brilezo;

import android.sax.EndTextElementListener;

import com.telnerix.android.engine.payment.model.PurchaseOrder;

final class ErrorLabelTextListener implements EndTextElementListener
{
	private final PurchaseOrder target;

	ErrorLabelTextListener(PurchaseOrder target)
	{
		this.target = target;
	}

	@Override
	public final void end(String params) 
	{
		this.target.setDescription(params);
	}
	
}
