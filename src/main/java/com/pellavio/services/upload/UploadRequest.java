/*
 * Represents one batch upload: resource fields, request headers and parameters, and the files to
 * send, split into a photo list and a video list by each file's image type, along with counters of
 * completed, failed and in-progress files. addFileToUpload builds each UploadFile with this
 * request's header and parameter lists and files it into one of the two lists. startUpload saves
 * the request to the cache through UploadRequestUtils and then broadcasts its id. refreshStatus
 * rebuilds the counters from each file's status, and isFinished calls it before comparing
 * completed plus failed with getSize. Every increase method is capped by getSize, so files must be
 * added before the counts mean anything.
 */
package com.pellavio.services.upload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.login.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadRequest implements Comparable<UploadRequest> {
	private static final String TAG = UploadRequest.class.getName();

	public enum RequestType {
		review, upload, checkin, sticker
	};

	private String requestId;
	private String resId;
	private String resName;
	private String resAddr;
	private RequestType requestType;
	private String userId;
	private boolean allow = true;

	private List<CloudRequestParam> headers;
	private List<CloudRequestParam> parameters;
	private List<UploadFile> photosToUpload;
	private List<UploadFile> videosToUpload;

	private HashMap<String, String> meta;

	/**
	 * Sum of File.length() for each non-empty path passed to addFileToUpload; removeFile does not
	 * lower it.
	 */
	private long totalUploadSize;
	private int completed;
	private int failed;
	private int videoFailed;
	private int processing;

	/**
	 * getLoginUser() must be non-null here, because this constructor calls getId() on it without a
	 * check. requestId stays null until setRequestId is called, and compareTo needs it.
	 */
	public UploadRequest(RequestType requestType)
	{
		this.requestType = requestType;

		this.userId = UserManager.getInstance()
				.getLoginUser().getId();

		headers = new CopyOnWriteArrayList<CloudRequestParam>();
		parameters = new CopyOnWriteArrayList<CloudRequestParam>();
		photosToUpload = new CopyOnWriteArrayList<UploadFile>();
		videosToUpload = new CopyOnWriteArrayList<UploadFile>();

		meta = new HashMap<>();
	}

	public UploadRequest(String requestId, String resId, String resName,
			String resAddr, RequestType requestType) {
		this.requestId = requestId;
		this.resId = resId;
		this.resName = resName;
		this.resAddr = resAddr;
		this.requestType = requestType;

		// With no logged-in user, userId stays null instead of throwing.
		if (UserManager.getInstance().getLoginUser() != null) {
			this.userId = UserManager.getInstance()
					.getLoginUser().getId();
		}

		headers = new CopyOnWriteArrayList<CloudRequestParam>();
		parameters = new CopyOnWriteArrayList<CloudRequestParam>();

		photosToUpload = new CopyOnWriteArrayList<UploadFile>();
		videosToUpload = new CopyOnWriteArrayList<UploadFile>();

		meta = new HashMap<>();
	}

	public static String generateId() {
		String uniqueID = null;

		uniqueID = generateIdByTime();

		return uniqueID;
	}

	/**
	 * The id is the current time in milliseconds written in hex, so 255 ms would give "ff". The
	 * loop keeps reading the clock until no cached request file has that name. When no cache
	 * directory is set, isExists returns false and the first value is used.
	 */
	public static String generateIdByTime() {
		String uniqueID = null;

		uniqueID = Long.toHexString(System.currentTimeMillis());
		while (UploadRequestUtils.isExists(uniqueID)) {
			uniqueID = Long.toHexString(System.currentTimeMillis());
		}

		return uniqueID;
	}

	public String getResId() {
		return resId;
	}

	public void setResName(String resName)
	{
		this.resName = resName;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setResAddr(String resAddr)
	{
		this.resAddr = resAddr;
	}

	public String getResName() {
		return resName;
	}

	public String getResAddr() {
		return resAddr;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void addHeader(String name, String value) {
		headers.add(new CloudRequestParam(name, value));
	}

	public List<CloudRequestParam> getHeaders() {
		return headers;
	}

	public void setHeaders(List<CloudRequestParam> headers) {
		this.headers = headers;
	}

	public void addParameter(String name, String value) {
		parameters.add(new CloudRequestParam(name, value));
	}

	public List<CloudRequestParam> getParameters() {
		return parameters;
	}

	public void setParameters(List<CloudRequestParam> parameters) {
		this.parameters = parameters;
	}

	public int getCompleted() {
		return completed;
	}

	/**
	 * Capped at getSize. Each completion also takes one file out of processing.
	 */
	public void increaseCompleted() {
		if (this.completed < this.getSize()) {
			completed++;
			decreaseProcessing();
		}
	}

	public int getFailed() {
		return failed;
	}

	public void setFailed(int failed) {
		this.failed = failed;
	}

	public void increaseFailed(UploadFile uploadFile) {
		// A failure is counted only while failed and completed are both below getSize. A non-image
		// file also raises videoFailed.
		if (this.failed < this.getSize() && completed < this.getSize()) {
			this.failed++;
			decreaseProcessing();
			if (!uploadFile.isImageType())
			{
				videoFailed++;
			}
		}
	}

	/**
	 * Reverses increaseFailed: the file goes back to processing, subject to the processing cap,
	 * and videoFailed drops for a non-image file.
	 */
	public void decreaseFailed(UploadFile uploadFile) {
		if (this.failed > 0)
		{
			this.failed--;
			increaseProcessing();
			if (!uploadFile.isImageType()) {
				videoFailed--;
			}
		}
	}

	public int getVideoFailed() {
		return videoFailed;
	}

	public int getProcessing() {
		return processing;
	}

	public void setProcessing(int processing) {
		this.processing = processing;
	}

	/**
	 * Stops at getSize, and adds nothing once every file is completed.
	 */
	public void increaseProcessing() {
		if (this.processing < this.getSize() && this.completed < this.getSize())
		{
			this.processing++;
		}
	}

	public void decreaseProcessing() {
		if (this.processing > 0)
		{
			this.processing--;
		}
	}

	/**
	 * Counts photos plus videos and treats a null list as empty, so 3 photos and no video list
	 * give 3.
	 */
	public int getSize() {
		int size = 0;
		if ((photosToUpload != null) || (videosToUpload != null)) {
			int numberOfPhoto = photosToUpload == null ? 0 : photosToUpload
					.size();
			int numberOfVideo = videosToUpload == null ? 0 : videosToUpload
					.size();
			size = numberOfPhoto + numberOfVideo;
		}

		return size;
	}

	public int getNumberOfPhoto() {
		return (photosToUpload == null ? 0 : photosToUpload.size());
	}

	public int getNumberOfVideo() {
		return (videosToUpload == null ? 0 : videosToUpload.size());
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isAllow()
	{
		return allow;
	}

	public void setAllow(boolean allow)
	{
		this.allow = allow;
	}

	public boolean isFinished() {
		boolean ret = false;

		// The counters are rebuilt from the files' stored statuses first. For example, 3 files
		// with statuses completed, error and another status give completed 1, failed 1 and
		// processing 1, so 2 does not equal 3 and the request is not finished.
		refreshStatus();
		ret = (completed + failed == this.getSize());

		return ret;
	}

	/**
	 * All four counters are reset to zero, then each file is classified by status. Any status
	 * other than completed or error counts as processing.
	 */
	public void refreshStatus() {
		completed = 0;
		failed = 0;
		videoFailed = 0;
		processing = 0;

		if (photosToUpload != null) {
			for (UploadFile uploadFileObj : photosToUpload) {
				if (UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
					increaseCompleted();
				} else if (UploadFile.Status.error.equals(uploadFileObj.getStatus())) {
					increaseFailed(uploadFileObj);
				} else {
					increaseProcessing();
				}
			}
		}

		if (videosToUpload != null) {
			for (UploadFile uploadFileObj : videosToUpload) {
				if (UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
					increaseCompleted();
				} else if (UploadFile.Status.error.equals(uploadFileObj.getStatus())) {
					increaseFailed(uploadFileObj);
				} else {
					increaseProcessing();
				}
			}
		}
	}

	public long getTotalUploadSize() {
		return totalUploadSize;
	}

	public void setTotalUploadSize(long totalUploadSize) {
		this.totalUploadSize = totalUploadSize;
	}

	public void addMeta(String key, String value) {
		meta.put(key, value);
	}

	public HashMap<String, String> getMeta()
	{
		return meta;
	}

	public List<UploadFile> getPhotosToUpload() {
		return photosToUpload;
	}

	public List<UploadFile> getVideosToUpload() {
		return videosToUpload;
	}

	/**
	 * Returns a new list of every file whose status is not completed, photos first and then
	 * videos. Callers can change the list without changing the request's own lists.
	 */
	public ArrayList<UploadFile> getListUploadNoCompleted() {
		ArrayList<UploadFile> list = new ArrayList<>();
		if (photosToUpload != null) {
			for (UploadFile uploadFileObj : photosToUpload) {
				if (!UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
					list.add(uploadFileObj);
				}
			}
		}

		if (videosToUpload != null) {
			for (UploadFile uploadFileObj : videosToUpload) {
				if (!UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
					list.add(uploadFileObj);
				}
			}
		}

		return list;
	}

	/**
	 * Only files whose status is error are returned, photos before videos.
	 */
	public ArrayList<UploadFile> getListUploadFailed() {
		ArrayList<UploadFile> list = new ArrayList<>();
		if (photosToUpload != null) {
			for (UploadFile uploadFileObj : photosToUpload) {
				if (UploadFile.Status.error.equals(uploadFileObj.getStatus())) {
					list.add(uploadFileObj);
				}
			}
		}

		if (videosToUpload != null) {
			for (UploadFile uploadFileObj : videosToUpload) {
				if (UploadFile.Status.error.equals(uploadFileObj.getStatus())) {
					list.add(uploadFileObj);
				}
			}
		}

		return list;
	}

	/**
	 * Uses the same selection as getListUploadNoCompleted, but returns each file's File object
	 * instead of the UploadFile.
	 */
	public ArrayList<File> getUploadNoCompletedFiles() {
		ArrayList<File> list = new ArrayList<>();
		if (photosToUpload != null) {
			for (UploadFile uploadFileObj : photosToUpload) {
				if (!UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
					list.add(uploadFileObj.getFile());
				}
			}
		}

		if (videosToUpload != null) {
			for (UploadFile uploadFileObj : videosToUpload) {
				if (!UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
					list.add(uploadFileObj.getFile());
				}
			}
		}

		return list;
	}

	/**
	 * Marks every photo that is not completed as error. The video list is not visited.
	 */
	public void setAllProcessingToFailed() {
		for (UploadFile uploadFileObj : getPhotosToUpload()) {
			if (!UploadFile.Status.completed.equals(uploadFileObj.getStatus())) {
				uploadFileObj.setStatus(UploadFile.Status.error);
			}
		}
	}

	/**
	 * Searches only photosToUpload and returns null when there is no match. uploadId must not be
	 * null, because equals is called on it.
	 */
	public UploadFile getUploadFile(String uploadId) {
		if (photosToUpload != null) {
			for (UploadFile item : photosToUpload) {
				if (uploadId.equals(item.getUploadId())) {
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * The length is read from disk before the file is created; a failure while reading it adds
	 * nothing. countLooper counts retries: a caller passing 0 gets at most 7 calls, because at 6
	 * the countLooper > 5 test adds the file even if an equal one is present.
	 */
	public UploadFile addFileToUpload(String resUrl, String filePath,
			String fileName, UploadDescription uploadDes,
			boolean enableCompress, int countLooper) {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				totalUploadSize += file.length();
			} catch (Exception ex) {
				totalUploadSize += 0;
				Log.e(TAG, "addFileToUpload " + ex.getMessage());
			}
		}

		UploadFile uploadFile = null;

		// A new upload id is generated from resId for every attempt, including each retry.
		String uploadId = UploadFile.generateAndCheckId(resId, null, null);
		uploadFile = new UploadFile(requestId, uploadId, resUrl, filePath,
				fileName, uploadDes, enableCompress);
		uploadFile.setHeaders(headers);
		uploadFile.setParameters(parameters);
		// The contains check and the add happen under one lock on the photo list, so callers that
		// lock the same list cannot both pass the check. Videos are added under this lock too.
		synchronized (photosToUpload) {
			if (!photosToUpload.contains(uploadFile) || countLooper > 5) {
				if (uploadFile.isImageType())
				{
					photosToUpload.add(uploadFile);
				}
				else
				{
					videosToUpload.add(uploadFile);
				}
				return uploadFile;
			}
		}

		// Already queued: retry with a freshly generated upload id
		uploadFile = addFileToUpload(resUrl, filePath, fileName,
				uploadDes, enableCompress, countLooper + 1);
		return uploadFile;
	}

	public void startUpload(Context context) {
		try {
			// The request is written to the cache before the broadcast, because the broadcast
			// carries only requestId. Any exception is printed and not passed to the caller.
			UploadRequestUtils.cacheUploadRequest(this);
			Intent intent = new Intent(UploadServiceManager.getActionUpload()
					+ "com.pellavio.id.activity");
			intent.putExtra("uploadRequest", this.requestId);
			context.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Matches by exact path string in both lists, and skips entries whose File is null.
	 */
	public boolean containFilePath(String filePath) {
		if (photosToUpload != null) {
			for (UploadFile uploadFileObj : photosToUpload) {
				if (uploadFileObj.getFile() != null) {
					if (uploadFileObj.getFile().getPath().equals(filePath)) {
						return true;
					}
				}
			}
		}
		
		if (videosToUpload != null) {
			for (UploadFile uploadFileObj : videosToUpload) {
				if (uploadFileObj.getFile() != null) {
					if (uploadFileObj.getFile().getPath().equals(filePath)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Removes only the first match, checking photos before videos. The counters and
	 * totalUploadSize are left unchanged.
	 */
	public boolean removeFile(String filePath) {
		if (photosToUpload != null) {
			for (int i = 0; i < photosToUpload.size(); i++) {
				UploadFile uploadFileObj = photosToUpload.get(i);
				if (uploadFileObj.getFile() != null) {
					if (uploadFileObj.getFile().getPath().equals(filePath)) {
						photosToUpload.remove(i);
						return true;
					}
				}
			}
		}

		if (videosToUpload != null) {
			for (int i = 0; i < videosToUpload.size(); i++) {
				UploadFile uploadFileObj = videosToUpload.get(i);
				if (uploadFileObj.getFile() != null) {
					if (uploadFileObj.getFile().getPath().equals(filePath)) {
						videosToUpload.remove(i);
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Orders requests by comparing their requestId strings. A null requestId on this request
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(UploadRequest another) {
		return this.requestId.compareTo(another.getRequestId());
	}
}
