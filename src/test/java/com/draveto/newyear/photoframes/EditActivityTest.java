/*
 * Robolectric tests, drawn with native graphics, that open EditActivity on a generated photo
 * through AppRun's openEditor and then drive it the way a user would. Each test works through
 * taps, raw touches, slider values and dialog item clicks. It then checks drawn bitmaps, view
 * visibility and child order, and the intents the activity starts. Saving and sharing start their
 * next screen after a delay, so those tests await the started intent before reading it. The only
 * global state a test changes is the default TimeZone, and it is restored before any assertion
 * runs.
 */
package com.draveto.newyear.photoframes;

import static com.draveto.newyear.photoframes.AppRun.await;
import static com.draveto.newyear.photoframes.AppRun.bitmapOf;
import static com.draveto.newyear.photoframes.AppRun.idle;
import static com.draveto.newyear.photoframes.AppRun.latestDialog;
import static com.draveto.newyear.photoframes.AppRun.openEditor;
import static com.draveto.newyear.photoframes.AppRun.photo;
import static com.draveto.newyear.photoframes.AppRun.tap;
import static com.draveto.newyear.photoframes.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveto.newyear.photoframes.ui.edit.StickerFragment;
import com.draveto.newyear.photoframes.ui.widget.StickerViewEdit;
import com.draveto.nocropper.CropperView;
import com.gc.materialdesign.views.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
	/**
	 * Finds a container by id; the cast throws ClassCastException if the id names a plain View.
	 */
	private static ViewGroup group(EditActivity a, int id) {
		return (ViewGroup) a.findViewById(id);
	}

	/**
	 * Bottom menu tabs by position, as these tests use them: 1 stickers, 2 text, 3 flip, 4 rotate,
	 * 5 snap between crop and fit.
	 */
	private static View menuTab(EditActivity a, int tab) {
		return group(a, R.id.llListMenuBot).getChildAt(tab);
	}

	@Test
	public void opensPickedPhotoScaledToTheSquareOverItsBlurredBackdrop() throws Exception {
		// A 400x200 photo keeps its 2:1 ratio once its width is scaled to SCREENWIDTH, so its
		// height is SCREENWIDTH/2.
		EditActivity a = openEditor(photo(400, 200));
		Bitmap shown = bitmapOf((ImageView) a.findViewById(R.id.ivBackground));
		assertEquals(Config.SCREENWIDTH, shown.getWidth());
		assertEquals(Config.SCREENWIDTH / 2, shown.getHeight());
		ImageView backdrop = (ImageView) a.findViewById(R.id.ivBackgroundBlur);
		assertEquals(View.VISIBLE, backdrop.getVisibility());
		// the backdrop is the blurred square of the shorter side: red above, blue below, mixed between
		Bitmap blurred = bitmapOf(backdrop);
		// The square is taken from the shorter side, so its width equals the shown height.
		assertEquals(shown.getHeight(), blurred.getWidth());
		int middle = blurred.getPixel(10, blurred.getHeight() / 2);
		assertTrue(Color.red(middle) > 0 && Color.blue(middle) > 0);
	}

	@Test
	public void unreadablePhotoShowsImagesError() throws Exception {
		// createTempFile leaves an empty file, which cannot be decoded as an image.
		openEditor(File.createTempFile("notaphoto", ".png"));
		assertEquals("Images error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frameTabListsNoneAnd29FramesAndShowsTheTappedOne() throws Exception {
		EditActivity a = openEditor(photo(100, 100));
		ViewGroup tiles = group(a, R.id.llListTips);
		// Tile 0 is "none" and tiles 1 to 29 are frames.
		assertEquals(30, tiles.getChildCount());
		View frames = a.findViewById(R.id.rlTips);
		tap(tiles.getChildAt(0));
		// The none tile hides the whole frame overlay rather than drawing an empty frame.
		assertEquals(View.GONE, frames.getVisibility());
		tap(tiles.getChildAt(7));
		assertEquals(View.VISIBLE, frames.getVisibility());
		Bitmap frame = ((BitmapDrawable) a.findViewById(R.id.imgTip).getBackground()).getBitmap();
		Bitmap seventh = ((BitmapDrawable) Config.getDrawableFromAssets(a,
				Config.TIPS + "newyear_frame7.png")).getBitmap();
		// Only one corner pixel is compared against the asset, enough to tell which frame file was
		// drawn.
		assertEquals(seventh.getPixel(1, 1), frame.getPixel(1, 1));
		// The frame's centre is transparent, so the photo shows through it.
		assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
	}

	@Test
	public void stickerTabAddsStickersThatEditMoveToTopAndDelete() throws Exception {
		EditActivity a = openEditor(photo(100, 100));
		tap(menuTab(a, 1));
		StickerFragment fragment = (StickerFragment) a.getSupportFragmentManager().findFragmentByTag("Emoji");
		// Tab 1 shows the fragment tagged "Emoji".
		assertFalse(fragment.isHidden());
		// the fragment's view is wrapped by support-v4: wrapper, scroll, list
		ViewGroup stickers = (ViewGroup) ((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0);
		tap(stickers.getChildAt(0));
		tap(stickers.getChildAt(1));
		ViewGroup root = group(a, R.id.rlMain);
		// Each tapped sticker becomes one child of rlMain, in the order they were tapped.
		assertEquals(2, root.getChildCount());
		StickerViewEdit first = (StickerViewEdit) root.getChildAt(0);
		// both 128 px stickers sit in the middle of the square; the second, in edit mode, is dragged right
		float lo = (Config.SCREENWIDTH - 128) / 2f, hi = lo + 128;
		touch(root, MotionEvent.ACTION_DOWN, 160, 160);
		// The drag moves the second sticker 150 px right, so it no longer covers the first one's
		// corners used below.
		touch(root, MotionEvent.ACTION_MOVE, 160 + 150, 160);
		touch(root, MotionEvent.ACTION_UP, 160 + 150, 160);
		// a touch beside both stickers is taken by neither
		assertFalse(touch(root, MotionEvent.ACTION_DOWN, 20, 20));
		// a tap on the first puts it in edit mode; its top handle brings it above the second
		touch(root, MotionEvent.ACTION_DOWN, lo + 10, lo + 10);
		touch(root, MotionEvent.ACTION_UP, lo + 10, lo + 10);
		// (hi, lo) is the top-right corner of the first sticker, which holds its bring-to-front
		// handle.
		touch(root, MotionEvent.ACTION_DOWN, hi, lo);
		// Moving the sticker to the last child index draws it above the other one.
		assertEquals(first, root.getChildAt(1));
		// its delete handle removes it
		touch(root, MotionEvent.ACTION_DOWN, lo, lo);
		assertEquals(1, root.getChildCount());
		assertNotEquals(first, root.getChildAt(0));
	}

	@Test
	public void textPanelFillsStylesAndAddsTextSticker() throws Exception {
		// a zone where it is now 14:xx, so that the am/pm time preset is in the afternoon
		TimeZone zone = TimeZone.getDefault();
		// The offset brings local time to 14:xx. For example, at 09:xx UTC the zone is "GMT+5",
		// and at 23:xx it is "GMT-9".
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
		EditActivity a;
		try {
			a = openEditor(photo(100, 100));
		} finally {
			// Restoring the zone right after opening still gives PM at the check below, so the
			// time text is fixed while the editor opens.
			TimeZone.setDefault(zone);
		}
		tap(menuTab(a, 2));
		View panel = a.findViewById(R.id.layoutComments);
		assertEquals(View.VISIBLE, panel.getVisibility());
		EditText text = (EditText) a.findViewById(R.id.edtMain);
		tap(group(a, R.id.llListText).getChildAt(6));
		// Accepts 12-hour clock text such as "02:07 PM". If the match fails, the actual text is
		// shown in the message.
		assertTrue(text.getText().toString(), text.getText().toString().matches("(0[1-9]|1[0-2]):\\d\\d PM"));
		tap(group(a, R.id.llListText).getChildAt(3));
		assertEquals("Happy New Year", text.getText().toString());
		// Opening the font list and tapping a font name puts that typeface on the edit text and
		// closes the list again.
		tap(a.findViewById(R.id.imgSetFont));
		TextView font = (TextView) a.findViewById(R.id.txt_name);
		tap(font);
		assertEquals(font.getTypeface(), text.getTypeface());
		assertEquals(View.GONE, a.findViewById(R.id.llListFont).getVisibility());
		tap(a.findViewById(R.id.imgSetColor));
		AlertDialog colors = (AlertDialog) latestDialog();
		// Item 6 of the stub ColorChooserDialog palette is 0xFF4CAF50.
		colors.getListView().performItemClick(null, 6, 0);
		// The item click's listener has to run before the text colour changes.
		idle();
		assertEquals(0xFF4CAF50, text.getCurrentTextColor());
		((Slider) a.findViewById(R.id.sliderAlphaText)).setValue(40);
		// A slider value from 0 to 100 becomes an alpha from 0 to 1, so 40 gives 0.4.
		assertEquals(0.4f, text.getAlpha(), 0.001f);
		tap(a.findViewById(R.id.imgSetFinish));
		assertEquals(1, group(a, R.id.rlMain).getChildCount());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void emptyTextAddsNoStickerAndCancelClosesThePanel() throws Exception {
		EditActivity a = openEditor(photo(100, 100));
		tap(menuTab(a, 2));
		// With nothing typed, finishing adds no sticker.
		tap(a.findViewById(R.id.imgSetFinish));
		assertEquals(0, group(a, R.id.rlMain).getChildCount());
		tap(menuTab(a, 2));
		tap(a.findViewById(R.id.imgSetCancel));
		assertEquals(View.GONE, a.findViewById(R.id.layoutComments).getVisibility());
	}

	@Test
	public void flipRotateAndSnapChangeThePhoto() throws Exception {
		EditActivity a = openEditor(photo(200, 100));
		CropperView photo = (CropperView) a.findViewById(R.id.ivBackground);
		tap(menuTab(a, 3));
		// The photo shows red above and blue below, so one flip puts blue at the top-left and a
		// second flip restores red.
		assertEquals(Color.BLUE, bitmapOf(photo).getPixel(5, 5));
		tap(menuTab(a, 3));
		assertEquals(Color.RED, bitmapOf(photo).getPixel(5, 5));
		tap(menuTab(a, 4));
		Bitmap rotated = bitmapOf(photo);
		// Rotating the SCREENWIDTH x SCREENWIDTH/2 photo by 90 degrees swaps its sides, and red
		// moves from the top to the right edge.
		assertEquals(Config.SCREENWIDTH, rotated.getHeight());
		assertEquals(Color.RED, rotated.getPixel(rotated.getWidth() - 5, 5));
		assertEquals(Color.BLUE, rotated.getPixel(5, 5));
		tap(menuTab(a, 5));
		assertEquals(ImageView.ScaleType.FIT_CENTER, photo.getScaleType());
		tap(menuTab(a, 5));
		assertEquals(ImageView.ScaleType.CENTER_CROP, photo.getScaleType());
	}

	@Test
	public void stylesRestyleThePhotoAndBlurSliderReblursTheBackdrop() throws Exception {
		EditActivity a = openEditor(photo(200, 100));
		// clickStyle returns true; the style tiles are read after it.
		assertTrue(a.clickStyle());
		ViewGroup tiles = group(a, R.id.llListStyle);
		assertEquals(6, tiles.getChildCount());
		tap(tiles.getChildAt(0));
		((AlertDialog) latestDialog()).getListView().performItemClick(null, 0, 0);
		ImageView photo = (ImageView) a.findViewById(R.id.ivBackground);
		int w = Config.SCREENWIDTH, h = w / 2;
		tap(tiles.getChildAt(1));
		Bitmap shadow = bitmapOf(photo);
		assertEquals(w, shadow.getWidth());
		// The point 16 px in from the right and 6 px up from the bottom lies in a dark,
		// non-transparent shadow.
		int shade = shadow.getPixel(w - 16, h - 6);
		assertTrue(Color.alpha(shade) > 0 && Color.red(shade) < 0x20 && Color.blue(shade) < 0x20);
		tap(tiles.getChildAt(2));
		// This style makes the photo 32 px wider than the shown width.
		assertEquals(w + 32, bitmapOf(photo).getWidth());
		tap(tiles.getChildAt(3));
		Bitmap circle = bitmapOf(photo);
		// The circle is cut from the shorter side, so its width is h. Its corner lies outside the
		// circle and stays transparent.
		assertEquals(h, circle.getWidth());
		assertEquals(Color.TRANSPARENT, circle.getPixel(1, 1));
		tap(tiles.getChildAt(4));
		assertEquals(Color.TRANSPARENT, bitmapOf(photo).getPixel(0, 0));
		tap(tiles.getChildAt(5));
		// 0xFFF44336 is also the first entry of the stub colour palette, the item clicked after
		// tile 0.
		assertEquals(0xFFF44336, bitmapOf(photo).getPixel(0, 0));

		a.setVisiableSliceBlur(View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutBlur).getVisibility());
		((Slider) a.findViewById(R.id.sliderBlur)).setValue(0);
		// Rebuilds the expected backdrop: the photo decoded from the editor's intent URI, scaled
		// the same way, then cropped to its top-left h x h square.
		Bitmap square = Bitmap.createBitmap(a.scaleBitmap(BitmapFactory.decodeFile(
				Uri.parse(a.getIntent().getStringExtra(MainActivity.URI_MAIN)).getPath())), 0, 0, h, h);
		// A slider value of 0 gives the same result as fastblur with radius 1.
		assertTrue(Config.fastblur(a, square, 1).sameAs(bitmapOf((ImageView) a.findViewById(R.id.ivBackgroundBlur))));
	}

	@Test
	public void saveWritesTheSquareAndOpensTheShareScreenThatSharesIt() throws Exception {
		EditActivity a = openEditor(photo(100, 100));
		tap(a.findViewById(R.id.btnSave));
		// Saving starts the next screen after a delay, so the start is awaited rather than read
		// right after the tap.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent started = shadowOf(a).getNextStartedActivity();
		String path = started.getStringExtra(Config.MAIN_FILE);
		// The file goes to the QUICKSQUARE folder under external storage, at the square's full
		// SCREENWIDTH width.
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + Config.QUICKSQUARE + "/"));
		assertEquals(Config.SCREENWIDTH, BitmapFactory.decodeFile(path).getWidth());

		ShareImageActivity share = org.robolectric.Robolectric.buildActivity(ShareImageActivity.class, started).setup().get();
		// On the share screen, child 0 of the content root shows the saved image and child 1 is
		// the share button.
		ViewGroup root = (ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Config.SCREENWIDTH, bitmapOf((ImageView) root.getChildAt(0)).getWidth());
		tap(root.getChildAt(1));
		assertSharesFile(shadowOf(share).getNextStartedActivity(), path);
	}

	/**
	 * Checks that the chooser wraps an image send whose stream is the file URI of the given path.
	 */
	static void assertSharesFile(Intent chooser, String path) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareButtonRendersAndShares() throws Exception {
		EditActivity a = openEditor(photo(100, 100));
		tap(a.findViewById(R.id.btnShare));
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The path is read back from the chooser's inner send intent, because this button renders
		// to a file of its own.
		String path = ((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		assertSharesFile(chooser, path);
		// A non-empty file shows that the rendered image was written before sharing.
		assertTrue(new File(path).length() > 0);
	}

	@Test
	public void backAsksCancelStaysNoLeavesOkSaves() throws Exception {
		EditActivity a = openEditor(photo(100, 100));
		tap(a.findViewById(R.id.btnBackMain));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(a.isFinishing());
		tap(a.findViewById(R.id.btnBackMain));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(ShareImageActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tap(a.findViewById(R.id.btnBackMain));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}
}
