/*
 * At an element's start tag, adds its id and name attributes as a parameter of the PurchaseOrder
 * itself.
 */
package brilezo;

import android.sax.StartElementListener;

import com.telnerix.android.engine.payment.model.PurchaseOrder;

import org.xml.sax.Attributes;

final class IdNameStartListener implements StartElementListener {
	private final PurchaseOrder target;

	IdNameStartListener(PurchaseOrder target) {
		this.target = target;
	}

	@Override
	public final void start(Attributes attributes) 
	{
		// Attributes.getValue returns null for a missing attribute, so addParam may receive null
		// for either argument.
		String id = attributes.getValue("id");
		String name = attributes.getValue("name");
		target.addParam(id, name);
	}
}
