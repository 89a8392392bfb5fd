/*
 * Adds name and value string getters on top of SuccessDisplay.
 */
package brilezo;

public interface NameValueSource extends SuccessDisplay {
    public String getName();
    public String getValue();
}
