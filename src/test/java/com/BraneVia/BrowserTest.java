/*
 * Drives MediaBrowserUI on Robolectric through the paths the user can take: the no-SD dialog, the
 * first start through InitLibsActivity, scanning and the video/audio filter, the help dialog,
 * tapping items, and the adapter's thumbnails. Tests prepare storage and the native libraries with
 * Device helpers before the activity is built, because the first two tests show that the browser
 * checks both at creation. Background loading is awaited by running the main looper until the
 * latest dialog closes.
 */
package com.BraneVia;

import static com.BraneVia.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BraneVia.Util.MediaInfoZ;
import com.BraneVia.Util.MyPreferenceUtilZ;
import com.EvroRia.HideUtil.InitLibsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/** Starts the browser and waits for its list to be loaded. */
	private MediaBrowserUI browse() throws InterruptedException {
		// Assumes the browser shows a dialog while it loads; getLatestDialog would be null
		// otherwise.
		MediaBrowserUI ui = Robolectric.buildActivity(MediaBrowserUI.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ui;
	}

	private GridView grid(MediaBrowserUI ui) {
		return (GridView) ui.findViewById(R.id.media_list);
	}

	@Test
	public void withoutSdCardTheNoSdDialogClosesTheApp() {
		MediaBrowserUI ui = Robolectric.buildActivity(MediaBrowserUI.class).setup().get();
		// No sdCard call leaves storage unmounted, so the first dialog is the no-SD alert.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ui.getString(R.string.nosd), shadowOf(dialog).getTitle());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(ui.isFinishing());
	}

	@Test
	public void firstStartReadiesTheLibrariesThenShowsTheBrowser() throws Exception {
		sdCard();
		MediaBrowserUI first = Robolectric.buildActivity(MediaBrowserUI.class).setup().get();
		// The libraries are not inited, so the browser finishes and forwards its intent to
		// InitLibsActivity, as CheckLibs_V1 does.
		assertTrue(first.isFinishing());
		Intent toInit = shadowOf(first).getNextStartedActivity();
		assertEquals(InitLibsActivity.class.getName(), toInit.getComponent().getClassName());

		InitLibsActivity init = Robolectric.buildActivity(InitLibsActivity.class, toInit).setup().get();
		// InitLibsActivity readies the libraries in the background, so the looper is polled until
		// it starts the next activity.
		waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
		Intent back = shadowOf(init).getNextStartedActivity();
		// The way back goes to the caller's class, which CheckLibs_V1 passes in the className
		// extra.
		assertEquals(MediaBrowserUI.class.getName(), back.getComponent().getClassName());
		assertTrue(init.isFinishing());

		ActivityController<MediaBrowserUI> again = Robolectric.buildActivity(MediaBrowserUI.class, back).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.get().isFinishing());
		assertEquals("Click the search image to scan or refresh Videos!", ShadowToast.getTextOfLatestToast());
		// With no saved list, the grid is empty and the toast hints at scanning.
		assertEquals(0, grid(again.get()).getAdapter().getCount());

		// The libraries stay inited for this process, so a plain start shows the browser with no
		// detour.
		MediaBrowserUI next = Robolectric.buildActivity(MediaBrowserUI.class).setup().get();
		assertFalse(next.isFinishing());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void scanFindsMediaInEveryFolderAndKeepsTheList() throws Exception {
		File sd = sdCard();
		librariesReady();
		File video = file(sd, "a.mp4");
		file(sd, "Movies/old/b.MKV");
		file(sd, "Music/c.mp3");
		file(sd, "notes.txt");
		// Only a.mp4 gets a frame (-1: any time), so only it can get a thumbnail file.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1,
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		MediaBrowserUI ui = browse();

		press(ui.findViewById(R.id.refresh));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		GridView grid = grid(ui);
		// Video mode counts a.mp4 and the upper-case b.MKV from a nested folder; the mp3 and txt
		// files are left out.
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(new File(sd, "CXVideo/thumbnail/a.mp4.jpg").exists());
		assertFalse(new File(sd, "CXVideo/thumbnail/b.MKV.jpg").exists());
		View item = grid.getAdapter().getView(0, null, grid);
		String name = ((TextView) item.findViewById(R.id.media_name)).getText().toString();
		// The scan order is not fixed, so either name is accepted.
		assertTrue(name, name.equals("a.mp4") || name.equals("b.MKV"));
		assertNotNull(item.findViewById(R.id.media_icon).getBackground());

		View panel = ui.findViewById(R.id.centent);
		// btn opens the panel; choosing audio closes it and leaves only c.mp3.
		press(ui.findViewById(R.id.btn));
		assertEquals(View.VISIBLE, panel.getVisibility());
		press(ui.findViewById(R.id.audio_but));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("MUSIC", ((TextView) ui.findViewById(R.id.title)).getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
		press(ui.findViewById(R.id.vedio_but));
		assertEquals(2, grid.getAdapter().getCount());

		// A fresh browser reads the saved list back without scanning.
		assertEquals(2, grid(browse()).getAdapter().getCount());

		file(sd, "x/y/z.avi");
		// sx rescans and finds the newly added z.avi, making 3.
		press(ui.findViewById(R.id.sx));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void helpDialogRatesOrClosesWithLater() throws Exception {
		sdCard();
		librariesReady();
		MediaBrowserUI ui = browse();
		assertEquals(Uri.parse("market://details?id=com.BraneVia"),
				help(ui, DialogInterface.BUTTON_POSITIVE).getData());
		// Neutral opens a web page, while negative starts nothing and only closes the dialog.
		assertEquals("http", help(ui, DialogInterface.BUTTON_NEUTRAL).getData().getScheme());
		assertNull(help(ui, DialogInterface.BUTTON_NEGATIVE));
	}

	/** Presses hp, then a button of the dialog; gives what that opened. */
	private Intent help(MediaBrowserUI ui, int button) {
		press(ui.findViewById(R.id.hp));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("How to Support?", shadowOf(dialog).getTitle());
		click(dialog.getButton(button));
		assertFalse(dialog.isShowing());
		// Null when the button started nothing.
		return shadowOf(ui).getNextStartedActivity();
	}

	@Test
	public void tappingAnItemOpensThePlayerOrSaysTheFileIsGone() throws Exception {
		File sd = sdCard();
		librariesReady();
		File a = file(sd, "a.mp4");
		File b = file(sd, "b.mp4");
		// The saved list gives the browser its items, in this order, without a scan.
		new MyPreferenceUtilZ(RuntimeEnvironment.getApplication()).saveArrayPreference(
				"allMediaList", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
		MediaBrowserUI ui = browse();
		GridView grid = grid(ui);

		// Position 1 is b, and the player gets b's file Uri as its data.
		grid.performItemClick(null, 1, 1);
		Intent play = shadowOf(ui).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Uri.fromFile(b), play.getData());

		a.delete();
		// a no longer exists, so the tap starts nothing and shows the nofile toast.
		grid.performItemClick(null, 0, 0);
		assertNull(shadowOf(ui).getNextStartedActivity());
		assertEquals(ui.getString(R.string.nofile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getThumbPutsTheIconWhereThereIsNoThumbnail() throws Exception {
		File sd = sdCard();
		librariesReady();
		MediaBrowserUI ui = browse();
		MediaAdapterZ adapter = (MediaAdapterZ) grid(ui).getAdapter();
		// An mp3 has no video frame, so getThumb has no thumbnail to show.
		MediaInfoZ info = new MediaInfoZ("c.mp3", file(sd, "c.mp3").getPath(), false);
		adapter.notifyData(new ArrayList<>(Arrays.asList(info)));
		ImageView icon = new ImageView(ui);
		adapter.getThumb(info, icon, 0);
		// The image arrives asynchronously, so the looper runs until the view has one.
		waitFor(() -> icon.getDrawable() != null);
		// The drawable wraps the very bitmap that the adapter stored in info.mBitmap.
		assertSame(info.mBitmap, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
	}
}
