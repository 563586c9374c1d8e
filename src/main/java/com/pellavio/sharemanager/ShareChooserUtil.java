/*
 * Turns ShareType values into share items, shows them in a chooser dialog, and sends the chosen
 * item's text through an intent picked by its numeric type code. getShareItemByType sets that
 * code: 1 for a helper activity, 3 SMS, 4 email, 5 clipboard, and 6 or 7 for a specific app, which
 * is marked installed by querying plain-text ACTION_SEND handlers. shareWithShareItem keeps the
 * item and info in static fields, and handleResultShare passes them to the caller's callback, so a
 * result reports the most recently started share. Two helpers build short links, one through the
 * Branch SDK and one through CommonCloudService on a background task.
 */
package com.pellavio.sharemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.cloud.CommonCloudService;
import com.pellavio.common.cloud.response.ShortUrlResponse;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.utils.UserCopyToast;
import com.pellavio.sharemanager.views.FacebookShareHelperActivity;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.List;

public class ShareChooserUtil {
    private ShareChooserUtil() {
    }

    public static final int REQUEST_CODE_SHARE = 5000;

    /**
     * Keeps the order of arrShareOptions and skips options that getShareItemByType maps to no
     * item; a null array gives an empty list. Each option repeats the package query inside
     * getShareItemByType.
     */
    @NonNull
    public static List<BaseRvViewModel> buildListAppShare(@NonNull FragmentActivity activity
            , ShareType[] arrShareOptions, ShareInfo shareInfo) {
        List<BaseRvViewModel> lstAppShare = new ArrayList<>();
        if (arrShareOptions != null) {
            for (int i = 0; i < arrShareOptions.length; i++) {
                ShareItem shareItem = getShareItemByType(activity, arrShareOptions[i], shareInfo);
                if (shareItem != null) {
                    lstAppShare.add(shareItem);
                }
            }
        }
        return lstAppShare;
    }

    public static void showFullCustomShareChooser(@NonNull FragmentActivity activity
            , ShareType[] arrShareOptions, @NonNull ShareInfo shareInfo) {

        ShareChooserDialog dialog = ShareChooserDialog.newInstance(arrShareOptions, shareInfo);
        dialog.show(activity.getSupportFragmentManager(), "ShareChooserDialog");
    }

    public static void showFullCustomShareChooser(@NonNull FragmentActivity activity
            , ShareType[] arrShareOptions, @NonNull ShareInfo shareInfo
            , ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {

        ShareChooserDialog dialog = ShareChooserDialog.newInstance(arrShareOptions, shareInfo);
        dialog.setShareItemClickedListener(shareItemClickedListener);
        dialog.show(activity.getSupportFragmentManager(), "ShareChooserDialog");
    }

    /**
     * Static state written by shareWithShareItem and read by handleResultShare, because the
     * activity result arrives later without the item. Starting another share overwrites both
     * fields, and they are stored even when shareInfo is null.
     */
    private static ShareItem shareItem;

    private static ShareInfo shareInfo;

    /**
     * shareItem must be non-null whenever shareInfo is, since its type is read without a check.
     * With a null shareInfo, only the static fields are updated and nothing is sent.
     */
    public static void shareWithShareItem(Activity activity, ShareInfo shareInfo
            , ShareItem shareItem) {
        ShareChooserUtil.shareItem = shareItem;
        ShareChooserUtil.shareInfo = shareInfo;

        if (shareInfo != null) {
            // Both texts start empty so the concatenation below never inserts the word null. The
            // SMS text prefers the short content and falls back to the title; every other channel
            // uses the full content.
            String content = "";
            String sms = "";
            String url = shareInfo.getUrl();
            if (!TextUtils.isEmpty(shareInfo.getContent()))
                content = shareInfo.getContent();
            if (!TextUtils.isEmpty(shareInfo.getShortContent()))
                sms = shareInfo.getShortContent();
            if (TextUtils.isEmpty(sms)
                    && !TextUtils.isEmpty(shareInfo.getTitle()))
                sms = shareInfo.getTitle();

            if (!ValidUtil.isTextEmpty(url)) {
                // Force https, except for Zalo
                if (shareItem.type != 7) {
                    try {
                        if (!url.startsWith("https")) {
                            url = url.replaceFirst("http", "https");
                        }
                    } catch (Exception e) {

                    }
                }
                content = content + "\n" + url;
                sms = sms + "\n" + url;
            }

            Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, content);
            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);

            // Type 1 ignores the prepared intent. The helper activity gets the whole ShareInfo and
            // reports back under REQUEST_CODE_SHARE.
            if (shareItem.type == 1) {
                shareUrlByFacebook(activity, shareInfo);

            } else if (shareItem.type == 6
                    || shareItem.type == 7) {
                // isInstalled and className come from getShareItemByType. An installed app gets
                // the intent addressed to its exact activity; otherwise FUtils opens the app's
                // store page and no share result is requested.
                if (shareItem.isInstalled) {
                    targetedShareIntent.setPackage(shareItem.packageName);
                    targetedShareIntent.setClassName(shareItem.packageName, shareItem.className);
                    targetedShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FUtils.sendIntentForResult(activity, targetedShareIntent, REQUEST_CODE_SHARE, "");
                } else
                    FUtils.openAppInGooglePlay(activity, shareItem.packageName);

            } else if (shareItem.type == 5) {
                // Reads back the text already put into the intent, so the clipboard gets the
                // content with the URL appended.
                String textToCopy = targetedShareIntent.getStringExtra(Intent.EXTRA_TEXT);
                FUtils.copyContent2Clipboard(activity, textToCopy);
                UserCopyToast.show(activity, "");

            } else if (shareItem.type == 4) {
                // The clone keeps the text and subject extras, and the message/rfc822 type narrows
                // the chooser to email-capable apps.
                Intent emailIntent = (Intent) targetedShareIntent.clone();
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                FUtils.sendIntentForResult(activity,
                        Intent.createChooser(emailIntent, ""), REQUEST_CODE_SHARE, "");

            } else if (shareItem.type == 3) {
                // Sends the sms text rather than content, that is the short content or title plus
                // the URL.
                FUtils.sendIntentSMS(activity, REQUEST_CODE_SHARE, sms);
            }
        }
    }

    public interface ResultShareCallBack {
        void onResultShare(ShareItem shareItem, ShareInfo shareInfo, boolean isSuccess);
    }

    public static final String EXTRA_IS_SHARE_SUCCESS = "isShareSuccess";

    public static void handleResultShare(Activity activity, int requestCode, int resultCode
            , Intent intent, ResultShareCallBack callBack) {
        // A result that arrives after the activity has finished is dropped without calling back.
        if (FUtils.checkActivityFinished(activity)) return;

        if (requestCode == ShareChooserUtil.REQUEST_CODE_SHARE) {
            // Only RESULT_OK counts as success; a cancel or any other code is reported as failure.
            // Results for other request codes are ignored.
            boolean isSuccess = (resultCode == Activity.RESULT_OK);

            if (callBack != null)
                callBack.onResultShare(ShareChooserUtil.shareItem
                        , ShareChooserUtil.shareInfo, isSuccess);
        }
    }

    public static void shareUrlByFacebook(Activity activity
            , ShareInfo shareInfo) {
        Intent intentShareActivity = new Intent(activity
                , FacebookShareHelperActivity.class);
        intentShareActivity.putExtra("extra_object_share_info", shareInfo);
        activity.startActivityForResult(intentShareActivity
                , REQUEST_CODE_SHARE);
    }

    /**
     * Lets the caller pick the request code; a code other than REQUEST_CODE_SHARE is not
     * recognised by handleResultShare.
     */
    public static void shareUrlByFacebook(Activity activity
            , ShareInfo shareInfo, int resultCode) {
        Intent intentShareActivity = new Intent(activity
                , FacebookShareHelperActivity.class);
        intentShareActivity.putExtra("extra_object_share_info", shareInfo);
        activity.startActivityForResult(intentShareActivity
                , resultCode);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId, Context context) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static ShareItem getShareItemByType(Activity activity
            , ShareType shareType, ShareInfo shareInfo) {
        ShareItem shareItem = null;
        Intent dummy = new Intent(Intent.ACTION_SEND);
        dummy.setType("text/plain");
        // One query lists every activity that accepts plain-text ACTION_SEND; it is used only to
        // find the target activity for types 6 and 7.
        final List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(dummy, 0);
        // A ShareType without a case here leaves shareItem null, and buildListAppShare skips it.
        switch (shareType) {
            case facebook:
                Drawable drawableFacebook = getDrawable(R.drawable.vc_fb, activity);
                shareItem = new ShareItem("Facebook", drawableFacebook, null, null);
                shareItem.type = 1;
                shareItem.isScrapeFacebookLink = true;
                break;
            case facebook_msg:
                Drawable iconMessenger = getDrawable(R.drawable.vc_messenger, activity);
                shareItem = new ShareItem("Messenger", iconMessenger, "com.facebook.orca", null);
                shareItem.type = 6;
                shareItem.isScrapeFacebookLink = true;
                break;
            case whatsapp:
                Drawable iconWhatsApp = getDrawable(R.drawable.vc_whatsapp, activity);
                shareItem = new ShareItem("WhatsApp", iconWhatsApp, "com.whatsapp", null);
                shareItem.type = 6;
                break;
            case line:
                Drawable iconLine = getDrawable(R.drawable.vc_line, activity);
                shareItem = new ShareItem("Line", iconLine, "jp.naver.line.android", null);
                shareItem.type = 6;
                break;
            case zalo:
                Drawable iconZalo = getDrawable(R.drawable.vc_zalo, activity);
                shareItem = new ShareItem("Zalo", iconZalo, "com.zing.zalo", null);
                shareItem.type = 7;
                break;
            case google_plus:
                Drawable iconGooglePlus = getDrawable(R.drawable.vc_copy, activity);
                shareItem = new ShareItem("Google Plus", iconGooglePlus, "com.google.android.apps.plus", null);
                shareItem.type = 6;
                break;
            case viber:
                Drawable iconViber = getDrawable(R.drawable.vc_viber, activity);
                shareItem = new ShareItem("Viber", iconViber, "com.viber.voip", null);
                shareItem.type = 6;
                shareItem.isScrapeFacebookLink = true;
                break;
            case email:
                Drawable drawableEmail = getDrawable(R.drawable.vc_email, activity);
                shareItem = new ShareItem(FUtils.getString(R.string.TEXT_EMAIL), drawableEmail, null, null);
                shareItem.type = 4;
                break;
            case sms:
                Drawable drawableSMS = getDrawable(R.drawable.vc_sms, activity);
                shareItem = new ShareItem("SMS", drawableSMS, null, null);
                shareItem.type = 3;
                break;
            case copy:
                Drawable drawableCopy = getDrawable(R.drawable.vc_copy, activity);
                shareItem = new ShareItem(FUtils.getString(R.string.TEXT_COPY), drawableCopy, null, null);
                shareItem.type = 5;
                break;
        }

        if (shareItem != null) {
            if (resInfos != null) {
                for (ResolveInfo resItem : resInfos) {
                    if (resItem.activityInfo == null) continue;
                    String packageName = resItem.activityInfo.packageName;
                    // The first matching activity in the item's package wins and its class name is
                    // kept for the explicit intent. If no activity matches, isInstalled stays
                    // false, so shareWithShareItem opens the store page instead.
                    if ((shareItem.type == 6
                            || shareItem.type == 7)
                            && shareItem.isSamePackage(packageName)
                            && !shareItem.isInstalled) {
                        shareItem.className = resItem.activityInfo.name;
                        shareItem.isInstalled = true;
                        break;
                    }
                }
            }
        }
        return shareItem;
    }

    /**
     * Builds a Branch link whose deeplink path carries the share parameters and whose desktop URL
     * is the share URL. The SDK delivers the result to listener asynchronously.
     */
    public static void generateBranchIOShortLink(Activity activity, @NonNull ShareInfo dataShare
            , Branch.BranchLinkCreateListener listener) {
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setTitle(dataShare.getTitle())
                .setContentDescription(dataShare.getContent())
                .setContentImageUrl(dataShare.getPhoto())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        String domainShare = ApplicationConfigs.getInstance().getDomainShare();

        // Each parameter is prefixed with an ampersand, so the query string starts with one. For
        // example, params {id=5, src=app} give "domain?&id=5&src=app", in the map's key iteration
        // order.
        final StringBuilder parameterList = new StringBuilder();
        for (String key : dataShare.getBranchIOParams().keySet()) {
            parameterList.append(String.format("&%s=%s", key, dataShare.getBranchIOParams().get(key)));
        }
        String shareUrl = String.format("%s?%s", domainShare, parameterList);
        String url = dataShare.getUrl();
        // When the share info asks for it, FUtils encodes XML special characters in the URL before
        // it becomes the desktop URL.
        if (dataShare.isNeedEncodeLink()) {
            url = FUtils.encodeUrlXmlSpecialCharacter(dataShare.getUrl());
        }
        LinkProperties linkProperties = new LinkProperties()
                .setChannel(dataShare.getChannel())
                .setFeature("sharing")
                .addControlParameter("$desktop_url", url)
                .addControlParameter("$always_deeplink", "true")
                .addControlParameter("$deeplink_path", shareUrl);
        // Open Graph image properties are added only when non-empty.
        if (!TextUtils.isEmpty(dataShare.getOgImageUrl())) {
            linkProperties.addControlParameter("$og_image_url", dataShare.getOgImageUrl());
        }
        if (!TextUtils.isEmpty(dataShare.getOgImageWidth())) {
            linkProperties.addControlParameter("$og_image_width", dataShare.getOgImageWidth());
        }
        if (!TextUtils.isEmpty(dataShare.getOgImageHeight())) {
            linkProperties.addControlParameter("$og_image_height", dataShare.getOgImageHeight());
        }
        branchUniversalObject.generateShortUrl(activity, linkProperties,
                listener);
    }

    /**
     * Asks apiLink for a short form of link on a background task and hands the result to iWorker
     * when the task completes.
     */
    public static void generateShortLink(final OnDataResultListener<String> iWorker, String link
            , final String apiLink, Activity activity) {
        OnAsyncTaskCallBack<ShortUrlResponse> callbackGenLink = new OnAsyncTaskCallBack<ShortUrlResponse>() {
            @Override
            public void onPostExecute(ShortUrlResponse response) {
                // Success needs both a response and a non-null short URL. On failure the listener
                // still gets a result, marked unsuccessful and holding an empty string; a null
                // iWorker means the result is discarded.
                boolean isSuccess = false;
                String shortLink = "";
                if (response != null
                        && response.getShortUrl() != null) {
                    isSuccess = true;
                    shortLink = response.getShortUrl();
                }
                if (iWorker != null) {
                    DataResult<String> dataResult = new DataResult<>(shortLink);
                    dataResult.setSuccess(isSuccess);
                    iWorker.handeCallBackDataResult(dataResult);
                }
            }
        };
        new BaseLoadingAsyncTask<String, Void, ShortUrlResponse>(activity, callbackGenLink) {
            @Override
            protected ShortUrlResponse doInBackgroundOverride(String... params) {
                // params[0] is the link passed to executeTaskMultiMode below.
                return CommonCloudService.getShortLink(apiLink, params[0]);
            }
        }.executeTaskMultiMode(link);
    }
}
