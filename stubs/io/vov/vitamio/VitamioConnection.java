/*
 * Stand-in for Vitamio's native library loader, which can't run here: there
 * are no native decoders to extract, so readying them leaves a mark in the
 * app's private libs folder, kept there for the next start as extracted
 * libraries are. A fresh install has no mark.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class VitamioConnection {
	private static final String READY = "libs.ready";

	public interface OnNativeLibsInitedListener {
		void onNativeLibsInitCompleted(String libPath);
	}

	private static File libsDir(Context context) {
		return context.getDir("libs", Context.MODE_PRIVATE);
	}

	public static boolean isNativeLibsInited(Context context) {
		return new File(libsDir(context), READY).exists();
	}

	public static void initNativeLibs(Context context,
			OnNativeLibsInitedListener listener) {
		File dir = libsDir(context);
		try {
			new File(dir, READY).createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException("can't ready the libraries", e);
		}
		listener.onNativeLibsInitCompleted(dir.getAbsolutePath());
	}
}
