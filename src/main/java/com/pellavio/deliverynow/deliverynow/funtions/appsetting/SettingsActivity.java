/*
 * Settings screen that subscribes to the default event manager from setUpEvent until onDestroy and
 * reacts to two kinds of events. Login-required requests are matched by name and open the
 * change-password, update-account, session-manager or change-avatar screen. Notification-setting
 * updates push the new allow flag into the presenter's status text. Any other event goes to the
 * base activity. The presenter is a SettingsPresenter with a gray background and an extra app bar
 * header.
 */
package com.pellavio.deliverynow.deliverynow.funtions.appsetting;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.events.UpdateNotifySettingEvent;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.utils.FUtils;

public class SettingsActivity extends BaseCommonActivity<SettingsPresenter> {

    @Override
    protected String getScreenName() {
        return "Settings Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_settings);
    }

    @Override
    protected void setUpEvent() {
        super.setUpEvent();
        // This registration is paired with the unregister call in onDestroy, so events stop
        // reaching this activity once it is destroyed; keep the two in step when changing either
        // one.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)){
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) ev;
            // getWhat() is compared against the enum constant names as plain strings. A login
            // request whose name matches none of the four branches is dropped silently and is not
            // passed on to super.
            if (ActionLoginRequired.open_change_password.name().equals(actionLoginRequestEvent.getWhat())){
                DNFoodyAction.openChangePassword(this);
            }else if (ActionLoginRequired.open_update_account.name().equals(actionLoginRequestEvent.getWhat())){
                DNFoodyAction.openUpdateAccount(this);
            }else if (ActionLoginRequired.open_session_manager.name().equals(actionLoginRequestEvent.getWhat())){
                LoginUtils.openSessionManager(this);
            }else if (ActionLoginRequired.open_change_avatar.name().equals(actionLoginRequestEvent.getWhat())){
                DNFoodyAction.openChangeAvatar(this);
            }
        } else if (UpdateNotifySettingEvent.class.isInstance(ev)){
            boolean isAllowServerPushNotification = ((UpdateNotifySettingEvent) ev).isAllowServerPushNotification();
            // viewPresenter is the SettingsPresenter built in createViewPresenter, so this
            // refreshes the notification status text shown on the settings page.
            viewPresenter.setTextStatusNotify(isAllowServerPushNotification);
        } else {
            // Events of any other type fall back to the base activity's handling.
            super.onFoodyEvent(ev);
        }
    }

    @NonNull
    @Override
    public SettingsPresenter createViewPresenter() {
        return new SettingsPresenter(this) {
            @Override
            public void initUI(View view) {
                super.initUI(view);
                // This colour is set on the root view after the parent's UI setup has run.
                view.setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
            }

            @Override
            protected void addHeaderFooter() {
                // The parent's own header and footer setup runs first, and the app bar header is
                // added after it.
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }
}
