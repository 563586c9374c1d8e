/*
 * Configures BaseDialog to fill the screen with a white background, no gravity and no dimming
 * behind it. Subclasses reuse this full-screen look through the getters they inherit.
 * createViewPresenter returns null, so a subclass that needs a presenter has to override it.
 */
package com.pellavio.ui.dialogs;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class BaseFullToolbarDialog<V extends BaseViewPresenter> extends BaseDialog<V> {


    public BaseFullToolbarDialog(FragmentActivity context) {
        super(context);

    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return FUtils.getDrawable(R.drawable.bg_white);
    }

    @Override
    protected int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    protected boolean showDim() {
        return false;
    }

    @NonNull
    @Override
    public V createViewPresenter() {
        return null;
    }
}
