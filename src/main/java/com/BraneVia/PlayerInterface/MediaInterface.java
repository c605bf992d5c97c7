/*
 * Thin static wrappers that pass a video-library check and a video-thumbnail request straight to
 * helper classes, returning their boolean and bitmap results unchanged.
 */
package com.BraneVia.PlayerInterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.EvroRia.HideUtil.CheckLibs_V1;
import com.EvroRia.HideUtil.ThumbnailUtils_2;

public class MediaInterface {
   
    public static boolean checkVideoLibs(Activity mContext,int msgid){
        return CheckLibs_V1.checkVideoLibs(mContext, msgid);
    }    
    
    public static Bitmap getThumbnail_2(Context ctx, String filePath, int kind,
			long frame) {
		return ThumbnailUtils_2.createVideoThumbnail(ctx, filePath, kind, frame);
	}
    
}
