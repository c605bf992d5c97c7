/*
 * Checks the file, time-format and preference helpers on their own, without any activity, and runs
 * them on Robolectric so the preferences get an application context. TemporaryFolder gives each
 * test a fresh folder.
 */
package com.BraneVia;

import static org.junit.Assert.*;

import com.BraneVia.Util.FileUtilZ;
import com.BraneVia.Util.MyPreferenceUtilZ;
import com.EvroRia.SysUtil.FileUtils_V1;
import com.EvroRia.SysUtil.StringUtils_V1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mimeTypeGoesByTheExtensionInAnyCase() {
		// The extension decides the type in any letter case; a bare "mp3" with no dot is not
		// audio.
		assertEquals("video/*", FileUtilZ.getMIMEType("/sd/Film.MP4"));
		assertEquals("video/*", FileUtilZ.getMIMEType("clip.rmvb"));
		assertEquals("audio/*", FileUtilZ.getMIMEType("song.Mp3"));
		assertNotEquals("video/*", FileUtilZ.getMIMEType("notes.txt"));
		assertNotEquals("audio/*", FileUtilZ.getMIMEType("mp3"));
	}

	@Test
	public void scanWalksNestedFoldersAndKeepsWhatTheListHad() throws Exception {
		File deep = new File(tmp.getRoot(), "a/b/c");
		deep.mkdirs();
		new File(deep, "v.flv").createNewFile();
		new File(tmp.getRoot(), "a/s.wav").createNewFile();
		new File(tmp.getRoot(), "a/b/readme.txt").createNewFile();
		ArrayList<String> list = new ArrayList<>(Arrays.asList("kept"));
		// Found paths are added to the list that is passed in, so "kept" stays; the txt file is
		// skipped. The result is sorted because the walk order is not fixed.
		ArrayList<String> found = FileUtilZ.getVideoFile(list, tmp.getRoot(), 0);
		Collections.sort(found);
		assertEquals(Arrays.asList(new File(tmp.getRoot(), "a/b/c/v.flv").getPath(),
				new File(tmp.getRoot(), "a/s.wav").getPath(), "kept"), found);
	}

	@Test
	public void generateTimeShowsHoursOnlyFromAnHourUp() {
		// 999 ms rounds down to 00:00; hours appear from 3600000 ms on, unpadded: 36123000 ms = 10
		// h 2 min 3 s.
		assertEquals("00:00", StringUtils_V1.generateTime(999));
		assertEquals("59:59", StringUtils_V1.generateTime(3599999));
		assertEquals("1:00:00", StringUtils_V1.generateTime(3600000));
		assertEquals("10:02:03", StringUtils_V1.generateTime(36123000));
	}

	@Test
	public void addListMovesThePathToTheFront() {
		MyPreferenceUtilZ prefs = new MyPreferenceUtilZ(RuntimeEnvironment.getApplication());
		prefs.addList("a", "recent");
		prefs.addList("b", "recent");
		prefs.addList("c", "recent");
		// Adding "a" again moves it to the front without a duplicate: a, c, b.
		prefs.addList("a", "recent");
		assertEquals(Arrays.asList("a", "c", "b"), prefs.getArrayPreference("recent"));
	}

	@Test
	public void fileHelpersGiveTheFilesPath() throws Exception {
		// A file URI is decoded (%20 becomes a space); a blank string gives null.
		assertEquals("/sd/My Film.mp4", FileUtils_V1.getPath("file:///sd/My%20Film.mp4"));
		assertNull(FileUtils_V1.getPath(" "));
		File f = tmp.newFile("x.mp4");
		// The ".." step resolves back into the same folder, matching the file's canonical path.
		assertEquals(f.getCanonicalPath(),
				FileUtils_V1.getCanonical(new File(tmp.getRoot(), "../" + tmp.getRoot().getName() + "/x.mp4")));
	}
}
