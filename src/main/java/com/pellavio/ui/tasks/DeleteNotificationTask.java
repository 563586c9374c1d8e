/*
 * Deletes a notification message by id through the cloud service on a background thread and
 * returns the CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteNotificationTask extends BaseAsyncTask<Void, Void, CloudResponse> {

	private String msgId;

	/**
	 * Builds the task with a null callback passed to the base class. Use the constructor instead
	 * when a callback is wanted.
	 */
	public static DeleteNotificationTask newInstance(Activity activity, String id) {
		DeleteNotificationTask task = new DeleteNotificationTask(activity, id, null);
		return task;
	}

	public DeleteNotificationTask(Activity activity, String id, OnAsyncTaskCallBack<CloudResponse> mOnAsyncTaskCallBack) {
		super(activity, mOnAsyncTaskCallBack);
		msgId = id;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return CloudService.deleteNotification(msgId);
	}
}
