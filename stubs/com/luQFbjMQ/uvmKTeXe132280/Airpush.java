/*
 * Stand-in for the Airpush ad SDK, which can't run here: it takes the calls
 * that the activities make and shows no ads.
 */
package com.luQFbjMQ.uvmKTeXe132280;

import android.content.Context;
import android.util.Log;

public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "startPushNotification: stand-in, no ads");
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd: stand-in, no ads");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd: stand-in, no ads");
	}
}
