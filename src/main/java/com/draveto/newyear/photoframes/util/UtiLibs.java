/*
 * Two platform helpers: the status bar height, read from the system dimen resource, and sharing a
 * picture file with a caption through a chooser.
 */
package com.draveto.newyear.photoframes.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UtiLibs {
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An id of 0 means the resource was not found, so the height falls back to 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Shares the PNG at filePath with text as its caption, through a chooser. */
	public static void sentToInstaShare(Context context, String filePath, String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		share.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(share, "Share"));
	}
}
