/*
 * Gates actions behind a login check: each overload reads the current user from the UserManager
 * singleton and returns true when a user exists and is logged in, otherwise opens
 * LoginChooserActivity and returns false. The string-based overloads wrap their arguments in an
 * ActionLoginRequestEvent and delegate to the Activity/event overload, which keeps the pending
 * request in the shared static LoginConstants.currentRequestLogin.
 */
package com.pellavio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.activity.LoginChooserActivity;

public class LoginUtilFunctions {

    public static boolean checkLogin(Activity activity) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isLoggedIn()) {
            // This overload records no pending request; the result comes back to the caller's
            // onActivityResult under REQUEST_LOGIN_CODE.
            activity.startActivityForResult(new Intent(activity, LoginChooserActivity.class),
                    LoginConfigs.REQUEST_LOGIN_CODE);
            return false;
        }
        return true;
    }

    public static boolean checkLogin(Context context, ActionLoginRequestEvent request) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isLoggedIn()) {
            LoginConstants.currentRequestLogin = request;
            Intent intent = new Intent(context, LoginChooserActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    public static boolean checkLogin(Activity activity, String requestEvent, Object data) {
        final ActionLoginRequestEvent request = new ActionLoginRequestEvent<>(requestEvent);
        request.setData(data);
        // Java picks the (Activity, ActionLoginRequestEvent) overload here, since Activity is more
        // specific than Context.
        return checkLogin(activity, request);
    }

    public static boolean checkLogin(Activity activity, String requestEvent) {
        final ActionLoginRequestEvent request = new ActionLoginRequestEvent<>(requestEvent);
        return checkLogin(activity, request);
    }

    /**
     * @param classRequest class who send event
     */
    public static boolean checkLogin(Activity activity, String requestEvent, Object data,
                                     String classRequest) {
        // The sender's class name travels inside the event along with data and the event name.
        final ActionLoginRequestEvent request = new ActionLoginRequestEvent<>(data, classRequest,
                requestEvent);

        return checkLogin(activity, request);
    }

    public static boolean checkLogin(Activity activity, ActionLoginRequestEvent request) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isLoggedIn()) {
            // A single static slot: a second unauthenticated request replaces the first one stored
            // here.
            LoginConstants.currentRequestLogin = request;
            Intent intent = new Intent(activity, LoginChooserActivity.class);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }
}
