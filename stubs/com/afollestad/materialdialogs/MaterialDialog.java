// Stand-in for material-dialogs (the served versions need appcompat): a dialog with a title, a
// message and up to three buttons, on android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike the material-dialogs MaterialDialog, which is itself a Dialog, this stub only wraps the
 * android.app.AlertDialog that Builder.show creates.
 */
public class MaterialDialog {
	public interface SingleButtonCallback {
		void onClick(MaterialDialog dialog, DialogAction which);
	}

	private AlertDialog dialog;

	public void dismiss() {
		dialog.dismiss();
	}

	public static class Builder {
		private final AlertDialog.Builder builder;
		private final MaterialDialog materialDialog = new MaterialDialog();
		private int positiveText, negativeText, neutralText;
		private SingleButtonCallback onPositive, onNegative, onNeutral;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder title(int titleRes) {
			builder.setTitle(titleRes);
			return this;
		}

		public Builder content(int contentRes) {
			builder.setMessage(contentRes);
			return this;
		}

		public Builder positiveText(int textRes) {
			positiveText = textRes;
			return this;
		}

		public Builder negativeText(int textRes) {
			negativeText = textRes;
			return this;
		}

		public Builder neutralText(int textRes) {
			neutralText = textRes;
			return this;
		}

		public Builder onPositive(SingleButtonCallback callback) {
			onPositive = callback;
			return this;
		}

		public Builder onNegative(SingleButtonCallback callback) {
			onNegative = callback;
			return this;
		}

		public Builder onNeutral(SingleButtonCallback callback) {
			onNeutral = callback;
			return this;
		}

		private DialogInterface.OnClickListener call(final SingleButtonCallback callback,
				final DialogAction which) {
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int button) {
					if (callback != null) {
						callback.onClick(materialDialog, which);
					}
				}
			};
		}

		public MaterialDialog show() {
			if (positiveText != 0) {
				builder.setPositiveButton(positiveText, call(onPositive, DialogAction.POSITIVE));
			}
			if (negativeText != 0) {
				builder.setNegativeButton(negativeText, call(onNegative, DialogAction.NEGATIVE));
			}
			if (neutralText != 0) {
				builder.setNeutralButton(neutralText, call(onNeutral, DialogAction.NEUTRAL));
			}
			materialDialog.dialog = builder.show();
			return materialDialog;
		}
	}
}
