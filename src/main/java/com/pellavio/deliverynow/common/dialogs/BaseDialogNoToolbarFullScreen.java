/*
 * Turns the full-screen dialog base into a card with a header and no toolbar: the header shows the
 * title and an optional close button, and the content sits in a wrapper sized by overridable
 * hooks. initUI reads showBtnClose, getBgContent, getPadding, getWidthContent and getHeightContent
 * once, so subclasses override them to change the look.
 */
package com.pellavio.deliverynow.common.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.deliverynow.R;
import com.thefinestartist.utils.ui.DisplayUtil;

public abstract class BaseDialogNoToolbarFullScreen<F extends Fragment> extends BaseDialogFullScreen<F> {

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        toolBarView.setVisibility(View.GONE);
        rlHeader.setVisibility(View.VISIBLE);
        txtTitle.setText(strTitle);
        btnClose.setVisibility(showBtnClose() ? View.VISIBLE : View.GONE);
        flContent.setBackgroundResource(getBgContent());
        flContent.setPadding(getPadding(), getPadding(), getPadding(), getPadding());
        // Width defaults to 92% of the display width, truncated by the cast: a 1080 px screen
        // gives (int) 993.6 = 993. Height wraps the content, and getPadding's value goes to all
        // four sides as pixels.
        llWrapperContent.setLayoutParams(new LinearLayout.LayoutParams(getWidthContent(), getHeightContent()));
        // Both the close button and a tap on llDialog use dismissAllowingStateLoss, so closing
        // after the state has been saved does not throw.
        btnClose.setOnClickListener(view -> dismissAllowingStateLoss());
        llDialog.setOnClickListener(view -> dismissAllowingStateLoss());
    }

    @Override
    protected int getWidth() {
        return DisplayUtil.getWidth();
    }

    @Override
    protected int getHeight() {
        return DisplayUtil.getHeight();
    }

    @Override
    protected boolean showDim() {
        return true;
    }

    protected boolean showBtnClose() {
        return true;
    }

    protected int getBgContent() {
        return R.drawable.dn_bg_white_radius_3;
    }

    protected int getWidthContent() {
        return (int) (getWidth() * 0.92);
    }

    protected int getHeightContent() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getPadding() {
        return 2;
    }
}
