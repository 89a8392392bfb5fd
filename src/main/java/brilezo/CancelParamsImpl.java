/*
 * Exposes the cancel code and cancel label stored in a PaymentResult's values as a name/value
 * pair. Each getter reads the shared map on every call.
 */
package brilezo;

final class CancelParamsImpl implements NameValuePair
{

	private PaymentResult result;

	CancelParamsImpl(PaymentResult result) {
		this.result = result;
	}

	@Override
	public final String getName()
	{
		// An absent key yields an empty string instead of null.
		return result.values.containsKey("com.telnerix.view.result.error.param.code") ? result.values.getAsString("com.telnerix.view.result.error.param.code") : "";
	}
	
	@Override
	public final String getValue()
	{
		return result.values.containsKey("com.telnerix.view.result.error.param.label") ? result.values.getAsString("com.telnerix.view.result.error.param.label") : "";
	}
	
}
