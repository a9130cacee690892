// Stand-in for the Facebook Audience Network SDK: an empty banner; a load answers later on the
// main thread with onError, as the network does when it has no ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(AdView.this, new AdError());
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
