/*
 * Keeps a reference to its PaymentResult and adds no behaviour of its own.
 */
package brilezo;

final class ResultParamsImpl implements ExchangeMarker
{

	private PaymentResult result;

	ResultParamsImpl(PaymentResult result) {
		this.result = result;
	}
	
}
