/*
 * Robolectric tests, drawn with native graphics, of MainActivity's photo pick. AppRun's pick sends
 * a pick result with a result code and URI, and returns the intent that MainActivity starts, or
 * null when it starts none. A successful pick's intent is then used to build the editor. Both
 * screens are drawn to PNG files for a visual check.
 */
package com.draveto.newyear.photoframes;

import static com.draveto.newyear.photoframes.AppRun.await;
import static com.draveto.newyear.photoframes.AppRun.bitmapOf;
import static com.draveto.newyear.photoframes.AppRun.photo;
import static com.draveto.newyear.photoframes.AppRun.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	@Test
	public void pickedPhotoOpensTheEditorOnIt() throws Exception {
		File photo = photo(300, 300);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The returned intent carries the picked URI as a string extra under
		// MainActivity.URI_MAIN.
		Intent edit = pick(main, Activity.RESULT_OK, Uri.fromFile(photo));
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Uri.fromFile(photo).toString(), edit.getStringExtra(MainActivity.URI_MAIN));
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		await(() -> true);
		assertEquals(Config.SCREENWIDTH, bitmapOf((ImageView) editor.findViewById(R.id.ivBackground)).getWidth());
		// a screenshot of the started screens, for a look: target/screenshot-*.png
		screenshot(main, "target/screenshot-main.png");
		screenshot(editor, "target/screenshot-editor.png");
	}

	@Test
	public void cancelledPickStartsNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancelled pick has no URI, and no activity is started.
		assertNull(pick(main, Activity.RESULT_CANCELED, null));
	}

	/**
	 * Draws the decor view into an ARGB_8888 bitmap of its laid-out size. The path is relative to
	 * the working directory, so its folder must already exist or FileOutputStream throws
	 * FileNotFoundException. PNG is lossless, so the quality of 100 is ignored.
	 */
	static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(path)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
