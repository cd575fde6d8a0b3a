/* Stand-in for AndEngine's ActivityUtils (not served by any registry here): runs a task on a background thread behind a progress dialog, with its callbacks on the UI thread. */
package org.andengine.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.andengine.util.progress.IProgressListener;
import org.andengine.util.progress.ProgressCallable;

public class ActivityUtils {
	/** Call on the UI thread: an indeterminate dialog with title and message while pCallable runs on a background thread; pCallback gets its result on the UI thread (an exception is logged instead). */
	public static <T> void doAsync(final Context pContext, final int pTitleResID, final int pMessageResID, final Callable<T> pCallable, final Callback<T> pCallback) {
		final ProgressDialog dialog = ProgressDialog.show(pContext, pContext.getString(pTitleResID), pContext.getString(pMessageResID), true, false);
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception exception = null;
				try {
					result = pCallable.call();
				} catch (final Exception e) {
					exception = e;
				}
				uiHandler.post(ActivityUtils.finish(dialog, result, exception, pCallback, null));
			}
		}, "ActivityUtils.doAsync").start();
	}

	/** Call on the UI thread: a horizontal progress dialog (0..100) with title and icon while pCallable runs, its progress shown; the callbacks run on the UI thread. */
	public static <T> void doProgressAsync(final Activity pActivity, final int pTitleResID, final int pIconResID, final ProgressCallable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		final ProgressDialog dialog = new ProgressDialog(pActivity);
		dialog.setTitle(pTitleResID);
		dialog.setIcon(pIconResID);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(false);
		dialog.setMax(100);
		dialog.setProgress(0);
		dialog.setCancelable(false);
		dialog.show();

		final IProgressListener progressListener = new IProgressListener() {
			@Override
			public void onProgressChanged(final int pProgress) {
				pActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.setProgress(pProgress);
					}
				});
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception exception = null;
				try {
					result = pCallable.call(progressListener);
				} catch (final Exception e) {
					exception = e;
				}
				pActivity.runOnUiThread(ActivityUtils.finish(dialog, result, exception, pCallback, pExceptionCallback));
			}
		}, "ActivityUtils.doProgressAsync").start();
	}

	private static <T> Runnable finish(final ProgressDialog pDialog, final T pResult, final Exception pException, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					pDialog.dismiss();
				} catch (final Exception e) {
					Log.w("AndEngine", "Dismissing progress dialog failed", e);
				}
				if (pException == null) {
					if (pCallback != null) {
						pCallback.onCallback(pResult);
					}
				} else if (pExceptionCallback != null) {
					pExceptionCallback.onCallback(pException);
				} else {
					Log.e("AndEngine", "Async task failed", pException);
				}
			}
		};
	}
}
