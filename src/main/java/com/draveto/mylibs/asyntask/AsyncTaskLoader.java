/*
 * Runs one callback per execute: doInBackground keeps the first argument and calls its workToDo
 * off the main thread, then onPostExecute calls its onComplete on the main thread; a cancelled run
 * goes to the callback's onCancelled instead.
 */
package com.draveto.mylibs.asyntask;

import android.os.AsyncTask;

/** Runs an AsyncCallBack's workToDo in the background, then its onComplete on the main thread. */
public class AsyncTaskLoader extends AsyncTask<AsyncCallBack, Void, Boolean> {
	private AsyncCallBack callBack;

	@Override
	protected Boolean doInBackground(AsyncCallBack... params) {
		callBack = params[0];
		callBack.workToDo();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callBack.onComplete();
	}

	@Override
	protected void onCancelled() {
		if (callBack != null) {
			callBack.onCancelled();
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		if (callBack != null) {
			callBack.onCancelled(result != null && result);
		}
		super.onCancelled(result);
	}
}
