/*
 * Preview and share screen. It decodes the file whose path arrives under Config.MAIN_FILE into an
 * image that fills the space above a Share button. Tapping the button hands the same path to
 * UtiLibs.sentToInstaShare, with the store link for this package as the caption.
 */
package com.draveto.newyear.photoframes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draveto.mylibs.BaseAppCompat;
import com.draveto.newyear.photoframes.util.UtiLibs;

/** Shows the saved image from Config.MAIN_FILE, with a button that shares it. */
public class ShareImageActivity extends BaseAppCompat {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String filePath = getIntent().getStringExtra(Config.MAIN_FILE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(BitmapFactory.decodeFile(filePath));
		// A height of 0 with weight 1 gives the image all the space the button leaves.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button share = new Button(this);
		share.setText("Share");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtiLibs.sentToInstaShare(ShareImageActivity.this, filePath,
						Config.linkApp + getPackageName());
			}
		});
		root.addView(share);
		setContentView(root);
	}
}
