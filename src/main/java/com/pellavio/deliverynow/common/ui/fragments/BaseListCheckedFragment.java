/*
 * Single-column list fragment with pull-to-refresh turned off. By default it appends a cancel
 * button below the list and passes its clicks to an optional listener; subclasses can drop the
 * button by overriding showBtnCancel().
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

public abstract class BaseListCheckedFragment<Response extends DNBaseResponse> extends BaseListHeaderAndFooterFragment<Response> implements View.OnClickListener {

    private View btnCancel;
    private OnClickCancelListener onClickCancelListener;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The parent setup must run first; the cancel view is then found by R.id.btn_cancel, which
        // dn_partial_button_cancel must contain.
        super.setUpUI(savedInstanceState);
        if(showBtnCancel()){
            addBottomView(R.layout.dn_partial_button_cancel);
            btnCancel = findViewId(R.id.btn_cancel);
            btnCancel.setOnClickListener(this);
        }
    }

    @DrawableRes
    protected int getIconChecked(){
        return R.drawable.dn_ic_checked_blue;
    }

    protected boolean showBtnCancel(){
        return true;
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.btn_cancel:
                // With no listener set, a cancel click does nothing.
                if(onClickCancelListener != null){
                    onClickCancelListener.onClickCancel();
                }
                break;
        }
    }

    public void setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }
}
