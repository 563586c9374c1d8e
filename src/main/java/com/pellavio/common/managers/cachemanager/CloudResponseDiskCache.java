/*
 * Stores response text in files and reads it back into a CloudResponse by way of
 * CloudDispatcher.parse. One set of methods keys files by a caller-given prefix folder and id. The
 * other keys them by CACHE_REQUEST_DIR followed by url.hashCode(), so cache(content, url),
 * isValidCacheForRequest(url) and loadCache(resp, url) meet on the same file for the same url.
 * loadCache does not check the file's age itself; isValidCacheForRequest applies the 80-minute
 * limit.
 */
package com.pellavio.common.managers.cachemanager;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.configs.AppConfigs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class CloudResponseDiskCache {
	/**
	 * Fills resp from an existing file. A missing file leaves resp untouched.
	 */
	public static void getFileCache(File file, CloudResponse resp) {
		if (file.exists()) {
			try {
				CloudDispatcher cloudDispatcher = CloudDispatcher.getInstance();
				cloudDispatcher.parse(new FileInputStream(file), resp);
				// An HTTP code of -1 after parsing marks the file as unreadable, so it is deleted;
				// the code is left at -1 so callers can tell a failed read here.
				if (resp.getHttpCode() == -1) {
					file.delete();
				} else {
					resp.setHttpCode(200);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteFileCache(File file) {
		if (file.exists())
			file.delete();
	}

	// Cache by Prefix
	public static void cache(String content, String idRes,String Prefix) {
		// Only content beginning with "<Response" or "<response" is written; any other text is
		// dropped without a file being created.
		try {
			if (content.startsWith("<Response")
					|| content.startsWith("<response")) {
				// The path is the prefix folder joined to idRes with a slash, so both must already
				// form a valid path for FileWriter to open it.
				File file = new File(Prefix + "/" + idRes);
				
				if (file.exists())
					file.delete();
				

				// Opening with append false makes the stored content replace whatever the file
				// held before.
				BufferedWriter out = new BufferedWriter(new FileWriter(file,
						false));
				out.write(content);
				out.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void cache(String content, String url) {
		try {
			if (content.startsWith("<Response")
					|| content.startsWith("<response")) {
				// No separator is added, so CACHE_REQUEST_DIR must end with one. URLs with equal
				// hashCode values share one file, and a negative hash gives a name such as "-123".
				File file = new File(AppConfigs.CACHE_REQUEST_DIR
						+ url.hashCode());

				if (file.exists())
					file.delete();
				BufferedWriter out = new BufferedWriter(new FileWriter(file,
						false));
				out.write(content);
				out.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isValidCacheForRequest(String url) {
		File file = new File(AppConfigs.CACHE_REQUEST_DIR + url.hashCode());
		// 80 * 60 * 1000 = 4,800,000 ms, which is 80 minutes. A file written 79 minutes ago
		// passes; at exactly 80 minutes the strict comparison fails.
		return (file.exists() && (System.currentTimeMillis() - file
				.lastModified() < 80 * 60 * 1000));
	}

	/**
	 * Returns true only when the file exists and parsing did not leave an HTTP code of -1. In that
	 * case the code is forced to 200; a -1 result deletes the file.
	 */
	public static boolean loadCache(CloudResponse resp, String url) {
		boolean isLoad = false;
		File file = new File(AppConfigs.CACHE_REQUEST_DIR + url.hashCode());
		if (file.exists()) {
			try {
				CloudDispatcher cloudDispatcher = CloudDispatcher.getInstance();
				// get response
				cloudDispatcher.parse(new FileInputStream(file), resp);

				if (resp.getHttpCode() == -1) {
					file.delete();
				} else {
					resp.setHttpCode(200);
					isLoad = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isLoad;
	}

}
