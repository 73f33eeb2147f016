/*
 * Caches a file's UTF-8 text keyed on its modification time and length, so repeated reads skip the
 * disk until either changes. A missing file clears the cache and yields null.
 */
package app.presence;

import java.io.File;

import kotlin.io.FilesKt;

public final class FileTextCache {
	public final File file;
	public kotlin.Pair stamp;
	public String text;

	public FileTextCache(File file) {
		this.file = file;
	}

	/** Rereads the file only when its modification time or length changed. */
	public final synchronized String readCached() {
		if (!file.exists()) {
			stamp = null;
			text = null;
			return null;
		}
		Long modified = file.lastModified();
		Long length = file.length();
		kotlin.Pair current = new kotlin.Pair(modified, length);
		if (!current.equals(stamp)) {
			text = FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
			stamp = current;
		}
		return text;
	}
}
