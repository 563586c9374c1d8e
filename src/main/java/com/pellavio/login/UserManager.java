/*
 * Holds the app-wide session for the signed-in user, keeping the user object in CommonGlobalData
 * and mirroring it to a serialized cache file and, when the app configuration reports isFoodyApp,
 * to a Realm store. Setting a non-null user registers this manager for events, so a later
 * LoginTokenExpiredEvent triggers clearSession. clearSession wipes the cache properties, Realm
 * rows, file and global user, unregisters, drops the singleton and posts a UserLogoutEvent.
 * Profile refreshes run through GetCurrentUserProfileTask: a successful response replaces the
 * stored user via updateUserInfo and stamps latestUpdateProfile, which checkAndLoadUserProfile
 * uses to skip reloads within 30 minutes. Both update paths rewrite the cache file and publish
 * UserInfoUpdatedEvent.
 */
package com.pellavio.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.events.UserInfoUpdatedEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.login.realm.LoginUserRepository;
import com.pellavio.login.realm.RealmUser;
import com.pellavio.login.task.GetCurrentUserProfileTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SerializableManager;

public class UserManager implements FoodyEventHandler {
	/**
	 * Lazily created by getInstance and reset to null by clearSession, so the first call after a
	 * logout yields a fresh manager with latestUpdateProfile back at 0.
	 */
	private static UserManager instance = null;
	/**
	 * The in-flight profile task; loadUserProfile cancels it before starting a new one, so only
	 * the latest request reports back.
	 */
	private GetCurrentUserProfileTask userProfileLoader;

	public static void setInstance(UserManager userManager){
		// Replaces the singleton outright, without unregistering the previous instance from the
		// event manager.
		instance = userManager;
	}
	public static UserManager getInstance(){
	    if(instance==null){
	        instance = new UserManager();
        }
		return instance;
	}

	public synchronized LoginUser getLoginUser(){
        return CommonGlobalData.getInstance().getLoginUser();
	}
	public void setLoginUser(LoginUser loginUser){
        CommonGlobalData.getInstance().setLoginUser(loginUser);
		// A null user is stored but registers nothing and writes nothing to Realm; a Realm failure
		// is printed and the in-memory user still stands.
		if(loginUser != null) {
            DefaultEventManager.getInstance().register(this);

            /* Realm*/
            if(ApplicationConfigs.getInstance().isFoodyApp()){
                RealmUser realmUser = RealmUser.createRealmLoginUser(loginUser);
                try {
                    LoginUserRepository.getInstance().addLoginUser(realmUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
	}
	public boolean isLoggedIn(){
		LoginUser loginUser = getInstance().getLoginUser();
		// A null user counts as logged out; otherwise the user's own flag decides.
		return loginUser!=null && loginUser.isLoggedIn();
	}

	public synchronized void clearSession(){
        // Nothing happens, not even the Facebook logout, unless LoginUtils reports a login.
        if(LoginUtils.isLogin()) {
            try {
                /* clear cache key */
                LoginUserCacheProperties.getInstance().clear();
                try {
                    // Restores the user name right after clearing, so it is the only value kept in
                    // the cache properties; this must run before the global user is nulled below,
                    // and any failure is ignored.
                    LoginUserCacheProperties.getInstance().setUserName(getInstance().getLoginUser().getUserName());
                } catch (Exception ignored) {
                }

                /* clear user in realm db*/
                if(ApplicationConfigs.getInstance().isFoodyApp()) {
                    try {
                        LoginUserRepository.getInstance().deleteAllLoginUser();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                /* clear user from serialize file*/
                try {
                    String fileCache = LoginConfigs.getLoginUserSerCacheFile();
                    SerializableManager.removeSerializable(fileCache);
                } catch (Exception ignored) {
                }

                /*Set Instance*/
                instance = null;

                /* clear user on global data */
                CommonGlobalData.getInstance().setLoginUser(null);

                // Unregistering stops this manager from handling another token-expired event once
                // the session is gone.
                DefaultEventManager.getInstance().unregister(this);

                // The logout event is posted to the main looper, so its listeners run on the UI
                // thread after clearSession returns, whatever thread called it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DefaultEventManager.getInstance().publishEvent(new UserLogoutEvent(null));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the Facebook token is cleared even if an earlier step
            // threw.
            fbClearToken();
        }
	}

	public LoginUser getLoginUserFromCache(Context context) {
        String fileCache = LoginConfigs.getLoginUserSerCacheFile();
        LoginUser loginUser = (LoginUser) SerializableManager.readSerializable(fileCache);
        // readSerializable gives null when nothing was saved; then the global user is left as it
        // is and no refresh starts.
        if (loginUser != null) {
            // Marked as cached, then installed through setLoginUser, which registers for events
            // and may write Realm, then refreshed in the background with the main activity and no
            // callback.
            loginUser.setCache(true);
            getInstance().setLoginUser(loginUser);
            loadUserProfile(null,false,null);
        }
		return loginUser;
	}
    /**
     * Time in milliseconds of the last successful profile load; 0 means none yet in this instance.
     */
    private long latestUpdateProfile = 0;

    public void checkAndLoadUserProfile(final OnAsyncTaskCallBack<UserProfileResponse> callBack){
        if (latestUpdateProfile == 0) {
            loadUserProfile(null,false,callBack);
        } else {
            long diffTime = System.currentTimeMillis() - latestUpdateProfile;
            float diffTimeMinute = (float) diffTime / 60000;
            // Example: a last success 45 minutes ago gives 2,700,000 ms, or 45.0 minutes, so it
            // reloads; at 20 minutes nothing runs and the callback is never called.
            if (diffTimeMinute > 30) {
                loadUserProfile(null, false, callBack);
            }
        }
    }
    public void loadUserProfile(Activity activity,boolean isHienLoading,final OnAsyncTaskCallBack<UserProfileResponse> callBack) {
        // Returns before touching the pending task or the callback when LoginUtils reports no
        // login.
        if(!LoginUtils.isLogin()){
            return;
        }
        if(activity==null){
            activity = ApplicationConfigs.getInstance().getMainActivity();
        }
        // The previous task is cancelled even when the check below then starts no new one.
        FUtils.checkAndCancelTasks(userProfileLoader);
        // A user whose own flag says logged out gets no request.
        if(CommonGlobalData.getInstance().getLoginUser()!=null && CommonGlobalData.getInstance().getLoginUser().isLoggedIn()) {
            userProfileLoader = new GetCurrentUserProfileTask(activity,isHienLoading, null) {
                @Override
                protected void onPostExecuteOverride(UserProfileResponse data) {
                    super.onPostExecuteOverride(data);
                    try {
                        // Only an HTTP-OK response updates the user and the throttle stamp; a null
                        // or failed response still reaches the callback below.
                        if(data != null && data.isHttpStatusOK()){
                            LoginUser hydraRes = data.getUser();
                            if(hydraRes!=null) {
                                UserManager.this.updateUserInfo(hydraRes);
                            }
                            UserManager.getInstance().setLatestUpdateProfile(System.currentTimeMillis());
                        }

                        if(callBack!=null){
                            callBack.onPostExecute(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            userProfileLoader.executeTaskMultiMode();
        }
    }

    public void updateUserInfo(LoginUser hydraRes) {
        try {
            LoginUser originalUser = CommonGlobalData.getInstance().getLoginUser();
            if (hydraRes != null) {
                // The stored user is swapped for the server copy, but the authorized token is
                // carried over from the current user so the session keeps it; if no current user
                // exists the call throws, the error is printed and nothing changes.
                hydraRes.setAuthorizedToken(originalUser.getAuthorizedToken());
                CommonGlobalData.getInstance().setLoginUser(hydraRes);

                //cache user đã load
                String fileCache = LoginConfigs.getLoginUserSerCacheFile();
                SerializableManager.saveSerializable(hydraRes, fileCache);

                DefaultEventManager.getInstance().publishEvent(new UserInfoUpdatedEvent(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updateLocalUserInfo(LoginUser hydraRes) {
        try {
            LoginUser originalUser = CommonGlobalData.getInstance().getLoginUser();
            // Merges field by field into the existing object: a value is copied only when the
            // incoming one is non-empty, so blanks never erase stored data.
            if (originalUser != null && hydraRes != null) {
                if (!TextUtils.isEmpty(hydraRes.getFirstName())) {
                    originalUser.setFirstName(hydraRes.getFirstName());
                }
                if (!TextUtils.isEmpty(hydraRes.getLastName())) {
                    originalUser.setLastName(hydraRes.getLastName());
                }
                // Built from the non-empty parts only, so a missing part is left out; when both
                // are missing the name is empty and is not merged.
                String firstName = TextUtils.isEmpty(hydraRes.getFirstName()) ? "" : hydraRes.getFirstName();
                String lastName = TextUtils.isEmpty(hydraRes.getLastName()) ? "" : hydraRes.getLastName();
                String displayName = (firstName + " " + lastName).trim();
                // Compared ignoring case, so an incoming name that differs only in letter case
                // leaves the stored one as it is.
                if (!TextUtils.isEmpty(displayName) && !originalUser.getDisplayName().equalsIgnoreCase(displayName)) {
                    originalUser.setDisplayName(displayName);
                }
                if (!TextUtils.isEmpty(hydraRes.getBirthDay())) {
                    originalUser.setBirthDay(hydraRes.getBirthDay());
                }
                if (!TextUtils.isEmpty(hydraRes.getAddress())) {
                    originalUser.setAddress(hydraRes.getAddress());
                }
                if (!TextUtils.isEmpty(hydraRes.getEmail())) {
                    originalUser.setEmail(hydraRes.getEmail());
                }
                if (!TextUtils.isEmpty(hydraRes.getGender())) {
                    originalUser.setGender(hydraRes.getGender());
                }
                if (!TextUtils.isEmpty(hydraRes.getPhone())) {
                    originalUser.setPhone(hydraRes.getPhone());
                }
                if (!TextUtils.isEmpty(hydraRes.getCity())) {
                    originalUser.setCity(hydraRes.getCity());
                }
                if (!TextUtils.isEmpty(hydraRes.getDistrict())) {
                    originalUser.setDistrict(hydraRes.getDistrict());
                }
                if (!TextUtils.isEmpty(hydraRes.getMaritalStatus())) {
                    originalUser.setMaritalStatus(hydraRes.getMaritalStatus());
                }
                // The same object is set back, then cached to the file and announced, just as
                // updateUserInfo does.
                CommonGlobalData.getInstance().setLoginUser(originalUser);

                //cache user đã load
                String fileCache = LoginConfigs.getLoginUserSerCacheFile();
                SerializableManager.saveSerializable(originalUser, fileCache);

                DefaultEventManager.getInstance().publishEvent(new UserInfoUpdatedEvent(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFoodyEvent(FoodyEvent e) {
        // isInstance also matches subclasses of the token-expired event.
        if (LoginTokenExpiredEvent.class.isInstance(e)) {
            // clear session, force user to log-in
            clearSession();
        }
    }

    public long getLatestUpdateProfile() {
        return latestUpdateProfile;
    }
    public void setLatestUpdateProfile(long latestUpdateProfile) {
        this.latestUpdateProfile = latestUpdateProfile;
    }

    /**
     * Logs out through the Facebook SDK's LoginManager; any failure is printed and swallowed so
     * clearSession continues.
     */
    private static void fbClearToken() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
