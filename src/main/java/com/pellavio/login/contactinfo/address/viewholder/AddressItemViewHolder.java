/*
 * Shows one phone row from an AddressItem. initView looks up the verify icon, the number text and
 * the more-action icon once. renderData then fills in the number and picks the verified or
 * unverified icon for each bound item.
 */
package com.pellavio.login.contactinfo.address.viewholder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.login.R;
import com.pellavio.login.contactinfo.address.model.AddressItem;
import com.pellavio.login.contactinfo.address.viewfactory.AddressViewHolderFactory;

public class AddressItemViewHolder extends BaseRvViewHolder<AddressItem, BaseViewListener, AddressViewHolderFactory> {

    private AppCompatImageView icVerifyPhone;
    private TextView txtDescription;
    private AppCompatImageView icItemMoreAction;

    /**
     * Builds the holder without a factory; AddressViewHolderFactory uses the factory-taking
     * constructor.
     */
    public AddressItemViewHolder(ViewGroup parent, @LayoutRes int viewId) {
        super(parent, viewId);
    }

    public AddressItemViewHolder(ViewGroup parentView, @LayoutRes int viewId, AddressViewHolderFactory factory) {
        super(parentView, viewId, factory);
    }

    @Override
    protected void initView() {
        icVerifyPhone = findViewById(R.id.ic_verify_phone);
        txtDescription = findViewById(R.id.txt_description);
        icItemMoreAction = findViewById(R.id.ic_item_more_action);
    }

    @Override
    protected void renderData(AddressItem data, int positionInAdapter) {
        // Reads data.phone with no null check, so every AddressItem bound here needs a non-null
        // Phone.
        txtDescription.setText(data.phone.getPhoneNumber());
        // Both branches set an image, so a recycled holder never keeps the previous row's icon.
        if(data.phone.isVerify()){
            icVerifyPhone.setImageResource(R.drawable.vc_verified);
        }else {
            icVerifyPhone.setImageResource(R.drawable.vc_unverified);
        }
    }
}
