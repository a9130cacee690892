/*
 * Horizontal strip of asset tiles that EditActivity shows for stickers or for backgrounds.
 * onCreateView builds an empty scrolling row. Each call to show empties it, adds one tile per
 * entry in the asset folder and makes the fragment visible; hide only hides it and keeps the
 * tiles. A tap sends the tile's type and zero-based position back to the activity.
 */
package com.draveto.newyear.photoframes.ui.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draveto.newyear.photoframes.Config;
import com.draveto.newyear.photoframes.EditActivity;

import java.io.IOException;

/** Lists the stickers (Config.ECOTICON) or the backgrounds (Config.BG) as tiles to tap. */
public class StickerFragment extends Fragment {
	/** The assets are named type + number + ".png", numbered from 1. */
	public static final String STICKER = "sticker";
	public static final String BACKGROUND = "bg";
	private LinearLayout list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
		list = new LinearLayout(getActivity());
		scroll.addView(list);
		return scroll;
	}

	/** isSticker: the stickers, whose tap adds one; else the backgrounds, whose tap sets one. */
	public void show(final boolean isSticker) {
		// Only valid after onCreateView and while attached, since list is used and the host is
		// cast to EditActivity.
		final EditActivity activity = (EditActivity) getActivity();
		String folder = isSticker ? Config.ECOTICON : Config.BG;
		final String type = isSticker ? STICKER : BACKGROUND;
		list.removeAllViews();
		// Five square tiles span the screen width; the size is 0 if Config.init has not run.
		int size = Config.SCREENWIDTH / 5;
		try {
			// The trailing slash is dropped for listing. The names only count the tiles: each tile
			// is loaded as type plus its 1-based number, so position 2 among the stickers loads
			// stickers/sticker3.png.
			String[] names = activity.getAssets().list(folder.substring(0, folder.length() - 1));
			for (int i = 0; i < names.length; i++) {
				final int position = i;
				ImageView tile = new ImageView(activity);
				tile.setImageDrawable(Config.getDrawableFromAssets(activity, folder + type + (i + 1) + ".png"));
				tile.setPadding(8, 8, 8, 8);
				tile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isSticker) {
							activity.addStickerView(type, position);
						} else {
							activity.setBackgroundImage(type, position);
						}
					}
				});
				list.addView(tile, new LinearLayout.LayoutParams(size, size));
			}
		} catch (IOException e) {
			// An unreadable folder leaves the list empty.
		}
		getFragmentManager().beginTransaction().show(this).commit();
	}

	public void hide() {
		getFragmentManager().beginTransaction().hide(this).commit();
	}
}
