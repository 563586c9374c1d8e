/*
 * Configures a shared web-view dialog to show the change log. Its overrides supply the title, the
 * height, the background, the header colour and a web builder pointed at the change-log address. A
 * nested presenter, returned by createViewPresenter, pads the root view and adds a header that
 * shows the title with its close button hidden. It also adds a footer whose button dismisses the
 * dialog. The address comes from a configured format and the default country code, with a fixed
 * base used instead on the Thai server.
 */
package com.pellavio.ui.dialogs;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.SimpleWebViewDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class ChangeLogDialog extends SimpleWebViewDialog {

    @Override
    public String getTitle() {
        return FUtils.getString(R.string.TITLE_CHANGE_LOG);
    }
    @Override
    protected int getHeight() {
        // Height is 80% of the screen height, truncated by the cast: 1999 pixels gives 1599.2, so
        // 1599.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.8);
    }
    private String getChangeLogLink() {
        String link = String.format(ApiConfigs.getFormatLinkShareLive(), FoodySettings.getInstance().getDefaultCountryCode());
        // On the Thai server the formatted base is thrown away, so the country code has no effect
        // there; the same path is still appended afterwards.
        if(FoodySettings.getInstance().isThaiServer()){
            link = "http://thai-server.example";
        }
        link += "/mobile/android/changelog";
        return link;
    }
    @Override
    protected Drawable getBackgroundDrawable() {
        return FUtils.getDrawable(R.drawable.bg_white_border_radius_5);
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        // Redirects through API links and pull-to-refresh are both turned off, and this dialog is
        // registered as the web listener.
        return new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(getChangeLogLink())
                .setListener(this);
    }

    public ChangeLogDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    public void initDialogHeaderUI(View viewRoot) {
        super.initDialogHeaderUI(viewRoot);
        viewRoot.setBackgroundColor(FUtils.getColor(R.color.dialog_button_pressed_blue));
    }

    @NonNull
    @Override
    public SimpleWebViewDialogPresenter createViewPresenter() {
        return new ChangeLogDialogPresenter(getActivity());
    }

    public class ChangeLogDialogPresenter extends SimpleWebViewDialogPresenter {
        private View btnClose;
        private TextView txtTitleDialog;
        private TextView btnDone;

        public ChangeLogDialogPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void initUI(View view) {
            super.initUI(view);
            int padding = FUtils.getDimensionPixelOffset(R.dimen.item_offset8);
            // Padding of item_offset8 on every side surrounds the root view, which gets a white
            // background.
            getMainViewPresenter().getViewRoot().setPadding(padding, padding, padding, padding);
            getMainViewPresenter().getViewRoot().setBackgroundResource(R.color.white);
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(com.pellavio.base.R.layout.header_fragment_dialog_layout_3, (view) -> {
                        btnClose = view.findViewById(com.pellavio.login.R.id.btn_close);
                        txtTitleDialog = (TextView) view.findViewById(com.pellavio.login.R.id.txtTitleDialog);
                        // The title text is set only when getTitle returns a non-empty string;
                        // otherwise the layout's own text stays.
                        if (!TextUtils.isEmpty(ChangeLogDialog.this.getTitle())) {
                            txtTitleDialog.setText(ChangeLogDialog.this.getTitle());
                        }
                        // The header's close button is hidden, so closing from inside the dialog
                        // goes through the footer button.
                        btnClose.setVisibility(View.GONE);
                        view.setBackgroundColor(FUtils.getColor(R.color.dialog_button_pressed_blue));
                    }
            );
            addFooterView(com.pellavio.base.R.layout.footer_done_button_layout, (view) -> {
                        btnDone = (TextView) view.findViewById(com.pellavio.base.R.id.btn_done);
                        btnDone.setText(FUtils.getString(R.string.L_ACTION_CLOSE));
                        btnDone.setOnClickListener((clickview) -> {
                            ChangeLogDialog.this.dismiss();
                        });
                    }
            );
        }

    }
}
