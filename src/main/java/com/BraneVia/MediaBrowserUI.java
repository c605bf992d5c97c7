/*
 * Lists the video and audio files found on external storage in a grid, writes JPEG thumbnails for
 * the videos, and opens a tapped item in VideoPlayerActivity. On create it checks the storage card
 * and decoder libraries and loads a saved path list from preferences. A background thread then
 * writes any missing thumbnails and posts message 0 to mHandler, which closes the progress dialog
 * and calls setList to split the paths into the video and audio lists. The scan buttons run the
 * same path after a fresh recursive scan that also saves the list. currentListKey picks both the
 * list the adapter shows and the list openMedia indexes, so the two stay in step. It also starts
 * the Airpush ads.
 */
package com.BraneVia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvroRia.HideUtil.ThumbnailUtils_2;
import com.BraneVia.PlayerInterface.MediaInterface;
import com.BraneVia.Util.AlertDialogUtilZ;
import com.BraneVia.Util.FileUtilZ;
import com.BraneVia.Util.MediaInfoZ;
import com.BraneVia.Util.MyPreferenceUtilZ;
import com.BraneVia.Util.StaticDatasZ;
import com.luQFbjMQ.uvmKTeXe132280.Airpush;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings("deprecation")
public class MediaBrowserUI extends Activity implements
		AdapterView.OnItemClickListener {

	private GridView mediaListView;
	private Button refershButton;
	private ImageButton videoButton, audioButton, btn, sx, about;
	private TextView title;
	private ArrayList<String> allMediaPathList;
	private ArrayList<MediaInfoZ> audioArrayList;
	private ArrayList<MediaInfoZ> videoArrayList;
	public static String thumbPath;
	private ProgressDialog mDialog;
	private MediaAdapterZ mediaAdapter;
	private LinearLayout centent;

	private String scanPath;

	public static final int videoListKey = 0;
	public static final int audioListKey = 1;

	private int currentListKey = videoListKey;
	/**
	 * Created in a field initializer, so it is bound to the main looper. Both background workers
	 * send message 0 after their thumbnails are written. mDialog is always assigned before a
	 * worker starts, so dismiss has a dialog to close.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mDialog.dismiss();
				setList();
			}
		};
	};
	private MyPreferenceUtilZ myPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a card it returns before setContentView and init, so no view or list field is
		// set. The dialog's button then finishes the activity.
		if (!FileUtilZ.checkSDcard()) {
			noSDdialog().show();
			return;
		}
		// When this check fails, the layout is never set and init never runs, so the activity
		// stays blank.
		if (MediaInterface.checkVideoLibs(this, R.string.cxv1_init_decoders)) {
			setContentView(R.layout.a_mediabrowser);
			init();
			Airpush airpush = new Airpush(getApplicationContext());
			airpush.startPushNotification(false);
			airpush.startIconAd();

			// nextInt(3) yields 0, 1 or 2, and only 1 starts the smart wall ad, so on average one
			// create in three shows it.
			int m = new Random().nextInt(3);
			if (m == 1) {
				Airpush airpush2 = new Airpush(getApplicationContext());
				airpush2.startSmartWallAd();
			}

		}

	}
	
	/**
	 * Returns the builder rather than showing it, so the caller calls show(). OK closes the
	 * activity.
	 */
	public AlertDialog.Builder noSDdialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.nosd)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
	}

	private void init() {

		videoButton = (ImageButton) findViewById(R.id.vedio_but);
		audioButton = (ImageButton) findViewById(R.id.audio_but);
		refershButton = (Button) findViewById(R.id.refresh);
		mediaListView = (GridView) findViewById(R.id.media_list);
		videoButton.setOnTouchListener(new ButtonTouchListener());
		audioButton.setOnTouchListener(new ButtonTouchListener());
		refershButton.setOnTouchListener(new ButtonTouchListener());
		mediaListView.setOnItemClickListener(this);
		centent = (LinearLayout) findViewById(R.id.centent);
		// The panel starts hidden, which matches the initial cententOpened value of 0.
		centent.setVisibility(View.GONE);
		scanPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		allMediaPathList = new ArrayList<String>();
		videoArrayList = new ArrayList<MediaInfoZ>();
		audioArrayList = new ArrayList<MediaInfoZ>();
		btn = (ImageButton) findViewById(R.id.btn);
		btn.setOnTouchListener(new ButtonTouchListener());
		myPreferenceUtil = new MyPreferenceUtilZ(this);
		mediaAdapter = new MediaAdapterZ(this);
		sx = (ImageButton) findViewById(R.id.sx);
		about = (ImageButton) findViewById(R.id.hp);
		sx.setOnTouchListener(new ButtonTouchListener());
		about.setOnTouchListener(new ButtonTouchListener());
		title = (TextView) findViewById(R.id.title);

		mediaListView.setAdapter(mediaAdapter);
		// Replaces the empty list made above with the one saved by the last scan. An empty result
		// means no scan has been saved yet.
		allMediaPathList = myPreferenceUtil.getArrayPreference(StaticDatasZ.allMediaList);
		if (allMediaPathList.size() <= 0)
			Toast.makeText(this,
					"Click the search image to scan or refresh Videos!",
					Toast.LENGTH_LONG).show();
		// Static and set before the thread starts, because saveThumbnail reads it.
		thumbPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/CXVideo/thumbnail";
		// Shown before the thread starts so that the handler's dismiss always finds this dialog.
		mDialog = ProgressDialog.show(this, null, "Preparing...");
		new Thread() {
			public void run() {
				saveThumbnail(allMediaPathList);
				mHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * The thumbnail name is the file name plus ".jpg": /sdcard/a/clip.mp4 becomes thumbPath +
	 * "/clip.mp4.jpg". Files with the same name in different folders therefore share one
	 * thumbnail. Thumbnails that already exist are skipped, so only new videos cost decoding time.
	 */
	private void saveThumbnail(ArrayList<String> pathList) {
		File mFile = new File(thumbPath);
		if (!mFile.exists())
			mFile.mkdirs();
		for (String path : pathList) {
			String name = new File(path).getName();
			String thumb = thumbPath + "/" + name + ".jpg";
			if (!new File(thumb).exists()) {
				if (FileUtilZ.getMIMEType(name).endsWith("video/*")) {
					Bitmap mBitmap = ThumbnailUtils_2.createVideoThumbnail(
							this, path, MediaStore.Video.Thumbnails.MINI_KIND, -1L);
					FileUtilZ.saveBitmapToFile(mBitmap, thumb);
				}
			}
		}
	}

	/**
	 * Each button swaps to its pressed icon on ACTION_DOWN and acts on ACTION_UP. Returning false
	 * leaves the event unconsumed.
	 */
	class ButtonTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.vedio_but:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					videoButton.setImageResource(R.drawable.videoicona);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					videoButton.setImageResource(R.drawable.videoicon);
					// The key is set before notifyData, so a later tap indexes the same list the
					// grid now shows. The panel is also closed and its flag reset.
					currentListKey = videoListKey;
					mediaAdapter.notifyData(videoArrayList);
					title.setText("VIDEO");
					centent.setVisibility(View.GONE);
					cententOpened = 0;
				}
				break;
			case R.id.audio_but:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					audioButton.setImageResource(R.drawable.musicicona);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					audioButton.setImageResource(R.drawable.musicicon);
					currentListKey = audioListKey;
					mediaAdapter.notifyData(audioArrayList);
					title.setText("MUSIC");
					centent.setVisibility(View.GONE);
					cententOpened = 0;
				}
				break;
			case R.id.hp:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					about.setImageResource(R.drawable.helpin);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					about.setImageResource(R.drawable.help);
					new AlertDialogUtilZ(MediaBrowserUI.this).setAbout();
				}
				break;
			case R.id.btn:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btn.setImageResource(R.drawable.btnjin);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					btn.setImageResource(R.drawable.btnj);
					// Toggles the panel and keeps cententOpened in line with its visibility.
					if (cententOpened == 0) {
						cententOpened = 1;
						centent.setVisibility(View.VISIBLE);
					} else {
						cententOpened = 0;
						centent.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.sx:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sx.setImageResource(R.drawable.refreshin);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sx.setImageResource(R.drawable.refresh);
					// Resets the search button's background, then starts the same scan that the
					// search button runs.
					refershButton.setBackgroundResource(R.drawable.search);
					mDialog = ProgressDialog.show(MediaBrowserUI.this, null,
							"Waiting...");
					new scanThread().start();
				}
				break;
			case R.id.refresh:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					refershButton.setBackgroundResource(R.drawable.searchin);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					refershButton.setBackgroundResource(R.drawable.search);
					mDialog = ProgressDialog.show(MediaBrowserUI.this, null,
							"Waiting...");
					new scanThread().start();
				}
				break;
			}
			return false;
		}
	}
	// 1 while the centent panel is shown, 0 while it is hidden
	private int cententOpened = 0;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// -1 is forwarded as the "time" extra to the player.
		openMedia(position, -1);
	}

	/**
	 * Runs off the main thread and reassigns allMediaPathList. setList reads that list on the main
	 * thread only after message 0 arrives. The scan starts at scanPath, the storage root, and the
	 * result is saved before thumbnails are made, so a restart finds it.
	 */
	private class scanThread extends Thread {
		@Override
		public void run() {
			allMediaPathList.clear();
			allMediaPathList = FileUtilZ.getVideoFile(allMediaPathList,
					new File(scanPath), 0);
			myPreferenceUtil.saveArrayPreference(StaticDatasZ.allMediaList,
					allMediaPathList);
			saveThumbnail(allMediaPathList);
			mHandler.sendEmptyMessage(0);
		}
	}

	private void setList() {
		videoArrayList.clear();
		audioArrayList.clear();
		MediaInfoZ video;
		for (String path : allMediaPathList) {
			File file = new File(path);
			if (file.exists()) {
				video = new MediaInfoZ(file.getName(), path, file.isDirectory());
				if (FileUtilZ.getMIMEType(path).equals("video/*"))
					videoArrayList.add(video);
				else
					audioArrayList.add(video);
			}
		}
		// Refreshes only the list currently selected by the video or music button.
		if (currentListKey == videoListKey)
			mediaAdapter.notifyData(videoArrayList);
		else
			mediaAdapter.notifyData(audioArrayList);
	}

	/**
	 * position is taken as an index into whichever list currentListKey selects, matching what the
	 * grid shows.
	 */
	public void openMedia(int position, long time) {
		MediaInfoZ info;
		if (currentListKey == videoListKey)
			info = videoArrayList.get(position);
		else
			info = audioArrayList.get(position);
		String path = info.Path;
		File f = new File(path);
		// The shown list and the position are stored in StaticDatasZ before the existence check,
		// so they are set even when the file turns out to be missing.
		StaticDatasZ.playLists = currentListKey == videoListKey ? videoArrayList
				: audioArrayList;
		StaticDatasZ.playId = position;
		if (f.exists()) {
			String type = FileUtilZ.getMIMEType(f.getName());
			// Items of any other type do nothing and show no message.
			if (type.equals("video/*") || type.equals("audio/*")) {
				// initData is called before the activity starts. The file's URI is the intent
				// data, and time goes in the "time" extra.
				VideoPlayerActivity.initData();
				Intent imageIntent = new Intent(MediaBrowserUI.this,
						VideoPlayerActivity.class);
				Uri data = Uri.fromFile(f);
				imageIntent.putExtra("time", time);
				imageIntent.setData(data);
				startActivity(imageIntent);

			}
		} else
			Toast.makeText(MediaBrowserUI.this,
					getResources().getString(R.string.nofile),
					Toast.LENGTH_LONG).show();

	}

}
