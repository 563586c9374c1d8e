/*
 * A web-view dialog that shows an offer description. The caller stores the content through
 * setContentWebView. createDefaultWebBuilder passes it to the web view with API-link redirection
 * and swipe refresh turned off. The dialog height is fixed at 65% of the screen height.
 */
package com.pellavio.tablenow.dialogs.web;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.SimpleWebViewDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.tablenow.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class DescriptionOfferDialog extends SimpleWebViewDialog {

    private String contentWebView;

    public DescriptionOfferDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public String getTitle() {
        return FUtils.getString(R.string.tn_txt_title_offer_desc);
    }

    @Override
    protected int getHeight() {
        // The cast truncates the result. For example, a 1001-pixel screen gives 650.65, which
        // becomes 650.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.65);
    }

    @Override
    @NonNull
    public SimpleWebViewDialogPresenter createViewPresenter() {
        return new SimpleWebViewDialogPresenter(getActivity());
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        return new WebViewBuilder(getContext()).
                canRedirectApiLink(false).
                showSwipeRefreshLayout(false).
                setData(contentWebView).
                setListener(this);
    }

    /**
     * The field is read only when createDefaultWebBuilder runs, so set it before the web view is
     * built. If it is never set, setData receives null.
     */
    public void setContentWebView(String contentWebView) {
        this.contentWebView = contentWebView;
    }

}
