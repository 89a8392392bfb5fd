package com.selrania.flirtodroid.ui.activities;

/**
 * Users who have me as a favourite; a read-only list.
 */
public class MyFlirtsFavouriteOf extends MyFlirtList {

    /**
     * Only the names differ from MyFlirtList; all behaviour is inherited unchanged.
     */
    @Override
    public final String getAnalyticsPrefix() {
        return "MyFlirts.MyFlirtsFavouriteOf";
    }

    @Override
    public final String getPageKey() {
        return "myflirtsfavouriteof";
    }
}
