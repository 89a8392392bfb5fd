/*
 * Reads the error parameters of a PaymentResult from its shared values map, each returning an
 * empty string when absent. It also classifies the error code as "0" or "1" for
 * PaymentResult.createIntent.
 */
package brilezo;

final class ErrorParamsImpl implements RequestSpec
{
	private PaymentResult result;

	ErrorParamsImpl(PaymentResult result) {
		this.result = result;
	}

	@Override
	public final String getId()
	{
		return result.values.containsKey("com.telnerix.view.result.error.param.errorCode") ? result.values.getAsString("com.telnerix.view.result.error.param.errorCode") : "";
	}
	
	@Override
	public final String getPath()
	{
		return result.values.containsKey("com.telnerix.view.result.error.param.fbErrorCode") ? result.values.getAsString("com.telnerix.view.result.error.param.fbErrorCode") : "";
	}
	
	@Override
	public final String getEventId()
	{
		return result.values.containsKey("com.telnerix.view.result.error.param.orderId") ? result.values.getAsString("com.telnerix.view.result.error.param.orderId") : "";
	}
	
	@Override
	public final boolean isSecure()
	{
		// True only when the code is exactly "1". An absent code reads as "" and gives false.
		return "1".equals(getId());
	}
	
	@Override
	public final boolean isCached()
	{
		// createIntent tests this before isSecure and maps a code of "0" to errorType 100.
		return "0".equals(getId());
	}

}
