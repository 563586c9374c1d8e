/*
 * Shows a web page inside a fixed-size dialog built on BaseDialog. The inner presenter adds a
 * header whose view is set up by the outer dialog's initDialogHeaderUI, and builds the main
 * content as a BaseWebViewPresenter from createDefaultWebBuilder. Page events come back to this
 * dialog through its WebViewListener methods, which are empty hooks here. The presenter also asks
 * the dialog whether refresh is enabled, so subclasses change behaviour by overriding the outer
 * methods.
 */
package com.pellavio.common;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.common.view.webview.WebViewListener;
import com.pellavio.utils.DeviceUtils;

public class SimpleWebViewDialog<P extends SimpleWebViewDialog.SimpleWebViewDialogPresenter> extends BaseDialog<P> implements WebViewListener {
    public SimpleWebViewDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    @NonNull
    public P createViewPresenter() {
        // The cast is unchecked because of erasure, so a subclass that binds P to a presenter
        // subtype has to override this and return that subtype.
        return (P) new SimpleWebViewDialogPresenter(getActivity());
    }

    protected WebViewBuilder createDefaultWebBuilder() {
        // The web view does not redirect API links, has no swipe-refresh layout and loads
        // CommonApiConfigs.getWebUrl(); page events come back to this dialog's listener methods.
        WebViewBuilder wvb = new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(CommonApiConfigs.getWebUrl())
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

    @Override
    protected int getWidth() {
        // The int cast drops the fraction, so a 1080 px wide screen gives 972 px.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.9);
    }

    @Override
    protected int getHeight() {
        // The height also comes from the screen width, not the height: 1080 px gives 918 px, a box
        // a little less tall than wide.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.85);
    }

    @Override
    protected int getViewBackgroundResource() {
        return R.color.transparent;
    }

    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    /**
     * The anonymous web presenter in createMainViewPresenter reads this value, so overriding it
     * here turns refresh on or off.
     */
    protected boolean getEnabledRefresh() {
        return true;
    }

    /**
     * Inner, not static, so it can reach the outer dialog's header setup, builder and refresh
     * flag.
     */
    public class SimpleWebViewDialogPresenter extends BaseDialogPresenter {

        public SimpleWebViewDialogPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void initUI(View rootView) {
            super.initUI(rootView);
            // Runs after the base initUI and puts the rounded white background on the web view's
            // root.
            mainViewPresenter.getViewRoot().setBackgroundResource(R.drawable.bg_white_border_radius_5);
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(R.layout.header_fragment_dialog_layout_2, view -> SimpleWebViewDialog.this.initDialogHeaderUI(view));
        }

        @Override
        protected BaseCommonViewDIPresenter createMainViewPresenter() {
            WebViewBuilder wvb = createDefaultWebBuilder();
            // The anonymous subclass sends the refresh question back to the outer dialog.
            return new BaseWebViewPresenter(activity, wvb) {
                @Override
                public boolean getEnabledRefresh() {
                    return SimpleWebViewDialog.this.getEnabledRefresh();
                }
            };
        }

        @Override
        public void initEvents() {

        }

        @Override
        protected int getLayoutStyle() {
            return 4;
        }
    }
}
