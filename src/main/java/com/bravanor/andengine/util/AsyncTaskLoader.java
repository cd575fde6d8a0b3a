/*
 * Runs each callback's workToDo on the AsyncTask background thread, in argument order, then each
 * onComplete on the UI thread once all the work is done.
 */
package com.bravanor.andengine.util;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {
	IAsyncCallback[] _params;
	
	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		// Kept because onPostExecute receives only the result and still needs the same callbacks.
		_params = params;
		
		int count = params.length;
		for (int i=0;i<count;i++) {
			IAsyncCallback callback = params[i];
			callback.workToDo();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		int count = _params.length;
		for (int i=0;i<count;i++) {
			IAsyncCallback callback = _params[i];
			callback.onComplete();
		}
	}

}
