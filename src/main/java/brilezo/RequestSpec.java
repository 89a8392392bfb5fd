package brilezo;

/**
 * Identifies a request to the payment server: its id and path, the event it belongs to, and
 * whether it goes over a secure connection or may be answered from cache.
 */
public interface RequestSpec {
    public String getId();
    public String getPath();
    public String getEventId();
    public boolean isSecure();
    public boolean isCached();
}
