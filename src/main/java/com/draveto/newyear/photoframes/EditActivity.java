/*
 * Lets the user decorate a square photo: the picture named in the launching intent is scaled to
 * the screen width, shown in a cropper over a blurred copy of itself, and covered with a frame
 * image taken from the assets. A bottom menu opens panels for frames, stickers, text, styles and
 * blur, and runs flip, rotate and snap actions; stickers and rendered text are added as
 * StickerViewEdit children of mContentRootView. Saving draws mContentMainALl into a bitmap in the
 * background, writes it to filePath, then opens the share screen or sends the file to a share
 * helper. Shared state is mCurrentView (the one sticker in edit mode), one mViewOLd* highlight per
 * row, and primaryPreselect, whose use the color flags decide.
 */
package com.draveto.newyear.photoframes;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog.ColorCallback;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.facebook.ads.AdSize;
import com.gc.materialdesign.views.Slider;
import com.gc.materialdesign.views.Slider.OnValueChangedListener;
import com.draveto.mylibs.BaseAppCompat;
import com.draveto.mylibs.asyntask.IDoBackGround;
import com.draveto.mylibs.asyntask.IHandler;
import com.draveto.newyear.photoframes.ui.edit.StickerFragment;
import com.draveto.newyear.photoframes.ui.edit.entity.ItemView;
import com.draveto.newyear.photoframes.ui.widget.EFStrokeTextView;
import com.draveto.newyear.photoframes.ui.widget.StickerViewEdit;
import com.draveto.newyear.photoframes.ui.widget.StickerViewEdit.OperationListener;
import com.draveto.newyear.photoframes.util.BitmapUtil;
import com.draveto.newyear.photoframes.util.UtiLibs;
import com.draveto.nocropper.CropperView;

import java.io.IOException;
import java.util.Date;

public class EditActivity extends BaseAppCompat implements OnClickListener, OnValueChangedListener,
		ColorCallback {
	private static final String TAG = EditActivity.class.getSimpleName();
	private RelativeLayout mContentMainALl;
	private RelativeLayout mContentRootView;
	private RelativeLayout rlTips;
	private ImageView imgTip;
	private StickerFragment stickerFragment;
	/**
	 * Read by changeStickerState and changeFrameState: false means show the fragment in that mode,
	 * true means hide it, so callers set both flags before calling.
	 */
	private boolean isShowSticker = false;
	private boolean isShowFrame = false;
	private RelativeLayout layoutTop;
	private LinearLayout llBottom;
	private LinearLayout llBottomAds;

	private RelativeLayout layoutTips;
	private LinearLayout llListStyle;
	private LinearLayout llListText;
	private LinearLayout lltooltext;
	private LinearLayout llListMenuBot;
	private LinearLayout llListTips;
	private RelativeLayout layoutComments;
	private LinearLayout llListFont;
	private ImageView btnBackMain;

	private EditText edtMain;

	private ImageView btnSave;
	private ImageView btnShare;
	/**
	 * Base height for the panels, set in iniUI; most bars are sized as height_rec / 6 * 5 or as a
	 * multiple of it.
	 */
	private int height_rec;
	private Slider sliderBlur;
	private RelativeLayout layoutBlur;
	/**
	 * Toggled by snapImage; false means the next snap fits the image, true means it crops.
	 */
	private boolean isSnappedToCenter = false;

	/**
	 * Square crop of the scaled photo; every blur level is recomputed from it, so effects never
	 * pile up. It stays null until a photo loads, and the blur slider does nothing until then.
	 */
	private Bitmap blurBimap;
	private CropperView ivBackground;
	private ImageView ivBackgroundBlur;
	/**
	 * 1-based frame number used in asset names (newyear_frameN); it starts at 1 so onCreate shows
	 * the first frame.
	 */
	private int posTip = 1;

	/**
	 * Scaled photo. Rotate and flip replace it, the style effects work on copies of it, and menu
	 * actions run only when it is non-null.
	 */
	private Bitmap bitmapMain;

	/**
	 * Replaced in onCreate and then by whatever saveBitmapToLocal returns, so each save passes on
	 * the path the previous save produced.
	 */
	private String filePath = "";

	private EFStrokeTextView tvTitle;
	/**
	 * The next three flags tell onColorSelection what a chosen color should change: the frame, the
	 * text color or the backdrop tint.
	 */
	private boolean checkColorMenu = false;
	private boolean textCheck = false;

	private boolean showColorBackground = false;
	/**
	 * Thumbnails for the frame row; the thumbnail at index i selects asset frame i + 1 through
	 * posTip.
	 */
	int lstTips[] = new int[] { R.mipmap.newyear_frame1,
			R.mipmap.newyear_frame2, R.mipmap.newyear_frame3,
			R.mipmap.newyear_frame4, R.mipmap.newyear_frame5,
			R.mipmap.newyear_frame6, R.mipmap.newyear_frame7,
			R.mipmap.newyear_frame8, R.mipmap.newyear_frame9,
			R.mipmap.newyear_frame10, R.mipmap.newyear_frame11,
			R.mipmap.newyear_frame12, R.mipmap.newyear_frame13,
			R.mipmap.newyear_frame14, R.mipmap.newyear_frame15,
			R.mipmap.newyear_frame16, R.mipmap.newyear_frame17,
			R.mipmap.newyear_frame18, R.mipmap.newyear_frame19,
			R.mipmap.newyear_frame20, R.mipmap.newyear_frame21,
			R.mipmap.newyear_frame22, R.mipmap.newyear_frame23,
			R.mipmap.newyear_frame24, R.mipmap.newyear_frame25,
			R.mipmap.newyear_frame26, R.mipmap.newyear_frame27,
			R.mipmap.newyear_frame28, R.mipmap.newyear_frame29 };

	/**
	 * Each mViewOLd* field holds the highlighted item of one row; click handlers move the
	 * highlight color from the old item to the new one.
	 */
	private View mViewOLdTips;
	private View mViewOLdStyle;
	private View mViewOLdText;
	private View mViewOLdMenuBot;
	/**
	 * Last chosen color; it is also passed to the rounded-corner and border style effects.
	 */
	private int primaryPreselect = Color.parseColor("#C2185B");
	/**
	 * Current text typeface, set by the font row and applied again when a preset text is picked.
	 */
	private Typeface type;

	/**
	 * Menu icons, in the order of the k cases in addMenuBot: 0 frames, 1 stickers, 2 text, 3 flip,
	 * 4 rotate, 5 snap.
	 */
	int lstMenuBot[] = new int[] { R.mipmap.ic_frame, R.mipmap.ic_emoj,

	R.mipmap.ic_text_new, R.mipmap.ic_flip_h, R.mipmap.ic_rotate,
			R.mipmap.ic_napshot };
	private StickerViewEdit stickerMain;
	private ImageView imgSetFont;
	private ImageView imgSetColor;
	private ImageView imgSetFinish;
	private ImageView imgSetCancel;
	/**
	 * Date and time patterns that loadText formats into preset texts.
	 */
	private String TIME = "HH:mm";
	private String TIME_AM = "hh:mm a";
	private String TIME_S = "HH:mm:ss";
	private String DATE_M = "MM/dd/yyyy";
	private String DATE_D = "dd/MM/yyyy";
	private String DATE_US = "MMM dd, yyyy";
	private String DATE_US1 = "MMMM dd, yyyy";
	private String DATE_FR = "dd MMMM yyyy";
	private String DAY_WEEK1 = "EEE";
	private String DAY_WEEK2 = "EEEE";
	private Slider sliderAlphaText;
	/**
	 * Text opacity from 0 to 100, taken from sliderAlphaText and applied to the text sticker
	 * bitmap in onSaveText.
	 */
	private int valueAlphaEditText = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before any Config.SCREENWIDTH or Config.SCREENHEIGHT read below.
		Config.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		// External storage root, then the Config folder and name prefix, then the current time in
		// milliseconds and ".png", so each start of the activity gets its own file name.
		filePath = Environment.getExternalStorageDirectory()
				+ Config.QUICKSQUARE + "/" + Config.QUICKSQUARE_NAME
				+ System.currentTimeMillis() + ".png";
		Log.e("ABC", "filePath = " + filePath);
		mContentMainALl = (RelativeLayout) findViewById(R.id.rlMainALl);
		// The editing area is a square as wide as the screen; the frame overlay below gets the
		// same size so the two line up.
		mContentMainALl.getLayoutParams().width = Config.SCREENWIDTH;
		mContentMainALl.getLayoutParams().height = Config.SCREENWIDTH;

		mContentRootView = (RelativeLayout) findViewById(R.id.rlMain);

		rlTips = (RelativeLayout) findViewById(R.id.rlTips);
		rlTips.getLayoutParams().height = Config.SCREENWIDTH;
		rlTips.getLayoutParams().width = Config.SCREENWIDTH;
		imgTip = (ImageView) rlTips.findViewById(R.id.imgTip);
		imgTip.getLayoutParams().height = Config.SCREENWIDTH;
		imgTip.getLayoutParams().width = Config.SCREENWIDTH;
		// Must come after imgTip is looked up, because setBackgroundTips sets imgTip's background.
		setBackgroundTips(posTip);
		iniUI();
		initEmojiUI();
		// Runs last because addBackground uses ivBackground and ivBackgroundBlur, which iniUI
		// looks up.
		getData();
	}

	/**
	 * The intent extra holds a URI string that is turned into a file path. With no intent or no
	 * extra, nothing loads, bitmapMain stays null and the menu's image actions are skipped.
	 */
	private void getData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			String filePath = mIntent.getStringExtra(MainActivity.URI_MAIN);
			if (filePath != null) {
				addBackground(Config.getFilePathFromUri(EditActivity.this,
						Uri.parse(filePath)));
			}
		}
	}

	private void iniUI() {
		// Half of the height left over above and below the square. For a 1080 x 1920 screen: (960
		// - 540) / 2 = 210, so the bars get 210 / 6 * 5 = 175 (integer division first) and
		// layoutTips gets 210 + 70 = 280.
		height_rec = ((Config.SCREENHEIGHT / 2) - (Config.SCREENWIDTH / 2)) / 2;

		layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);
		layoutTop.getLayoutParams().height = height_rec / 6 * 5;
		llBottomAds = (LinearLayout) findViewById(R.id.llBottomAds);

		llBottomAds.getLayoutParams().height = height_rec;

		llBottom = (LinearLayout) findViewById(R.id.llBottom);

		llBottom.getLayoutParams().height = height_rec / 6 * 5;
		llListMenuBot = (LinearLayout) findViewById(R.id.llListMenuBot);

		ivBackgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
		ivBackground = (CropperView) findViewById(R.id.ivBackground);

		layoutBlur = (RelativeLayout) findViewById(R.id.layoutBlur);
		layoutBlur.getLayoutParams().height = height_rec / 6 * 5;
		sliderBlur = (Slider) layoutBlur.findViewById(R.id.sliderBlur);
		// 25 matches the blur radius addBackground uses first, so the slider starts in step with
		// the image.
		sliderBlur.setValue(25);
		sliderBlur.setOnValueChangedListener(this);

		layoutStlye = (RelativeLayout) findViewById(R.id.layoutStlye);
		layoutStlye.getLayoutParams().height = height_rec / 6 * 5;

		llListStyle = (LinearLayout) layoutStlye.findViewById(R.id.llListStyle);

		layoutTips = (RelativeLayout) findViewById(R.id.layoutTips);
		layoutTips.getLayoutParams().height = height_rec + height_rec / 3;

		llListTips = (LinearLayout) layoutTips.findViewById(R.id.llListTips);

		layoutComments = (RelativeLayout) findViewById(R.id.layoutComments);
		layoutComments.getLayoutParams().height = height_rec * 4;

		lltooltext = (LinearLayout) findViewById(R.id.lltooltext);

		lltooltext.getLayoutParams().height = height_rec / 6 * 5;
		llListText = (LinearLayout) layoutComments.findViewById(R.id.llListText);
		edtMain = (EditText) findViewById(R.id.edtMain);

		type = Typeface.createFromAsset(getAssets(), "font/ERASBD.TTF");
		edtMain.setTypeface(type);
		sliderAlphaText = (Slider) findViewById(R.id.sliderAlphaText);
		sliderAlphaText.setOnValueChangedListener(mOnValueChangedListenerText());
		// The text starts fully opaque; 100 matches the default of valueAlphaEditText.
		sliderAlphaText.setValue(100);
		imgSetFont = (ImageView) findViewById(R.id.imgSetFont);
		imgSetColor = (ImageView) findViewById(R.id.imgSetColor);
		imgSetFinish = (ImageView) findViewById(R.id.imgSetFinish);
		imgSetCancel = (ImageView) findViewById(R.id.imgSetCancel);

		imgSetFont.setOnClickListener(this);
		imgSetColor.setOnClickListener(this);
		imgSetFinish.setOnClickListener(this);
		imgSetCancel.setOnClickListener(this);
		llListFont = (LinearLayout) layoutComments.findViewById(R.id.llListFont);
		llListFont.getLayoutParams().height = height_rec / 6 * 5;
		btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		btnBackMain = (ImageView) findViewById(R.id.btnBackMain);
		btnBackMain.setOnClickListener(this);

		btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);

		// Both stay hidden until addBackground has a decoded photo to show.
		ivBackgroundBlur.setVisibility(View.GONE);
		ivBackground.setVisibility(View.GONE);

		tvTitle = (EFStrokeTextView) findViewById(R.id.tvTitle);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"font/ERASBD.TTF");
		tvTitle.setTypeface(type);

		tvTitle.setStrokeWidth(2);
		tvTitle.setStrokeColor(Color.WHITE);

		// These rows are built at once on this thread; building the first menu item also opens the
		// frame panel.
		addMenuBot();
		addStyle();
		addTips();
		showLoading();
		// Font and preset text rows are views, so onDoBackGround hands their building to the main
		// thread, and the loading indicator stays up until onComplelted dismisses it.
		doBackGround(new IDoBackGround() {

			@Override
			public void onDoBackGround(boolean isCancelled) {
				handlerDoWork(new IHandler() {
					@Override
					public void doWork() {
						addFont();
						addText();
					}
				});
			}

			@Override
			public void onComplelted() {
				dismissLoading();
			}
		});

		loadBannerFace(llBottomAds, AdSize.BANNER_320_50);

	}

	public void initEmojiUI() {

		// Added hidden under the tag "Emoji"; changeStickerState and changeFrameState look it up
		// again by that tag.
		stickerFragment = new StickerFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();

		fragmentTransaction.add(R.id.fgEdit, stickerFragment, "Emoji");
		fragmentTransaction.hide(stickerFragment);
		fragmentTransaction.commit();

	}

	/**
	 * The fragment is looked up again by tag and shown in sticker mode (true) when isShowSticker
	 * is false; otherwise it is hidden.
	 */
	public void changeStickerState() {
		if (!isShowSticker) {
			stickerFragment = (StickerFragment) getSupportFragmentManager()
					.findFragmentByTag("Emoji");
			stickerFragment.show(true);
		} else {
			stickerFragment.hide();
		}

	}

	/**
	 * Same lookup as changeStickerState, but shows the fragment in frame mode (false).
	 */
	public void changeFrameState() {
		if (!isShowFrame) {
			stickerFragment = (StickerFragment) getSupportFragmentManager()
					.findFragmentByTag("Emoji");
			stickerFragment.show(false);
		} else {
			stickerFragment.hide();
		}

	}

	/**
	 * pos is 0-based and the files are 1-based: tyle "a" with pos 2 loads ECOTICON + "a3.png". The
	 * bitmap is resampled against the screen height and wrapped in a full-size StickerViewEdit
	 * stacked on the root, which becomes the one sticker in edit mode. Any exception is only
	 * logged.
	 */
	public void addStickerView(String tyle, final int pos) {
		final StickerViewEdit stickerView = new StickerViewEdit(this);
		try {
			String sTip = Config.ECOTICON + tyle + (pos + 1) + ".png";
			Bitmap bitmapTip = ((BitmapDrawable) Config.getDrawableFromAssets(
					this, sTip)).getBitmap();
			bitmapTip = BitmapUtil
					.resampleImage(bitmapTip, Config.SCREENHEIGHT);
			stickerView.setBitmap(bitmapTip,
					UtiLibs.getStatusBarHeight(this));

			final LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mContentRootView.addView(stickerView, lp);
			final ItemView itemView = new ItemView(stickerView, bitmapTip);

			setCurrentEdit(stickerView);
			stickerView.setOperationListener(new OperationListener() {
				@Override
				public void onDeleteClick() {
					hideAll();
					mContentRootView.removeView(itemView.view);
				}

				@Override
				public void onEdit(StickerViewEdit stickerViewEdit) {
					hideAll();
					// Moves edit mode to the tapped sticker, so only one sticker shows its handles
					// at a time.
					mCurrentView.setInEdit(false);
					mCurrentView = stickerViewEdit;
					mCurrentView.setInEdit(true);
				}

				@Override
				public void onTop(StickerViewEdit stickerViewEdit) {
					hideAll();
					// Removing and re-adding the view puts it last among the children, so it draws
					// above the other stickers.
					mContentRootView.removeView(itemView.view);
					mContentRootView.addView(stickerViewEdit, lp);
				}
			});

		} catch (Exception e) {
			Log.d(TAG, "-- error resize bitmap  in addStickerView function");
		}

	}

	/**
	 * The longer side becomes SCREENWIDTH and the other keeps the aspect ratio. With a width of
	 * 1080: 1000x2000 gives 540x1080, 2000x1000 gives 1080x540, and a square gives 1080x1080.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		int w = Config.SCREENWIDTH;
		int h = (int) ((bitmap.getHeight() * ((float) w / bitmap.getWidth())));
		Bitmap bitmap1 = null;
		if (bitmap.getWidth() < bitmap.getHeight()) {
			h = Config.SCREENWIDTH;
			w = (bitmap.getWidth() * h) / bitmap.getHeight();
			bitmap1 = Bitmap.createScaledBitmap(bitmap, w, h, true);
		} else if (bitmap.getWidth() > bitmap.getHeight()) {
			bitmap1 = Bitmap.createScaledBitmap(bitmap, w, h, true);

		} else {
			bitmap1 = Bitmap.createScaledBitmap(bitmap, w, w, true);
		}

		return bitmap1;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void addBackground(String filePath) {
		// An unreadable file decodes to null and only a toast is shown; the previous image, if
		// any, stays.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap != null) {
			Bitmap bitmap1 = scaleBitmap(bitmap);
			ivBackgroundBlur.setVisibility(View.VISIBLE);
			ivBackground.setVisibility(View.VISIBLE);
			ivBackground.setImageBitmap(bitmap1);
			bitmapMain = bitmap1;
			Bitmap dst;
			// The blur source is the top-left square whose side is the shorter side: a 1080x540
			// image gives a 540x540 crop at (0,0).
			if (bitmap1.getHeight() < bitmap1.getWidth()) {
				dst = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getHeight(),
						bitmap1.getHeight());
			} else {
				dst = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
						bitmap1.getWidth());
			}
			blurBimap = dst;
			ivBackgroundBlur.setImageBitmap(Config.fastblur(EditActivity.this,
					blurBimap,
					25));
		} else {
			Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The single sticker in edit mode; setCurrentEdit and the onEdit callbacks switch it off
	 * before giving edit mode to another sticker.
	 */
	private StickerViewEdit mCurrentView;

	private void setCurrentEdit(StickerViewEdit stickerViewEdit) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerViewEdit;
		stickerViewEdit.setInEdit(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackMain:
			onBackPressed();
			break;
		case R.id.btnShare:
			// Any tag other than "SAVE" makes saveContent send the file to the share helper
			// instead of opening the share screen.
			saveContent("SHARE");
			loadInterstitialFaceNotFinish();
			break;

		case R.id.btnSave:
			saveContent("SAVE");

			break;

		case R.id.imgSetCancel:
			hideAll();
			break;
		case R.id.imgSetFont:
			setVisiableFont(View.VISIBLE);
			break;

		case R.id.imgSetColor:
			textCheck = true;
			showColorChooserPrimary();
			break;
		case R.id.imgSetFinish:
			// The text is rendered into a sticker before hideAll closes the text panel.
			onSaveText();
			hideAll();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Yes saves and stays (saveContent then opens the share screen), Cancel only closes the
		// dialog, No closes the activity without saving.
		new MaterialDialog.Builder(EditActivity.this).title(R.string.prompt)
				.content(R.string.save).positiveText(R.string.ok)
				.negativeText(R.string.no).neutralText(R.string.cancel)
				.onPositive(new SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						saveContent("SAVE");
						dialog.dismiss();
					}
				}).onNeutral(new SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						dialog.dismiss();
					}
				}).onNegative(new SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						dialog.dismiss();
						EditActivity.this.finish();
					}
				}).show();
	}

	private void saveContent(final String content) {
		showLoading();
		// Edit handles are turned off first so the sticker border is not drawn into the saved
		// image.
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}

		doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isCancelled) {
				// The width comes from mContentRootView and the height from mContentMainALl;
				// createBitmap throws if either is 0, so the layout must already be measured.
				Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(),
						mContentMainALl.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				mContentMainALl.draw(canvas);
				filePath = Config.saveBitmapToLocal(filePath, bitmap);
			}

			@Override
			public void onComplelted() {
				dismissLoading();
				// The exact string "SAVE" opens ShareImageActivity with the saved path; any other
				// value goes to the share helper with the app link.
				if (content.equals("SAVE")) {
					Intent intent = new Intent(EditActivity.this,
							ShareImageActivity.class);
					intent.putExtra(Config.MAIN_FILE, filePath);
					startActivity(intent);
				} else {
					UtiLibs.sentToInstaShare(
							EditActivity.this,
							filePath,
							Config.linkApp
									+ EditActivity.this.getPackageName());
				}
			}
		});
	}

	/**
	 * Blur slider callback: it clears any tint set by setBackgroundColor and blurs blurBimap again
	 * at the new radius; 0 is raised to 1, so the slider never asks for a zero radius.
	 */
	@Override
	public void onValueChanged(int value) {
		if (blurBimap != null) {
			ivBackgroundBlur.setColorFilter(Color.TRANSPARENT);
			if (value == 0) {
				ivBackgroundBlur.setImageBitmap(Config.fastblur(
						EditActivity.this,
						blurBimap,
						1));
			} else {
				ivBackgroundBlur.setImageBitmap(Config.fastblur(
						EditActivity.this,
						blurBimap,
						value));
			}

		}
	}

	/**
	 * Like the other hide* helpers, it changes visibility only when the panel is showing.
	 */
	public void hideSliceBlur() {
		if (layoutBlur.getVisibility() == View.VISIBLE) {
			setVisiableSliceBlur(View.GONE);
		}
	}

	public void setVisiableSliceBlur(int visiable) {
		layoutBlur.setVisibility(visiable);
	}

	private RelativeLayout layoutStlye;

	/**
	 * The first item opens the color picker with checkColorMenu false, so a chosen color only sets
	 * primaryPreselect for styles 3 and 4. Five numbered items follow, each applying one effect to
	 * a fresh copy of bitmapMain, so effects replace each other instead of stacking.
	 */
	private void addStyle() {
		View vItemColor = View.inflate(this, R.layout.item_style, null);
		ImageView imgBgColor = (ImageView) vItemColor.findViewById(R.id.imgBg);
		imgBgColor.getLayoutParams().width = Config.SCREENWIDTH / 6;
		imgBgColor.getLayoutParams().height = height_rec + height_rec / 3;
		ImageView imgStyleColor = (ImageView) vItemColor
				.findViewById(R.id.imgStyle);
		imgStyleColor.setImageResource(R.mipmap.pick_color);
		imgStyleColor.getLayoutParams().width = Config.SCREENWIDTH / 6;
		imgStyleColor.getLayoutParams().height = height_rec;
		TextView txtNumber = (TextView) vItemColor.findViewById(R.id.txtNumber);
		txtNumber.setVisibility(View.GONE);

		vItemColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkColorMenu = false;
				showColorChooserPrimary();
			}
		});
		llListStyle.addView(vItemColor);
		for (int i = 0; i < 5; i++) {
			final int k = i;
			final View vItem = View.inflate(this, R.layout.item_style, null);
			ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
			imgBg.getLayoutParams().width = Config.SCREENWIDTH / 6;
			imgBg.getLayoutParams().height = height_rec / 6 * 5;
			ImageView imgStyle = (ImageView) vItem.findViewById(R.id.imgStyle);
			imgStyle.getLayoutParams().width = Config.SCREENWIDTH / 6;
			imgStyle.getLayoutParams().height = height_rec / 6 * 5;
			txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
			txtNumber.getLayoutParams().width = Config.SCREENWIDTH / 6;
			txtNumber.getLayoutParams().height = height_rec / 6 * 5;

			txtNumber.setText((i + 1) + "");
			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// On the first tap the old and new items are the same view, so it just ends up
					// highlighted; tapping the selected item again returns without redoing the
					// effect.
					if (mViewOLdStyle == null)
						mViewOLdStyle = vItem;
					else if (mViewOLdStyle == vItem)
						return;

					((ImageView) mViewOLdStyle.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_backfround));
					mViewOLdStyle = vItem;
					((ImageView) mViewOLdStyle.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_bg));
					if (bitmapMain != null) {
						// The copy keeps bitmapMain unchanged, and rotate or flip later shows the
						// photo without the style.
						final Bitmap bitmap = Bitmap.createBitmap(bitmapMain);
						handlerDoWork(new IHandler() {

							@Override
							public void doWork() {
								int width = 0;
								switch (k) {
								case 0:

									ivBackground
											.setImageBitmap(Config
													.addShadow(bitmap,
															bitmap.getHeight(),
															bitmap.getWidth(),
															R.color.app_black,
															5, 5, 5));
									break;
								case 1:
									ivBackground.setImageBitmap(Config
											.highlightImage(bitmap));
									break;
								case 2:

									// The circle crop gets the shorter side of the image as its
									// size.
									if (bitmap.getWidth() > bitmap.getHeight()) {
										width = bitmap.getHeight();
									} else if (bitmap.getWidth() < bitmap
											.getHeight()) {
										width = bitmap.getWidth();
									} else {
										width = bitmap.getWidth();
									}
									ivBackground
											.setImageBitmap(Config.cropToCircle(
													bitmap,
													width,
													10));
									break;
								case 3:
									ivBackground
											.setImageBitmap(Config
													.getRoundedCornerBitmap(
															bitmap,
															10,
															primaryPreselect));
									break;
								case 4:
									ivBackground
											.setImageBitmap(Config
													.addWhiteBorder(
															bitmap,
															10,
															primaryPreselect));
									break;
								}

							}
						});

					}
				}
			});
			llListStyle.addView(vItem);

		}
		llListStyle.invalidate();
	}

	/**
	 * Toggles the style panel and returns true when it is now visible.
	 */
	public boolean clickStyle() {
		if (layoutStlye.getVisibility() == View.GONE) {
			setVisiableStyle(View.VISIBLE);
			return true;
		}
		setVisiableStyle(View.GONE);
		return false;
	}

	public void hideStyle() {
		if (layoutStlye.getVisibility() == View.VISIBLE) {
			setVisiableStyle(View.GONE);
		}
	}

	public void setVisiableStyle(int visiable) {
		layoutStlye.setVisibility(visiable);
	}

	/**
	 * The first item removes the frame overlay by hiding rlTips; the frame thumbnails follow, one
	 * per lstTips entry.
	 */
	private void addTips() {

		View vItemNone = View.inflate(this, R.layout.item_style, null);
		ImageView imgBgNone = (ImageView) vItemNone.findViewById(R.id.imgBg);
		imgBgNone.getLayoutParams().width = height_rec + height_rec / 3;
		imgBgNone.getLayoutParams().height = height_rec + height_rec / 3;
		ImageView imgStyleNone = (ImageView) vItemNone
				.findViewById(R.id.imgStyle);
		imgStyleNone.setImageResource(R.mipmap.no_image_grid);
		imgStyleNone.getLayoutParams().width = height_rec + height_rec / 3;
		imgStyleNone.getLayoutParams().height = height_rec + height_rec / 3;
		TextView txtNumberNone = (TextView) vItemNone
				.findViewById(R.id.txtNumber);
		txtNumberNone.setVisibility(View.GONE);
		vItemNone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mViewOLdTips == null)
					mViewOLdTips = vItemNone;
				else if (mViewOLdTips == vItemNone)
					return;

				((ImageView) mViewOLdTips.findViewById(R.id.imgBg))
						.setBackgroundColor(getResources().getColor(
								R.color.app_black_80));
				mViewOLdTips = vItemNone;
				((ImageView) mViewOLdTips.findViewById(R.id.imgBg))
						.setBackgroundColor(getResources().getColor(
								R.color.app_bg));

				rlTips.setVisibility(View.GONE);
			}
		});
		llListTips.addView(vItemNone);
		for (int i = 0; i < lstTips.length; i++) {
			final int k = i;
			final View vItem = View.inflate(this, R.layout.item_style, null);
			ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
			imgBg.getLayoutParams().width = height_rec + height_rec / 3;
			imgBg.getLayoutParams().height = height_rec + height_rec / 3;
			ImageView imgStyle = (ImageView) vItem.findViewById(R.id.imgStyle);
			imgStyle.setImageResource(lstTips[i]);
			imgStyle.getLayoutParams().width = height_rec + height_rec / 3;
			imgStyle.getLayoutParams().height = height_rec + height_rec / 3;
			TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
			txtNumber.setVisibility(View.GONE);
			// The first frame starts highlighted to match posTip = 1, which onCreate already drew.
			if (k == 0) {
				mViewOLdTips = vItem;
				((ImageView) mViewOLdTips.findViewById(R.id.imgBg))
						.setBackgroundColor(getResources().getColor(
								R.color.app_black_80));
				((ImageView) mViewOLdTips.findViewById(R.id.imgBg))
						.setBackgroundColor(getResources().getColor(
								R.color.app_bg));
			}
			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mViewOLdTips == null)
						mViewOLdTips = vItem;
					else if (mViewOLdTips == vItem)
						return;

					((ImageView) mViewOLdTips.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_black_80));
					mViewOLdTips = vItem;
					((ImageView) mViewOLdTips.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_bg));
					rlTips.setVisibility(View.VISIBLE);
					// Thumbnail index k is 0-based and frame numbers are 1-based: the third
					// thumbnail (k = 2) loads newyear_frame3.png.
					posTip = k + 1;

					setBackgroundTips(posTip);

				}
			});
			llListTips.addView(vItem);

		}
	}

	public void hideTips() {
		if (layoutTips.getVisibility() == View.VISIBLE) {
			setVisiableTips(View.GONE);
		}
	}

	public void setVisiableTips(int visiable) {
		layoutTips.setVisibility(visiable);
	}

	/**
	 * Builds Config.TIPS + "newyear_frame" + pos + ".png", recolors it with changeBitmapColor and
	 * sets it as imgTip's background; setBackground exists only from API 16, so older versions use
	 * the deprecated setter.
	 */
	private void setBackgroundTips(int pos) {
		String sTip = Config.TIPS + "newyear_frame" + pos + ".png";
		Log.e("ABC", sTip);
		Bitmap bitmapTip = ((BitmapDrawable) Config.getDrawableFromAssets(this,
				sTip)).getBitmap();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundV16Plus(imgTip, Config.changeBitmapColor(bitmapTip));
		} else {
			setBackgroundV16Minus(imgTip, Config.changeBitmapColor(bitmapTip));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBackgroundV16Plus(View view, Bitmap bitmap) {
		view.setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	@SuppressWarnings("deprecation")
	private void setBackgroundV16Minus(View view, Bitmap bitmap) {
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	public void showColorChooserPrimary() {
		// The dialog opens preset to the theme's colorPrimary rather than the last choice; the
		// result comes back through onColorSelection, since this activity is the ColorCallback.
		primaryPreselect = DialogUtils.resolveColor(this, R.attr.colorPrimary);
		new ColorChooserDialog.Builder(this, R.string.color_palette)
				.titleSub(R.string.colors).preselect(primaryPreselect)
				.allowUserColorInput(false).show();
	}

	/**
	 * textCheck and showColorBackground are cleared once used; checkColorMenu is left as it is, so
	 * it applies to later picks as well.
	 */
	@Override
	public void onColorSelection(ColorChooserDialog colorChooserDialog,
			int color) {

		primaryPreselect = color;
		if (checkColorMenu) {
			setBackgroundTips(posTip);
		}
		if (textCheck) {
			edtMain.setTextColor(primaryPreselect);
			textCheck = false;
		}
		if (showColorBackground) {
			setBackgroundColor(color);
			showColorBackground = false;
		}
	}

	public void addMenuBot() {

		// Each item's index k picks its action. A first tap on a new item, with a photo loaded,
		// runs the action and closes the other panels; tapping the selected item again repeats
		// only flip, rotate or snap.
		for (int i = 0; i < lstMenuBot.length; i++) {
			final int k = i;
			final View vItem = View.inflate(this, R.layout.item_style, null);
			ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
			imgBg.getLayoutParams().width = Config.SCREENWIDTH / 6;
			imgBg.getLayoutParams().height = height_rec / 6 * 5;
			ImageView imgStyle = (ImageView) vItem.findViewById(R.id.imgStyle);
			imgStyle.setImageResource(lstMenuBot[i]);
			imgStyle.getLayoutParams().width = Config.SCREENWIDTH / 6;
			imgStyle.getLayoutParams().height = height_rec / 6 * 5;
			TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
			txtNumber.getLayoutParams().width = Config.SCREENWIDTH / 6;
			txtNumber.getLayoutParams().height = height_rec / 6 * 5;
			txtNumber.setVisibility(View.GONE);
			// The first item (frames) starts selected and its panel starts open.
			if (k == 0) {
				setVisiableTips(View.VISIBLE);
				mViewOLdMenuBot = vItem;
				((ImageView) mViewOLdMenuBot.findViewById(R.id.imgBg))
						.setBackgroundColor(getResources().getColor(
								R.color.app_backfround));
			}
			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// After hideAll clears the selection, the next tap takes this branch, and the
					// chosen action still runs below.
					if (mViewOLdMenuBot == null)
						mViewOLdMenuBot = vItem;
					else if (mViewOLdMenuBot == vItem) {
						// Tapping the selected item again repeats its image action
						switch (k) {
						case 3:
							flipVImage();
							break;
						case 4:
							rotateImage();
							break;
						case 5:
							snapImage();
							break;
						default:
							break;
						}
						return;
					}
					// Without a loaded photo the action is skipped, but the highlight still moves
					// to the tapped item.
					if (bitmapMain != null)
						switch (k) {
						case 0:

							setVisiableTips(View.VISIBLE);

							hideSliceBlur();
							hideStyle();
							hideText();
							hideAllFragment();

							break;
						case 1:
							// Both state calls act on the same fragment, so the order matters:
							// frame state hides it first, then sticker state shows it in sticker
							// mode; in the other order it would end hidden.
							isShowSticker = false;
							isShowFrame = true;
							changeFrameState();
							changeStickerState();
							hideStyle();
							hideTips();
							hideText();
							hideSliceBlur();
							break;
						case 2:
							setVisiableText(View.VISIBLE);
							hideSliceBlur();
							hideStyle();
							hideTips();
							hideAllFragment();
							break;
						case 3:
							flipVImage();
							hideTips();
							hideText();
							hideSliceBlur();
							hideAllFragment();
							break;
						case 4:
							rotateImage();
							hideStyle();
							hideSliceBlur();
							hideText();
							hideAllFragment();
							break;
						case 5:
							snapImage();
							hideStyle();
							hideSliceBlur();
							hideText();
							hideAllFragment();
							break;
						default:
							break;
						}

					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);
					}
					((ImageView) mViewOLdMenuBot.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_bg));
					mViewOLdMenuBot = vItem;
					((ImageView) mViewOLdMenuBot.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_backfround));
				}
			});
			llListMenuBot.addView(vItem);
		}
		llListMenuBot.invalidate();
	}

	/**
	 * Setting both flags to true makes both state calls hide the fragment.
	 */
	public void hideAllFragment() {
		isShowSticker = true;
		isShowFrame = true;
		changeFrameState();
		changeStickerState();
	}

	/**
	 * Does nothing when no menu item is selected; otherwise it clears the selection and closes
	 * every panel and the fragment.
	 */
	public void hideAll() {
		if (mViewOLdMenuBot == null) {
			return;
		}
		((ImageView) mViewOLdMenuBot.findViewById(R.id.imgBg))
				.setBackgroundColor(getResources().getColor(R.color.app_bg));
		mViewOLdMenuBot = null;
		isShowSticker = true;
		isShowFrame = true;
		changeFrameState();
		changeStickerState();
		hideSliceBlur();
		hideStyle();
		hideTips();
		hideText();
		hideFont();
	}

	/**
	 * Alternates: the first call fits the image to the center, the next crops to the center, and
	 * so on.
	 */
	private void snapImage() {

		if (isSnappedToCenter) { // to crop
			ivBackground.cropToCenter();
		} else {
			ivBackground.fitToCenter();
		}

		isSnappedToCenter = !isSnappedToCenter;
	}

	private void rotateImage() {

		if (bitmapMain == null) {

			Log.e(TAG, "bitmap is not loaded yet");
		} else {
			// bitmapMain is replaced, so turns add up: four calls bring the photo back to its
			// start.
			bitmapMain = Config.rotateBitmap(bitmapMain, 90);
			ivBackground.setImageBitmap(bitmapMain);
		}
	}

	private void flipVImage() {

		if (bitmapMain == null) {
			Log.e(TAG, "bitmap is not loaded yet");
		} else {
			bitmapMain = Config.flipVBitmap(bitmapMain);
			ivBackground.setImageBitmap(bitmapMain);

		}
	}

	/**
	 * Like the sticker assets, pos is 0-based and the file 1-based. The asset replaces the blurred
	 * backdrop until the blur slider moves and redraws it from blurBimap.
	 */
	public void setBackgroundImage(String tyle, int pos) {

		String sTip = Config.BG + tyle + (pos + 1) + ".png";
		Bitmap bitmapTip = ((BitmapDrawable) Config.getDrawableFromAssets(this,
				sTip)).getBitmap();
		ivBackgroundBlur.setColorFilter(Color.TRANSPARENT);
		ivBackgroundBlur.setImageBitmap(bitmapTip);
	}

	public void setBackgroundColor(int color) {
		// A tint over the backdrop; onValueChanged clears it again with Color.TRANSPARENT.
		ivBackgroundBlur.setColorFilter(color);

	}

	public void hideText() {
		if (layoutComments.getVisibility() == View.VISIBLE) {
			setVisiableText(View.GONE);
		}
	}

	public void setVisiableText(int visiable) {
		layoutComments.setVisibility(visiable);
	}

	private String[] loadText() {
		// One timestamp is read once, so all ten date and time presets show the same instant, e.g.
		// TIME "14:05", TIME_AM "02:05 PM" in an English locale, TIME_S "14:05:09".
		long date = System.currentTimeMillis();

		String timeText = DateFormat.format(TIME, new Date(date)).toString();
		String timeAmText = DateFormat.format(TIME_AM, new Date(date)).toString();

		String timeSecondsText = DateFormat.format(TIME_S, new Date(date)).toString();

		String dateDayFirstText = DateFormat.format(DATE_D, new Date(date)).toString();
		String dateMonthFirstText = DateFormat.format(DATE_M, new Date(date)).toString();
		String dateUsText = DateFormat.format(DATE_US, new Date(date)).toString();
		String dateUsLongText = DateFormat.format(DATE_US1, new Date(date))
				.toString();

		String dateFrText = DateFormat.format(DATE_FR, new Date(date)).toString();

		String dayWeekShortText = DateFormat.format(DAY_WEEK1, new Date(date))
				.toString();

		String dayWeekLongText = DateFormat.format(DAY_WEEK2, new Date(date))
				.toString();

		return new String[] { "#AcmeLabs", "#Quickeditor", "Merry Christmas", "Happy New Year",
				"2016", timeText, timeAmText, timeSecondsText, dateDayFirstText, dateMonthFirstText,
				dateUsText, dateUsLongText, dateFrText, dayWeekShortText, dayWeekLongText };
	}

	/**
	 * One row per preset; tapping a row copies its text and the current typeface into edtMain. The
	 * list is built once, so the times shown are those from when the rows were built.
	 */
	private void addText() {
		final String[] listText = loadText();
		for (int i = 0; i < listText.length; i++) {
			final int k = i;
			final View vItem = View.inflate(this, R.layout.item_text, null);
			ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
			imgBg.getLayoutParams().height = height_rec / 6 * 5;
			TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
			txtNumber.getLayoutParams().height = height_rec / 6 * 5;
			txtNumber.setText(listText[i]);
			txtNumber.setTypeface(type);

			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewOLdText == null)
						mViewOLdText = vItem;
					else if (mViewOLdText == vItem)
						return;

					((ImageView) mViewOLdText.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_backfround));
					mViewOLdText = vItem;
					((ImageView) mViewOLdText.findViewById(R.id.imgBg))
							.setBackgroundColor(getResources().getColor(
									R.color.app_bg));

					edtMain.setText(listText[k]);
					edtMain.setTypeface(type);
				}
			});
			llListText.addView(vItem);
		}
	}

	public OnValueChangedListener mOnValueChangedListenerText() {
		return new OnValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				valueAlphaEditText = value;
				// The slider's 0–100 range maps to view alpha, e.g. 40 gives 0.4; the raw value is
				// kept for the sticker bitmap.
				edtMain.setAlpha(value / 100.0f);
			}
		};
	}

	private String[] getListFont() {
		String[] mList = null;
		try {
			// Lists the file names under the "font" asset folder; on IOException null is returned.
			mList = getAssets().list("font");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public void hideFont() {
		if (llListFont.getVisibility() == View.VISIBLE) {
			setVisiableFont(View.GONE);
		}
	}

	public void setVisiableFont(int visiable) {
		llListFont.setVisibility(visiable);
	}

	/**
	 * One row per font file, each with its own Typeface; a tap makes it the current type, applies
	 * it to edtMain and closes the list.
	 */
	private void addFont() {
		for (int j = 0; j < getListFont().length; j++) {
			View view1 = View.inflate(this, R.layout.row_typeface, null);
			final Typeface mTypeface = Typeface.createFromAsset(getAssets(),
					"font/" + getListFont()[j]);
			TextView txtName = (TextView) view1.findViewById(R.id.txt_name);
			txtName.setTypeface(mTypeface);
			// Multiplying before dividing can differ from height_rec / 6 * 5: for 215, 215 * 5 / 6
			// = 179 but 215 / 6 * 5 = 175.
			txtName.getLayoutParams().height = height_rec * 5 / 6;
			txtName.getLayoutParams().width = height_rec * 5 / 6;
			txtName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideFont();
					type = mTypeface;
					edtMain.setTypeface(mTypeface);
				}
			});
			llListFont.addView(view1);
		}

	}

	public void onSaveText() {
		// Empty text makes no sticker.
		if (edtMain.getText().toString().length() == 0) {
			return;
		}

		// Background, cursor, selection, error and composing marks are cleared first so that only
		// the text is drawn into the bitmap.
		edtMain.setBackgroundColor(getResources().getColor(R.color.app_tranparent));
		edtMain.setCursorVisible(false);
		edtMain.setSelectAllOnFocus(false);
		edtMain.setError(null);
		edtMain.setSelected(false);
		edtMain.clearComposingText();
		// The bitmap matches the field's current size; createBitmap throws if the field has not
		// been laid out and is 0 wide or high.
		Bitmap bitmap = Bitmap.createBitmap(edtMain.getWidth(),
				edtMain.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Laying the field out at (0,0) with its own size puts its content at the bitmap's origin
		// when drawn.
		edtMain.layout(0, 0, edtMain.getWidth(), edtMain.getHeight());
		edtMain.draw(canvas);

		final StickerViewEdit stickerView = new StickerViewEdit(this, false);
		// The opacity from sliderAlphaText is built into the sticker's pixels, while ItemView
		// keeps the unfaded bitmap.
		stickerView
		.setBitmap(
				BitmapUtil.alPhaBitmap(
						bitmap,
						valueAlphaEditText),
				UtiLibs.getStatusBarHeight(this));

		final LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mContentRootView.addView(stickerView, lp);
		final ItemView itemView = new ItemView(stickerView, bitmap);

		// The new text sticker takes edit mode from any earlier sticker.
		setCurrentEdit(stickerView);
		stickerView.setOperationListener(new OperationListener() {
			@Override
			public void onDeleteClick() {

				// Unlike the callbacks in addStickerView, these callbacks leave the open panels
				// and the menu selection as they are.
				mContentRootView.removeView(itemView.view);

			}

			@Override
			public void onEdit(StickerViewEdit stickerViewEdit) {

				mCurrentView.setInEdit(false);
				mCurrentView = stickerViewEdit;
				mCurrentView.setInEdit(true);

			}

			@Override
			public void onTop(StickerViewEdit stickerViewEdit) {

				mContentRootView.removeView(itemView.view);
				mContentRootView.addView(stickerViewEdit, lp);

			}
		});

	}
}
