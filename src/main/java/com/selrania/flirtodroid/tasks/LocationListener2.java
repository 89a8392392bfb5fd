/*
 * Results of LocationSearchTask2: onSearchComplete on error, otherwise the split ids and the mode.
 */
package com.selrania.flirtodroid.tasks;

import java.util.List;
import java.util.Map;

public interface LocationListener2 {
    public void onSearchComplete();

    public void onSearchResults(Map<Long, Long> profileIds, List<Long> unresolvedIds, SearchType mode);
}
