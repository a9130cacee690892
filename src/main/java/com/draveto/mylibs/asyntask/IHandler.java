/*
 * One unit of work with no arguments and no result.
 */
package com.draveto.mylibs.asyntask;

public interface IHandler {
	void doWork();
}
