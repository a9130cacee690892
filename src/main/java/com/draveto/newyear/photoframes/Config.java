/*
 * Holds the screen size that init records from an activity, plus static helpers the editor uses to
 * load pictures and restyle them. Loading turns a picked Uri into a file path, or an asset path
 * into a drawable. The styling methods take a bitmap and return another, built either with a
 * matrix or by drawing onto a new ARGB_8888 canvas, and saveBitmapToLocal writes the result as a
 * PNG. SCREENWIDTH and SCREENHEIGHT stay 0 until init runs, so callers that size views from them
 * need init first.
 */
package com.draveto.newyear.photoframes;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Config {
	/**
	 * Pixels, set by init; 0 before it runs.
	 */
	public static int SCREENWIDTH;
	public static int SCREENHEIGHT;
	public static final String QUICKSQUARE = "/NewYearPhotoFrames";
	public static final String QUICKSQUARE_NAME = "newyear_frame_";
	/**
	 * Intent extra key under which ShareImageActivity reads the saved file's path.
	 */
	public static final String MAIN_FILE = "main_file";
	/**
	 * Store page prefix; ShareImageActivity appends the package name to make the share caption.
	 */
	public static final String linkApp = "https://play.google.com/store/apps/details?id=";
	/**
	 * Asset folder prefixes, each ending in a slash: StickerFragment drops the slash to list the
	 * folder and keeps it to build file paths.
	 */
	public static final String TIPS = "frames/";
	public static final String ECOTICON = "stickers/";
	public static final String BG = "backgrounds/";

	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SCREENWIDTH = metrics.widthPixels;
		SCREENHEIGHT = metrics.heightPixels;
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		// A file Uri already holds the path; any other Uri is looked up through the content
		// resolver's DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		// A null cursor, or a cursor with no rows, gives null.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static Drawable getDrawableFromAssets(Context context, String path) {
		// The stream closes once BitmapDrawable has decoded it; a missing asset gives null instead
		// of an exception.
		try (InputStream in = context.getAssets().open(path)) {
			return new BitmapDrawable(context.getResources(), in);
		} catch (IOException e) {
			return null;
		}
	}

	/** The frame as a new mutable ARGB_8888 bitmap; its colours stay as they are. */
	public static Bitmap changeBitmapColor(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		// postRotate turns about the origin and createBitmap shifts the result back to 0, 0, so a
		// 4 x 2 picture turned 90 degrees becomes 2 x 4, with its top-left pixel at the top right.
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Top and bottom swapped. */
	public static Bitmap flipVBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Scaling y by -1 mirrors about the top edge and createBitmap moves it back into place, so
		// in a 2-high picture pixel (0, 0) lands at (0, 1).
		matrix.preScale(1, -1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** A box blur run twice across and twice down: close to a Gaussian blur of that radius. */
	public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The arrays swap roles in each pass: across from pixels into tmp, then down from tmp back
		// into pixels, so pixels holds the result after every pass.
		for (int pass = 0; pass < 2; pass++) {
			// Across: h lines of w pixels, with neighbours 1 apart and lines w apart.
			boxBlur(pixels, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pixels, h, w, radius, w, 1);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Averages each run of 2 * radius + 1 pixels along lines of the given length, the edge pixel
	 * repeated past the ends. step is the distance between neighbours in a line, and next the
	 * distance between lines.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step,
			int next) {
		// The window length; radius 4 averages 9 pixels.
		int size = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * next;
			int a = 0, r = 0, g = 0, b = 0;
			// Sums the window for the first output; indexes are clamped, so pixel 0 counts radius
			// + 1 times, and a line shorter than the radius repeats its last pixel.
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + Math.min(Math.max(i, 0), length - 1) * step];
				// The unsigned shift keeps alpha at 0..255; a signed shift would give -1 for an
				// opaque pixel.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Each sum is at most 255 * size, so integer division keeps every channel within
				// 0..255 and the packed value needs no masking.
				out[base + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
				// Slides the window one step: adds the pixel that enters on the right and removes
				// the one that leaves on the left, both clamped to the line's ends.
				int p = in[base + Math.min(i + radius + 1, length - 1) * step];
				int q = in[base + Math.max(i - radius, 0) * step];
				a += (p >>> 24) - (q >>> 24);
				r += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
				g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
				b += (p & 0xff) - (q & 0xff);
			}
		}
	}

	/** The picture fitted into dstWidth x dstHeight over its shadow, blurred by size, moved by dx, dy. */
	public static Bitmap addShadow(Bitmap bitmap, int dstHeight, int dstWidth, int color, int size,
			float dx, float dy) {
		Matrix matrix = new Matrix();
		// Fits the picture centred, with its aspect kept, into the box inside a margin of size,
		// shortened by dx and dy so the offset shadow still fits; for example 200 x 200 with size
		// 10 and dx, dy of 5 gives a 175 x 175 box starting at 10, 10.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(size, size, dstWidth - size - dx, dstHeight - size - dy),
				Matrix.ScaleToFit.CENTER);
		Bitmap out = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL));
		// The offset is undone before the picture itself is drawn, so only the shadow moves.
		canvas.save();
		canvas.translate(dx, dy);
		// extractAlpha keeps only the shape, which the paint fills with color and blurs.
		canvas.drawBitmap(bitmap.extractAlpha(), matrix, paint);
		canvas.restore();
		canvas.drawBitmap(bitmap, matrix, null);
		return out;
	}

	/** The picture with a soft white glow around its edge. */
	public static Bitmap highlightImage(Bitmap bitmap) {
		// The padding on each side and also the blur radius, so the OUTER glow, which is drawn
		// only outside the shape, fits inside the new bitmap.
		int margin = 16;
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + 2 * margin,
				bitmap.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
		glow.setColor(Color.WHITE);
		glow.setMaskFilter(new BlurMaskFilter(margin, BlurMaskFilter.Blur.OUTER));
		canvas.drawBitmap(bitmap.extractAlpha(), margin, margin, glow);
		canvas.drawBitmap(bitmap, margin, margin, null);
		return out;
	}

	/** The centre of the picture in a circle of diameter size, inset by border; the rest transparent. */
	public static Bitmap cropToCircle(Bitmap bitmap, int size, int border) {
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as the destination; SRC_IN then keeps the picture only where
		// the circle is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f - border, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The offsets go negative when the picture is larger than size, which crops its edges
		// evenly.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f,
				paint);
		return out;
	}

	/** Corners rounded by radius, the rounded edge outlined in color. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, int color) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The same SRC_IN masking as cropToCircle, with a rounded rectangle as the mask.
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
		edge.setStyle(Paint.Style.STROKE);
		// A stroke straddles its path, so a width of radius / 2 inset by radius / 4 puts the
		// band's outer side on the bitmap edge; radius 20 paints a 10-pixel band inward from the
		// edge.
		edge.setStrokeWidth(radius / 2f);
		edge.setColor(color);
		rect.inset(radius / 4f, radius / 4f);
		canvas.drawRoundRect(rect, radius, radius, edge);
		return out;
	}

	public static Bitmap addWhiteBorder(Bitmap bitmap, int borderSize, int color) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderSize,
				bitmap.getHeight() + 2 * borderSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Fills the whole bitmap with color, then the picture covers all of it except a borderSize
		// band; 50 x 40 with a border of 10 gives 70 x 60.
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, borderSize, borderSize, null);
		return out;
	}

	/** Writes the PNG at path, making its folders; null where it cannot be written. */
	public static String saveBitmapToLocal(String path, Bitmap bitmap) {
		File file = new File(path);
		// The result of mkdirs is not checked; if the folder cannot be made, opening the stream
		// throws and the method returns null.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A false result from compress also gives null, so a returned path means the PNG was
			// written.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? path : null;
		} catch (IOException e) {
			return null;
		}
	}
}
