/*
 * Launch screen with one pick button. Tapping it starts the system picker for external images, and
 * a successful pick starts EditActivity with the chosen Uri, as a string, under URI_MAIN. A
 * cancelled pick, another request code, or a result with no data starts nothing.
 */
package com.draveto.newyear.photoframes;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.draveto.mylibs.BaseAppCompat;

/** The start: one button opens the image picker, and a picked image opens the editor. */
public class MainActivity extends BaseAppCompat {
	public static final String URI_MAIN = "uri_main";
	/**
	 * Request code that onActivityResult matches against.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pick = new Button(this);
		pick.setText("Pick a photo");
		pick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
		setContentView(pick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			startActivity(new Intent(this, EditActivity.class)
					.putExtra(URI_MAIN, data.getData().toString()));
		}
	}
}
