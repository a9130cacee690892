// Stand-in for the ironSource MobileCore ad SDK: the ad unit event listener.
package com.ironsource.mobilcore;

import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;

public interface AdUnitEventListener {
	enum EVENT_TYPE {
		AD_UNIT_READY, AD_UNIT_DISMISSED
	}

	void onAdUnitEvent(AD_UNITS adUnit, EVENT_TYPE eventType, AD_UNIT_TRIGGER... trigger);
}
