/*
 * Small string helpers: a blank test, and a formatter from milliseconds to clock time that the
 * controller uses for its times.
 */
package com.EvroRia.SysUtil;

import java.util.Locale;

public class StringUtils_V1 {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Milliseconds as "mm:ss", or "h:mm:ss" from an hour up.
	 */
	public static String generateTime(long time) {
		// 3725000 ms gives 3725 s and so 1:02:05, while 65000 gives 01:05.
		long totalSeconds = time / 1000;
		long seconds = totalSeconds % 60;
		long minutes = totalSeconds / 60 % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes,
					seconds);
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
