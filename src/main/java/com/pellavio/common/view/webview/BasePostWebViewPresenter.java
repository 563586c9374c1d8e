/*
 * Loads a web page by first resolving where its URL redirects, using the builder's URL and the
 * stored request params. The asynchronous callback decides what to show. A successful response
 * with a link either loads it in place or, for payment links, hands it to the listener's
 * onPageFinished. Failures show the error view or forward the error title and message to
 * onPageError. An empty URL shows the empty view and makes no request.
 */
package com.pellavio.common.view.webview;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.common.view.webview.task.GetLinkRedirectedTask;

import java.util.List;

public class BasePostWebViewPresenter extends BaseWebViewPresenter {

    /**
     * Passed as given to the redirect lookup each time loadWeb runs.
     */
    private List<CloudRequestParam> requestParams;
    private GetLinkRedirectedTask getLinkRedirectedTask;

    public BasePostWebViewPresenter(FragmentActivity activity, @NonNull WebViewBuilder builder, List<CloudRequestParam> params) {
        super(activity, builder);
        requestParams = params;
    }

    @Override
    protected void loadWeb() {
        if (TextUtils.isEmpty(builder.getUrl())) {
            showEmptyView();
        } else {
            // The loading view is shown only when the builder has no swipe refresh layout.
            if (!builder.isShowSwipeRefreshLayout()) {
                showLoadingView();
            }


            CommonFUtils.getRedirectLink(builder.getUrl(), requestParams, getLinkRedirectedTask, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    // A link counts only with an OK status and a non-empty redirected link;
                    // anything else falls to the error branch.
                    if (response != null && response.isHttpStatusOK() && !TextUtils.isEmpty(response.getRedirectedLink())) {
                        // Payment pages are handed to the listener instead of being loaded here
                        if(response.getRedirectedLink().contains("toppay.vn/pay")){
                            if (builder.listener != null) {
                                builder.listener.onPageFinished(response.getRedirectedLink());
                            }
                        } else {
                            loadUrl(response.getRedirectedLink());
                        }
                    } else {
                        // For example, a non-OK response with title "x" and no message goes to
                        // onPageError, while null or a response with neither title nor message
                        // shows the error view; with no listener the first case shows nothing.
                        if (response == null || (TextUtils.isEmpty(response.getErrorTitle()) && TextUtils.isEmpty(response.getErrorMsg()))) {
                            showErrorView();
                        } else {
                            if (builder.listener != null) {
                                builder.listener.onPageError(response.getErrorTitle(), response.getErrorMsg());
                            }
                        }

                    }
                }
            });
        }
    }
}
