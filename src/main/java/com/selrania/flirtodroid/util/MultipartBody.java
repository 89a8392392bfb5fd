package com.selrania.flirtodroid.util;

import java.io.OutputStream;

public final class MultipartBody extends org.a.a.a.a.h {
	private final ProgressCallback listener;
	
	public MultipartBody(org.a.a.a.a.e parts, ProgressCallback listener) {
		super(parts, (byte) 0);
		this.listener = listener;
	}

	@Override
	public final void writeTo(OutputStream out) {
		super.writeTo(new CountingOutputStream(out, this.listener));
	}
}
