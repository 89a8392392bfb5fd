/*
 * Implements SuccessDisplay by looking up each field under its own success key in the owning
 * PaymentResult's values on every call, so values put later are visible. Absent keys fall back to
 * a typed default: "" for text, false for flags, 0 for the count and 0.0f for amounts.
 * PaymentResult.createIntent reads the flags, count and amounts from here.
 */
package brilezo;

final class SuccessDisplayImpl implements SuccessDisplay
{
	
	private PaymentResult result;

	SuccessDisplayImpl(PaymentResult result) {
		this.result = result;
	}
	
	@Override
	public final String getTitle() 
	{
		// The text getters return getAsString's result for a present key and "" for an absent one.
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
		// The charge is returned as text, not parsed into a number.
		return result.values.containsKey("com.telnerix.view.result.success.param.charge") ? result.values.getAsString("com.telnerix.view.result.success.param.charge") : "";
	}
	
	@Override
	public final boolean isMMT()
	{
		// A key stored with a null value, or one getAsBoolean cannot convert, yields null.
		// Unboxing that into the boolean result throws NullPointerException.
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
		// createIntent sends this as the "isPartial" extra.
		return result.values.containsKey("com.telnerix.view.result.success.param.isPartial") ? result.values.getAsBoolean("com.telnerix.view.result.success.param.isPartial") : false;
	}

	@Override
	public final int getNbMMT() {
		// getAsInteger converts a stored number or numeric string; for example, a stored "3" gives
		// 3. An unparseable value gives null, which throws on unboxing.
		return result.values.containsKey("com.telnerix.view.result.success.param.nbMMT") ? result.values.getAsInteger("com.telnerix.view.result.success.param.nbMMT") : 0;
	}
	
	@Override
	public final float getBilledAmount()
	{
		// getAsFloat converts a stored number or numeric string; for example, "2.5" gives 2.5f and
		// an absent key gives 0.0f. An unparseable value gives null and throws on unboxing.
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
		// Read by createIntent for the "outPayUSD" extra, with the same default of 0.0f when
		// absent.
		return result.values.containsKey("com.telnerix.view.result.success.param.outPayUSD") ? result.values.getAsFloat("com.telnerix.view.result.success.param.outPayUSD") : 0.0f;
	}
	
}
