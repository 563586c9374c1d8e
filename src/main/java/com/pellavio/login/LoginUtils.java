/*
 * Handles the client side of signing in. It turns a server login response into a cached session,
 * checks whether a user is signed in before an action, opens the login and phone-verification
 * screens, and validates form input. A valid response goes from handleLoginFinished (or
 * handleLoginFinishedOld) to saveLoginUser, sometimes only after a blocking set-password dialog.
 * saveLoginUser then stores the token and user, broadcasts the result, publishes any pending event
 * and finishes the activity through loginResult. The checkLogin overloads and saveLoginUser share
 * LoginConstants.currentRequestLogin: checkLogin stores the blocked action, and a later successful
 * save republishes it and clears it.
 */
package com.pellavio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;

import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.pellavio.app.ApiSecretKeyConfigs;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.activity.LoginChooserActivity;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.dialog.SetSocialPasswordDialog;
import com.pellavio.login.sessionmanager.ManageActiveSessionActivity;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.CryptLib;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.SerializableManager;
import com.pellavio.utils.ValidUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Static helpers only; the mutable state they touch lives in singletons such as UserManager and
 * LoginUserCacheProperties, and in LoginConstants.currentRequestLogin.
 */
public class LoginUtils {

    /**
     * Dial prefixes matched against the start of a stored phone string in getPhoneNumberFromStr;
     * each one pairs with the ISO code of the same country below.
     */
    public static final String SMS_CODE_VN = "+84";
    public static final String SMS_CODE_ID = "+62";
    public static final String SMS_CODE_TH = "+66";

    public static final String COUNTRY_CODE_VN = "VN";
    public static final String COUNTRY_CODE_ID = "ID";
    public static final String COUNTRY_CODE_TH = "TH";

    /**
     * Being synchronized static, it locks on the class, so concurrent results are handled one at a
     * time, also against handleLoginFinishedOld. A valid response logs an analytic event, fills in
     * a missing token and avatar, then either saves the user at once or first shows a set-password
     * dialog. An invalid or null response clears the session and shows an alert, leaving the
     * activity open with no result set.
     */
    public synchronized static void handleLoginFinished(final FragmentActivity activity, final UserProfileResponse loginResponse, final LoginRequest loginRequest) {
        // Created up front so every save path, including the dialog callback, hands the same
        // intent to loginResult as the activity result.
        final Intent intent = new Intent(LoginConstants.ACTION_LOGIN_FINISH);
        if (CloudUtils.isResponseValid(loginResponse)) {
            // Analytic failures are caught and only logged, so they cannot stop the login from
            // being saved.
            try {
                //analytic
                Bundle bundle = new Bundle();
                if (loginResponse.getUser() != null) {
                    bundle.putString("fb_content_id", loginResponse.getUser().getId());
                    if (loginRequest != null) {
                        bundle.putString("fb_content_type", loginRequest.loginType.getName());
                    }
                }
                ApplicationConfigs.getInstance().getBaseApplication().sendFacebookAnalytic(activity, "fb_mobile_complete_registration", bundle);
            } catch (Exception ex) {
                FLog.e(Log.getStackTraceString(ex));
            }
            // The server's HTTP code travels back in the result intent under
            // "login_response_code".
            intent.putExtra("login_response_code", loginResponse.getHttpCode());
            final LoginUser loginUser = loginResponse.getUser();
            if (loginUser != null) {
                // The token from the response wins; the token sent with the request is used only
                // when the response carries none.
                if (TextUtils.isEmpty(loginUser.getAuthorizedToken()) && !TextUtils.isEmpty(loginRequest.userToken)) {
                    loginUser.setAuthorizedToken(loginRequest.userToken);
                }

                try {
                    if ((loginRequest.loginType.equals(LoginRequest.LoginType.facebook) || loginRequest.loginType.equals(LoginRequest.LoginType.facebook_sms))
                            && !TextUtils.isEmpty(loginRequest.facebookAccesstoken) && (loginUser.getPhoto() == null || TextUtils.isEmpty(loginUser.getPhoto().getLargeImage()))) {

                        String avatarUrl = String.format("http://graph.facebook.com/%s/picture?type=large", loginRequest.facebookAccesstoken);
                        Photo photo = new Photo();
                        photo.setUrl(avatarUrl);
                        ImageResource imageResource = new ImageResource();
                        imageResource.setURL(avatarUrl);
                        photo.add(imageResource);

                        loginUser.setPhoto(photo);
                    }
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }

                final String actionLogin = loginUser.getAction();
                final String usernameCache = loginUser.getUserName();
                // The username is cached before any dialog, so it is stored even if the
                // set-password step below is never completed.
                LoginUserCacheProperties loginUserCacheProperties = LoginUserCacheProperties.getInstance();
                loginUserCacheProperties.getSkipSetNewPassword();
                if (!TextUtils.isEmpty(usernameCache)) {
                    loginUserCacheProperties.setUserName(usernameCache);
                }
                // no dialog can be shown on a finished activity, so the user is saved directly
                if (FUtils.checkActivityFinished(activity)) {
                    // This path skips the set-password step, so the user is stored with its
                    // no-password flag and action unchanged.
                    saveLoginUser(activity, loginUser, loginRequest, intent);
                    return;
                }

                // The dialog branch runs when the account has no password or the server action
                // equals "set_password", ignoring case.
                if (!loginUser.isNoPwd() && !"set_password".equalsIgnoreCase(actionLogin)) {
                    saveLoginUser(activity, loginUser, loginRequest, intent);
                } else {
                    // The dialog's source label is the login type's name, except for facebook_sms,
                    // which shows the localized phone-number text instead.
                    String loginSource = loginRequest.loginType != LoginRequest.LoginType.facebook_sms ? loginRequest.loginType.getName() : FUtils.getString(R.string.TEXT_PHONE_NUMBER);
                    // The callback edits the same loginUser taken from the response, so its
                    // changes are what saveLoginUser then persists.
                    SetSocialPasswordDialog dialogSetPassword = new SetSocialPasswordDialog(activity, loginUser, loginSource, new SetSocialPasswordDialog.SetPasswordDialogListener() {
                        @Override
                        public void onSetPasswordSuccess(LoginUser newLoginUser) {
                            // Clearing the action and the no-password flag means the saved user no
                            // longer meets the dialog condition above.
                            loginUser.setAction("");
                            loginUser.setNoPwd(false);
                            // Only non-empty fields from the dialog overwrite the response values.
                            // A non-empty username is not copied; it only locks further editing
                            // through setAllowEditUserName(false).
                            if (newLoginUser != null) {
                                if (!TextUtils.isEmpty(newLoginUser.getEmail())) {
                                    loginUser.setEmail(newLoginUser.getEmail());
                                }
                                if (!TextUtils.isEmpty(newLoginUser.getUserName())) {
                                    loginUser.setAllowEditUserName(false);
                                }
                                if (!TextUtils.isEmpty(newLoginUser.getDisplayName())) {
                                    loginUser.setDisplayName(newLoginUser.getDisplayName());
                                }
                                if (!TextUtils.isEmpty(newLoginUser.getPhone())) {
                                    loginUser.setPhone(newLoginUser.getPhone());
                                }
                            }
                            saveLoginUser(activity, loginUser, loginRequest, intent);
                        }
                    });
                    // Being non-cancelable, the dialog cannot be dismissed with back, so in this
                    // branch saving happens only through a successful set-password callback.
                    dialogSetPassword.setCancelable(false);
                    dialogSetPassword.show();
                }
            }
        } else {
            // A finished activity makes the failure path return silently, before the session is
            // cleared.
            if (FUtils.checkActivityFinished(activity)) return;
            UserManager.getInstance().clearSession();

            // With a null response the fields fall back to empty strings and code 400; empty
            // message and title are then replaced by localized defaults.
            String errorTitle = loginResponse != null ? loginResponse.getErrorTitle() : "";
            String errorMsg = loginResponse != null ? loginResponse.getErrorMsg() : "";
            String requestLink = loginResponse != null ? loginResponse.getRequestLink() : "";
            int loginCode = loginResponse != null ? loginResponse.getHttpCode() : 400;

            errorMsg = TextUtils.isEmpty(errorMsg) ? FUtils.getString(R.string.MSG_ERROR_WHILE_LOGIN) : errorMsg;
            errorTitle = TextUtils.isEmpty(errorTitle) ? FUtils.getString(R.string.TEXT_ERROR) : errorTitle;

            // The request link is appended to the message, on a new line, only in demo builds,
            // with code 203 and a non-empty link.
            if (ApplicationConfigs.getInstance().isBuildDemo() && !TextUtils.isEmpty(requestLink) &&
                    loginCode == 203) { // place for debugging

                errorMsg += "\n"+requestLink;
            }

            AlertDialogUtils.showAlert(activity, errorMsg);
        }
    }

    /**
     * Variant of handleLoginFinished. It sends no analytic event, and after a valid response on a
     * finished activity it returns without saving. Its dialog callback also pushes the dialog
     * result into UserManager and records a registration with AppsFlyerTracker. On failure it
     * finishes the activity with error extras instead of showing an alert.
     */
    public synchronized static void handleLoginFinishedOld(final FragmentActivity activity, final UserProfileResponse loginResponse, final LoginRequest loginRequest) {
        final Intent intent = new Intent(LoginConstants.ACTION_LOGIN_FINISH);
        if (CloudUtils.isResponseValid(loginResponse)) {
            intent.putExtra("login_response_code", loginResponse.getHttpCode());
            final LoginUser loginUser = loginResponse.getUser();
            if (loginUser != null) {
                if (TextUtils.isEmpty(loginUser.getAuthorizedToken()) && !TextUtils.isEmpty(loginRequest.userToken)) {
                    loginUser.setAuthorizedToken(loginRequest.userToken);
                }

                try {
                    if ((loginRequest.loginType.equals(LoginRequest.LoginType.facebook) || loginRequest.loginType.equals(LoginRequest.LoginType.facebook_sms))
                            && !TextUtils.isEmpty(loginRequest.facebookAccesstoken) && (loginUser.getPhoto() == null || TextUtils.isEmpty(loginUser.getPhoto().getLargeImage()))) {

                        String avatarUrl = String.format("http://graph.facebook.com/%s/picture?type=large", loginRequest.facebookAccesstoken);
                        Photo photo = new Photo();
                        photo.setUrl(avatarUrl);
                        ImageResource imageResource = new ImageResource();
                        imageResource.setURL(avatarUrl);
                        photo.add(imageResource);

                        loginUser.setPhoto(photo);
                    }
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }

                final String actionLogin = loginUser.getAction();
                final String usernameCache = loginUser.getUserName();
                LoginUserCacheProperties loginUserCacheProperties = LoginUserCacheProperties.getInstance();
                loginUserCacheProperties.getSkipSetNewPassword();
                if (!TextUtils.isEmpty(usernameCache)) {
                    loginUserCacheProperties.setUserName(usernameCache);
                }
                // Here a finished activity means nothing is saved at all, not even the token.
                if (FUtils.checkActivityFinished(activity)) {
                    return;
                }

                if (!loginUser.isNoPwd() && !"set_password".equalsIgnoreCase(actionLogin)) {
                    saveLoginUser(activity, loginUser, loginRequest, intent);
                } else {
                    String loginSource = loginRequest.loginType != LoginRequest.LoginType.facebook_sms ? loginRequest.loginType.getName() : FUtils.getString(R.string.TEXT_PHONE_NUMBER);
                    SetSocialPasswordDialog dialogSetPassword = new SetSocialPasswordDialog(activity, loginUser, loginSource, new SetSocialPasswordDialog.SetPasswordDialogListener() {
                        @Override
                        public void onSetPasswordSuccess(LoginUser newLoginUser) {
                            loginUser.setAction("");
                            loginUser.setNoPwd(false);
                            if (!TextUtils.isEmpty(newLoginUser.getEmail())) {
                                loginUser.setEmail(newLoginUser.getEmail());
                            }
                            if (!TextUtils.isEmpty(newLoginUser.getUserName())) {
                                loginUser.setAllowEditUserName(false);
                            }
                            if (!TextUtils.isEmpty(newLoginUser.getDisplayName())) {
                                loginUser.setDisplayName(newLoginUser.getDisplayName());
                            }
                            if (!TextUtils.isEmpty(newLoginUser.getPhone())) {
                                loginUser.setPhone(newLoginUser.getPhone());
                            }
                            // Local user info is updated from the dialog result before the
                            // response user is saved, and tracking runs after the activity has
                            // been finished.
                            UserManager.getInstance().updateLocalUserInfo(newLoginUser);
                            saveLoginUser(activity, loginUser, loginRequest, intent);
                            //tracking user
                            AppsFlyerTracker.trackRegistrationUser(loginUser.getId(), loginRequest.loginType.getName());
                        }
                    });
                    dialogSetPassword.setCancelable(false);
                    dialogSetPassword.show();
                }
            }
        } else {
            if (FUtils.checkActivityFinished(activity)) return;
            UserManager.getInstance().clearSession();
            String errorTitle = loginResponse != null ? loginResponse.getErrorTitle() : "";
            String errorMsg = loginResponse != null ? loginResponse.getErrorMsg() : "";
            errorMsg = TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.MSG_ERROR_WHILE_LOGIN) : errorMsg;
            errorTitle = TextUtils.isEmpty(errorTitle) ? activity.getString(R.string.TEXT_ERROR) : errorTitle;

            // Error details travel in the result under these three keys; the body is an empty
            // string when there was no response.
            intent.putExtra("login_response_error_title", errorTitle);
            intent.putExtra("login_response_error_message", errorMsg);
            intent.putExtra("login_response_body", loginResponse != null ? loginResponse.getResponsedBodyString() : "");

            // loginResult always sets RESULT_OK, so here the result code alone does not tell
            // success from failure; the error extras do.
            loginResult(activity, intent);
        }
    }

    /**
     * Order matters. It caches email, token and login type, sets the UserManager user, broadcasts
     * ACTION_LOGIN_RESPONSE with STATE_LOGIN, publishes an event, finishes the activity, and only
     * then writes the serialized cache file and the tracker user id.
     */
    private static void saveLoginUser(FragmentActivity activity, LoginUser loginUser, LoginRequest loginRequest, Intent intent) {
        String email = loginUser.getEmail();
        String userToken = loginUser.getAuthorizedToken();

        if (!TextUtils.isEmpty(email)) {
            LoginUserCacheProperties.getInstance().setEMAIL(email);
        }
        // Token precedence matches the handlers: the user's own token first, else the request's.
        // The latter is also copied into the user, so the serialized copy carries it too.
        if (!TextUtils.isEmpty(userToken)) {
            LoginUserCacheProperties.getInstance().setUserToken(userToken);
        } else if (!TextUtils.isEmpty(loginRequest.userToken)) {
            LoginUserCacheProperties.getInstance().setUserToken(loginRequest.userToken);
            loginUser.setAuthorizedToken(loginRequest.userToken);
        }
        LoginUserCacheProperties.getInstance().setLoginType(loginRequest.loginType);
        // UserManager gets the user before the broadcast and the event are sent, so receivers that
        // read UserManager already see the new user.
        UserManager.getInstance().setLoginUser(loginUser);
        //broadcast login response
        if (activity != null) {
            Intent responseIntent = new Intent(LoginConstants.ACTION_LOGIN_RESPONSE);
            responseIntent.putExtra("status", LoginState.STATE_LOGIN);

            activity.sendBroadcast(responseIntent);
        }
        // An action blocked by checkLogin is republished once and then cleared; without one, a
        // LoginStatusEvent with null data is published instead.
        if (LoginConstants.currentRequestLogin != null) {
            DefaultEventManager.getInstance().publishEvent(LoginConstants.currentRequestLogin);
            LoginConstants.currentRequestLogin = null;
        } else {
            DefaultEventManager.getInstance().publishEvent(new LoginStatusEvent(null));
        }
        // With a null activity nothing is finished, but the cache file and tracker id are still
        // written below.
        if (activity != null) {
            loginResult(activity, intent);
        }
        String pathCacheFile = LoginConfigs.getLoginUserSerCacheFile();
        SerializableManager.saveSerializable(loginUser, pathCacheFile);
        AppsFlyerTracker.setCustomUserId(loginUser.getId());
    }

    /**
     * Failures while hiding the keyboard are swallowed so the result is still set and the activity
     * still finishes.
     */
    private static void loginResult(Activity activity, Intent intent) {
        try {
            FUtils.hideKeyboard(activity);
        } catch (Exception e) {
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Starts the phone login screen in token mode; its outcome comes back to the activity's
     * onActivityResult under requestCode. A non-empty old phone is pre-filled after parsing;
     * otherwise the country follows the current server. Any exception is logged, and then the
     * screen is not opened.
     */
    public static void openForResultVerifyPhoneNumber(final Activity activity, String oldPhone, final int requestCode, String message) {
        try {
            final Intent intent = new Intent(activity, AccountKitActivity.class);
            AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration
                    .AccountKitConfigurationBuilder(LoginType.PHONE,
                    AccountKitActivity.ResponseType.TOKEN);
            configurationBuilder.setFacebookNotificationsEnabled(true);
            if (!ValidUtil.isTextEmpty(oldPhone)) {
                PhoneNumber phoneNumber = getPhoneNumberFromStr(oldPhone);
                if (phoneNumber != null) {
                    configurationBuilder.setInitialPhoneNumber(phoneNumber);
                } else {
                    configurationBuilder.setDefaultCountryCode(getDefaultISOCountryCode());
                }
            } else {
                configurationBuilder.setDefaultCountryCode(getDefaultISOCountryCode());
            }
            configurationBuilder.setTitleType(AccountKitActivity.TitleType.LOGIN);
            // The given message is handed to SimpleAccountKitManager, which serves as the screen's
            // advanced UI manager.
            configurationBuilder.setAdvancedUIManager(new SimpleAccountKitManager(message));
            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }


    /**
     * Server flags are checked in the order VN, ID, TH, so the first true one wins; with none set
     * the result stays "VN".
     */
    @NonNull
    public static String getDefaultISOCountryCode() {
        String defaultCountryCode = COUNTRY_CODE_VN;
        if (FoodySettings.getInstance().isVietNamServer()) {
            defaultCountryCode = COUNTRY_CODE_VN;
        } else if (FoodySettings.getInstance().isIndoServer()) {
            defaultCountryCode = COUNTRY_CODE_ID;
        } else if (FoodySettings.getInstance().isThaiServer()) {
            defaultCountryCode = COUNTRY_CODE_TH;
        }
        return defaultCountryCode;
    }

    /**
     * Mirrors getDefaultISOCountryCode flag by flag. getPhoneNumberFromStr combines both results,
     * so the two must keep choosing the same country.
     */
    @NonNull
    public static String getDefaultSmsCountryCode() {
        String defaultCountryCode = SMS_CODE_VN;
        if (FoodySettings.getInstance().isVietNamServer()) {
            defaultCountryCode = SMS_CODE_VN;
        } else if (FoodySettings.getInstance().isIndoServer()) {
            defaultCountryCode = SMS_CODE_ID;
        } else if (FoodySettings.getInstance().isThaiServer()) {
            defaultCountryCode = SMS_CODE_TH;
        }
        return defaultCountryCode;
    }

    /**
     * Encrypts with CryptLib using the key and IV from ApiSecretKeyConfigs, then trims the result;
     * every crypto or encoding exception is passed on to the caller.
     */
    public static String encryptUserPassWord(String password) throws InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        CryptLib _crypt = new CryptLib();
        String encrypt = _crypt.encryptWithSHA256(password, ApiSecretKeyConfigs.getSERVER_AES256_KEY_ENCRYPT_PASSWORD(), ApiSecretKeyConfigs.getSERVER_AES256_IV_ENCRYPT_PASSWORD());
        return encrypt.trim();
    }

    /**
     * A null ImageView is ignored, though the URL is read from CommonGlobalData first either way.
     */
    public static void loadLoginBackground(ImageView background) {
        String backgroundUrl = CommonGlobalData.getInstance().getLoginBackgroundImageLink();
        if (background != null) {
            ImageLoader.getInstance().loadHighQuality(background.getContext(), background, backgroundUrl);
        }
    }

    //---------------------------VALIDATION--------
    public static boolean isValidUserName(String username) {
        // Valid when non-empty and free of the space character only; a tab passes. Example: "an
        // na" fails and "anna" passes.
        boolean valid = false;
        try {
            valid = !TextUtils.isEmpty(username) && !username.contains(" ");
        } catch (Exception ex) {
        }
        return valid;
    }

    /**
     * Whitespace-only names fail: "   " trims to length 0.
     */
    public static boolean isValidDisplayName(String displayName) {
        return !TextUtils.isEmpty(displayName) && displayName.trim().length() != 0;
    }

    /**
     * Blank input is rejected before matching, and the match runs on the untrimmed string, so
     * surrounding spaces make an address fail.
     */
    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email) || email.trim().length() == 0) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Length is measured after trimming: "  abc " trims to "abc", length 3, and fails, while
     * "abcd" passes.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.trim().length() >= 4;
    }

    // the password must be long enough and equal to its confirmation
    public static boolean isValidPassword(String password, String confirmPassword) {
        // The equality check is exact and untrimmed, so "abcd" against "abcd " fails, and a null
        // confirmation fails too.
        return !TextUtils.isEmpty(password) && password.trim().length() >= 4
                && password.equals(confirmPassword); // re password
    }

    /**
     * The phone must be non-null; Pattern.matcher throws on a null input.
     */
    public static boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Opens the login chooser for a result without storing any pending action, so a successful
     * save then publishes only the generic status event.
     */
    public static void openLogin(Activity activity, int requestId) {
        Intent intent = new Intent(activity, LoginChooserActivity.class);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * When nobody is signed in, it stores the request as the single pending action, overwriting
     * any earlier one, opens the chooser and returns false. A signed-in user gives true with no
     * side effects.
     */
    public static boolean checkLogin(Context context, ActionLoginRequestEvent request) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || loginUser.isLoggedIn() == false) {
            LoginConstants.currentRequestLogin = request;
            Intent intent = new Intent(context, LoginChooserActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it
            // is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * Wraps the action name and its data in an event and delegates to the Activity overload.
     */
    public static boolean checkLogin(Activity activity, String what, Object data) {
        ActionLoginRequestEvent requestEvent = new ActionLoginRequestEvent(what);
        requestEvent.setData(data);
        return checkLogin(activity, requestEvent);
    }

    public static boolean checkLogin(Activity activity, String what) {
        ActionLoginRequestEvent requestEvent = new ActionLoginRequestEvent(what);
        return checkLogin(activity, requestEvent);
    }

    /**
     * Same as above but also records a request class, passing arguments to the event in the order
     * data, class, action.
     */
    public static boolean checkLogin(Activity activity, String what, Object data, String requestClass) {
        ActionLoginRequestEvent requestEvent = new ActionLoginRequestEvent(data, requestClass, what);
        return checkLogin(activity, requestEvent);
    }

    /**
     * Same rules as the Context overload, minus the new-task flag; calls made with an Activity
     * resolve to this overload.
     */
    public static boolean checkLogin(Activity activity, ActionLoginRequestEvent request) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || loginUser.isLoggedIn() == false) {
            LoginConstants.currentRequestLogin = request;
            Intent intent = new Intent(activity, LoginChooserActivity.class);
            activity.startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * Same signed-in test as checkLogin, with no pending action stored and no screen opened.
     */
    public static boolean isLogin() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || loginUser.isLoggedIn() == false) {
            return false;
        }
        return true;
    }

    public static void openSessionManager(Activity activity) {
        // Opening the session manager from a finished activity is skipped without notice.
        if (FUtils.checkActivityFinished(activity)) return;

        final Intent intent = new Intent(activity, ManageActiveSessionActivity.class);

        activity.startActivity(intent);
    }

    /**
     * Matches known prefixes in the order VN, ID, TH and strips the matched one. "+66812345678"
     * gives country "+66", number "812345678", ISO "TH". Without a known prefix the whole string
     * becomes the number with server defaults, e.g. "0901234567" on an Indonesian server gives
     * "+62", "0901234567", "ID". Empty input returns null.
     */
    private static PhoneNumber getPhoneNumberFromStr(String strPhoneNumber) {
        if (!ValidUtil.isTextEmpty(strPhoneNumber)) {
            String countryCode = getDefaultSmsCountryCode();
            String phoneNumber = strPhoneNumber;
            String existingCountryDefault = getDefaultISOCountryCode();
            //vn
            if (strPhoneNumber.startsWith(SMS_CODE_VN)) {
                countryCode = strPhoneNumber.substring(0, SMS_CODE_VN.length());
                phoneNumber = strPhoneNumber.substring(SMS_CODE_VN.length());
                existingCountryDefault = COUNTRY_CODE_VN;
            }
            //id
            else if (strPhoneNumber.startsWith(SMS_CODE_ID)) {
                countryCode = strPhoneNumber.substring(0, SMS_CODE_ID.length());
                phoneNumber = strPhoneNumber.substring(SMS_CODE_ID.length());
                existingCountryDefault = COUNTRY_CODE_ID;
            }
            //th
            else if (strPhoneNumber.startsWith(SMS_CODE_TH)) {
                countryCode = strPhoneNumber.substring(0, SMS_CODE_TH.length());
                phoneNumber = strPhoneNumber.substring(SMS_CODE_TH.length());
                existingCountryDefault = COUNTRY_CODE_TH;
            }
            return new PhoneNumber(countryCode, phoneNumber, existingCountryDefault);
        }
        return null;
    }
}
