package com.BraneVia.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ThumbnailUtils_1Z {
	/**
	 * The system's own thumbnail of the video, null where it has none.
	 */
	public static Bitmap getVideoThumbnail(Context context, String path) {
		return ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MINI_KIND);
	}
}
