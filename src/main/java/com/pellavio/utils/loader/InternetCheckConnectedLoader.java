/*
 * Background task that treats a successful hostname lookup as being online, returning the Boolean
 * through BaseAsyncTask to the given callback.
 */
package com.pellavio.utils.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;

import java.net.InetAddress;

public class InternetCheckConnectedLoader extends
		BaseAsyncTask<Object, Object, Boolean> {

	public InternetCheckConnectedLoader(Activity activity,
			OnAsyncTaskCallBack<Boolean> callBack) {
		super(activity, callBack);
	}

	@Override
	protected Boolean doInBackgroundOverride(Object... params) {
		return isInternetAvailable();
	}

	public boolean isInternetAvailable() {
		boolean isAvailable = false;
		// Any exception thrown by the lookup, such as an unknown host, is swallowed and leaves the
		// result false.
		try {
			// a successful DNS lookup counts as being online
			if (!InetAddress.getByName("google.com").equals("")) {
				isAvailable = true;
			}
		} catch (Exception e) {
		}
		return isAvailable;
	}

}
