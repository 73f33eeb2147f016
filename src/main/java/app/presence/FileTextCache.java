package app.presence;

import java.io.File;

import app.vpn.support.i0;

/**
 * Caches a file's text, keyed on its modification time and length together.
 */
public final class FileTextCache {
	public final File file;
	public J2.f_2 stamp;
	public String text;

	public FileTextCache(File file) {
		this.file = file;
	}

	/** Rereads the file only when its modification time or length changed. */
	public final synchronized String readCached() {
		// A missing file drops both the stamp and the text, then returns null.
		if (!file.exists()) {
			stamp = null;
			text = null;
			return null;
		}
		Long modified = file.lastModified();
		Long length = file.length();
		J2.f_2 current = new J2.f_2(modified, length);
		if (!current.equals(stamp)) {
			text = i0.b(file, d3.a_2.a);
			stamp = current;
		}
		return text;
	}
}
