/*
 * Holds two list-name constants and static play-list state that any class in the process can
 * share.
 */
package com.BraneVia.Util;

import java.util.ArrayList;

public class StaticDatasZ {
	public static final String allMediaList = "allMediaList";
	public static final String subList = "subList";

	public static ArrayList<MediaInfoZ> playLists = new ArrayList<MediaInfoZ>();
	public static int playId = 0;
	public static boolean justSound = false;
}
