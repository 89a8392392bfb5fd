/*
 * Receives one page of seller ids as longs, or a bare error.
 */
package com.selrania.flirtodroid.tasks;

import java.util.List;

public interface ListFetchListener {
   void onError();

   void onSellersLoaded(final List<Long> list);
}
