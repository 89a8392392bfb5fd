package com.selrania.flirtodroid.model;

/**
 * Where the owner lets a photo be seen, as the server's Photo$UserSetStatus reports it. None marks
 * an unset status; PhotoBrowser's tabs follow the order of the constants after it.
 */
public enum PhotoVisibility {
	None, Visible, Private, Hidden, Deleted
}
