package brilezo;

/**
 * Marks a view over the result of a payment exchange.
 */
public interface ExchangeMarker {
}
