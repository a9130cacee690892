/*
 * Background work off the main thread, then completion back on it.
 */
package com.draveto.mylibs.asyntask;

public interface IDoBackGround {
	void onDoBackGround(boolean isCancelled);

	void onComplelted();
}
