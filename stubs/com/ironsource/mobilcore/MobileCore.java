// Stand-in for the ironSource MobileCore ad SDK: an ad network is not rebuilt; no ad unit is ever
// ready, so no event is sent and nothing is shown.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {
	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	public enum AD_UNIT_TRIGGER {
		MAIN_MENU, APP_EXIT
	}

	public enum EStickeezPosition {
		MIDDLE_LEFT, MIDDLE_RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	public enum LOG_TYPE {
		DEBUG
	}

	public static void init(Activity activity, String developerHash, LOG_TYPE logType,
			AD_UNITS... adUnits) {
	}

	public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
	}

	public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger, Object callback) {
	}

	public static void showStickee(Activity activity, AD_UNIT_TRIGGER trigger) {
	}

	public static void hideStickee() {
	}

	public static void setStickeezPosition(EStickeezPosition position) {
	}
}
