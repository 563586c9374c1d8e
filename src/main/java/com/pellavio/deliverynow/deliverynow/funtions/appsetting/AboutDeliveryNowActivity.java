/*
 * Shows a page that can be closed by swiping back, titled with the about-app string, whose body is
 * a web view loading the configured intro link with "?embedded=1" appended. An anonymous presenter
 * gives the page a white background and adds the app bar layout as a header wired to the
 * activity's header setup. The web view presenter is built in createMainViewPresenter from a
 * WebViewBuilder that holds only the URL and the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.appsetting;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.utils.FUtils;

public class AboutDeliveryNowActivity extends BaseCommonActivity<BaseHFCommonPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "About DeliveryNow Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_about_deliverynow);
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter createViewPresenter() {
        // The anonymous subclass is the only place the page's background, header and body are
        // customised; the generic type fixes the main presenter as a plain BaseViewPresenter.
        return new BaseHFCommonPresenter<BaseViewPresenter>(this) {

            @Override
            protected void initPageUI(View view) {
                super.initPageUI(view);
                setPagerBackgroundResource(R.color.white);
            }

            @Override
            protected void addHeaderFooter() {
                // The app bar layout is inflated as a header, and the callback hands the inflated
                // view to initActivityHeaderUI so the activity can fill in its title bar.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                String urlIntro = AppConfigs.getLinkIntro();
                // Request the embedded variant of the intro page
                String url = urlIntro + "?embedded=1";
                // The same activity backs both the builder and the web view presenter.
                WebViewBuilder builder = new WebViewBuilder(getActivity()).setUrl(url);
                return new BaseWebViewPresenter<>(getActivity(), builder);
            }
        };
    }
}
