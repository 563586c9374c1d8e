/*
 * A centred dialog that shows a web page explaining the user code, with a list of share options in
 * a footer below it. newInstance puts the share types, share info and title into the arguments.
 * The presenter reads them in its constructor and builds a single-column horizontal share list
 * from them. It then adds that list to the footer when the footer view is bound. Tapping any share
 * item dismisses the dialog.
 */
package com.pellavio.sharemanager.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.SimpleWebViewFragmentDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.sharemanager.R;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class WhatIsUserCodeDialog extends SimpleWebViewFragmentDialog<WhatIsUserCodeDialog.WhatIsUserCodeDialogPresenter> {

    private static String FORMAT_LINK_ID_WHAT_IS_USERCODE = "mobile/what-is-personal-code";

    /**
     * An inner, non-static class, so it can read the enclosing dialog's arguments and dismiss it.
     */
    class WhatIsUserCodeDialogPresenter extends SimpleWebViewFragmentDialogPresenter {

        ListShareItemPresenter listShareItemPresenter;

        public WhatIsUserCodeDialogPresenter(FragmentActivity activity) {
            super(activity);
            ShareType[] arrShareOption = null;
            ShareInfo shareInfo = null;
            // If the arguments or either key are missing, null is passed on to the share list for
            // that value.
            if (WhatIsUserCodeDialog.this.getArguments() != null) {
                if (WhatIsUserCodeDialog.this.getArguments().get("extra_object_share_type") != null) {
                    // The stored value must really be a ShareType[], as newInstance puts it;
                    // anything else throws ClassCastException here.
                    arrShareOption = (ShareType[]) WhatIsUserCodeDialog.this.getArguments().get("extra_object_share_type");
                }
                if (WhatIsUserCodeDialog.this.getArguments().get("extra_object_share_info") != null) {
                    shareInfo = (ShareInfo) WhatIsUserCodeDialog.this.getArguments().get("extra_object_share_info");
                }
            }

            // An anonymous subclass fixes the list to one column, horizontal scrolling and a
            // transparent divider, whatever the defaults are.
            this.listShareItemPresenter = new ListShareItemPresenter(getActivity(), shareInfo, arrShareOption, true) {
                @Override
                protected int getDefaultNumberColumn() {
                    return 1;
                }

                @Override
                public boolean isLayoutHorizontal() {
                    return true;
                }

                @Nullable
                @Override
                protected BaseDividerItemDecoration createItemDecoration() {
                    return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider_transparent);
                }
            };
            // Any tapped item closes the dialog; the view, position and item are not used here.
            this.listShareItemPresenter.setItemRvClickedListener((view, position, dataItem) -> {
                WhatIsUserCodeDialog.this.dismiss();
            });
        }

        @Override
        public void initUI(View view) {
            super.initUI(view);
            // Runs after super.initUI so the base views exist before the list background is set.
            this.listShareItemPresenter.setBackgroundColor(FUtils.getColor(R.color.white));
        }

        @Override
        public void initEvents() {

        }

        @Override
        protected void addHeaderFooter() {
            // The header comes from the base module and is bound by the dialog; the footer is
            // bound by initFooterUI below.
            addHeaderView(com.pellavio.base.R.layout.header_fragment_dialog_layout, (onBindView) -> {
                WhatIsUserCodeDialog.this.initDialogHeaderUI(onBindView);
            });
            addFooterView(R.layout.footer_what_is_user_code_dialog, (onBindView) -> {
                initFooterUI(onBindView);
            });
        }

        @Override
        protected void initFooterUI(View view) {
            try {
                // Looks the container up through the presenter rather than the passed view; a
                // missing view or a failed cast is printed and leaves the footer without the list.
                LinearLayout llChooseShareOptions = (LinearLayout) findViewById(R.id.llChooseShareOptions);
                // The list view is created fresh and appended, so each call adds another copy to
                // the container.
                llChooseShareOptions.addView(listShareItemPresenter.createView(getActivity(), null, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FragmentActivity getActivity() {
            return WhatIsUserCodeDialog.this.getActivity();
        }

        @Override
        public void initData() {
            // Base data is loaded first, then the share list fills its items.
            super.initData();
            listShareItemPresenter.initData();
        }
    }

    /**
     * The title string is resolved when the dialog is created, so it uses the resources current at
     * that moment.
     */
    public static WhatIsUserCodeDialog newInstance(ShareType[] arrShareOption, ShareInfo shareInfo) {
        WhatIsUserCodeDialog dialog = new WhatIsUserCodeDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_object_share_type", arrShareOption);
        args.putSerializable("extra_object_share_info", shareInfo);
        args.putSerializable("extra_title_dialog", FUtils.getString(R.string.text_what_is_user_code));

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getWidth() {
        // Fills the width; the height alone is limited, below.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // For example, a 1920 px tall screen gives a dialog 1248 px high; the cast truncates the
        // fraction.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.65);
    }

    private String linkWhatIsUserCode = null;

    @NonNull
    @Override
    public WhatIsUserCodeDialogPresenter createViewPresenter() {
        // Passes getActivity(), so this must run while the fragment is attached to an activity.
        return new WhatIsUserCodeDialogPresenter(getActivity());
    }

    public void setLinkWhatIsUserCode(String linkWhatIsUserCode) {
        this.linkWhatIsUserCode = linkWhatIsUserCode;
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        // The page address comes from CommonApiConfigs, with pull-to-refresh, every zoom option
        // and API-link redirects switched off.
        return new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(false)
                .setUrl(CommonApiConfigs.getLinkWhatIsUserCode())
                .webViewSupportZoom(false)
                .webViewBuiltInZoomControls(false)
                .webViewDisplayZoomControls(false);
    }
}
