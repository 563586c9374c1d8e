/*
 * A dialog base whose content comes from an anonymous header/footer list presenter; each override
 * in that presenter calls back into this dialog's protected hooks. Subclasses must supply the main
 * view presenter through createMainViewPresenter. They may override hooks to add a header or
 * footer as a layout resource or a ready-made view, and to change the padding put on llpager. By
 * default no header or footer is added, because the resource hooks return -1 and the view hooks
 * return null.
 */
package com.pellavio.base;

import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FUtils;

public abstract class BaseListDialog<MV extends BaseViewPresenter> extends BaseDialog<BaseHFCommonPresenter<MV>> {

    public BaseListDialog(FragmentActivity context) {
        super(context);
    }

    public BaseListDialog(@NonNull FragmentActivity context, @StyleRes int theme) {
        super(context, theme);
    }

    public BaseListDialog(FragmentActivity activity, CharSequence title) {
        super(activity, title);
    }

    public BaseListDialog(@NonNull FragmentActivity activity, @StyleRes int theme, CharSequence title) {
        super(activity, theme, title);
    }

    @Override
    @NonNull
    public BaseHFCommonPresenter<MV> createViewPresenter() {
        // The presenter is built with the dialog's activity and reads the hooks each time one of
        // these methods runs.
        return new BaseHFCommonPresenter<MV>(getActivity()) {
            @Override
            public void initUI(View rootView) {
                // super.initUI runs first, and llpager is checked for null after it, so padding is
                // set only when the presenter has that view.
                super.initUI(rootView);
                if (llpager != null) {
                    // Left and right share one value from getPaddingLR. Top comes from getPaddingT
                    // and bottom from getPaddingBT.
                    int paddingLR = BaseListDialog.this.getPaddingLR();
                    int paddingT = BaseListDialog.this.getPaddingT();
                    int paddingBT = BaseListDialog.this.getPaddingBT();
                    llpager.setPadding(paddingLR, paddingT, paddingLR, paddingBT);
                }
            }

            @NonNull
            @Override
            protected MV createMainViewPresenter() {
                // Delegates to the dialog's abstract factory, so the subclass decides the concrete
                // main view presenter.
                return BaseListDialog.this.createMainViewPresenter();
            }

            @Override
            protected int getLayoutStyle() {
                return getViewLayoutStyle();
            }

            @Override
            protected void addHeaderFooter() {
                // The superclass headers and footers are added before the dialog's own.
                super.addHeaderFooter();
                // A resource and a view are checked separately, so a subclass that returns both
                // gets two headers. Each is passed to initHeaderUI; footers work the same way with
                // initFooterUI.
                if (BaseListDialog.this.getHeaderLayoutResource() != -1)
                    addHeaderView(BaseListDialog.this.getHeaderLayoutResource(), v -> BaseListDialog.this.initHeaderUI(v));
                View headerView = BaseListDialog.this.getHeaderView();
                if (headerView != null)
                    addHeaderView(headerView, v -> BaseListDialog.this.initHeaderUI(v));
                if (BaseListDialog.this.getFooterLayoutResource() != -1)
                    addFooterView(BaseListDialog.this.getFooterLayoutResource(), v -> BaseListDialog.this.initFooterUI(v));
                View footerView = BaseListDialog.this.getFooterView();
                if (footerView != null)
                    addFooterView(footerView, v -> BaseListDialog.this.initFooterUI(v));
            }

        };
    }

    /**
     * Must return the presenter for the main list; it is called from the anonymous presenter's
     * createMainViewPresenter.
     */
    protected abstract MV createMainViewPresenter();

    /**
     * Receives each header view added in addHeaderFooter; empty by default.
     */
    protected void initHeaderUI(View headerView) {

    }

    protected void initFooterUI(View footerView) {

    }

    protected int getItemLayoutResource() {
        return -1;
    }

    /**
     * -1 means no header layout, and addHeaderFooter then skips it; the same holds for
     * getFooterLayoutResource.
     */
    protected int getHeaderLayoutResource() {
        return -1;
    }

    protected int getFooterLayoutResource() {
        return -1;
    }

    /**
     * null means no prebuilt header view; the same holds for getFooterView.
     */
    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    /**
     * Padding values are pixel offsets read from dimension resources; override to change the
     * llpager padding.
     */
    protected int getPaddingLR() {
        return FUtils.getDimensionPixelOffset(R.dimen.item_offset4);
    }

    protected int getPaddingT() {
        return FUtils.getDimensionPixelOffset(R.dimen.item_offset8);
    }

    protected int getPaddingBT() {
        return FUtils.getDimensionPixelOffset(R.dimen.item_offset10);
    }

    /**
     * Passed through unchanged as the presenter's getLayoutStyle.
     */
    protected int getViewLayoutStyle() {
        return 4;
    }

    protected int getLayoutType() {
        return 1;
    }

    protected boolean isLayoutHorizontal() {
        return false;
    }

    protected void initData() {
    }

    protected boolean isAutoDone() {
        return true;
    }

    protected int getNumberColumn() {
        return 1;
    }

    /**
     * Default divider built from the line_divider drawable.
     */
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider);
    }

}
