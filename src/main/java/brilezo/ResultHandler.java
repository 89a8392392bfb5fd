package brilezo;

/**
 * Receives the result of a pincode flow.
 */
public interface ResultHandler {
}
