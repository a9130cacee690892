package com.draveto.newyear.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app as a user does, and waits for its background work. */
public class AppRun {
	/** A width x height PNG, red in its top half and blue in its bottom half. */
	public static File photo(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// Red covers rows up to height / 2, rounded down, so on an odd height the middle row is
		// blue.
		canvas.drawRect(0, 0, width, height / 2, red);
		// A new temp file on each call.
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** From the launcher: taps the pick button and hands the picker's result back. */
	public static Intent pick(MainActivity main, int resultCode, Uri picked) {
		((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The first activity started is the picker, opened by the button.
		Intent pickIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		// The picked URI comes back as the result's data, where a picker puts it.
		shadowOf(main).receiveResult(pickIntent, resultCode, new Intent().setData(picked));
		// What MainActivity started next: the editor intent after a good pick, else null.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The editor as the app opens it on that photo, its loading finished. */
	public static EditActivity openEditor(File photo) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent edit = pick(main, Activity.RESULT_OK, Uri.fromFile(photo));
		final EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		// Loading is done once the text list has items and the loading dialog is closed.
		await(() -> ((ViewGroup) editor.findViewById(R.id.llListText)).getChildCount() > 0
				&& !ShadowDialog.getLatestDialog().isShowing());
		return editor;
	}

	/** Runs the main looper, with time passing so that layout runs, until done or 10 s. */
	public static void await(BooleanSupplier done) {
		// 1000 rounds of 10 ms make the 10 s limit.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			// Real time passes so that work off the main looper can finish.
			SystemClock.sleep(10);
		}
		// One last idle runs what the final round queued, before the check.
		idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	public static void idle() {
		// Runs main-looper tasks due within the next 100 ms.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	public static void tap(View view) {
		view.performClick();
		idle();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates are in the view's own space, since the event goes straight to the view.
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static Bitmap bitmapOf(android.widget.ImageView view) {
		// Only for an ImageView holding a BitmapDrawable. Any other drawable throws
		// ClassCastException.
		return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
