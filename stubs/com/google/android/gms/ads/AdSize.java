// Stand-in for Google Mobile Ads (AdMob): banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
	BANNER
}
