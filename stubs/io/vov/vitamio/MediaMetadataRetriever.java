/*
 * Stand-in for Vitamio's MediaMetadataRetriever (a native decoder, which can't
 * run here): it hands on to Android's MediaMetadataRetriever.
 */
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;

public class MediaMetadataRetriever {
	private final android.media.MediaMetadataRetriever mRetriever = new android.media.MediaMetadataRetriever();

	public MediaMetadataRetriever(Context context) {
	}

	public void setDataSource(String path) {
		mRetriever.setDataSource(path);
	}

	/** timeUs -1: any frame. */
	public Bitmap getFrameAtTime(long timeUs) {
		return mRetriever.getFrameAtTime(timeUs);
	}

	public void release() {
		try {
			mRetriever.release();
		} catch (java.io.IOException e) {
			// nothing held
		}
	}
}
