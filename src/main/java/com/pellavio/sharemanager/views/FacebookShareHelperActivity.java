/*
 * Shares one link on Facebook and hands the result back to the activity that started it. onCreate
 * reads a ShareInfo from the "extra_object_share_info" extra and asks the SDK for the login
 * status. A found token goes straight to share; a missing token or a failed lookup logs out and
 * starts a fresh read-permission login, whose success also leads to share. share opens a
 * ShareDialog for the URL and starts a background Graph API scrape of it. The one CallbackManager,
 * fed from onActivityResult, delivers both the login and the dialog results, and those callbacks
 * finish the activity with an "isShareSuccess" flag.
 */
package com.pellavio.sharemanager.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class FacebookShareHelperActivity extends Activity {
    /**
     * Keys of the extras put on the result intent after a successful share.
     */
    public static final String EXTRA_FACEBOOK_POST_ID = "extra_facebook_post_id";
    public static final String EXTRA_FACEBOOK_USER_ID = "extra_facebook_user_id";
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ShareInfo shareInfo;
    /**
     * Read permissions asked for whenever the fresh login in loginAndShare runs.
     */
    private List<String> permissions = new ArrayList<>(Arrays.asList("email", "public_profile", "user_friends", "user_birthday", "user_location", "user_mobile_phone"));
    /**
     * Result of the share dialog; each branch sets the activity result and finishes.
     */
    private FacebookCallback<Sharer.Result> onShareResultEvent = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // The launching intent is reused as result data, so the caller gets its own extras
            // back plus those added here; a new Intent is only a fallback.
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            String fbUserId = null;
            if (!TextUtils.isEmpty(result.getPostId())) {
                // A post id such as "123_456" splits into two parts and gives user id "123"; an id
                // with no underscore gives no user id here.
                String[] strs = result.getPostId().split("_");
                if (strs.length > 1) {
                    fbUserId = strs[0];
                }
            }
            // Khong lay duoc user id tu PostId thi
            // lay Facebook user id thay the
            if (TextUtils.isEmpty(fbUserId)) {
                // Falls back to the user of the current access token; fbUserId stays null if there
                // is no token either.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    fbUserId = accessToken.getUserId();
                }
            }

            FLog.d("onShareResultEvent", "postId: " + result.getPostId());
            FLog.d("onShareResultEvent", "fbUserId: " + fbUserId);
            intent.putExtra("isShareSuccess", true);
            intent.putExtra(EXTRA_FACEBOOK_POST_ID, result.getPostId());
            intent.putExtra(EXTRA_FACEBOOK_USER_ID, fbUserId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onCancel() {
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("isShareSuccess", false);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }

        @Override
        public void onError(FacebookException e) {
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("isShareSuccess", false);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareInfo is null when the extra is missing; share then finishes without setting a
        // result.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("extra_object_share_info");
        // Must exist before any registerCallback call and before results come back through
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        checkFacebookLoginAndShare(this);
    }

    private void checkFacebookLoginAndShare(Activity activity) {
        final LoginManager loginManager = LoginManager.getInstance();
        // A token leads straight to share; onFailure means no usable session, so a full login is
        // run instead.
        loginManager.retrieveLoginStatus(activity, new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                if (accessToken == null) {
                    loginAndShare(activity, loginManager);
                } else {
                    share(shareInfo);
                }
            }

            @Override
            public void onFailure() {
                loginAndShare(activity, loginManager);
            }

            @Override
            public void onError(Exception exception) {
                Intent intent = getIntent();
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("isShareSuccess", false);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    private void loginAndShare(Activity activity, LoginManager loginManager) {
        try {
            // Logs out first so the login starts from no session; a failure here is only logged
            // and the login still runs.
            loginManager.logOut();
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
        // Registered before the login starts so that the result, forwarded in onActivityResult,
        // reaches this callback.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                share(shareInfo);
            }

            @Override
            public void onCancel() {
                Intent intent = getIntent();
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("isShareSuccess", false);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                Intent intent = getIntent();
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("isShareSuccess", false);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        loginManager.logInWithReadPermissions(activity, permissions);
    }

    private void share(ShareInfo shareInfo) {
        // The dialog callback is registered before the URL check. A null ShareInfo or empty URL
        // finishes without setResult, so the caller gets the default cancelled result with no
        // data.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, onShareResultEvent);
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            finish();
            return;
        }
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The scrape runs in the background and is not awaited; the dialog opens at once.
            runTaskScrapeFacebookLink(shareInfo.getUrl());
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(shareInfo.getUrl()));
            if (!ValidUtil.isListEmpty(shareInfo.getHashTags())) {
                // Only the first hashtag in the list is used.
                ShareHashtag.Builder shareHashtagBuilder = new ShareHashtag.Builder()
                        .setHashtag(shareInfo.getHashTags().get(0).getValue());
                builder.setShareHashtag(shareHashtagBuilder.build());
            }

            if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                builder.setContentTitle(shareInfo.getTitle());
            }
            if (!TextUtils.isEmpty(shareInfo.getContent())) {
                builder.setContentDescription(shareInfo.getContent());
            }

            ShareLinkContent linkContent = builder.build();
            shareDialog.show(linkContent);
        } else {
            // When the dialog cannot show link content, the activity finishes without setting a
            // result.
            Toast.makeText(this, "Share content isn't support.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding neither the login callback nor the share callback would ever
        // fire.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so the task holds no reference to the activity; it runs fire-and-forget, and no
     * result reaches any caller.
     */
    private static void runTaskScrapeFacebookLink(final String shareUrl) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackgroundOverride(Void... params) {
                scrapeLinkFacebook(shareUrl);
                return null;
            }
        }.executeTaskMultiMode();
    }

    private static void scrapeLinkFacebook(String shareUrl) {
        boolean scrapeLinkFacebookSuccess = false;
        // Up to three attempts, stopping after the first HTTP 200; an exception or any other
        // status counts as a failure and leads to another try.
        for (int i = 1; i <= 3; i++) {
            if (scrapeLinkFacebookSuccess) {
                break;
            }
            try {
                // The share URL is percent-encoded as UTF-8 into the id parameter, and scrape=true
                // asks the Graph API to re-scrape that link.
                String targetUrl = String.format("https://graph.facebook.com/?id=%s&scrape=true", URLEncoder.encode(shareUrl, "UTF-8"));
                URL url = new URL(targetUrl);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    scrapeLinkFacebookSuccess = true;
                }
            } catch (Exception ex) {
                Log.e("scrapeLinkFacebook", "scrapeLinkFacebook fail", ex);
            }
        }

    }
}
