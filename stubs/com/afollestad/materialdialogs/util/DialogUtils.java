// Stand-in for material-dialogs' DialogUtils (the served versions need appcompat).
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.res.TypedArray;

public class DialogUtils {
	public static int resolveColor(Context context, int attr) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attr });
		try {
			return a.getColor(0, 0);
		} finally {
			a.recycle();
		}
	}
}
