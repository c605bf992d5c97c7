/*
 * A full-screen splash activity that loads native libraries and then hands off to the activity
 * named in its launching intent. In onCreate, with a one-in-three chance (nextInt(3) == 1), it
 * first starts a smart-wall ad from the imported ad SDK. It then shows a background image and runs
 * VitamioConnection.initNativeLibs on an AsyncTask thread. The completion callback sends what = -1
 * to mHandler. The handler finishes this activity and starts the target with the same data and
 * extras, plus FROM_ME set to true.
 */
package com.EvroRia.HideUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.BraneVia.R;
import com.luQFbjMQ.uvmKTeXe132280.Airpush;

import io.vov.vitamio.VitamioConnection;

import java.util.List;
import java.util.Random;

public class InitLibsActivity extends Activity {
	public static final String EXTRA_MSG = "EXTRA_MSG";
	public static final String EXTRA_FILE = "EXTRA_FILE";
	public static final String FROM_ME = "fromInitActivity";
	public List<ImageView> images;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// SmartWall Ad
		Random r = new Random();
		int val = r.nextInt(3);
		if (val == 1) { 
			Airpush airpush = new Airpush(getApplicationContext());
			airpush.startSmartWallAd();
		}
		super.onCreate(savedInstanceState);
		// Start loading
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, or Android throws at runtime,
		// so this call stays above the next lines.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView mImageView = new ImageView(this);
		mImageView.setBackgroundResource(R.drawable.loadback);
		setContentView(mImageView);
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				VitamioConnection.initNativeLibs(getApplicationContext(),  new VitamioConnection.OnNativeLibsInitedListener(){

					@Override
					public void onNativeLibsInitCompleted(String libPath) {
						InitLibsActivity.this.mHandler.sendEmptyMessage(-1);
					}
				});
				return null;
			}
		}.execute();

	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// -1 is the only code sent, from the native-library completion callback.
			if (msg.what == -1) {
				InitLibsActivity.this.finish();
				Intent src = InitLibsActivity.this.getIntent();
				Intent i = new Intent();
				// The source intent must carry "package" and "className" extras naming the
				// activity to resume. The FROM_ME flag lets that activity tell it came back
				// through this splash.
				i.setClassName(src.getStringExtra("package"),
						src.getStringExtra("className"));
				i.setData(src.getData());
				i.putExtras(src);
				i.putExtra(FROM_ME, true);
				InitLibsActivity.this.startActivity(i);
			}
		}
	};
	
}
