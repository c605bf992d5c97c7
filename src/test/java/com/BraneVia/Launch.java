/*
 * Boots the app the way a launcher does, then follows each activity the current one starts until
 * none is started, and finally prints what the last screen shows. Between steps it waits for
 * background work and any progress dialog.
 */
package com.BraneVia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on Robolectric as a device with an SD card does: the launcher
 * activity of the manifest, then each activity that it opens, and prints what
 * the screen shows. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Device.sdCard();
		// Resolves the manifest's launcher activity through the package manager and takes the
		// first match.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity shown = null;
		while (intent != null) {
			System.out.println("start: " + intent.getComponent().getClassName());
			// Built with its intent, so the data and extras that the earlier activity passed
			// arrive.
			shown = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			// what it started in the background, then its progress dialog
			CountDownLatch tasks = new CountDownLatch(1);
			// Queues a no-op behind the serial executor's earlier tasks and waits up to 10 s for
			// it; on a timeout the loop simply goes on.
			AsyncTask.SERIAL_EXECUTOR.execute(tasks::countDown);
			tasks.await(10, TimeUnit.SECONDS);
			// Only a showing ProgressDialog holds the loop; other dialogs, such as alerts, do not.
			Device.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
					|| !ShadowDialog.getLatestDialog().isShowing());
			// Null when nothing was started, which ends the loop with shown as the final screen.
			intent = shadowOf(shown).getNextStartedActivity();
		}
		System.out.println("screen: " + shown.getClass().getName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle());
		// Screens without a title view skip these lines; the cast assumes media_list exists
		// wherever title does.
		if (shown.findViewById(R.id.title) != null) {
			System.out.println("title: " + ((TextView) shown.findViewById(R.id.title)).getText());
			System.out.println("items: " + ((GridView) shown.findViewById(R.id.media_list)).getCount());
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
