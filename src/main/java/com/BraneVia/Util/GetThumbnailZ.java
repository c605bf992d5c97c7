/*
 * Returns a video thumbnail from a first source and calls a second source only when the first
 * gives null.
 */
package com.BraneVia.Util;

import android.content.Context;
import android.graphics.Bitmap;

import com.BraneVia.PlayerInterface.MediaInterface;

public class GetThumbnailZ {
	public static Bitmap getThumbnail(Context mContext, String filePath, int kind, long frame) {
		Bitmap mBitmap = ThumbnailUtils_1Z.getVideoThumbnail(mContext, filePath);
		if (mBitmap == null) {
			// The kind and frame arguments are used only here, on the fallback path.
			mBitmap = MediaInterface.getThumbnail_2(mContext, filePath, kind, frame);
		}
		return mBitmap;
	}
}
