/*
 * Base view for paged search screens. It inflates base_pager_layout, finds the main content
 * container and the header strip, and inflates the subclass's header layout into that strip when
 * getLayoutHeaderId returns a positive id. hideHeader and showHeader switch the strip between
 * VISIBLE and GONE. Because initUI is CallSuper, subclass overrides must call it before they use
 * llHeader or llMainContent.
 */
package com.pellavio.ui.functions.search2.groupsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.id.activity.R;

public abstract class BasePagerSearchFragement extends BaseViewPresenter implements FoodyEventHandler {
    protected ViewGroup llMainContent;
    protected LinearLayout llHeader;

    public BasePagerSearchFragement(@NonNull FragmentActivity activity) {
        this(activity, null);
    }

    public BasePagerSearchFragement(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @LayoutRes
    protected abstract int getLayoutHeaderId();

    @Override
    protected int layoutId() {
        return R.layout.base_pager_layout;
    }

    @CallSuper
    @Override
    protected void initUI(View viewRoot) {
        llMainContent = (ViewGroup) viewRoot.findViewById(com.pellavio.tablenow.R.id.llMainContent);
        llHeader = (LinearLayout) viewRoot.findViewById(com.pellavio.login.R.id.llHeader);
        int layoutHeaderId = getLayoutHeaderId();
        // Zero or a negative id means no header layout is inflated and the strip stays empty.
        if (layoutHeaderId > 0) {
            LayoutInflater.from(getContext()).inflate(layoutHeaderId, llHeader, true);
        }
    }

    /**
     * Only a VISIBLE strip is hidden and only a GONE strip is shown, so an INVISIBLE strip is left
     * as it is by both methods.
     */
    protected void hideHeader() {
        if (llHeader.getVisibility() == View.VISIBLE) {
            llHeader.setVisibility(View.GONE);
        }
    }

    protected void showHeader() {
        if (llHeader.getVisibility() == View.GONE) {
            llHeader.setVisibility(View.VISIBLE);
        }
    }

}
