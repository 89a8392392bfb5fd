/*
 * When a parsed element's end tag is reached, stores its text as the URL of the order's most
 * recently added PurchaseItem.
 */
package brilezo;

import android.sax.EndTextElementListener;

import com.telnerix.android.engine.payment.model.PurchaseItem;
import com.telnerix.android.engine.payment.model.PurchaseOrder;

final class ItemTextEndListener implements EndTextElementListener
{
	
	private final PurchaseOrder target;

	ItemTextEndListener(PurchaseOrder target)
	{
		this.target = target;
	}

	@Override
	public final void end(String params)
	{	
		// Text belongs to the most recently added item.
		int index = target.getItems().size();
		// An empty item list makes this get(-1), which throws, so an item must be appended before
		// this text arrives.
		PurchaseItem purchaseItem = (PurchaseItem) target.getItems().get(index - 1);
		
		purchaseItem.setUrl(params);
	}

}
