package com.pellavio.ui.tasks;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.UserManager;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * Keeps the offline copy of a place in step with the user's offline collection: with download
 * true the place is added to the list and its page data is fetched and stored; with false it is
 * taken off the list and its stored data deleted. Needs a signed-in user; otherwise nothing
 * happens.
 */
public class DownloadRestaurant extends BaseBackgroundAsyncTask<Void, Void, Boolean> {
    private final String resId;
    private final boolean download;

    public DownloadRestaurant(String resId, boolean download) {
        this.resId = resId;
        this.download = download;
    }

    @Override
    protected Boolean doInBackgroundOverride(Void... params) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isLoggedIn() || resId == null) {
            return false;
        }
        String userId = loginUser.getId();
        if (download) {
            MicrositeOfflineManager.getInstance().addAndSaveMicrosite2CollectionOfflineList(resId, userId);
        } else {
            MicrositeOfflineManager.getInstance().removeAndSaveMicrosite2CollectionOfflineList(resId, userId);
        }
        return true;
    }
}
