package com.draveto.newyear.photoframes.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapUtil {
	/** Scaled down so that its longer side is at most maxSize, the aspect kept. */
	public static Bitmap resampleImage(Bitmap bitmap, int maxSize) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSize) {
			// Already small enough: the same bitmap comes back, not a copy.
			return bitmap;
		}
		// Both sides scale by maxSize / longer in integer maths: 4000 x 3000 with 1000 gives 1000
		// x 750.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
				bitmap.getHeight() * maxSize / longer, true);
	}

	/** A copy at alpha percent (0 to 100) of the opacity. */
	public static Bitmap alPhaBitmap(Bitmap bitmap, int alpha) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// Percent to 0-255, rounding down: 50 gives 127.
		paint.setAlpha(alpha * 255 / 100);
		new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
		return out;
	}
}
