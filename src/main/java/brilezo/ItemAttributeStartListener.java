/*
 * At an element's start tag, adds its id and name attributes as a parameter of the order's last
 * PurchaseItem. It therefore depends on an item having been appended first, as PriceStartListener
 * does.
 */
package brilezo;

import android.sax.StartElementListener;

import com.telnerix.android.engine.payment.model.PurchaseItem;
import com.telnerix.android.engine.payment.model.PurchaseOrder;

import org.xml.sax.Attributes;

final class ItemAttributeStartListener implements StartElementListener
{
	private final PurchaseOrder target;

	ItemAttributeStartListener(PurchaseOrder target)
	{
		this.target = target;
	}

	@Override
	public final void start(Attributes attributes) 
	{
		String id = attributes.getValue("id");
		String name = attributes.getValue("name");
		
		// Attributes belong to the most recently added item.
		int index = target.getItems().size();
		// With an empty item list, index is 0 and get(-1) throws.
		PurchaseItem purchaseItem = (PurchaseItem) target.getItems().get(index - 1);

		purchaseItem.addParam(id, name);
	}
}
