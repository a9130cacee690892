package com.draveto.mylibs;

import java.util.Random;

public class ConfigLibs {
	// Placeholder ids: the ad stand-ins take any id.
	public static final String DEVELOPER_HASH = "developer-hash";
	public static final String PLACEMENT_ID = "placement-id";
	public static final String ADMOB_FULL = "admob-interstitial-id";

	private static final Random RANDOM = new Random();

	/** A random int from min to max, both included. */
	public static int getRandomIndex(int min, int max) {
		// max below min makes the bound zero or less, and nextInt throws. min 2, max 5 gives 2 +
		// nextInt(4), so 2 to 5.
		return min + RANDOM.nextInt(max - min + 1);
	}
}
