/*
 * Robolectric tests, with native graphics so pixels are really drawn, that check Config's
 * transforms by sampling single pixels of small white bitmaps, along with the file Uri path and a
 * failed save.
 */
package com.draveto.newyear.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The picture and file rules that the editor uses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigTest {
	/**
	 * An opaque white base, so any changed pixel stands out against Color.WHITE.
	 */
	private static Bitmap blank(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}

	@Test
	public void rotateAndFlipMoveAPixelWhereTheyShould() {
		Bitmap bitmap = blank(4, 2);
		bitmap.setPixel(0, 0, Color.RED);
		// Turning 4 x 2 by 90 degrees gives 2 x 4, and the top-left pixel moves to the top right,
		// (1, 0).
		Bitmap rotated = Config.rotateBitmap(bitmap, 90);
		assertEquals(2, rotated.getWidth());
		assertEquals(Color.RED, rotated.getPixel(1, 0));
		// Flipping a 2-high picture sends row 0 to row 1.
		assertEquals(Color.RED, Config.flipVBitmap(bitmap).getPixel(0, 1));
	}

	@Test
	public void blurSoftensASharpEdgeAndKeepsTheSize() {
		Bitmap bitmap = blank(40, 30);
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 20; x++) {
				bitmap.setPixel(x, y, Color.BLACK);
			}
		}
		Bitmap blurred = Config.fastblur(RuntimeEnvironment.getApplication(), bitmap, 4);
		assertEquals(40, blurred.getWidth());
		assertEquals(30, blurred.getHeight());
		// Column 20 is the first white one; with radius 4 it mixes black and white, so its red
		// lies strictly between the extremes. Column 39 is 19 pixels past the edge, beyond the 8
		// that two passes of radius 4 can reach, so it stays pure white.
		int edge = Color.red(blurred.getPixel(20, 15));
		assertTrue(edge > 0x20 && edge < 0xe0);
		assertEquals(Color.WHITE, blurred.getPixel(39, 15));
	}

	@Test
	public void borderAndRoundedStylesPutTheColourWhereStated() {
		Bitmap bordered = Config.addWhiteBorder(blank(50, 40), 10, Color.GREEN);
		assertEquals(70, bordered.getWidth());
		// (5, 30) is inside the 10-pixel border; (35, 30) is inside the picture, which is shifted
		// by 10.
		assertEquals(Color.GREEN, bordered.getPixel(5, 30));
		assertEquals(Color.WHITE, bordered.getPixel(35, 30));
		Bitmap rounded = Config.getRoundedCornerBitmap(blank(100, 80), 20, Color.BLUE);
		// The corner lies outside the rounding, (50, 5) lies in the 10-pixel outline band for
		// radius 20, and the centre keeps the picture.
		assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
		assertEquals(Color.BLUE, rounded.getPixel(50, 5));
		assertEquals(Color.WHITE, rounded.getPixel(50, 40));
	}

	@Test
	public void fileUriGivesItsPath() {
		// Uri.fromFile encodes the space and getPath decodes it, so the path comes back as given.
		assertEquals("/sdcard/a b.png", Config.getFilePathFromUri(RuntimeEnvironment.getApplication(),
				Uri.fromFile(new File("/sdcard/a b.png"))));
	}

	@Test
	public void saveGivesNullWhereItCannotWrite() throws Exception {
		File notAFolder = File.createTempFile("file", ".txt");
		// A plain file used as the parent folder makes the write fail.
		assertNull(Config.saveBitmapToLocal(new File(notAFolder, "x.png").getPath(), blank(2, 2)));
	}
}
