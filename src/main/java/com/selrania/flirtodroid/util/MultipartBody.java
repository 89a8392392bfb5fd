/*
 * Multipart HTTP entity that reports upload progress by wrapping the destination stream in a byte
 * counter; each writeTo gets a fresh counter, so progress starts from zero.
 */
package com.selrania.flirtodroid.util;

import java.io.IOException;
import java.io.OutputStream;

public final class MultipartBody extends org.apache.http.entity.mime.MultipartEntity {
	private final ProgressCallback listener;
	
	public MultipartBody(org.apache.http.entity.mime.HttpMultipartMode parts, ProgressCallback listener) {
		super(parts);
		this.listener = listener;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		super.writeTo(new CountingOutputStream(out, this.listener));
	}
}
