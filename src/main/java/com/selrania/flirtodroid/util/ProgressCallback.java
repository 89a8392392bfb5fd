/*
 * Receives the cumulative byte count after each write to a counting stream.
 */
package com.selrania.flirtodroid.util;

public interface ProgressCallback {  
    void onProgress(long progress);  
}
