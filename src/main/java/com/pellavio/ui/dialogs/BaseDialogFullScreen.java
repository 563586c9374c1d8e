/*
 * Hosts a fragment in a frameless dialog sized to the screen, with a toolbar on top. onCreate
 * drops the frame and onActivityCreated sizes the window from getWidth and getHeight. initUI wires
 * the toolbar, puts the subclass's fragment into fl_content and, if one was given, adds an extra
 * content view behind it. setTitle and setViewContent take effect only when called before initUI
 * runs.
 */
package com.pellavio.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.views.ToolBarView;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.DeviceUtils;

public abstract class BaseDialogFullScreen extends BaseDialogFragment implements ToolBarView.OnToolBarListener {
    protected ToolBarView mToolBarView;
    private String mTextTitle;
    protected LinearLayout llWrapperContent;
    protected FrameLayout flContent;
    protected int widthScreen;
    protected int heightScreen;
    protected View btnClose;
    protected Window window;
    private View viewContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The dialog exists by this point, so its window can be resized; sizing is skipped when
        // the window is null.
        window = getDialog().getWindow();
        widthScreen = getWidth();
        heightScreen = getHeight();
        if (window != null) {
            window.setLayout(widthScreen, heightScreen);
        }
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mToolBarView = (ToolBarView) findViewId(R.id.toolbar_view);
        llWrapperContent = (LinearLayout) findViewId(R.id.ll_wrapper_content);
        btnClose = findViewId(com.pellavio.login.R.id.btn_close);
        flContent = (FrameLayout) findViewId(R.id.fl_content);
        mToolBarView.setTitle(mTextTitle);
        mToolBarView.setVisibility(showToolBar() ? View.VISIBLE : View.GONE);
        mToolBarView.setOnToolBarListener(this);
        mToolBarView.showBtnActionMore(showBtnActionMore());
        // The transaction is committed rather than run at once, so the fragment's view reaches
        // fl_content after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, getFragment()).commit();
        addContent(viewContent);
    }

    private void addContent(View viewContent) {
        if (viewContent == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView throws.
        if (viewContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewContent.getParent()).removeView(viewContent);
        }
        // Index 0 places it first in the FrameLayout, so later children such as the fragment view
        // draw over it.
        flContent.addView(viewContent, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract BaseFragment getFragment();

    @Override
    public void onClickBack() {
        dismiss();
    }

    @Override
    public void onClickMoreAction() {

    }

    @Override
    protected int layoutId() {
        return R.layout.base_dialog_full_fragment;
    }

    protected boolean showBtnActionMore() {
        return false;
    }

    protected boolean showToolBar() {
        return true;
    }

    protected int getWidth() {
        return DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth;
    }

    /**
     * Screen height minus the navigation bar plus the status bar; for example, 1920 - 126 + 72
     * gives 1866.
     */
    protected int getHeight() {
        return (DeviceUtil.getInstance(getContext()).getScreenSize().screenHeight
                - DeviceUtils.getInstance().getHeightNavigationBar())
                + DeviceUtils.getInstance().getStatusBarHeight();
    }

    public void setTitle(String title) {
        this.mTextTitle = title;
    }

    public void setViewContent(View viewContent) {
        this.viewContent = viewContent;
    }
}
