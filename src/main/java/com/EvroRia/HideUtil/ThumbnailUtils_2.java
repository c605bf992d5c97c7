package com.EvroRia.HideUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import io.vov.vitamio.MediaMetadataRetriever;

public class ThumbnailUtils_2 {
	private static final int TARGET_SIZE_MINI_THUMBNAIL = 512;
	private static final int TARGET_SIZE_MICRO_THUMBNAIL = 96;

	/**
	 * A frame of the video at frame (-1: any frame), taken by Vitamio's
	 * retriever and scaled for kind; null where there is no frame.
	 */
	public static Bitmap createVideoThumbnail(Context ctx, String filePath,
			int kind, long frame) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever(ctx);
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime(frame);
		} catch (Exception e) {
			// not a video that the retriever can read
		} finally {
			retriever.release();
		}
		if (bitmap == null)
			return null;
		if (kind == MediaStore.Video.Thumbnails.MICRO_KIND)
			return ThumbnailUtils.extractThumbnail(bitmap,
					TARGET_SIZE_MICRO_THUMBNAIL, TARGET_SIZE_MICRO_THUMBNAIL,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max > TARGET_SIZE_MINI_THUMBNAIL) {
			float scale = TARGET_SIZE_MINI_THUMBNAIL / (float) max;
			bitmap = Bitmap.createScaledBitmap(bitmap,
					Math.round(scale * bitmap.getWidth()),
					Math.round(scale * bitmap.getHeight()), true);
		}
		return bitmap;
	}
}
