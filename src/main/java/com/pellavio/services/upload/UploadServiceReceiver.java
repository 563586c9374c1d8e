/*
 * Base class for screens that follow upload progress. register stores the activity and the remote
 * service and subscribes to the default event manager, and onFoodyEvent turns each
 * UploadStatusEvent into one of the abstract callbacks. When requestId is set, most callbacks skip
 * events from other requests; when it is null, events from all requests pass through. A
 * finished-all event with no failures calls onFinished once until setFinish(false) is called. With
 * failures, it shows or refreshes a retry dialog on the UI thread if the dialog is enabled.
 */
package com.pellavio.services.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;

import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.UploadStatusEvent;
import com.pellavio.services.IFoodyService;
import com.pellavio.ui.dialogs.QuickDialogs;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class UploadServiceReceiver implements FoodyEventHandler {
	private Activity context;
	private IFoodyService remoteService;
	private String requestId = null;
	/**
	 * Incremented before the requestId filter, so it also counts files completed for other
	 * requests.
	 */
	private AtomicInteger completedCounter = new AtomicInteger(0);
	private boolean isFinish = false;

	private AlertDialog retryDialog;
	private boolean isOpenRetryDialog = true;

	public int getCompletedCounter() {
		return completedCounter.get();
	}

	@Override
	public void onFoodyEvent(FoodyEvent fe) {
		// Events are ignored before register is called, after the activity starts finishing, and
		// for any event type other than UploadStatusEvent.
		if (context == null || context.isFinishing() || !UploadStatusEvent.class.isInstance(fe))
		{
			return;
		}

		try {
			UploadStatusEvent ev = (UploadStatusEvent) fe;
			
			int status = ev.getStatus();
			UploadFile fileUpload = ev.getUploadFile();
			
			switch (status) {
			case UploadServiceManager.STATUS_START_FILE: { // start
				long totalBytes = ev.getTotalBytes();

				if (requestId != null && !requestId.equals(fileUpload.getRequestId())) {
					break;
				}
				onStart(fileUpload, 0, (int) totalBytes);
				break;
			}

			case UploadServiceManager.STATUS_IN_PROGRESS_FILE: { // progress
				int progress = ev.getProgress();
				// This overload runs before the requestId filter, so it receives progress from
				// every request. The byte-count overload below gets only the matching request's
				// files.
				onProgress(fileUpload, progress);

				long totalBytes = ev.getTotalBytes();
				long uploadedBytes = ev.getUploadedBytes();
				
				if (requestId != null && !requestId.equals(fileUpload.getRequestId()))
				{
					break;
				}
				
				onProgress(fileUpload, uploadedBytes, totalBytes);
				break;
			}
			
			case UploadServiceManager.STATUS_COMPLETED_FILE: { // completed
				completedCounter.incrementAndGet();

				int responseCode = ev.getResponseCode();
				String responseMsg = ev.getResponseMessage();
				
				if (requestId != null && !requestId.equals(fileUpload.getRequestId()))
				{
					break;
				}
				onCompleted(fileUpload, responseCode, responseMsg);
				break;
			}
			case UploadServiceManager.STATUS_ERROR_FILE: { // error
				ev.getException();
				
				if (requestId != null && !requestId.equals(fileUpload.getRequestId())) {
					break;
				}
				onError(fileUpload, ev.getResponseCode(), ev.getResponseMessage());
				
				break;
			}
			
			case UploadServiceManager.STATUS_FINISHED_ALL: { // whole request finished
				final ArrayList<UploadFile> listFailed = ev.getFailedList();

				// Finished-all events are filtered by the event's own request id, not by a file's.
				if (requestId != null && !requestId.equals(ev.getRequestId())) {
					break;
				}

				if (listFailed.size() == 0) {
					// The isFinish flag keeps onFinished from running again on repeated events.
					// The receiver's requestId is passed, and it may be null.
					if (!isFinish) {
						isFinish = true;
						onFinished(requestId, listFailed);
					}
				} else {
					if (isOpenRetryDialog)
					{
						// The dialog is shown on the activity's UI thread, whose looper serves it.
						context.runOnUiThread(new Runnable() {
							public void run() {
								// An existing dialog is passed back to showDialogUploadFail, and
								// whatever it returns replaces the field.
								if (retryDialog!=null)
								{
									synchronized (retryDialog)
									{
										retryDialog = QuickDialogs.showDialogUploadFail(
												remoteService, context,
												getPhotoFailCount(listFailed),
												getVideoFailCount(listFailed), requestId,
												retryDialog);
									}
								}
								else
								{
									retryDialog = QuickDialogs.showDialogUploadFail(
											remoteService, context,
											getPhotoFailCount(listFailed),
											getVideoFailCount(listFailed), requestId,
											retryDialog);
								}
							};
						});
					}
				}
				break;
			}
			case UploadServiceManager.STATUS_DELETE_UPLOAD: { // file removed
				if (requestId != null && !requestId.equals(fileUpload.getRequestId())) {
					break;
				}
				onRemovedUploadFile(fileUpload);
				break;
			}
			
			default:
				break;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Counts image-type entries; a null or empty list gives 0.
	 */
	private int getPhotoFailCount(ArrayList<UploadFile> listFailed) {
		int count = 0;
		if (listFailed != null && !listFailed.isEmpty()) {
			for (UploadFile item : listFailed) {
				if (item.isImageType()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Counts entries that are not image type; a null or empty list gives 0.
	 */
	private int getVideoFailCount(ArrayList<UploadFile> listFailed) {
		int count = 0;
		if (listFailed != null && !listFailed.isEmpty()) {
			for (UploadFile item : listFailed) {
				if (!item.isImageType()) {
					count++;
				}
			}
		}
		return count;
	}

	public UploadServiceReceiver()
	{

	}
	
	/**
	 * Events start arriving only after this call. isOpenRetryDialog decides whether failed uploads
	 * bring up the retry dialog.
	 */
	public void register(Activity context, IFoodyService remoteService, boolean isOpenRetryDialog) {
		this.context = context;
		this.remoteService = remoteService;
		this.isOpenRetryDialog = isOpenRetryDialog;

		DefaultEventManager.getInstance().register(this);

	}

	/**
	 * Stops event delivery. The stored activity and service references are kept.
	 */
	public void unregister(Context context) {
		DefaultEventManager.getInstance().unregister(this);
	}

	public abstract void onRemovedUploadFile(UploadFile uploadFile);

	public abstract void onStart(UploadFile uploadFile, int progress, int totalCount);

	public abstract void onProgress(UploadFile uploadFile, int progress);

	public abstract void onProgress(UploadFile uploadFile, long uploadSize, long totalSize);

	public abstract void onCompleted(UploadFile uploadFile, int responseCode, String responseMessage);

	public abstract void onError(UploadFile uploadFile, int responseCode, String responseMessage);
	
	public abstract void onFinished(String requestId, ArrayList<UploadFile> failList) throws RemoteException;

	/**
	 * Setting this to false allows onFinished to run again on the next successful finished-all
	 * event.
	 */
	public void setFinish(boolean isFinish)
	{
		this.isFinish = isFinish;
	}

	public boolean isFinish()
	{
		return this.isFinish;
	}

	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}
}
