/*
 * Saves UploadRequest objects as Gson JSON files named "<requestId>.json" in the user upload cache
 * path from UploadConfigs, and reads them back. The id is joined to that path with no separator
 * added. Each method returns early with false, null or nothing when the path is null, and prints
 * exceptions instead of throwing them. Every reader calls refreshStatus so the counters match the
 * stored file statuses. The bulk readers scan the directory and build maps keyed by request id or
 * upload id.
 */
package com.pellavio.services.upload;

import android.text.TextUtils;

import com.pellavio.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadRequestUtils {
	private static final String TAG = UploadRequestUtils.class.getName();

	/**
	 * generateIdByTime uses this check to avoid reusing the name of a file that already exists.
	 */
	public static boolean isExists(String id) {
		boolean ret = false;

		try {
			if (UploadConfigs.getUserUploadCache() == null) {
				return ret;
			}

			String fileName = "";
			fileName = UploadConfigs.getUserUploadCache() + id + ".json";

			File file = new File(fileName);
			ret = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Overwrites the request's file with the current JSON. startUpload calls this before it
	 * broadcasts.
	 */
	public static void cacheUploadRequest(UploadRequest uploadRequest) {
		if (UploadConfigs.getUserUploadCache() == null) {
			return;
		}

		try {
			String request = new Gson().toJson(uploadRequest);
			FileUtils.writeToFile(request, new File(
					UploadConfigs.getUserUploadCache()
							+ uploadRequest.getRequestId() + ".json"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Has the same body as cacheUploadRequest: writes the request's JSON to the same path.
	 */
	public static void saveUploadRequest(UploadRequest uploadRequest) {
		if (UploadConfigs.getUserUploadCache() == null) {
			return;
		}

		try {
			String request = new Gson().toJson(uploadRequest);
			FileUtils.writeToFile(request, new File(UploadConfigs.getUserUploadCache() + uploadRequest.getRequestId() + ".json"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void removeUploadCacheRequest(UploadRequest uploadRequest) {
		removeUploadCacheRequest(uploadRequest.getRequestId());
	}

	/**
	 * Does nothing when the file does not exist.
	 */
	public static void removeUploadCacheRequest(String requestId) {
		if (UploadConfigs.getUserUploadCache() == null) {
			return;
		}

		try {
			File file = new File(UploadConfigs.getUserUploadCache() + requestId + ".json");
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Get Upload Request from file. Refresh it.
	 */
	public static UploadRequest readUploadRequestFromFile(File file) {
		// isFinished already calls refreshStatus. If the request is not finished, the counters are
		// rebuilt a second time.
		if (UploadConfigs.getUserUploadCache() == null) {
			return null;
		}

		try {
			String content = FileUtils.getStringFromFile(file);
			UploadRequest item = new Gson().fromJson(content, UploadRequest.class);
			if (item != null) {
				if (!item.isFinished()) {
					item.refreshStatus();
				}
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static UploadRequest readUploadRequestbyId(String requestId) {
		if (UploadConfigs.getUserUploadCache() == null) {
			return null;
		}

		String filePath = UploadConfigs.getUserUploadCache() + requestId + ".json";
		try {
			String content = FileUtils.getStringFromFile(new File(filePath));
			UploadRequest item = new Gson().fromJson(content, UploadRequest.class);
			if (item != null) {
				item.refreshStatus();
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Map<String, UploadRequest> readAllCacheUploadRequests() {
		Map<String, UploadRequest> map = new HashMap<>();
		try {
			if (UploadConfigs.getUserUploadCache() != null) {
				File dir = new File(UploadConfigs.getUserUploadCache());
				// Keeps only regular files whose names end in ".json", in any letter case. If the
				// directory cannot be listed, listFiles returns null, the loop throws, and the
				// catch leaves the map empty.
				File[] files = dir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return pathname.isFile()
								&& pathname.getName().toLowerCase()
								.endsWith(".json");
					}
				});

				for (File file : files) {
					UploadRequest requestObj = UploadRequestUtils
							.readUploadRequestFromFile(file);
					if (requestObj != null) {
						requestObj.refreshStatus();
						// If two files hold the same requestId, the one read later replaces the
						// earlier one in the map.
						map.put(requestObj.getRequestId(), requestObj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Collects the error-status files of every cached request, keyed by upload id, so a repeated
	 * upload id keeps the last one read.
	 */
	public static Map<String, UploadFile> getAllUploadFailedList() {
		Map<String, UploadFile> map = new ConcurrentHashMap<>();
		try {
			Map<String, UploadRequest> listRequest = readAllCacheUploadRequests();
			for (UploadRequest uploadRequest : listRequest.values()) {
				ArrayList<UploadFile> listFailed = uploadRequest.getListUploadFailed();
				for (UploadFile uploadFile : listFailed) {
					map.put(uploadFile.getUploadId(), uploadFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Looks up the meta entry stored under the request type's name; a checkin request is read from
	 * key "checkin". The first match found in the map's iteration order is returned, or null when
	 * none matches.
	 */
	public static UploadRequest readUploadRequestFromUploadInfo(String resId, String resUploadId) {
		Map<String, UploadRequest> listRequest = readAllCacheUploadRequests();
		UploadRequest request = null;
		for (UploadRequest uploadRequest : listRequest.values()) {
			if (uploadRequest.getMeta() == null) {
				continue;
			}

			String _resUploadId = uploadRequest.getMeta().get(uploadRequest.getRequestType().name());
			// A request with a null resId does not match and the search moves on.
			if (!TextUtils.isEmpty(_resUploadId) && uploadRequest.getResId() != null && uploadRequest.getResId().equals(resId) && _resUploadId.equals(resUploadId)) {
				request = uploadRequest;
				break;
			}
		}
		return request;
	}
}
