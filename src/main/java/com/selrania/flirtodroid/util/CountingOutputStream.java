/*
 * Passes every write straight to the wrapped stream and, once that write returns, reports the
 * running total of bytes written so far to a progress callback.
 */
package com.selrania.flirtodroid.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {  
    private final ProgressCallback listener;  
	private long bytesWritten;
    
    public CountingOutputStream(OutputStream out, ProgressCallback listener) {  
        super(out);
        this.listener = listener;  
        this.bytesWritten = 0;  
    }  
  
    /**
     * Overriding the array form keeps FilterOutputStream from splitting it into single-byte
     * writes; a 100-byte then a 50-byte write report 100, then 150.
     */
    @Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {  
        out.write(buffer, offset, length);  
        this.bytesWritten += length;  
        this.listener.onProgress(this.bytesWritten);  
    }  
  
    @Override
	public final void write(int oneByte) throws IOException {  
        out.write(oneByte);  
        this.bytesWritten++;  
        this.listener.onProgress(this.bytesWritten);  
    }  
}
