package com.pellavio.common;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.view.webview.BasePostWebViewPresenter;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;

import java.util.List;

/**
 * A web page that opens by posting parameters to a link (a payment or card linking page): the
 * server answers with the page to show. The header has the titles, a close button and an optional
 * left icon. A page whose address holds FORMAT_REQUEST_SUCCESS or FORMAT_REQUEST_FAIL ends the
 * flow; subclasses read them in onPageFinished.
 */
public abstract class SimplePostWebViewActivity extends SimpleWebViewActivity {
    protected String FORMAT_REQUEST_SUCCESS = "/finish/success";
    protected String FORMAT_REQUEST_FAIL = "/fail";

    @NonNull
    protected abstract String getRequestLink();

    @NonNull
    protected abstract List<CloudRequestParam> createRequestParams();

    protected boolean showIconLeft() {
        return false;
    }

    protected int getIconLeft() {
        return 0;
    }

    protected void onClickBtnLeft() {
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        return new WebViewBuilder(this)
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(getRequestLink())
                .setUpdateTitleFromHtml(false)
                .setListener(this);
    }

    /**
     * Closing asks nothing here; subclasses confirm before they give up the flow.
     */
    @Override
    public boolean handleBackPressed() {
        onCloseClickedListener();
        return true;
    }

    @NonNull
    @Override
    public SimpleWebViewActivityPresenter createViewPresenter() {
        return new SimpleWebViewActivityPresenter(this) {
            @Override
            protected BaseWebViewPresenter createWebViewPresenter(FragmentActivity activity, WebViewBuilder builder) {
                return new BasePostWebViewPresenter(activity, builder, createRequestParams());
            }

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.header_with_button_right_layout, view -> initHeaderUI(view));
            }

            @Override
            protected void initHeaderUI(View viewRoot) {
                View btnRight = findViewById(viewRoot, R.id.btn_right);
                if (btnRight != null) {
                    btnRight.setOnClickListener(view -> onCloseClickedListener());
                }
                TextView txtTitle = (TextView) findViewById(viewRoot, R.id.txtTitle);
                if (txtTitle != null) {
                    txtTitle.setText(getActivityTitle());
                }
                TextView txtSubTitle = (TextView) findViewById(viewRoot, R.id.txtSubTitle);
                if (txtSubTitle != null) {
                    txtSubTitle.setText(getActivitySubTitle());
                    txtSubTitle.setVisibility(TextUtils.isEmpty(getActivitySubTitle()) ? View.GONE : View.VISIBLE);
                }
                ImageView btnLeft = (ImageView) findViewById(viewRoot, R.id.btn_cancel);
                if (btnLeft != null) {
                    btnLeft.setVisibility(showIconLeft() ? View.VISIBLE : View.GONE);
                    if (showIconLeft()) {
                        btnLeft.setImageResource(getIconLeft());
                        btnLeft.setOnClickListener(view -> onClickBtnLeft());
                    }
                }
            }
        };
    }
}
