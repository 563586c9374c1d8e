/*
 * Serves the main screen by reacting to app-wide events, refreshing its notification badge and
 * menu bar, keeping the device registered for push, and replaying actions that were waiting on
 * login. Push registration runs through registerGCM. It fills in the FCM token if none is stored,
 * then starts a device-register task whose callback may post a default city setting, then starts
 * an unread-count task that feeds the badge. Each background task is kept in a field so that a
 * repeat call cancels the earlier run before starting a new one. The activity is never stored;
 * every use reads it from the main screen view.
 */
package com.pellavio.ui.functions.mainscreen;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.deliverynow.events.ChangeCityEvent;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.MenuBarVisibleEvent;
import com.pellavio.events.SwitchHomeTabEvent;
import com.pellavio.events.UpdateNotifyCountEvent;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.login.task.GetAccountBalanceTask;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.tablenow.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog;
import com.pellavio.ui.functions.chooselocation.HiddenPopupDetectLocationEvent;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.ui.functions.notification.tasks.DeviceRegisterTask;
import com.pellavio.ui.functions.notification.tasks.DeviceUnregisterTask;
import com.pellavio.ui.functions.notification.tasks.GetNotificationUnreadTask;
import com.pellavio.ui.functions.userprofile.LoginUserProfileData;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

public class MainScreenMoreActionInteractor implements FoodyEventHandler{
    /**
     * Receives every UI effect of this class: badge counts, menu bar visibility and the hidden
     * location popup, and it also supplies the current activity.
     */
    private @NonNull IMainScreenView mainScreen;
    /**
     * Task handles are kept only so the next request of the same kind can cancel the one still
     * running.
     */
    private DeviceRegisterTask deviceRegisterTask;
    private DeviceUnregisterTask deviceUnregisterTask;
    private GetNotificationUnreadTask getNotificationUnreadTask;
    private GetAccountBalanceTask getAccountBalanceTask;
    private GetCyberCardTask getCyberCardTask;
    /**
     * Only the device-register and unread-count tasks run through this manager; the other tasks
     * call executeTaskMultiMode on themselves.
     */
    private TaskManager taskManager;

    public MainScreenMoreActionInteractor(@NonNull IMainScreenView mainScreen, TaskManager taskManager){
        this.mainScreen = mainScreen;
        this.taskManager = taskManager;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (UpdateNotifyCountEvent.class.isInstance(ev)){
            UpdateNotifyCountEvent event = (UpdateNotifyCountEvent) ev;
            // On the Vietnam server the badge is the sum of three counters, e.g. 2 + 1 + 3 gives
            // 6; elsewhere only getUnreadCounter() is shown.
            if (FoodySettings.getInstance().isVietNamServer()){
                mainScreen.updateBadge(event.getUnreadCounter() + event.getUserUnread() + event.getDeviceUnread());
            } else {
                mainScreen.updateBadge(event.getUnreadCounter());
            }
        } else if (LoginStatusEvent.class.isInstance(ev)) {
            //login success
            registerGCM();

            // Payment settings are fetched after login only when the delivery service is
            // available.
            if (GlobalData.getInstance().hasDeliveryService()) {
                GetPaymentSettingTask searchPromosTask = new GetPaymentSettingTask(getActivity(), null);
                searchPromosTask.executeTaskMultiMode(new Void[0]);
            }

        } else if (UserLogoutEvent.class.isInstance(ev)) {
            //logout
            unRegisterGCM(new OnAsyncTaskCallBack<CloudResponse>() {
                // Re-registration waits for the unregister callback instead of running alongside
                // it, and it is skipped if the activity has finished by then.
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    try {
                        if (!FUtils.checkActivityFinished(getActivity())) {
                            registerGCM();
                        }
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                }
            });

        } else if (ChangeCityEvent.class.isInstance(ev)) {
            // A city change triggers a fresh device registration and, through registerGCM, an
            // unread-count refresh.
            registerGCM();
        } else if (ev instanceof MenuBarVisibleEvent) {
            // The flag is inverted: true hides the menu bar and false shows it.
            if (((MenuBarVisibleEvent) ev).getData()) {
                mainScreen.onShowMenuBar(false);
            } else {
                mainScreen.onShowMenuBar(true);
            }
        } else if (ev instanceof HiddenPopupDetectLocationEvent) {
            mainScreen.hiddenPopupDetectLocation();
        } else if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            if (event != null) {
                // Pending actions are replayed only when the user is now logged in and the event's
                // request id equals this activity's class name, so requests raised by other
                // activities are ignored here.
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && loginUser.isLoggedIn()) {
                    if (getActivity().getClass().getName().equals(event.getRequestId())) {
                        // getWhat() is compared with enum constant names. Where a Restaurant
                        // payload is absent, null is passed on and the action still runs.
                        if (ActionLoginRequired.add_new_place.name().equals(event.getWhat())) {
                            FoodyAction.actionAddNewPlace(getActivity());
                        } else if (ActionLoginRequired.upload_photo.name().equals(event.getWhat())) {
                            if (event.getData() != null) {
                                FoodyAction.actionPostUpload(getActivity(), (Restaurant) event.getData());
                            } else {
                                FoodyAction.actionPostUpload(getActivity(), null);
                            }
                        } else if (ActionLoginRequired.check_in.name().equals(event.getWhat())) {
                            if (event.getData() != null) {
                                FoodyAction.actionPostCheckin(getActivity(), (Restaurant) event.getData());
                            } else {
                                FoodyAction.actionPostCheckin(getActivity(), null);
                            }
                        } else if (ActionLoginRequired.write_review.name().equals(event.getWhat())) {
                            if (event.getData() != null) {
                                FoodyAction.actionPostReview(getActivity(), (Restaurant) event.getData());
                            } else {
                                FoodyAction.actionPostReview(getActivity(), null);
                            }
                        } else if (ActionLoginRequired.save_place.name().equals(event.getWhat())) {
                            if (event.getData() != null) {
                                FoodyAction.actionSavePlace(getActivity(), (Restaurant) event.getData(), event.getListener());
                            } else {
                                FoodyAction.actionSavePlace(getActivity(), null, event.getListener());
                            }
                        } else if (ActionLoginRequired.open_membercard_screen.name().equals(event.getWhat())) {
                            // The member card screen opens only when a Restaurant payload is
                            // present.
                            if (event.getData() != null) {
                                FoodyAction.actionOpenMemberCardScreen(getActivity(), (Restaurant) event.getData());
                            }
                        } else if (ActionLoginRequired.open_user_profile.name().equals(event.getWhat())) {
                            FoodyAction.actionOpenUserProfile(getActivity(), (LoginUserProfileData) event.getData());
                        } else if (ActionLoginRequired.open_dialog_report_error.name().equals(event.getWhat())) {
                            FoodyAction.openDialogReportError(getActivity(), (Restaurant) event.getData(), ReportWrongLocationRestaurantDialog.ShowDialogFrom.normal);
                        }
                        // This second chain is separate from the one above, but each enum name is
                        // distinct, so at most one action runs for a given getWhat().
                        if (ActionLoginRequired.redirect_notify.name().equals(event.getWhat())) {
                            OpenInAppModel msgNotification = (OpenInAppModel) event.getData();
                            // A redirect is tried only when the model has a URI or an action name.
                            // If the redirect fails but the model carries a notify action, an "not
                            // yet supported" alert is shown instead.
                            if (msgNotification != null && (!TextUtils.isEmpty(msgNotification.getStrUri()) || !TextUtils.isEmpty(msgNotification.getActionName()))) {
                                boolean isRedirected = UtilFuntions.redirectTo(getActivity(), msgNotification);
                                if (!isRedirected && UtilFuntions.hasNotifyAction(msgNotification)) {
                                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_push_action_not_yet_supported));
                                }
                            }
                        } else if (ActionLoginRequired.open_campaign.name().equals(event.getWhat())) {
                            try {
                                // The payload is expected to be a list with a String at index 0
                                // and an Integer at index 1. A cast or index failure is caught and
                                // the action is dropped.
                                if (event.getData() != null && event.getData() instanceof List) {
                                    List data = (List) event.getData();
                                    FoodyAction.openCampaignFlash(getActivity(), (String) data.get(0), null, (Integer) data.get(1));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }else if (LoginTokenExpiredEvent.class.isInstance(ev)){
            // The alert is posted to the UI thread and skipped once the activity has finished.
            // Demo builds append the event's detail text on a new line.
            if(!FUtils.checkActivityFinished(getActivity())){
                getActivity().runOnUiThread(() -> {
                    String msg = FUtils.getString(com.pellavio.login.R.string.TEXT_LOGIN_TOKEN_EXPIRED);
                    if (ApplicationConfigs.getInstance().isBuildDemo() && !TextUtils.isEmpty(((LoginTokenExpiredEvent) ev).getData())) {
                        msg += "\n" + ((LoginTokenExpiredEvent) ev).getData();
                    }
                    AlertDialogUtils.showAlert(getActivity(), msg);
                });
            }
        }else if (SwitchHomeTabEvent.class.isInstance(ev)){
            // A home-tab switch finishes any hosting activity other than MainActivity, presumably
            // so the user returns to it.
            if(!com.pellavio.vn.activity.MainActivity.class.isInstance(getActivity())){
                getActivity().finish();
            }
        }
    }

    /**
     * If no token is stored, it is fetched from FirebaseInstanceId and cached. It then replaces
     * any running register task and starts an unread-count refresh without waiting for
     * registration to finish.
     */
    public void registerGCM() {
        try {
            FLog.d("FCM token register: " + GlobalData.getInstance().getDeviceToken());
            if (TextUtils.isEmpty(GlobalData.getInstance().getDeviceToken())) {
                String token = FirebaseInstanceId.getInstance().getToken();
                GlobalData.getInstance().setDeviceToken(token);
                FLog.i("FCM token: " + token);
            }

            UtilFuntions.checkAndCancelTasks(deviceRegisterTask);
            deviceRegisterTask = new DeviceRegisterTask(new OnAsyncTaskCallBack<DeviceRegisterResponse>(){
                @Override
                public void onPostExecute(DeviceRegisterResponse jsonObject) {
                    // Notification settings are read only when the activity is alive and
                    // GlobalData already holds a device id.
                    if (!FUtils.checkActivityFinished(getActivity()) && !TextUtils.isEmpty(GlobalData.getInstance().getDeviceId())) {
                        NotificationSettings.getInstance().getNotificationSetting(getActivity(), new OnAsyncTaskCallBack<NotificationSettingResponse>(){
                            @Override
                            public void onPostExecute(NotificationSettingResponse response){
                                // The default city is pushed when the settings response is invalid
                                // or has no city push, but never when the user has chosen settings
                                // manually.
                                if ((!CloudUtils.isResponseValid(response) || TextUtils.isEmpty(response.getCityPush()))
                                        && !NotificationSettings.getInstance().isManualSetting()) {
                                    NotificationSettings.getInstance().sendRequestUpdateSetting(getActivity(), GlobalData.getInstance().getDefaultCity().getId(), null);
                                }
                            }
                        });
                    }
                }
            });
            // The unread refresh below starts immediately and does not depend on this task's
            // result.
            taskManager.executeTaskMultiMode(deviceRegisterTask, new Void[]{});
            // update unread count
            updateUnreadCounter();
        } catch (UnsupportedOperationException e) {
            // Only UnsupportedOperationException is caught here; any other exception reaches the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * Any unregister still running is cancelled first. The caller's callback is handed straight to
     * the task, which runs directly rather than through taskManager.
     */
    public void unRegisterGCM(OnAsyncTaskCallBack<CloudResponse> callBack){
        FUtils.checkAndCancelTasks(deviceUnregisterTask);
        deviceUnregisterTask = new DeviceUnregisterTask(callBack);
        deviceUnregisterTask.executeTaskMultiMode(new Void[]{});
    }

    public void loadAccountBalance() {
        // Runs only when a login user exists and already has an account balance object; otherwise
        // nothing is fetched.
        if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getAccountBalance() != null) {
            UtilFuntions.checkAndCancelTasks(getAccountBalanceTask);
            getAccountBalanceTask = new GetAccountBalanceTask(getActivity(), AppConfigs.getApiUrl());
            getAccountBalanceTask.executeTaskMultiMode(new Void[0]);
        }
    }

    public void loadCyberCard() {
        // Unlike loadAccountBalance, this requires only that a login user exists.
        if (UserManager.getInstance().getLoginUser() != null) {
            UtilFuntions.checkAndCancelTasks(getCyberCardTask);
            getCyberCardTask = new GetCyberCardTask(getActivity(), AppConfigs.getApiUrl());
            getCyberCardTask.executeTaskMultiMode(new Void[0]);
        }
    }
    /**
     * The badge is updated only while the activity is alive and the result is an Integer; null or
     * any other type leaves the badge unchanged.
     */
    private void updateUnreadCounter() {
        UtilFuntions.checkAndCancelTasks(getNotificationUnreadTask);
        getNotificationUnreadTask = new GetNotificationUnreadTask(getActivity(), unreadCount -> {
            if (!FUtils.checkActivityFinished(getActivity()) && unreadCount != null) {
                try {
                    if (Integer.class.isInstance(unreadCount)){
                        mainScreen.updateBadge((Integer)unreadCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        taskManager.executeTaskMultiMode(getNotificationUnreadTask, new Void[]{});
    }
    /**
     * Resolved on each call, so callbacks that finish later see whatever activity the main screen
     * reports at that moment.
     */
    private FragmentActivity getActivity() {
        return mainScreen.getMainActivity();
    }

}
