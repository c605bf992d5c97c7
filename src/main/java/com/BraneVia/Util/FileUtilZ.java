/*
 * Sorts files by extension alone into video, audio or other, and walks a directory tree to collect
 * the paths of the video and audio files. It also saves a bitmap as a JPEG and checks whether
 * external storage is mounted. getVideoFile relies on getMIMEType, so the two type lists decide
 * which files are collected.
 */
package com.BraneVia.Util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtilZ {
	private static final List<String> VIDEO_TYPES = Arrays.asList("3gp", "asf",
			"avi", "f4v", "flv", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "rm",
			"rmvb", "ts", "vob", "webm", "wmv");
	private static final List<String> AUDIO_TYPES = Arrays.asList("aac", "amr",
			"ape", "flac", "m4a", "mid", "mp3", "ogg", "wav", "wma");

	public static boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * "video/*" or "audio/*" by the file's extension, any type for the rest.
	 */
	public static String getMIMEType(String name) {
		int dot = name.lastIndexOf(".");
		String end = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		if (VIDEO_TYPES.contains(end))
			return "video/*";
		if (AUDIO_TYPES.contains(end))
			return "audio/*";
		return "*/*";
	}

	public static void saveBitmapToFile(Bitmap bitmap, String path) {
		if (bitmap == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(path);
			// The bytes are JPEG at quality 80 of 100 whatever extension the path has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the path of every video and audio file under dir, at any depth.
	 */
	public static ArrayList<String> getVideoFile(ArrayList<String> list,
			File dir, int depth) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a directory or can't be read, so the list comes
		// back unchanged.
		if (files == null)
			return list;
		for (File file : files) {
			// depth only grows by one per level and limits nothing.
			if (file.isDirectory())
				getVideoFile(list, file, depth + 1);
			else if (!getMIMEType(file.getName()).equals("*/*"))
				list.add(file.getAbsolutePath());
		}
		return list;
	}
}
