/*
 * Shows a web page inside an activity and keeps it as the web view's listener, so page titles,
 * finish requests and back presses come back to this class. The inner presenter is built in
 * createViewPresenter. It starts from createDefaultWebBuilder, which points at the common web URL.
 * It then swaps in the URL of a Campaign passed under "extra_campaign" in the launching intent,
 * and adds a rule that decides which links get redirected. Back presses go through the presenter's
 * web view presenter, so page history is walked before the activity closes.
 */
package com.pellavio.ui.functions.campaign;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.common.view.webview.WebViewListener;
import com.pellavio.payment.R;

public class StrongBowWebViewActivity extends BaseActivity<StrongBowWebViewActivity.SimpleWebViewActivityPresenter> implements WebViewListener {

    @Override
    protected String getScreenName(){
        return null;
    }
    @NonNull
    @Override
    public SimpleWebViewActivityPresenter createViewPresenter() {
        return  new SimpleWebViewActivityPresenter(this);
    }

    @Override
    protected String getActivityTitle(){
        return "Strongbow";
    }


    @Override
    public void onReceivedTitle(String title) {
        try {
            // Empty titles are skipped, so the fixed activity title stays. Any exception from
            // setTitle is printed instead of thrown.
            if (!TextUtils.isEmpty(title))
                this.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        finish();
    }

    /**
     * If the page has history, this steps back one page and returns whether history still remains
     * after that step. With two pages behind it, it goes back once and returns true; with one, it
     * returns false. With no history or no web view presenter, it finishes and returns true.
     */
    @Override
    public boolean handleBackPressed() {
        boolean goBack = false;
        if (viewPresenter.getWebViewPresenter() != null){
            if(viewPresenter.getWebViewPresenter().canGoBack()){
                viewPresenter.getWebViewPresenter().goBack();
                goBack = viewPresenter.getWebViewPresenter().canGoBack();
            }else{
                finish();
                goBack = true;
            }

        }else {
            finish();
            goBack = true;
        }

        return goBack;
    }

    protected WebViewBuilder createDefaultWebBuilder(){
        // getActivityTitle returns a non-empty string here, so setUpdateTitleFromHtml receives
        // false and the HTML title is not used. A subclass with an empty title would turn it on.
        // The presenter may later replace the URL set here.
        WebViewBuilder webViewBuilder = new WebViewBuilder(this)
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(CommonApiConfigs.getWebUrl())
                .setUpdateTitleFromHtml(TextUtils.isEmpty(getActivityTitle()))
                .setListener(this)
                .setIncludeExtraHeaders(false);

        return webViewBuilder;
    }

    /**
     * It is an inner, non-static class, so its constructor can call the outer activity's getIntent
     * and createDefaultWebBuilder. It is created from createViewPresenter.
     */
    public class SimpleWebViewActivityPresenter extends BaseHFCommonPresenter<BaseWebViewPresenter> {
        BaseWebViewPresenter webViewPresenter;
        public SimpleWebViewActivityPresenter(FragmentActivity activity) {
            super(activity);
            WebViewBuilder webViewBuilder = createDefaultWebBuilder();

            // Without a campaign extra, the builder keeps the common web URL.
            if (getIntent().getSerializableExtra("extra_campaign") != null){
                Campaign campaign = (Campaign)getIntent().getSerializableExtra("extra_campaign");
                String url = campaign.getUrl();

                // A campaign with an empty URL falls back to a fixed campaign page, with a sandbox
                // host for demo builds.
                if (TextUtils.isEmpty(url)){
                    if (ApplicationConfigs.getInstance().isBuildDemo()){
                        url = "https://sandbox.campaign-site.example/ho-chi-minh/strongbow";
                    }else {
                        url = "https://www.campaign-site.example/ho-chi-minh/strongbow";
                    }
                }

                webViewBuilder.setUrl(url);
            }

            // links carrying a search query are not redirected
            webViewBuilder.setNeedRedirectListenser(url -> {
                boolean needRedirect = true;
                // An empty or null link is treated as needing a redirect.
                if(TextUtils.isEmpty(url)){
                    return true;
                }
                // The check is a plain substring match: a link such as "/search?q=cider" returns
                // false, and so does any link containing "?q=" anywhere.
                if(url.contains("?q=")){
                    needRedirect = false;
                }
                return needRedirect;
            });

            // The web view presenter is created last, so the URL and redirect rule are already on
            // the builder it receives.
            webViewPresenter = new BaseWebViewPresenter(activity, webViewBuilder);
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(R.layout.appbar_layout, view -> {
                initActivityHeaderUI(view);
            });
        }

        @Override
        protected View createPageView() {
            // The page body is the web view presenter's own view, placed below the app bar added
            // in addHeaderFooter.
            return webViewPresenter.createView(getContext(), null, null);
        }

        @Override
        public void initEvents() {

        }

        @Override
        public void initData() {
            webViewPresenter.initData();
        }

        public BaseWebViewPresenter getWebViewPresenter() {
            return webViewPresenter;
        }
    }
}
