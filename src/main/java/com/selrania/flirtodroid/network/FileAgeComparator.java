/*
 * Orders files by last-modified time, oldest first, so ImageCache's sorted cacheFiles list starts
 * with the least recently modified files.
 */
package com.selrania.flirtodroid.network;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {
	final ImageCache owner;
	FileAgeComparator(final ImageCache owner) {
		this.owner = owner;
	}
	
	@Override
	public final int compare(final Object a, final Object b) {
		final File a_File = (File) a;
		final File b_File = (File) b;
		return (int) (a_File.lastModified() - b_File.lastModified());
	}
}
