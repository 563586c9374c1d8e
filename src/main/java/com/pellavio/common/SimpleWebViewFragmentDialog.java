/*
 * Shows a web page in a DialogFragment whose URL or full WebViewBuilder arrives through the
 * fragment arguments. newInstance stores the URL, and createDefaultWebBuilder reads it back,
 * falling back to CommonApiConfigs.getWebUrl(). The presenter's constructor builds one
 * BaseWebViewPresenter, from a serialized builder under "builder" if there is one and from the
 * default builder if not. The dialog's page view and data loading are handed to that web
 * presenter.
 */
package com.pellavio.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.common.view.webview.WebViewListener;

public class SimpleWebViewFragmentDialog<P extends SimpleWebViewFragmentDialog.SimpleWebViewFragmentDialogPresenter> extends BaseDialogFragment<P> implements WebViewListener {
    public static SimpleWebViewFragmentDialog newInstance(String urlWeb) {
        SimpleWebViewFragmentDialog view;
        view = new SimpleWebViewFragmentDialog();
        Bundle bundle = new Bundle();
        // The URL is stored under "extra_url_dialog", and createDefaultWebBuilder reads that key
        // back; "extra_title_dialog" is the dialog title's key.
        bundle.putSerializable("extra_url_dialog", urlWeb);
        view.setArguments(bundle);
        return view;
    }

    @Override
    @NonNull
    public P createViewPresenter() {
        return (P) new SimpleWebViewFragmentDialogPresenter(getActivity());
    }

    protected WebViewBuilder createDefaultWebBuilder() {
        Bundle args = getArguments();
        // Missing arguments or a null URL fall back to the configured URL, so newInstance(null)
        // loads CommonApiConfigs.getWebUrl().
        String url = args != null ? (String) args.getSerializable("extra_url_dialog") : null;
        WebViewBuilder wvb = new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(url != null ? url : CommonApiConfigs.getWebUrl())
                .setListener(this);
        return wvb;
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public boolean onPageFinished(String url) {
        return false;
    }

    @Override
    public void onPageError(String errTitle, String errMsg) {

    }

    @Override
    public void onPageError(String url) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Holds one web presenter that serves both the page view and the data load.
     */
    public class SimpleWebViewFragmentDialogPresenter extends BaseFragmentDialogPresenter {
        BaseWebViewPresenter webViewPresenter;

        public SimpleWebViewFragmentDialogPresenter(FragmentActivity activity) {
            super(activity);
            WebViewBuilder builder = null;
            // getArguments() is dereferenced without a check, so arguments must already be set, as
            // newInstance does, before createViewPresenter runs; a "builder" entry takes priority
            // over the stored URL.
            if (SimpleWebViewFragmentDialog.this.getArguments().getSerializable("builder") != null) {
                builder = (WebViewBuilder) SimpleWebViewFragmentDialog.this.getArguments().getSerializable("builder");
            }
            if (builder == null) {
                builder = createDefaultWebBuilder();
            }

            // Built once here, so createPageView and initData work on the same instance.
            webViewPresenter = new BaseWebViewPresenter(activity, builder);
        }

        @Override
        protected View createPageView() {
            // No parent or saved state is given to the web presenter's view.
            return webViewPresenter.createView(getContext(), null, null);
        }

        @Override
        public void initEvents() {
        }

        @Override
        public void initData() {
            // Loading the page follows the base dialog's initData call.
            webViewPresenter.initData();
        }

        @Override
        protected int getLayoutType() {
            return 0;
        }

        @Override
        protected int getLayoutStyle() {
            return 0;
        }
    }
}
