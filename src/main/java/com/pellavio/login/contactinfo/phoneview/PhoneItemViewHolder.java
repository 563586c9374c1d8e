/*
 * Shows one PhoneItem row. initView caches the verify icon, the number text, the more-action icon
 * and the primary marker. renderData sets the number, chooses the verified or unverified icon, and
 * shows the primary marker only for the primary phone.
 */
package com.pellavio.login.contactinfo.phoneview;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.login.R;

public class PhoneItemViewHolder extends BaseRvViewHolder<PhoneItem, BaseViewListener, PhoneViewHolderFactory> {

    private AppCompatImageView icVerifyPhone;
    private TextView txtDescription;
    private AppCompatImageView icItemMoreAction;
    private AppCompatImageView imgPrimaryKey;

    public PhoneItemViewHolder(ViewGroup parent, @LayoutRes int viewId) {
        super(parent, viewId);
    }

    public PhoneItemViewHolder(ViewGroup parentView, @LayoutRes int viewId, PhoneViewHolderFactory factory) {
        super(parentView, viewId, factory);
    }

    @Override
    protected void initView() {
        icVerifyPhone = (AppCompatImageView) findViewById(R.id.ic_verify_phone);
        txtDescription = (TextView) findViewById(R.id.txt_description);
        icItemMoreAction = (AppCompatImageView) findViewById(R.id.ic_item_more_action);
        imgPrimaryKey = (AppCompatImageView) findViewById(R.id.imgPrimaryKey);
    }

    @Override
    protected void renderData(PhoneItem data, int positionInAdapter) {
        txtDescription.setText(data.phone.getPhoneNumber());
        if(data.phone.isVerify()){
            icVerifyPhone.setImageResource(R.drawable.vc_verified);
        }else {
            icVerifyPhone.setImageResource(R.drawable.vc_unverified);
        }
        // Visibility is set in both cases, which resets a recycled row that last showed a primary
        // phone. INVISIBLE, unlike GONE, keeps the marker's space in the layout.
        imgPrimaryKey.setVisibility(data.phone.isPrimary()? View.VISIBLE:View.INVISIBLE);
    }
}
