/*
 * Declares a name and a value, both read as strings.
 */
package brilezo;

public interface NameValuePair {
    public String getName();
    public String getValue();
}
