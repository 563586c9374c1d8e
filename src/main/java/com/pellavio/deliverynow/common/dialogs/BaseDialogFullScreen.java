/*
 * Full-screen dialog base that places one fragment, supplied by getFragment, below a toolbar in a
 * fixed layout. initUI looks up the layout views, and subclasses that override it must chain to
 * it. It then configures the toolbar from the show flags and strTitle, registers this class for
 * toolbar clicks, and swaps the fragment into R.id.content. Back and done both dismiss the dialog;
 * menu does nothing.
 */
package com.pellavio.deliverynow.common.dialogs;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.views.ToolBarView;

public abstract class BaseDialogFullScreen<F extends Fragment> extends BaseDialogFragment implements ToolBarView.OnToolBarClickListener {

    protected ToolBarView toolBarView;
    protected FrameLayout flContent;
    protected RelativeLayout rlHeader;
    protected LinearLayout llWrapperContent;
    protected TextView txtTitle;
    protected View llDialog, btnClose;
    protected String strTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and no theme override, so the window shows only the inflated layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_base_dialog_full_fragment;
    }

    @CallSuper
    @Override
    protected void initUI(Bundle savedInstanceState) {
        toolBarView = findViewId(R.id.toolbar_view);
        llDialog = findViewId(R.id.ll_dialog);
        llWrapperContent = findViewId(R.id.ll_wrapper_content);
        btnClose = findViewId(R.id.btn_close);
        txtTitle = findViewId(R.id.txt_title_full_no_toolbar);
        flContent = findViewId(R.id.content);
        rlHeader = findViewId(R.id.rlHeader);

        toolBarView.setVisibility(showToolBar() ? View.VISIBLE : View.GONE);
        toolBarView.enableBtnBack(showBtnActionBack());
        toolBarView.enableBtnDone(showBtnActionMore());
        toolBarView.setTitle(strTitle);
        toolBarView.setOnToolBarClickListener(this);
        // getFragment is called on each initUI run, and so again whenever the view is recreated.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, getFragment()).commitAllowingStateLoss();
    }

    @Override
    protected int getWidth() {
        return DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth;
    }

    protected abstract F getFragment();

    @Override
    protected boolean showDim() {
        return false;
    }

    @Override
    protected int getHeight() {
        // MATCH_PARENT is non-positive, so the base sizing takes its width-only branch and calls
        // setLayout(screenWidth, MATCH_PARENT), filling the screen.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClickBack() {
        dismiss();
    }

    @Override
    public void onClickDone() {
        dismiss();
    }

    @Override
    public void onClickMenu() {

    }

    protected boolean showBtnActionBack() {
        return true;
    }

    protected boolean showBtnActionMore() {
        return true;
    }

    protected boolean showToolBar() {
        return true;
    }

    /**
     * strTitle is read only in initUI, so the title must be set before the view is created; a
     * later call does not update the toolbar.
     */
    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }
}
