package com.pellavio.ui.tasks;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.UserManager;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * Keeps the offline copy of a restaurant in step with the logged-in user's offline collection:
 * downloads and saves it when isCheck is true, removes it otherwise. Without a logged-in user it
 * does nothing.
 */
public class DownloadRestaurant extends BaseBackgroundAsyncTask<Void, Void, Void> {
	private String resId;
	private boolean isCheck;

	public DownloadRestaurant(String resId, boolean isCheck) {
		this.resId = resId;
		this.isCheck = isCheck;
	}

	@Override
	protected Void doInBackground(Void... params) {
		LoginUser loginUser = UserManager.getInstance().getLoginUser();
		if (resId == null || loginUser == null) {
			return null;
		}
		if (isCheck) {
			MicrositeOfflineManager.getInstance().addAndSaveMicrosite2CollectionOfflineList(resId, loginUser.getId());
		} else {
			MicrositeOfflineManager.getInstance().removeAndSaveMicrosite2CollectionOfflineList(resId, loginUser.getId());
		}
		return null;
	}
}
