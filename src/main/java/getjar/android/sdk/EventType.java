/*
 * The two kinds of event the logger reports: install and open.
 */
package getjar.android.sdk;

public enum EventType {
	INSTALL, OPEN;
}
