/*
 * Shows the terms of use in a web view dialog that is 80% of the screen height, on a white
 * bordered background with a blue header. A footer Close button dismisses it. The page loaded is
 * the private-policy link from the shared API configs, with API-link redirects and
 * swipe-to-refresh both switched off. The custom presenter adds even padding and a white
 * background to the main view after the base UI is built, then attaches the header and footer
 * layouts.
 */
package com.pellavio.login.newlogin.signup;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.SimpleWebViewDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.login.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class SignUpTermDialog extends SimpleWebViewDialog {
    /**
     * Returns the private-policy link from the shared API configs; createDefaultWebBuilder loads
     * it as the dialog's only page.
     */
    private String getChangeLogLink() {
        return CommonApiConfigs.getLinkPrivatePolicy();
    }
    
    public SignUpTermDialog(FragmentActivity context) {
        super(context);
    }
    
    @Override
    public String getTitle() {
        return FUtils.getString(R.string.txt_terms_of_us);
    }
    
    /**
     * The height is 80% of the screen height, truncated to int; for example, a 1920 px screen
     * gives 1536 px.
     */
    protected int getHeight() {
        return (int) (0.8 * DeviceUtils.getInstance().getScreenSize().screenHeight);
    }
    
    protected Drawable getBackgroundDrawable() {
        return FUtils.getDrawable(R.drawable.bg_white_border_radius_5);
    }
    
    protected WebViewBuilder createDefaultWebBuilder() {
        return new WebViewBuilder(getContext()).canRedirectApiLink(false)
                                               .showSwipeRefreshLayout(false)
                                               .setUrl(getChangeLogLink())
                                               .setListener(this);
    }
    
    public void initDialogHeaderUI(View viewRoot) {
        super.initDialogHeaderUI(viewRoot);
        viewRoot.setBackgroundColor(FUtils.getColor(R.color.dialog_button_pressed_blue));
    }
    
    @NonNull
    public SimpleWebViewDialogPresenter createViewPresenter() {
        // Runs the base initUI first so the main view root exists before the item_offset8 padding
        // and white background are applied to it.
        return new SimpleWebViewDialogPresenter(getActivity()) {
            @Override
            public void initUI(View view) {
                super.initUI(view);
                final int padding = FUtils.getDimensionPixelOffset(
                    R.dimen.item_offset8
                );
                getMainViewPresenter().getViewRoot().setPadding(
                    padding, padding, padding, padding
                );
                getMainViewPresenter().getViewRoot().setBackgroundResource(
                    R.color.white
                );
            }
            
            @Override
            protected void addHeaderFooter() {
                // The header layout needs no setup, so its callback is empty.
                addHeaderView(R.layout.header_sign_up_terms_dialog, view -> {
                
                });
                addFooterView(R.layout.footer_sign_up_terms_dialog, view -> {
                    final TextView btnDone = (TextView) view.findViewById(R.id.btn_done);
                    btnDone.setText(
                        FUtils.getString(R.string.L_ACTION_CLOSE)
                    );
                    // Close only dismisses the dialog and reports no result.
                    btnDone.setOnClickListener(view1 -> {
                        SignUpTermDialog.this.dismiss();
                    });
                });
            }
        };
    }
}
