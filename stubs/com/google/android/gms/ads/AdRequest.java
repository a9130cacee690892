// Stand-in for Google Mobile Ads (AdMob): an ad request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {
	/** What a load answers with: the network has no ad. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
