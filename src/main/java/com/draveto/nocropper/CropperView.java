package com.draveto.nocropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the photo cropped to fill the view, or fitted whole in its centre. */
public class CropperView extends ImageView {
	public CropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts cropped to fill. fitToCenter shows the whole photo, with space around it.
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void cropToCenter() {
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void fitToCenter() {
		setScaleType(ScaleType.FIT_CENTER);
	}
}
