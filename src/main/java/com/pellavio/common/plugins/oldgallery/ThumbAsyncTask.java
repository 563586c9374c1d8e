/*
 * Background task that makes a thumbnail with GalleryUtil.createThumb and hands the result,
 * together with a position, to a ThumbListener. The first parameter must be a decimal position,
 * and the next two go to createThumb. A listener set through setOnListener before execution gets
 * doPreExecute first and doPostExecute(position, result) afterwards.
 */
package com.pellavio.common.plugins.oldgallery;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.utils.DebugLog;

class ThumbAsyncTask extends BaseAsyncTask<String, Void, String> {

	private ThumbListener impl;
	private int position;

	public ThumbAsyncTask(Activity activity) {
		super(activity);
	}

	@SuppressLint("NewApi")
	void executeContent(String... content) {
		execute(content);
	}

	ThumbAsyncTask setOnListener(ThumbListener impl) {
		this.impl = impl;
		return this;
	}

	@Override
	protected String doInBackgroundOverride(String... params) {
		GalleryUtil galleryUtil = new GalleryUtil();

		// parseInt throws NumberFormatException if the first parameter is not an integer. The
		// value is kept in a field so the post-execute step can pass it back.
		position = Integer.parseInt(params[0]);

		return galleryUtil.createThumb(params[1], params[2]);
	}

	@Override
	protected void onPostExecuteOverride(String result) {
		// With no listener set, the result is discarded.
		if (impl != null) {
			impl.doPostExecute(position, result);
		}
	}

	@Override
	protected void onPreExecuteOverride() {
		if (impl != null) {
			impl.doPreExecute();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		DebugLog.show("Cancel");
	}
}
