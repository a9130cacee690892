// Stand-in for Google Mobile Ads (AdMob): a load answers later on the main thread with
// onAdFailedToLoad, as the network does when it has no ad; nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;
	private boolean loading;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike AdMob, this doesn't throw when the unit ID is unset.
	 */
	public void loadAd(AdRequest request) {
		loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
