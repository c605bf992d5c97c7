package com.EvroRia.SysUtil;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * FileUtils contain methods to get the proper path of file.
 */
public class FileUtils_V1 {

	/**
	 * Get the correct Canonical path of file.
	 * 
	 * @param file
	 *            file that need to get path
	 * @return correct path
	 */
	public static String getCanonical(File file) {
		if (file == null) {
			return null;
		}
		String path = null;
		try {
			// The canonical path resolves ".." and links. On I/O failure the absolute path is
			// used, which may still contain them.
			path = file.getCanonicalPath();
		} catch (IOException e) {
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * Get file path through Uri
	 * 
	 * @param uri
	 *            file's Uri
	 * @return specific path
	 */
	public static String getPath(String uri) {
		if (StringUtils_V1.isBlank(uri)) {
			return null;
		}
		// strip the file:// scheme
		if (uri.startsWith("file://") && uri.length() > 7) {
			return Uri.decode(uri.substring(7));
		}

		return Uri.decode(uri);
	}
}
