package com.draveto.mylibs.asyntask;

/** The steps of one AsyncTaskLoader run; subclasses override the ones they need. */
public class AsyncCallBack {
	/** param: what the caller hands the run; this loader needs none. */
	public AsyncCallBack(Object param) {
	}

	/** Runs in the background. */
	public void workToDo() {
	}

	/** Runs on the main thread after workToDo. */
	public void onComplete() {
	}

	/**
	 * Called when the run is cancelled. Subclasses override it as needed.
	 */
	public void onCancelled() {
	}

	/**
	 * result is false where the run gave none.
	 */
	public void onCancelled(boolean result) {
	}
}
