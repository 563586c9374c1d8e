/*
 * Callbacks that report the start of a load, its success, or an error with a code, a message and
 * detail maps.
 */
package com.pellavio.ui.adapters;

import java.util.HashMap;
import java.util.List;

public interface OnLoadListener {
	public void onSuccess();
	public void onError(String errorCode, String message, List<HashMap<String, Object>> dataDetails);
	public void onStartLoading();
}
