/*
 * Builds a new PurchaseItem from a price element's attributes and appends it to the order's item
 * list. The item attribute and item text listeners then treat it as the current item.
 */
package brilezo;

import android.sax.StartElementListener;

import com.telnerix.android.engine.payment.model.PurchaseItem;
import com.telnerix.android.engine.payment.model.PurchaseOrder;

import org.xml.sax.Attributes;

final class PriceStartListener implements StartElementListener 
{
	private final PurchaseOrder target;

	PriceStartListener(PurchaseOrder target) 
	{
		this.target = target;
	}

	@Override
	public final void start(Attributes attributes) 
	{
		String priceMatched = attributes.getValue("priceMatched");
		String exactPrice = attributes.getValue("exactPrice");
		String workingPrice = attributes.getValue("workingPrice");
		String outPayment = attributes.getValue("outPayment");
		String requestCurrencyOutpayment = attributes.getValue("requestCurrencyOutpayment");
		
		String itemRef = attributes.getValue("itemRef");
		String zongPlusOnly = attributes.getValue("zongPlusOnly");
		
		// A missing numeric attribute makes Float.valueOf throw, so all four amounts are required.
		// A missing boolean attribute becomes false, because Boolean.valueOf(null) is false.
		PurchaseItem item = new PurchaseItem();
		item.setEnabled(Boolean.valueOf(priceMatched));
		item.setPrice(Float.valueOf(exactPrice));
		item.setTax(Float.valueOf(workingPrice));
		item.setDiscount(Float.valueOf(outPayment));
		item.setTotal(Float.valueOf(requestCurrencyOutpayment));
		item.setName(itemRef);
		item.setRecurring(Boolean.valueOf(zongPlusOnly));	
		
		// Appending it last is what lets the later listeners address this item as the final entry.
		target.getItems().add(item);
	}
}
