/*
 * Builds the account and app settings screen: it binds the layout's labels and buttons, routes
 * each click to an action, and shows the current language, push status and user avatar. Push
 * status comes from an asynchronous device-setting request and is cached in isReceivePush, so
 * later label refreshes reuse it. Choosing a new language always clears cached metadata and stores
 * the new code. When VersionUtils.isAfter24 is true, the app then relaunches its own process;
 * otherwise it resets the app in place, reloads metadata behind a blocking progress dialog, and
 * lets receiver callbacks either refresh every label or show one error dialog. destroy unregisters
 * that receiver and cancels the success toast.
 */
package com.pellavio.deliverynow.deliverynow.funtions.appsetting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.dialog.ChooseLanguageDialog;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.IBaseDeliveryApp;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUpdateReceiver;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.common.services.updatemeta.DNUpdateMetadataManager;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.VersionUtils;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.GetNotificationDeviceSettingTask;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

/**
 * Implements OnClickListener so this single instance can serve as the listener for all seven
 * clickable views, with onClick telling them apart.
 */
public class SettingsPresenter extends BaseHFCommonPresenter implements View.OnClickListener {

    private LinearLayout btnChangeLanguage;
    private LinearLayout btnNotificationSetting;
    private LinearLayout btnAboutDeliverynow;
    private ProgressDialog dialogLoading;
    private RoundedVerified imgAvatar;
    /**
     * Push flag last reported by the server; it stays false until the request in initData
     * succeeds, and refreshView reuses it instead of asking again.
     */
    private boolean isReceivePush;
    private TextView txtAvatar;
    /**
     * Kept in a field so destroy can cancel a toast that is still showing.
     */
    private Toast toastChangeLanguageDone;
    private TextView txtAccountSetting;
    private TextView txtPassword;
    private TextView txtInfoContact;
    private TextView txtManageSession;
    private TextView txtAppSetting;
    private TextView txtChangeLanguage;
    private TextView txtNotificationSetting;
    private TextView txtAboutDeliverynow;
    private TextView txtLanguage;
    private TextView txtNotifyStatus;
    /**
     * Null until changeLanguage runs; each language change replaces both this and
     * updateMetadataManager with new instances.
     */
    private DNMetadataUpdateReceiver updateMetadataReceiver;
    private DNUpdateMetadataManager updateMetadataManager;
    /**
     * Last error dialog shown during the metadata reload; it is checked before showing another so
     * that two error dialogs are not stacked.
     */
    private AlertDialog dialogGetMetadata;

    public SettingsPresenter(FragmentActivity param) {
        super(param);
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        // The views this inner presenter stores in the outer fields are used by refreshView,
        // setTextLanguage, setTextStatusNotify and showAvatar, so none of these should run before
        // initUI has filled the fields.
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_setting;
            }

            @Override
            protected void initUI(View V) {
                btnChangeLanguage = (LinearLayout) findViewById(V, R.id.btn_change_language);
                btnNotificationSetting = (LinearLayout) findViewById(V, R.id.btn_notification_setting);
                btnAboutDeliverynow = (LinearLayout) findViewById(V, R.id.btn_about_deliverynow);
                imgAvatar = (RoundedVerified) findViewById(V, R.id.avatar);
                txtAvatar = (TextView) findViewById(V, R.id.txt_info_avatar);
                txtAccountSetting = (TextView) findViewById(V, R.id.txt_account_setting);
                txtPassword = (TextView) findViewById(V, R.id.txt_password);
                txtInfoContact = (TextView) findViewById(V, R.id.txt_info_contact);
                txtManageSession = (TextView) findViewById(V, R.id.txt_manage_session);
                txtAppSetting = (TextView) findViewById(V, R.id.txt_app_setting);
                txtChangeLanguage = (TextView) findViewById(V, R.id.txt_change_language);
                txtNotificationSetting = (TextView) findViewById(V, R.id.txt_notification_setting);
                txtAboutDeliverynow = (TextView) findViewById(V, R.id.txt_about_deliverynow);
                txtLanguage = (TextView) findViewById(V, R.id.txt_language);
                txtNotifyStatus = (TextView) findViewById(V, R.id.txt_notify_status);
                // The visibility comes from an overridable hook, which returns true here.
                btnNotificationSetting.setVisibility(showBtnNotificationSetting() ? View.VISIBLE : View.GONE);
                // These four views are not stored in fields; onClick recognises them by resource
                // id instead of by reference.
                findViewById(V, R.id.btn_change_password).setOnClickListener(SettingsPresenter.this);
                findViewById(V, R.id.btn_view_info_contact).setOnClickListener(SettingsPresenter.this);
                findViewById(V, R.id.btnSessionManager).setOnClickListener(SettingsPresenter.this);
                findViewById(V, R.id.btn_view_info_avatar).setOnClickListener(SettingsPresenter.this);
            }

            @Override
            protected void initEvents() {
                btnChangeLanguage.setOnClickListener(SettingsPresenter.this);
                btnNotificationSetting.setOnClickListener(SettingsPresenter.this);
                btnAboutDeliverynow.setOnClickListener(SettingsPresenter.this);
            }

            @Override
            public void initData() {
                setTextLanguage();
                // The push label is updated only for a non-null result with an OK HTTP status;
                // after a failure, the label keeps its layout text and isReceivePush stays false.
                GetNotificationDeviceSettingTask.newInstance(getActivity(), new OnAsyncTaskCallBack<GetNotificationDeviceSettingTask.NotificationSettingResponse>() {
                    @Override
                    public void onPostExecute(GetNotificationDeviceSettingTask.NotificationSettingResponse result) {
                        if (result != null && result.isHttpStatusOK()) {
                            isReceivePush = result.isReceivepush();
                            setTextStatusNotify(isReceivePush);
                        }
                    }
                }).execute();
            }

        };
    }

    /**
     * Overridable hook; this class always returns true, so the notification row is shown.
     */
    protected boolean showBtnNotificationSetting() {
        return true;
    }

    protected boolean showBtnAbout() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three stored row containers are matched by reference, and the remaining buttons by
        // id; if a view matches nothing, the click is ignored.
        if (view == btnChangeLanguage) {
            showDialogChooseLanguage();
        } else if (view == btnNotificationSetting) {
            DNFoodyAction.openNotifySetting(getActivity());
        } else if (view == btnAboutDeliverynow) {
            DNFoodyAction.openAboutDeliveryNow(getActivity());
        } else if (id == R.id.btn_change_password) {
            // Each account action runs only when checkLogin returns true, and the event given to
            // checkLogin names the action that was requested.
            if (DNFoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ActionLoginRequired.open_change_password.name()))) {
                DNFoodyAction.openChangePassword(getActivity());
            }
        } else if (id == R.id.btn_view_info_contact) {
            if (DNFoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ActionLoginRequired.open_update_account.name()))) {
                DNFoodyAction.openUpdateAccount(getActivity());
            }
        } else if (id == R.id.btnSessionManager) {
            if (DNFoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ActionLoginRequired.open_session_manager.name()))) {
                LoginUtils.openSessionManager(getActivity());
            }
        } else if (id == R.id.btn_view_info_avatar) {
            if (DNFoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(ActionLoginRequired.open_change_avatar.name()))) {
                DNFoodyAction.openChangeAvatar(getActivity());
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The receiver exists only after an in-place language change, so the null check covers
        // screens where the language was never changed or where the process was relaunched.
        if (updateMetadataReceiver != null) {
            updateMetadataReceiver.unregister(getActivity());
        }
        if (toastChangeLanguageDone != null) {
            toastChangeLanguageDone.cancel();
        }
    }

    @Override
    public void resume() {
        // The avatar is reloaded on every resume, so a photo changed in the avatar screen shows up
        // on return.
        super.resume();
        showAvatar();
    }

    public void setTextStatusNotify(boolean isReceivepush) {
        // For example, true shows the dn_txt_on string and false shows dn_txt_off, each in the
        // current language.
        String txt = isReceivepush ? FUtils.getString(R.string.dn_txt_on) : FUtils.getString(R.string.dn_txt_off);
        txtNotifyStatus.setText(txt);
    }

    /**
     * Runs after an in-place language switch, so the title and every static label are set again
     * from resources in the new language; the notification label uses the cached flag rather than
     * a new request.
     */
    private void refreshView() {
        getActivity().setTitle(R.string.dn_txt_app_setting);
        setTextLanguage();
        setTextStatusNotify(isReceivePush);
        txtAccountSetting.setText(R.string.dn_TEXT_ACCOUNT_SETTING);
        txtAvatar.setText(R.string.dn_LABEL_PERSONAL_AVATAR);
        txtPassword.setText(R.string.dn_LABEL_PASSWORD);
        txtInfoContact.setText(R.string.dn_LABEL_PERSONAL_INFORMATION_AND_CONTACT);
        txtManageSession.setText(R.string.txt_manage_active_session);
        txtAppSetting.setText(R.string.dn_txt_app_setting);
        txtChangeLanguage.setText(R.string.dn_txt_change_language);
        txtNotificationSetting.setText(R.string.LABEL_NOTIFICATION);
        txtAboutDeliverynow.setText(R.string.dn_txt_about_deliverynow);
        showAvatar();
    }


    private void setTextLanguage() {
        String lang = FoodySettings.getInstance().getLanguageCode();
        String textLang;
        // Only English and Thai are matched, ignoring case; any other code, including an empty or
        // unknown one, shows the Vietnamese label.
        if (FoodySettings.ENGLISH.getLanguage().equalsIgnoreCase(lang)) {
            textLang = FUtils.getString(R.string.IENGLISH);
        } else if (FoodySettings.THAILAND.getLanguage().equalsIgnoreCase(lang)) {
            textLang = FUtils.getString(R.string.THAILAND);
        } else {
            textLang = FUtils.getString(R.string.VIETNAM);
        }
        txtLanguage.setText(textLang);
    }

    private void showDialogChooseLanguage() {
        ChooseLanguageDialog languageDialog = new ChooseLanguageDialog(getActivity());
        languageDialog.setCheckListListener(new OnSingleCheckListListener<String>() {
            @Override
            public void onItemClicked(ItemCheckListModel<String> model) {
                // Picking the language that is already active does nothing. Otherwise, the
                // metadata cache is cleared and the new code stored before either branch, so both
                // the relaunched process and the in-place reload start from the new code.
                if (!FoodySettings.getInstance().getLanguageCode().equalsIgnoreCase(model.getData())) {
                    DNMetadataUtils.clearCache();
                    FoodySettings.getInstance().setLanguageCode(model.getData());
                    if (VersionUtils.isAfter24()) {
                        // Schedule a relaunch of the app, then kill the current process
                        Intent i = getActivity().getPackageManager().
                                getLaunchIntentForPackage(getActivity().getPackageName());
                        // FLAG_ONE_SHOT lets the launch intent fire only once, and the RTC alarm
                        // at the current time makes it fire right after this process ends.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity().getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
                        AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
                        // Ends the process at once, so nothing after this line in the listener
                        // runs on this path.
                        System.exit(0);
                    } else {
                        changeLanguage();
                    }
                }
            }

            @Override
            public void onCancelled() {

            }
        });
        languageDialog.show();
    }


    private void changeLanguage() {
        // The dialog cannot be cancelled, so the user cannot touch the screen while the
        // half-switched state lasts; it is dismissed when loading finishes or fails.
        dialogLoading = new ProgressDialog(getContext());
        dialogLoading.setMessage((FUtils.getString(R.string.dn_txt_setting_language)));
        dialogLoading.setCancelable(false);
        dialogLoading.show();
        IBaseDeliveryApp iBaseDeliveryApp = (IBaseDeliveryApp) getActivity().getApplication();
        if (iBaseDeliveryApp != null) {
            // reset runs before setUpLanguage, so the app is re-initialised and then set up for
            // the newly stored code.
            iBaseDeliveryApp.reset();
            iBaseDeliveryApp.setUpLanguage();
        }
        // The progress dialog stays open until one of the receiver callbacks dismisses it.
        reGetMetadata();
    }

    private void reGetMetadata() {
        updateMetadataManager = new DNUpdateMetadataManager(getActivity());
        updateMetadataReceiver = new DNMetadataUpdateReceiver() {
            @Override
            protected void nextAction() {
                // On success, the loading dialog is dismissed first, then the toast is shown and
                // the labels refreshed; after that, global metadata is reloaded, the current root
                // category cleared, and a ChangeLanguageEvent with null data published to other
                // listeners.
                dialogLoading.dismiss();
                showToastDone();
                refreshView();
                CommonGlobalData.getInstance().reloadMetadata();
                DNGlobalData.getInstance().setCurrentMasterRootCategory(null);
                DefaultEventManager.getInstance().publishEvent(new ChangeLanguageEvent(null));
            }

            @Override
            protected void showErrorDialog(String title, String msg) {
                dialogLoading.dismiss();
                // Shows a new error dialog only when the one stored in dialogGetMetadata is not
                // already open; the other two error callbacks use the same guard.
                if(!QuickDialogs.checkDialogOpening(getActivity(), dialogGetMetadata)) {
                    dialogGetMetadata = QuickDialogs.showDialogUpdate(getActivity(), title, msg);
                }
            }

            @Override
            protected void showDialogGetMetaError() {
                dialogLoading.dismiss();
                if(!QuickDialogs.checkDialogOpening(getActivity(), dialogGetMetadata)) {
                    dialogGetMetadata = QuickDialogs.showDialogReadDataError(getActivity());
                }
            }

            @Override
            protected void showDialogRequireUpdate(int httpCode, String title, String msg, String appId) {
                // When an update is required, the dialog gets the HTTP code, texts and app id that
                // the receiver passes in.
                dialogLoading.dismiss();
                if(!QuickDialogs.checkDialogOpening(getActivity(), dialogGetMetadata)) {
                    dialogGetMetadata = QuickDialogs.showDialogRequireUpdate(getActivity(), httpCode, title, msg, appId);
                }
            }
        };
        // Starts the metadata load and then registers the receiver, whose callbacks handle success
        // and the three kinds of failure.
        updateMetadataManager.loadMetadata();
        updateMetadataReceiver.register(getActivity());

    }

    private void showToastDone() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, because the view becomes the toast's own content.
        View layout = inflater.inflate(R.layout.partial_laytou_toast_success, null);
        toastChangeLanguageDone = new Toast(getActivity());
        // Centred vertically with zero offsets and shown for the long duration; the field keeps
        // the toast so destroy can cancel it.
        toastChangeLanguageDone.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastChangeLanguageDone.setDuration(Toast.LENGTH_LONG);
        toastChangeLanguageDone.setView(layout);
        toastChangeLanguageDone.show();
    }

    private void showAvatar() {
        try {
            // If any link in this chain is null or throws, the catch skips the rest of the method,
            // and the avatar keeps whatever it showed before.
            String urlImage = UserManager.getInstance().getLoginUser().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
            int sizeIcon = getActivity().getResources().getDimensionPixelSize(R.dimen.dn_size_avatar_user_item);
            // The light placeholder is set first, so it sits behind the image while the image
            // loads.
            imgAvatar.getRoundImage().setBackgroundResource(R.drawable.dn_ic_user_not_login);
            if (!TextUtils.isEmpty(urlImage)) {
                ImageLoader.getInstance().loadHighQuality(imgAvatar.getContext(), imgAvatar.getRoundImage(), urlImage);
            } else {
                // With no photo URL, the old bitmap and drawing cache are cleared, the verify
                // badge is checked with null, and a dark placeholder replaces the light one.
                imgAvatar.getRoundImage().setImageBitmap(null);
                imgAvatar.getRoundImage().destroyDrawingCache();
                DNUtilFuntions.checkVerify(imgAvatar, null);
                imgAvatar.getRoundImage().setBackgroundResource(R.drawable.dn_ic_not_login_black_bg);
            }
            // The size and oval shape are applied in both branches, using the avatar dimension
            // resource in pixels for both width and height.
            imgAvatar.setRoundWidth(sizeIcon);
            imgAvatar.setRoundHeight(sizeIcon);
            imgAvatar.setOval(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
