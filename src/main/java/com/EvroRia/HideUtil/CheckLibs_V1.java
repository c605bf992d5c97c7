package com.EvroRia.HideUtil;

import android.app.Activity;
import android.content.Intent;

import io.vov.vitamio.VitamioConnection;

public class CheckLibs_V1 {
	/**
	 * True when the decoders' native libraries are ready; else opens
	 * InitLibsActivity, which readies them and reopens the caller.
	 */
	public static boolean checkVideoLibs(Activity ctx, int msgid) {
		if (VitamioConnection.isNativeLibsInited(ctx))
			return true;
		Intent src = ctx.getIntent();
		Intent i = new Intent(ctx, InitLibsActivity.class);
		i.setData(src.getData());
		i.putExtras(src);
		i.putExtra("package", ctx.getPackageName());
		i.putExtra("className", ctx.getClass().getName());
		i.putExtra(InitLibsActivity.EXTRA_MSG, ctx.getString(msgid));
		ctx.startActivity(i);
		ctx.finish();
		return false;
	}
}
