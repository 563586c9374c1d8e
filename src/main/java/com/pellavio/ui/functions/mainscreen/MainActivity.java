/*
 * Main screen activity that, once the app is marked as installed, starts analytics and app
 * indexing and routes incoming push notifications and links to in-app destinations. setUpData
 * stores the static instance, builds the indexing client once and starts a view action; onStop
 * ends that action and disconnects the client. setUpEvent and onNewIntent pass the intent to
 * navigationActionFromNotifyAndLink. That method either handles a serialized notification model,
 * tracking it and marking it read, or hands off to detectActionFromLink, which parses the intent
 * URI and also asks for a deferred app link. Both paths end in switchAction, which checks the
 * server country and login before redirecting.
 */
package com.pellavio.ui.functions.mainscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.pellavio.app.IMainActivity;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.activities.LoadingActivity;
import com.pellavio.ui.activities.NewFlashActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.notification.NotificationViewPresenter;
import com.pellavio.ui.functions.notification.tasks.MarkReadNotificationTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class MainActivity extends BaseActivity<MainScreenViewPresenter> implements IMainActivity, KeyboardVisibilityEventListener {

    /**
     * Returned by getInstance. It is assigned only in the installed branch of setUpData, so it
     * stays null until that branch has run.
     */
    private static MainActivity mThis;
    static {
        // Runs once when the class loads, before any instance exists, so every compat widget on
        // this screen can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = MainActivity.class.getName();
    private GoogleApiClient mClient;
    private Uri mUrl;
    private String mTitle, mDescription;
    /**
     * Built afresh from mTitle, mDescription and mUrl at each call. The start call in setUpData
     * and the end call in onStop therefore describe the same page only if those fields are
     * unchanged in between.
     */
    private Action getAction() {
        Thing object = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(mUrl)
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Kept so that a later notification can cancel this mark-read task before it starts its own.
     */
    private MarkReadNotificationTask readNotificationTask;

    @Override
    protected String getScreenName() {
        return "Main Screen";
    }

    public static MainActivity getInstance(){
        return mThis;
    }

    /**
     * Holds the delayed active-event post. onDestroy clears it so the post never fires after the
     * activity is gone.
     */
    private Handler handlertrackActiveEvent = new Handler();

    @NonNull
    @Override
    public MainScreenViewPresenter createViewPresenter() {
        return new MainScreenViewPresenter(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
        // When the app is not marked installed, the new intent is neither stored nor routed, and
        // the setup dialog is shown instead.
        if(!FoodySettings.getInstance().isAppInstalled()){
            showDialogRequireSetUpApp();
        }else if(intent != null) {
            // setIntent keeps getIntent in step with the intent being handled, so later reads see
            // the newest link or notification.
            setIntent(intent);
            navigationActionFromNotifyAndLink(intent);
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // The value is read from system settings and only logged. Nothing else uses it.
        int value = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        Log.d(TAG, "onStart() " + value);
        if(!FoodySettings.getInstance().isAppInstalled()){
            showDialogRequireSetUpApp();
        }else {
            mThis = this;
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
            // The client and the share text are built once per activity instance. Later setUpData
            // calls only reconnect the client and start the indexing action again.
            if (mClient == null) {
                mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
                mUrl = Uri.parse(ApiConfigs.getWebUrl());
                mTitle = getString(R.string.CONTENT_SHARE_SUBJECT);
                // Fallback used in the share description when GlobalData has no current country.
                // Otherwise the current country's name fills the format string.
                String countryName = "Viet Nam";
                if (GlobalData.getInstance().getCurrentCountry() != null)
                    countryName = GlobalData.getInstance().getCurrentCountry().getName();
                mDescription = String.format(getString(R.string.CONTENT_SHARE_FRIEND), countryName);
            }
            // The connect and start calls here pair with the end and disconnect calls in onStop.
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, getAction());

            // The tracker's active event fires 15000 ms, or 15 seconds, after setup, unless
            // onDestroy removes it first.
            handlertrackActiveEvent.postDelayed(() -> {
                AppsFlyerTracker.trackActiveEvent();
            }, 15000);
        }
    }

    @Override
    protected void setUpEvent() {
        super.setUpEvent();
        // Routes the launch intent. Later intents arrive through onNewIntent.
        navigationActionFromNotifyAndLink(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All resume work is skipped while GlobalData reports that it is not available.
        if(GlobalData.getInstance().isAvailable()) {
            // The loading overlay is hidden only once the presenter reports its UI as created.
            if (viewPresenter.isUICreated())
                viewPresenter.showOverlayViewLoading(false);
            checkGooglePlayService();
            // An exception from the service interactor is logged with its stack trace and does not
            // stop the resume.
            try{
                viewPresenter.getFoodyServiceInteractor().checkUpdateMetadata(false);
                viewPresenter.getFoodyServiceInteractor().checkAndAutoDetectLocation();
            }catch (Exception ex){
                FLog.e(Log.getStackTraceString(ex));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        try {
            // Stops Facebook app-event logging for the paused activity and hides the soft
            // keyboard. Any exception is only printed.
            AppEventsLogger.deactivateApp(this);
            super.onPause();
            hideSoftKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        try{
            // Asks the location detection service to stop while the screen is not visible. All
            // four teardown steps share one try block, so an exception in any step skips the steps
            // after it.
            sendBroadcast(new Intent(AppConfigs.REQUEST_STOP_DETECT_LOCATION_SERVICE));
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
            AppIndex.AppIndexApi.end(mClient, getAction());
            mClient.disconnect();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Passing null removes every pending callback, including the 15-second tracking post.
        handlertrackActiveEvent.removeCallbacksAndMessages(null);
        // Removes the data saved under DO_CONTINUE_AFTER_LOGIN_SUCCESS when the main screen is
        // destroyed.
        GlobalData.getInstance().deleteSavedData(this, "DO_CONTINUE_AFTER_LOGIN_SUCCESS");
        DefaultEventManager.getInstance().unregister(this);
        super.onDestroy();
        // The broadcast is sent after super.onDestroy, as the last step of teardown.
        sendBroadcast(new Intent("FoodyServiceManagerKilled"));
    }

    @Override
    public void clearSession() {
        UserManager.getInstance().clearSession();
    }

    @Override
    public boolean isLogin() {
        return LoginUtils.isLogin();
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        viewPresenter.onVisibilityChanged(isOpen);
    }

    @Override
    public void switchTab(int tabIndex) {
        viewPresenter.switchPage(tabIndex);
    }

    @Override
    public void switchAction(OpenInAppModel msgNotification) {
        // Does nothing for a null model, or for a model whose URI and action name are both empty.
        if(msgNotification != null && (!TextUtils.isEmpty(msgNotification.getStrUri()) || !TextUtils.isEmpty(msgNotification.getActionName()))){
            // For web URIs the country code is taken from the URI. If isChangeServer is true for
            // that code, the method returns without navigating, whereas detectActionFromLink opens
            // LoadingActivity in the same case.
            if(!TextUtils.isEmpty(msgNotification.getStrUri()) && (msgNotification.getStrUri().startsWith("http") || msgNotification.getStrUri().startsWith("https"))){
                String countryCode = FUtils.getCountryCodeFromURI(msgNotification.getStrUri());
                if(CommonGlobalData.getInstance().isChangeServer(countryCode)){
                    return;
                }
            }
            // Login needs are checked with the delivery rules first, then with the general rules.
            // Either way the model rides in a redirect_notify login request event, and the
            // redirect runs only when checkLogin returns true.
            if(DNUtilFuntions.checkActionNeedLogin(msgNotification)){
                ActionLoginRequestEvent redirectNotify = new ActionLoginRequestEvent(ActionLoginRequired.redirect_notify.name());
                redirectNotify.setData(msgNotification);
                if (FoodyAction.checkLogin(this, redirectNotify)) {
                    // When redirectTo returns false, an alert says the action is not yet
                    // supported, but only if the model also carries a notify action.
                    boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                    if(!isRedirected && UtilFuntions.hasNotifyAction(msgNotification)){
                        AlertDialogUtils.showAlert(this, FUtils.getString(com.pellavio.tablenow.R.string.txt_push_action_not_yet_supported));
                    }
                }
            }else if(UtilFuntions.checkActionNeedLogin(msgNotification)){
                ActionLoginRequestEvent redirectNotify = new ActionLoginRequestEvent(ActionLoginRequired.redirect_notify.name());
                redirectNotify.setData(msgNotification);
                if (FoodyAction.checkLogin(this, redirectNotify)) {
                    boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                    if(!isRedirected && UtilFuntions.hasNotifyAction(msgNotification)){
                        AlertDialogUtils.showAlert(this, FUtils.getString(com.pellavio.tablenow.R.string.txt_push_action_not_yet_supported));
                    }
                }
            }else{
                // No login is needed, so the redirect runs directly with the same
                // unsupported-action fallback.
                boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                if(!isRedirected && UtilFuntions.hasNotifyAction(msgNotification)){
                    AlertDialogUtils.showAlert(this, FUtils.getString(com.pellavio.tablenow.R.string.txt_push_action_not_yet_supported));
                }
            }
        }
    }

    private void navigationActionFromNotifyAndLink(Intent intent){
        if (intent != null){
            /** All notification*/
            Bundle bundle = intent.getExtras();
            // Extras holding EXTRA_MSG_NOTIFY mark a push notification. Any other intent,
            // including one with no extras, is treated as a link.
            if(bundle != null && bundle.containsKey(Constants.EXTRA_MSG_NOTIFY)){
                // Push notification
                OpenInAppModel msgNotification = (OpenInAppModel) intent.getSerializableExtra(Constants.EXTRA_MSG_NOTIFY);
                if (msgNotification != null) {
                    String trackId = msgNotification.getTrackId();
                    // With a tracking id, an analytics event named Notification_ plus the id is
                    // sent, labelled with the actionUri extra. A mark-read task is also started.
                    if (!TextUtils.isEmpty(trackId)) {
                        String actionUri = intent.getStringExtra("actionUri");
                        CustomApplication.getInstance().sendEventGoogleAnalytics("Notification_" + trackId, "Click", actionUri, getScreenName());
                        try {
                            // valueOf throws for an unknown or null message type. The empty catch
                            // swallows that, so marking as read is skipped but switchAction still
                            // runs.
                            NotificationViewPresenter.NotificationType notificationType = NotificationViewPresenter.NotificationType.valueOf(msgNotification.getMsgType());
                            if (notificationType != null) {
                                // Any previous mark-read task is cancelled before the new one
                                // replaces it.
                                FUtils.checkAndCancelTasks(readNotificationTask);
                                readNotificationTask = new MarkReadNotificationTask(this, trackId, notificationType);
                                readNotificationTask.executeTaskMultiMode();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Runs whether or not a tracking id was present.
                    switchAction(msgNotification);
                }
            } else {
                detectActionFromLink(intent);
            }
        }
    }

    private void detectActionFromLink(Intent intent){
        Log.d(TAG, "detectActionFromLink()");
        final OpenInAppModel msgNotification = new OpenInAppModel();
        if(intent.getData() != null){
            String uriStr = intent.getData().toString();
            if(!TextUtils.isEmpty(uriStr)){
                // Every occurrence of /action becomes ?action, turning a path segment into a
                // query. For example, a URI ending in /action=x ends in ?action=x after this.
                uriStr = uriStr.replace("/action", "?action");
            }
            // With no data URI the model stays empty, and switchAction later treats it as a no-op.
            msgNotification.setStrUri(uriStr);
        }
        // The deferred app link arrives later through a callback, on another thread. The checks
        // below run straight away on the intent URI alone; a deferred target URI goes to
        // switchAction in a model of its own, on the main thread, when it arrives.
        AppLinkData.fetchDeferredAppLinkData(this,
                appLinkData -> {
                    // A null result means there is no deferred link, and nothing further happens
                    // in the callback.
                    if (appLinkData != null) {
                        if (appLinkData.getTargetUri() != null) {
                            String targetUriStr = appLinkData.getTargetUri().toString();
                            if(!TextUtils.isEmpty(targetUriStr)){
                                targetUriStr = targetUriStr.replace("/action", "?action");
                            }
                            final String deferredUriStr = targetUriStr;
                            runOnUiThread(() -> {
                                OpenInAppModel deferredLink = new OpenInAppModel();
                                deferredLink.setStrUri(deferredUriStr);
                                switchAction(deferredLink);
                            });
                            Log.v("applink", "-");
                        }else{
                            Log.v("applink", "null");
                        }
                    }
                });
        // The model built here only has its URI set, so the action event is normally empty and no
        // analytics event is sent.
        if(msgNotification != null){
            // send event Google analytics
            if(!TextUtils.isEmpty(msgNotification.getActionEvent()))
                CustomApplication.getInstance().sendEventGoogleAnalytics(msgNotification.getActionEvent(), msgNotification.getActionName(), msgNotification.getActionLabel(), getScreenName());
            // URIs starting with http or with the custom scheme checked here are tested for a
            // server change. On a change, LoadingActivity is started with the matched country's
            // code, id and a reason message instead of navigating.
            if(!TextUtils.isEmpty(msgNotification.getStrUri()) && (msgNotification.getStrUri().startsWith("http") || msgNotification.getStrUri().startsWith("https") || msgNotification.getStrUri().startsWith("foodyid"))){
                String countryCode = FUtils.getCountryCodeFromURI(msgNotification.getStrUri());
                if(CommonGlobalData.getInstance().isChangeServer(countryCode)){
                    Country country = GlobalData.getInstance().getCountryByCountryCode(countryCode);
                    Intent intentChangeCountry = new Intent(this, LoadingActivity.class);
                    intentChangeCountry.putExtra("currentCountryDetected", country.getCountryCode());
                    intentChangeCountry.putExtra("idCurrentCountryDetected", country.getId());
                    intentChangeCountry.putExtra("msgReason", getResources().getString(R.string.TITLE_MSGSCHEMANEEDCHANGECOUNTRY));
                    startActivity(intentChangeCountry);
                }else{
                    switchAction(msgNotification);
                }
            }else {
                // Any other URI, including an empty one, goes straight to switchAction, which
                // handles the empty case.
                switchAction(msgNotification);
            }
        }
    }

    /**
     * Makes the Play Services check run at most once per activity instance, on the first resume
     * where GlobalData is available.
     */
    private boolean isCheckedGooglePlayService = false;

    private void checkGooglePlayService(){
        if(!isCheckedGooglePlayService){
            isCheckedGooglePlayService = true;
            UtilFuntions.checkGooglePlayService(this);
        }
    }

    private void showDialogRequireSetUpApp(){
        String msg = getString(R.string.MSG_DIALOG_REQUIRE_SETTING_APP);
        // One listener opens NewFlashActivity and finishes this screen. The other only dismisses
        // the dialog and finishes. Either choice closes the main screen.
        AlertDialogUtils.showAlert(this, getString(com.pellavio.base.R.string.TEXT_NOTICE),
                msg,
                FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                (dialog, which) -> {
                    Intent intent = new Intent(MainActivity.this, NewFlashActivity.class);
                    startActivity(intent);
                    finish();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, false);
    }
}
