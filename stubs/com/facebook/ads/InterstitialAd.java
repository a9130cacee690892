// Stand-in for the Facebook Audience Network SDK: a load answers later on the main thread with
// onError, as the network does when it has no ad; nothing is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(InterstitialAd.this, new AdError());
				}
			}
		});
	}

	public boolean show() {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
