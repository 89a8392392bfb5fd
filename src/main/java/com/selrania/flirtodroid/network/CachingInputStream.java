package com.selrania.flirtodroid.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bytes read from a download into a temporary file of the image cache; on close after
 * the whole download was read, the file becomes the cache entry for the url.
 */
final class CachingInputStream extends FilterInputStream {
	private final ImageCache owner;
	private final String url;
	private File file;
	private OutputStream copy;
	private boolean complete;

	CachingInputStream(ImageCache owner, String url, InputStream in) throws IOException {
		super(in);
		this.owner = owner;
		this.url = url;
		// The download is written under a temporary name first, so a partial file never sits under
		// the cache key.
		file = File.createTempFile("tmp", null, owner.cacheDir);
		copy = new FileOutputStream(file);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b != -1)
			copy.write(b);
		else
			complete = true;
		// complete is set only once the underlying stream reports its end.
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = super.read(buffer, offset, count);
		if (n > 0)
			copy.write(buffer, offset, n);
		else if (n == -1)
			complete = true;
		return n;
	}

	@Override
	public void close() throws IOException {
		// A second close does nothing.
		if (copy == null)
			return;
		copy.close();
		copy = null;
		super.close();
		File cached = new File(owner.cacheDir, ImageCache.toCacheKey(url));
		// Only a download read to its end is cached. Closing early, or a failed rename, deletes
		// the temporary file instead.
		if (complete && file.renameTo(cached)) {
			// Locks the cache itself, because its index, file list and size change together.
			synchronized (owner) {
				// When an entry of the same name is replaced, the old File leaves cacheFiles
				// before the new one is added, so it isn't listed twice.
				if (owner.cacheFileIndex.put(cached.getName(), cached) != null)
					owner.cacheFiles.remove(cached);
				owner.cacheFiles.add(cached);
				owner.cacheSize += cached.length();
			}
		} else {
			file.delete();
		}
	}
}
