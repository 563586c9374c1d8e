/*
 * Adapts MenuCastView for a group-order member: the continue button is relabelled as done, and
 * clicks on the cast, reset-all and continue buttons go to onClickCast, onClickReset and
 * onClickDone of the listener. The reset-all button is underlined on a transparent background when
 * shown, and gets no underline on dark gray when the done button is hidden.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MenuCastView;
import com.pellavio.utils.FUtils;

public class MenuMemberCastView extends MenuCastView {

    private OnClickMemberCastListener onClickMemberCastListener;

    public MenuMemberCastView(@NonNull FragmentActivity mActivity, View viewRoot) {
        super(mActivity, viewRoot);
    }

    @Override
    protected void initUI(View viewRoot) {
        super.initUI(viewRoot);
        btnContinue.setText(R.string.dn_L_ACTION_DONE);
    }

    /**
     * Replaces the parent's click handling. Clicks are dropped while no listener is set, and views
     * other than these three buttons are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == btnCast) {
            if (onClickMemberCastListener != null) {
                onClickMemberCastListener.onClickCast();
            }
        } else if (view == btnResetAll) {
            if (onClickMemberCastListener != null) {
                onClickMemberCastListener.onClickReset();
            }
        } else if (view == btnContinue) {
            if (onClickMemberCastListener != null) {
                onClickMemberCastListener.onClickDone();
            }
        }
    }

    @Override
    public void showBtnResetAllContinue(boolean isShow) {
        super.showBtnResetAllContinue(isShow);
        if (isShow) {
            btnResetAll.setUnderLine(true);
            btnResetAll.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void hideButtonDone() {
        super.hideButtonDone();
        btnResetAll.setUnderLine(false);
        btnResetAll.setBackgroundColor(FUtils.getColor(R.color.Color_DarkGray));
    }

    /**
     * Adds onClickDone to the parent listener, for the relabelled continue button.
     */
    public interface OnClickMemberCastListener extends OnClickCastListener {
        void onClickDone();
    }

    public void setOnClickMemberCastListener(OnClickMemberCastListener onClickMemberCastListener) {
        this.onClickMemberCastListener = onClickMemberCastListener;
    }
}
