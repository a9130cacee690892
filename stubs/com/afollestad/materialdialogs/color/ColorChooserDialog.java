// Stand-in for material-dialogs' colour chooser (the served versions need appcompat): a palette
// in an android.app.AlertDialog; the picked colour goes to the activity's ColorCallback.
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class ColorChooserDialog {
	public interface ColorCallback {
		void onColorSelection(ColorChooserDialog dialog, int color);
	}

	private static final int[] PALETTE = { 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
			0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF000000,
			0xFFFFFFFF, 0xFFC2185B };

	public static class Builder {
		private final Activity activity;
		private final int titleRes;
		private int preselect;

		public <T extends Activity & ColorCallback> Builder(T activity, int titleRes) {
			this.activity = activity;
			this.titleRes = titleRes;
		}

		/** The title of a page of shades; this palette has one page. */
		public Builder titleSub(int titleSubRes) {
			return this;
		}

		public Builder preselect(int color) {
			preselect = color;
			return this;
		}

		/** Custom colour input is not offered by this palette. */
		public Builder allowUserColorInput(boolean allow) {
			return this;
		}

		public ColorChooserDialog show() {
			final ColorChooserDialog chooser = new ColorChooserDialog();
			CharSequence[] names = new CharSequence[PALETTE.length];
			int checked = -1;
			for (int i = 0; i < PALETTE.length; i++) {
				SpannableString name = new SpannableString(
						String.format("\u25A0 #%06X", PALETTE[i] & 0xFFFFFF));
				name.setSpan(new ForegroundColorSpan(PALETTE[i]), 0, 1, 0);
				names[i] = name;
				if (PALETTE[i] == preselect) {
					checked = i;
				}
			}
			new AlertDialog.Builder(activity).setTitle(titleRes)
					.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							((ColorCallback) activity).onColorSelection(chooser, PALETTE[which]);
						}
					}).show();
			return chooser;
		}
	}
}
