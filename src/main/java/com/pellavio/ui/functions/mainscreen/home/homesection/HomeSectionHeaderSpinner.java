/*
 * Section spinner whose choices come from HomeSectionHeaderSpinnerViewDataPresenter; it only tunes
 * the pop-up, giving it a WRAP_CONTENT width, a true match-parent-width flag and a transparent
 * background, while all three constructors forward unchanged to CustomSpinnerView.
 */
package com.pellavio.ui.functions.mainscreen.home.homesection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pellavio.base.widget.spinner.CustomSpinnerView;
import com.pellavio.common.model.Section;
import com.pellavio.login.R;

public class HomeSectionHeaderSpinner extends CustomSpinnerView<Section, HomeSectionHeaderSpinnerViewDataPresenter> {

    public HomeSectionHeaderSpinner(Context context) {
        super(context);
    }

    public HomeSectionHeaderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSectionHeaderSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getPopUpDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isPopUpDialogMatchParentWidth() {
        return true;
    }

    @Override
    protected int getPopUpDialogViewBackgroundResource() {
        return R.color.transparent;
    }

}
