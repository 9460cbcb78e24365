/*
 * Copies each asset to the destination at the same index, in order, on the AsyncTask worker. It
 * publishes progress and result through volatile fields that another thread can poll.
 */
package com.netease.tools;

import android.os.AsyncTask;

/**
 * Copies assets to files in the background. The first argument holds the destinations, the second
 * the assets, pair by pair. progress runs from 0 to 1; result stays empty on success and holds the
 * error's text otherwise.
 */
public class CopyFilesTask extends AsyncTask<String[], Integer, String> {
	public volatile float progress = 0;
	public volatile String result = "";

	@Override
	protected String doInBackground(String[]... params) {
		String[] dstFiles = params[0];
		String[] srcFiles = params[1];
		try {
			for (int i = 0; i < srcFiles.length; i++) {
				Utility.CopyFileFromAssetsTo(srcFiles[i], dstFiles[i]);
				// After pair i, progress is (i+1)/n; with 4 files it reads 0.25, 0.5, 0.75 and
				// then 1.
				progress = (float) (i + 1) / srcFiles.length;
			}
			progress = 1;
		} catch (Exception e) {
			// The first failure ends the loop. progress stays at the last pair that finished, and
			// result gets the exception's text.
			result = e.toString();
		}
		return result;
	}
}
