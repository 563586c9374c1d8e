/*
 * Background task that URL-decodes the given link once, at construction, and asks
 * CommonCloudService to decode it only when WebViewUtils.isFoodyDomain accepts it. Links that fail
 * that check, and any exception (which is logged), leave the result null. Whether a loading
 * indicator shows is passed straight to the base task.
 */
package com.pellavio.common.view.webview.task;

import android.app.Activity;
import android.util.Log;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.cloud.CommonCloudService;
import com.pellavio.common.cloud.response.DecodeURLResponse;
import com.pellavio.common.view.webview.WebViewUtils;
import com.pellavio.utils.FLog;

import java.net.URLDecoder;

public class DecodeUrlTask extends BaseLoadingAsyncTask<Void, Void, DecodeURLResponse> {

    protected String apiLink;
    protected String decodeUrl;

    public DecodeUrlTask(Activity activity, String apiLink, String decodeUrl, boolean showLoading) {
        super(activity);
        this.apiLink = apiLink;
        // The link is decoded once here, so both the domain check and the cloud call see the
        // decoded form. The one-argument URLDecoder.decode uses the platform default charset.
        this.decodeUrl = URLDecoder.decode(decodeUrl);
        setShowLoading(showLoading);
    }

    @Override
    protected DecodeURLResponse doInBackgroundOverride(Void... params) {
        DecodeURLResponse finalResult = null;

        try {
            if (WebViewUtils.isFoodyDomain(decodeUrl)) {
                finalResult = CommonCloudService.decodeURL(apiLink, decodeUrl);
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
        return finalResult;
    }

}
