/*
 * Reads success parameters from a PaymentResult's values. Order id and credits are exposed as name
 * and value, which createIntent sends only for the fb success source. It also exposes the same
 * title, text, flags, count and amounts as SuccessDisplayImpl, using identical keys and defaults.
 * Each getter looks its key up again on every call.
 */
package brilezo;

final class SuccessParamsImpl implements NameValueSource
{
	private PaymentResult result;

	SuccessParamsImpl(PaymentResult result) {
		this.result = result;
	}
	
	@Override
	public final String getName()
	{
		// The name is the order id; createIntent puts it under the "orderId" extra.
		return result.values.containsKey("com.telnerix.view.result.success.param.orderId") ? result.values.getAsString("com.telnerix.view.result.success.param.orderId") : "";
	}
	
	@Override
	public final String getValue()
	{
		// The value is the credits string; createIntent puts it under the "credits" extra.
		return result.values.containsKey("com.telnerix.view.result.success.param.credits") ? result.values.getAsString("com.telnerix.view.result.success.param.credits") : "";
	}
	
	@Override
	public final String getTitle() 
	{
		// Same key as SuccessDisplayImpl.getTitle, so both views return the same string for one
		// result.
		return result.values.containsKey("com.telnerix.view.result.success.param.title") ? result.values.getAsString("com.telnerix.view.result.success.param.title") : "";
	}
	
	@Override
	public final String getSms()
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.sms") ? result.values.getAsString("com.telnerix.view.result.success.param.sms") : "";
	}
	
	@Override
	public final String getHelp() 
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.help") ? result.values.getAsString("com.telnerix.view.result.success.param.help") : "";
	}
	
	@Override
	public final String getDescription()
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.description") ? result.values.getAsString("com.telnerix.view.result.success.param.description") : "";
	}
	
	@Override
	public final String getCharge()
	{
		// Returned as stored text, or "" when absent.
		return result.values.containsKey("com.telnerix.view.result.success.param.charge") ? result.values.getAsString("com.telnerix.view.result.success.param.charge") : "";
	}
	
	@Override
	public final boolean isMMT()
	{
		// A null or unconvertible stored value makes getAsBoolean return null, and unboxing it
		// throws NullPointerException.
		return result.values.containsKey("com.telnerix.view.result.success.param.isMMT") ? result.values.getAsBoolean("com.telnerix.view.result.success.param.isMMT") : false;
	}
	
	@Override
	public final boolean isMMO() 
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.isMMO") ? result.values.getAsBoolean("com.telnerix.view.result.success.param.isMMO") : false;
	}
	
	@Override
	public final boolean isOneClick() 
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.isOneClick") ? result.values.getAsBoolean("com.telnerix.view.result.success.param.isOneClick") : false;
	}
	
	@Override
	public final boolean isPartial()
	{
		// Absent means false, so a result without this key is reported as not partial.
		return result.values.containsKey("com.telnerix.view.result.success.param.isPartial") ? result.values.getAsBoolean("com.telnerix.view.result.success.param.isPartial") : false;
	}

	@Override
	public final int getNbMMT()
	{
		// A stored "3" gives 3 and an absent key gives 0. An unparseable value gives null and
		// throws on unboxing.
		return result.values.containsKey("com.telnerix.view.result.success.param.nbMMT") ? result.values.getAsInteger("com.telnerix.view.result.success.param.nbMMT") : 0;
	}
	
	@Override
	public final float getBilledAmount()
	{
		// getAsFloat converts numbers and numeric strings; for example, "1.5" gives 1.5f.
		return result.values.containsKey("com.telnerix.view.result.success.param.billedAmount") ? result.values.getAsFloat("com.telnerix.view.result.success.param.billedAmount") : 0.0f;
	}
	
	@Override
	public final float getPriceAmount()
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.priceAmount") ? result.values.getAsFloat("com.telnerix.view.result.success.param.priceAmount") : 0.0f;
	}
	
	@Override
	public final float getOutPayPref()
	{
		return result.values.containsKey("com.telnerix.view.result.success.param.outPayPref") ? result.values.getAsFloat("com.telnerix.view.result.success.param.outPayPref") : 0.0f;
	}
	
	@Override
	public final float getOutPayUSD()
	{
		// Falls back to 0.0f when the key is absent, the same as every other amount getter here.
		return result.values.containsKey("com.telnerix.view.result.success.param.outPayUSD") ? result.values.getAsFloat("com.telnerix.view.result.success.param.outPayUSD") : 0.0f;
	}
	
}
