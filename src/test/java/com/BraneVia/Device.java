package com.BraneVia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import io.vov.vitamio.VitamioConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What a test does as the device or its user. */
class Device {

	/**
	 * Reports storage as mounted and gives the directory that tests create files under.
	 */
	static File sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Environment.getExternalStorageDirectory();
	}

	/** The decoders readied, as by an earlier start through InitLibsActivity. */
	static void librariesReady() {
		// The callback is empty; only the side effect of readying the libraries is needed.
		VitamioConnection.initNativeLibs(RuntimeEnvironment.getApplication(),
				libPath -> {
				});
	}

	static File file(File dir, String path) throws IOException {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		// An empty file is enough, since only the name and extension are looked at.
		new FileOutputStream(f).close();
		return f;
	}

	/** Runs the main looper until done, while background threads work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 s; the 10 ms sleep leaves background threads time to run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	/** A click, such as on a dialog's button, and what it posts. */
	static void click(View v) {
		v.performClick();
		// Runs what the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the view. */
	static void press(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The up comes 50 ms after the down at the same point, so it reads as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
