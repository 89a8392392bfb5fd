package com.selrania.flirtodroid.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	/**
	 * Will read from an InputStream and write to an OutputStream using a byte[]
	 * as buffer. It will wrap both streams in buffered streams, flush the
	 * OutputStream after copying and close both streams.
	 * 
	 * @param in the source stream
	 * @param out the destination stream
	 * @return number of bytes copied
	 * @throws IOException if reading or writing fails
	 */
	public static int copy(final InputStream in, final OutputStream out) throws IOException {
		final int BUFFER = 2048;
		byte[] data = new byte[BUFFER];
		int count = 0;
		int total = 0;

		// buffer input and output in case they aren't already
		BufferedInputStream bin = new BufferedInputStream(in, BUFFER);
		BufferedOutputStream bout = new BufferedOutputStream(out, BUFFER);

		// Both passed-in streams are always closed, even when copying fails. Close errors are
		// ignored, so the copy error is what propagates.
		try {
			// read data until the end of file
			while ((count = bin.read(data, 0, BUFFER)) != -1) {
				bout.write(data, 0, count);
				total += count;
			}

			// flush output
			bout.flush();
		} finally {
			try {
				bout.close();
			} catch (final IOException e) {
			}
			try {
				bin.close();
			} catch (final IOException e) {
			}
		}

		return total;
	}
}
