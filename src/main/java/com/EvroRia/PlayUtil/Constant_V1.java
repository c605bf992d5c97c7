/*
 * Holds global static state for playback: the current subtitle, the video path, and a VideoContent
 * with resume data for the open file.
 */
package com.EvroRia.PlayUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class Constant_V1 {
	public static String mSubtitle="";
	public static String mVideoPath="";
	
	public static  VideoContent mVideoContent;
	/**
	 * Keeps playback progress and a shot count for one video in a SharedPreferences file named
	 * after the video's base name. Both values default to 0 when nothing is saved.
	 */
	public static class VideoContent
	{
		public String mPath;
		public long percent = 0;
		public int shotNum = 0;
		Context mContext;
		public VideoContent(Context c, String p)
		{
			File path = new File(p);
			mPath = path.getName();
			mContext = c;
			SharedPreferences setting = c.getSharedPreferences(mPath, Context.MODE_PRIVATE);
			percent = setting.getLong("percent", 0);
			shotNum = setting.getInt("shotNum", 0);
		}
		public void save()
		{
			SharedPreferences setting = mContext.getSharedPreferences(mPath, Context.MODE_PRIVATE);
			// Each value is written in its own editor and committed synchronously, so save blocks
			// until both writes reach disk.
			setting.edit().putLong("percent", percent).commit();
			setting.edit().putInt("shotNum", shotNum).commit();
		}
	}
}
