/*
 * Two-button bar that forwards taps on its create-address and manage-address buttons to a single
 * registered listener. getLayoutResource names the layout, setupView binds both buttons and makes
 * this view their click handler, and onClick routes each tap by view id to the matching listener
 * method.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseView;

public class BtnCreateManageDeliveryAddressView extends BaseView implements View.OnClickListener {

    private View btnCreate;
    private View btnManage;

    public BtnCreateManageDeliveryAddressView(Context context) {
        super(context);
        initView(context);
    }

    public BtnCreateManageDeliveryAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BtnCreateManageDeliveryAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_create_manage_delivery_address;
    }

    @Override
    public void setupView() {
        btnCreate = findViewId(R.id.btn_create_new_address);
        btnManage = findViewId(R.id.btn_manage_address);

        btnCreate.setOnClickListener(this);
        btnManage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a tap from any view other than the two buttons falls through
        // both branches and is ignored.
        int id = v.getId();
        if (id == R.id.btn_create_new_address) {
            // Until setOnClickCreateMangeListener is called, or after it is called with null, taps
            // on either button do nothing.
            if (onClickCreateMangeListener != null)
                onClickCreateMangeListener.onCreateNewAddress();
        } else if (id == R.id.btn_manage_address) {
            if (onClickCreateMangeListener != null)
                onClickCreateMangeListener.onManageAddress();
        }
    }

    public interface OnClickCreateMangeListener {
        void onCreateNewAddress();

        void onManageAddress();
    }

    /**
     * Only one listener is held; each call to the setter replaces the previous one.
     */
    private OnClickCreateMangeListener onClickCreateMangeListener;

    public void setOnClickCreateMangeListener(OnClickCreateMangeListener onClickCreateMangeListener) {
        this.onClickCreateMangeListener = onClickCreateMangeListener;
    }
}
