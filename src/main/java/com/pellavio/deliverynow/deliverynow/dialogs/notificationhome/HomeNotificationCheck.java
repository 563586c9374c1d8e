/*
 * Fetches home banners in the background, picks the first unseen banner that has a link URL, and
 * shows it in a HomeNotificationDialog. Seen state lives in a SharedPreferences file named after
 * the group key, with one boolean per banner under "key" plus the banner id. Shown banners are
 * marked seen right after show, and the dialog marks them seen again when a button is pressed, so
 * each banner appears at most once per group. Only one banner dialog appears at a time, guarded by
 * HomeNotificationDialog's static isShowing flag.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.notificationhome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HomeNotificationCheck {


    /**
     * For example, groupkey "home" and keyId "42" store key42=true in the file "home". commit
     * writes synchronously, so the flag is on disk before the next lookup.
     */
    public static void save(String groupkey, String keyId, boolean value, Context activity) {
        String name = groupkey;
        String key = "key" + keyId;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Same as the full overload with no category group.
     */
    public static void check(FragmentActivity activity, Loader loader, String groupKey, String cityId, HomeNotificationDialog.INotificationHomeDialog notificationHomeListener) {
        check(activity, loader, groupKey, null, cityId, notificationHomeListener);
    }

    public static void check(FragmentActivity activity, Loader loader, String groupKey, String categoryGroup, String cityId, HomeNotificationDialog.INotificationHomeDialog notificationHomeListener) {
        // Cancels the loader the caller passes in before starting a fresh one, so an earlier
        // request does not also deliver a result.
        DNUtilFuntions.checkAndCancelTasks(loader);
        Loader loaderTask = new Loader(activity, categoryGroup, groupKey, cityId);
        loaderTask.setCallBack(new OnAsyncTaskCallBack<HomeNotificationResponse>() {
            @Override
            public void onPostExecute(final HomeNotificationResponse homeNotificationResponse) {
                // An invalid response or an empty banner list ends here, and nothing is shown.
                if (CloudUtils.isResponseValid(homeNotificationResponse)) {
                    List<HomeNotification> homeNotifications = homeNotificationResponse.getHomeNotifications();
                    if (ValidUtil.isListEmpty(homeNotifications)) {
                        return;
                    }
                    // Takes only the first unseen linked banner in server order. A banner with no link
                    // URL is passed over and never marked seen, so later banners still show.
                    HomeNotification homeNotificationNew = getKeyNotShow(activity, homeNotifications, groupKey);
                    if (homeNotificationNew != null) {
                        HomeNotification.Link link = homeNotificationNew.getLink();
                        if(link != null && !TextUtils.isEmpty(link.getUrl())){
                            onNotificationHomeResult(activity, homeNotificationNew, notificationHomeListener, groupKey);
                        }
                    }
                }
            }

        }).executeTaskMultiMode();
    }


    /**
     * Returns null when every banner is already flagged or has no link URL. The preference lookup
     * defaults to false, so ids never stored count as unseen.
     */
    private static HomeNotification getKeyNotShow(Activity activity, List<HomeNotification> homeNotifications, String groupKey) {
        String name = groupKey;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Walks the list in server order and returns on the first match, so at most one banner is
        // chosen per check.
        for (HomeNotification homeNotification : homeNotifications) {
            String key = "key" + homeNotification.getId();
            boolean show = sharedPreferences.getBoolean(key, false);
            if (!show && homeNotification.getLink() != null && !TextUtils.isEmpty(homeNotification.getLink().getUrl())) {
                return homeNotification;
            }
        }
        return null;
    }

    private static void onNotificationHomeResult(FragmentActivity activity, HomeNotification homeNotification, HomeNotificationDialog.INotificationHomeDialog notificationHomeListener, String groupKey) {
        // When a banner dialog is already on screen, this banner is not shown and not marked seen,
        // so a later check can still offer it.
        if (HomeNotificationDialog.isShowing) {
            return;
        }
        HomeNotificationDialog homeNotificationDialog = new HomeNotificationDialog(activity);
        homeNotificationDialog.setHomeNotification(homeNotification);
        homeNotificationDialog.setNotificationHomeListener(notificationHomeListener);
        homeNotificationDialog.setGroupkey(groupKey);
        // Back and outside taps cannot close it, so the user has to press Later or the action
        // button.
        homeNotificationDialog.setCancelable(false);
        homeNotificationDialog.show();
        // Marking the banner seen right after show keeps it from being picked again even if the
        // user never presses a button.
        save(groupKey, homeNotification.getId(), true, activity);

    }

    /**
     * Background task that runs the home-notification request off the main thread, and
     * BaseAsyncTask hands the result to the callback set in check.
     */
    public static class Loader extends BaseAsyncTask<Object, Object, HomeNotificationResponse> {

        private String categoryGroupId;
        private String groupKey;
        private String cityId;

        /**
         * Leaves the category group null.
         */
        public Loader(Activity activity, String groupKey, String cityId) {
            this(activity, null, groupKey, cityId);
        }

        public Loader(Activity activity, String categoryGroupId, String groupKey, String cityId) {
            super(activity);
            this.categoryGroupId = categoryGroupId;
            this.groupKey = groupKey;
            this.cityId = cityId;
        }

        @Override
        protected HomeNotificationResponse doInBackgroundOverride(Object... params) {
            // The category group may be null when the three-argument constructor or the shorter
            // check overload is used.
            HomeNotificationResponse homeNotificationResponse = DNCloudService.getHomeNotification(categoryGroupId, groupKey, cityId);
            return homeNotificationResponse;
        }

    }

}
