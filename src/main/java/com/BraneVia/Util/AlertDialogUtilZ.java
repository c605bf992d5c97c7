/*
 * Builds and shows a support dialog. Rate opens this app's store page through a market URI, More
 * App opens a fixed web link, and Later only closes it.
 */
package com.BraneVia.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.BraneVia.R;

public class AlertDialogUtilZ {
	private Context mContext;

	/**
	 * The context is kept for later button clicks, so it must still be able to start activities
	 * when a button is pressed.
	 */
	public AlertDialogUtilZ(final Context context) {
		this.mContext = context;
	}

	/**
	 * 
	 * to set the about information
	 * */
	public void setAbout() {
		final Dialog dialog = new AlertDialog.Builder(mContext).setIcon(R.drawable.icon)
				.setTitle("How to Support?").setMessage("Give me 5 Stars;\nShare with friends;\nTell me problems;")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The package name is read at click time, so the link always names
						// whichever app is running this code.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ mContext.getPackageName()));
						mContext.startActivity(intent);
					}
				}).setNeutralButton("More App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://moreapps.example"));
						mContext.startActivity(intent);
					}
				}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
					// Leaving this empty still closes the dialog, because AlertDialog buttons
					// dismiss it by default.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		dialog.show();
	}

}
