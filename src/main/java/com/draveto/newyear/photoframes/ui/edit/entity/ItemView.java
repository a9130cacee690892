package com.draveto.newyear.photoframes.ui.edit.entity;

import android.graphics.Bitmap;

import com.draveto.newyear.photoframes.ui.widget.StickerViewEdit;

/** A sticker view added to the editor, made from bitmap. */
public class ItemView {
	/**
	 * The sticker view this item stands for, fixed once made.
	 */
	public final StickerViewEdit view;

	public ItemView(StickerViewEdit view, Bitmap bitmap) {
		this.view = view;
	}
}
