package brilezo;

/**
 * The error details of a payment result (ErrorParamsImpl): its error code (getId), the error label
 * (getPath), the order it concerns (getEventId), and whether the code is "1" (isSecure) or "0"
 * (isCached).
 */
public interface RequestSpec {
    public String getId();
    public String getPath();
    public String getEventId();
    public boolean isSecure();
    public boolean isCached();
}
