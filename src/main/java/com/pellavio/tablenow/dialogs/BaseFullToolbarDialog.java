/*
 * Base for dialogs that take up the whole screen. It gives a white background, turns dimming off,
 * and sizes the window from DeviceUtils. Subclasses pick the presenter type and may override any
 * of these settings.
 */
package com.pellavio.tablenow.dialogs;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.tablenow.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public abstract class BaseFullToolbarDialog<V extends BaseViewPresenter> extends BaseDialog<V> {

    public BaseFullToolbarDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return FUtils.getDrawable(R.drawable.bg_white);
    }

    @Override
    protected int getWidth() {
        return DeviceUtils.getInstance().getScreenSize().screenWidth;
    }

    @Override
    protected int getHeight() {
        // Height is screen height minus navigation bar plus status bar. For example, 1920 - 144 +
        // 72 gives 1848.
        return DeviceUtils.getInstance().getScreenSize().screenHeight -
                DeviceUtils.getInstance().getHeightNavigationBar() +
                DeviceUtils.getInstance().getStatusBarHeight();
    }

    @Override
    protected boolean showDim() {
        return false;
    }

    @Override
    protected float getDim() {
        return 0;
    }
}
