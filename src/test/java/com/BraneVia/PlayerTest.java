/*
 * Exercises VideoPlayerActivity on Robolectric, opened from the browser's grid or by an outside
 * intent: saved positions, the controller, moving to the next file, audio layout, the
 * hardware-to-software fallback, slide gestures, the lock and the volume-key seeks.
 * ShadowMediaPlayer plays only the files registered by media(), each with its duration. The create
 * listener records every shadow player, so a test can raise an error on the latest one. Time moves
 * only through idle and idleFor, which also advance the shadow player's position.
 */
package com.BraneVia;

import static com.BraneVia.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BraneVia.Util.FileUtilZ;
import com.BraneVia.Util.MyPreferenceUtilZ;
import com.BraneVia.Util.StaticDatasZ;
import com.EvroRia.PlayUtil.Constant_V1;
import com.EvroRia.SysUtil.StringUtils_V1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * In creation order; the last one belongs to the video now open.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private File sd;

	@Before
	public void device() {
		// With storage mounted and the libraries ready, the browser opens directly and does not
		// detour through InitLibsActivity.
		sd = sdCard();
		librariesReady();
		// what an earlier test left in the app's statics
		StaticDatasZ.playLists = new ArrayList<>();
		StaticDatasZ.playId = 0;
		// Also called between two plays in anotherAppOpensAFileOrAStream.
		VideoPlayerActivity.initData();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** A media file that the player can play, durationMs long. */
	private File media(String name, int durationMs) throws Exception {
		File f = file(sd, name);
		// The 0 is the preparation delay, so the file prepares as soon as the looper runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return f;
	}

	/** Opens item position of the browser's list, as a tap in the grid does. */
	private ActivityController<VideoPlayerActivity> openFromBrowser(int position, File... files)
			throws Exception {
		ArrayList<String> paths = new ArrayList<>();
		for (File f : files)
			paths.add(f.getPath());
		new MyPreferenceUtilZ(app).saveArrayPreference("allMediaList", paths);
		MediaBrowserUI ui = Robolectric.buildActivity(MediaBrowserUI.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Audio appears only in the audio list, so the filter is switched first; the choice goes
		// by the first file.
		if (FileUtilZ.getMIMEType(files[0].getName()).equals("audio/*"))
			press(ui.findViewById(R.id.audio_but));
		((GridView) ui.findViewById(R.id.media_list)).performItemClick(null, position, position);
		return play(shadowOf(ui).getNextStartedActivity());
	}

	private ActivityController<VideoPlayerActivity> play(Intent intent) {
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(
				VideoPlayerActivity.class, intent).setup();
		// Runs onPrepared, which starts playback and shows the controller.
		idle();
		return player;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		// Advancing the clock also moves a playing shadow player's position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(VideoPlayerActivity a, int action, float x, float y, long downTime) {
		// Events share downTime so the activity sees one gesture; eventTime is now.
		a.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** A finger put down at (x0, y0), slid to (x1, y1) and lifted. */
	private static void slide(VideoPlayerActivity a, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, x0, y0, down);
		// Five moves 20 ms apart, so the gesture is spread over time and not a jump.
		for (int i = 1; i <= 5; i++) {
			idleFor(20);
			touch(a, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, down);
		}
		touch(a, MotionEvent.ACTION_UP, x1, y1, down);
		idle();
	}

	private static void tap(VideoPlayerActivity a) {
		long down = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, 160, 200, down);
		touch(a, MotionEvent.ACTION_UP, 160, 200, down);
		idle();
	}

	private static long savedPosition(Context c, File f) {
		// percent is compared with positions in ms below.
		return new Constant_V1.VideoContent(c, f.getPath()).percent;
	}

	@Test
	public void videoPlaysFromItsSavedPositionAndSavesItOnLeaving() throws Exception {
		File a = media("a.mp4", 60000);
		Constant_V1.VideoContent saved = new Constant_V1.VideoContent(app, a.getPath());
		saved.percent = 4000;
		saved.save();
		ActivityController<VideoPlayerActivity> player = openFromBrowser(0, a);
		VideoPlayerActivity activity = player.get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(activity.findViewById(R.id.vv));
		assertTrue(activity.mMediaController.mPlayer.isPlaying());
		// Playback begins at the saved 4000 ms.
		assertEquals(4000, activity.mMediaController.mPlayer.getCurrentPosition());
		idleFor(2000);
		player.pause();
		// 4000 + 2000 ms played = 6000, which is saved on pause.
		assertEquals(6000, savedPosition(app, a));
	}

	@Test
	public void controllerShowsOnTapAndActsOnThePlayback() throws Exception {
		VideoPlayerActivity activity = openFromBrowser(0, media("a.mp4", 100000)).get();
		assertTrue(activity.mMediaController.isShowing());
		assertEquals("a.mp4", text(activity, R.id.cxv1_mediacontroller_file_name));
		// 100000 ms shows as 01:40.
		assertEquals("01:40", text(activity, R.id.cxv1_mediacontroller_time_total));
		tap(activity);
		assertFalse(activity.mMediaController.isShowing());
		tap(activity);
		assertTrue(activity.mMediaController.isShowing());

		click(activity.findViewById(R.id.cxv1_mediacontroller_play_pause));
		assertFalse(activity.mMediaController.mPlayer.isPlaying());
		click(activity.findViewById(R.id.cxv1_mediacontroller_play_pause));
		assertTrue(activity.mMediaController.mPlayer.isPlaying());

		SeekBar bar = (SeekBar) activity.findViewById(R.id.cxv1_mediacontroller_seekbar);
		// Progress 500 seeks to 50000 of 100000 ms, so progress is read in thousandths of the
		// length.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
		idle();
		assertEquals(50000, activity.mMediaController.mPlayer.getCurrentPosition());
		idleFor(2500);
		// 50000 + 2500 = 52500 ms, and 00:51 is also allowed in case the label lags by one
		// refresh.
		assertTrue(text(activity, R.id.cxv1_mediacontroller_time_current).matches("00:5[12]"));
	}

	private static String text(VideoPlayerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theEndOfAFilePlaysTheNextAndTheEndOfTheListCloses() throws Exception {
		File a = media("a.mp4", 3000);
		File b = media("b.mp4", 3000);
		ActivityController<VideoPlayerActivity> player = openFromBrowser(0, a, b);
		idleFor(1000);
		player.pause();
		long position = player.get().mMediaController.mPlayer.getCurrentPosition();
		assertTrue(position >= 1000);
		// Pausing after 1 s saves a's position.
		assertEquals(position, savedPosition(app, a));
		player.resume();

		// 1000 + 2500 ms passes a's 3000 ms end: b opens and a's saved position is reset to 0.
		idleFor(2500);
		assertEquals(b.getPath(), Constant_V1.mVideoPath);
		assertEquals(0, savedPosition(app, a));
		assertFalse(player.get().isFinishing());
		idleFor(1000);
		player.pause();
		assertEquals(player.get().mMediaController.mPlayer.getCurrentPosition(), savedPosition(app, b));
		player.resume();
		idleFor(2500);
		// b ends with no next file, so the activity finishes, and the following pause saves 0.
		assertTrue(player.get().isFinishing());
		player.pause();
		assertEquals(0, savedPosition(app, b));
	}

	@Test
	public void musicPlaysInPortraitWithTheAudioController() throws Exception {
		VideoPlayerActivity activity = openFromBrowser(0, media("song.mp3", 5000)).get();
		// Audio plays in portrait with the audio layout and none of the video controller's
		// buttons.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNotNull(activity.findViewById(R.id.audio_paly_pause));
		assertNull(activity.findViewById(R.id.cxv1_mediacontroller_play_pause));
		assertTrue(activity.mMediaController.mPlayer.isPlaying());
	}

	@Test
	public void whatHardwareCantPlayPlaysInSoftwareAndThenTheErrorDialogGoesOn() throws Exception {
		File a = media("a.mp4", 5000);
		File b = media("b.mp4", 5000);
		VideoPlayerActivity activity = openFromBrowser(0, a, b).get();
		int playId = StaticDatasZ.playId;
		// The error reaches VideoView_Hard_V1's listener, and idle runs the posted switch to
		// software.
		players.get(players.size() - 1).invokeErrorListener(1, 0);
		idle();
		// The software surface replaces vv on the same file and list entry.
		assertNotNull(activity.findViewById(R.id.surface_view));
		assertNull(activity.findViewById(R.id.vv));
		assertEquals(a.getPath(), Constant_V1.mVideoPath);
		assertEquals(playId, StaticDatasZ.playId);
		assertTrue(activity.mMediaController.mPlayer.isPlaying());

		// The latest player is now the software one; its error brings the error dialog, whose
		// positive button goes on to b on the hardware view.
		players.get(players.size() - 1).invokeErrorListener(1, 0);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.cxv1_VideoView_error_title), shadowOf(dialog).getTitle());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(b.getPath(), Constant_V1.mVideoPath);
		assertNotNull(activity.findViewById(R.id.vv));
	}

	@Test
	public void slidesSetVolumeAndBrightnessAndSeek() throws Exception {
		VideoPlayerActivity activity = openFromBrowser(0, media("a.mp4", 600000)).get();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

		// Sliding up at the right edge raises the volume from 0; its panel shows and is gone 600
		// ms later.
		slide(activity, w - 2, h * 0.9f, w - 2, h * 0.1f);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
		assertEquals(View.VISIBLE,
				activity.findViewById(R.id.cxv1_gestureListener_volume_brightness).getVisibility());
		idleFor(600);
		assertEquals(View.GONE,
				activity.findViewById(R.id.cxv1_gestureListener_volume_brightness).getVisibility());

		// below the lock button, above the bottom bar
		slide(activity, 2, h * 0.75f, 2, h * 0.25f);
		// Sliding up at the left edge raises the window's brightness above 0.5.
		assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);

		long down = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, w / 3f, h / 2f, down);
		for (int i = 1; i <= 5; i++)
			touch(activity, MotionEvent.ACTION_MOVE, w / 3f + 20 * i, h / 2f, down);
		TextView willtime = (TextView) activity.findViewById(R.id.willtime);
		assertEquals(View.VISIBLE, willtime.getVisibility());
		assertEquals("00:50", willtime.getText().toString());
		touch(activity, MotionEvent.ACTION_UP, w / 3f + 100, h / 2f, down);
		idle();
		// Lifting the finger seeks to the time that was shown.
		assertEquals("00:50", StringUtils_V1.generateTime(activity.mMediaController.mPlayer.getCurrentPosition()));
	}

	@Test
	public void lockIgnoresTouchesAndSeeksWithTheVolumeKeysUntilMenu() throws Exception {
		VideoPlayerActivity activity = openFromBrowser(0, media("a.mp4", 600000)).get();
		activity.mMediaController.mPlayer.seekTo(60000);
		// bt4 locks the screen: touches are ignored and the controller hides.
		click(activity.findViewById(R.id.cxv1_bt4));
		assertFalse(VideoPlayerActivity.touchEventstatus);
		assertFalse(activity.mMediaController.isShowing());
		tap(activity);
		assertFalse(activity.mMediaController.isShowing());

		// While locked, volume down seeks forward 10 s (60000 to 70000) and volume up seeks back
		// 10 s.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		idle();
		assertEquals(70000, activity.mMediaController.mPlayer.getCurrentPosition());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		idle();
		assertEquals(60000, activity.mMediaController.mPlayer.getCurrentPosition());

		// Menu lifts the lock and shows the controller again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(VideoPlayerActivity.touchEventstatus);
		assertTrue(activity.mMediaController.isShowing());
	}

	@Test
	public void anotherAppOpensAFileOrAStream() throws Exception {
		File a = media("a.mp4", 5000);
		// A file given by the path extra becomes the player's data source.
		Intent byPath = new Intent(Intent.ACTION_VIEW).putExtra("path", a.getPath());
		assertTrue(play(byPath).get().mMediaController.mPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(a.getPath()), players.get(players.size() - 1).getDataSource());

		String stream = "http://localhost:8080/live.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(5000, 0));
		VideoPlayerActivity.initData();
		// A stream given as the intent's data plays as well.
		Intent byData = new Intent(Intent.ACTION_VIEW, Uri.parse(stream));
		assertTrue(play(byData).get().mMediaController.mPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(stream), players.get(players.size() - 1).getDataSource());
	}
}
