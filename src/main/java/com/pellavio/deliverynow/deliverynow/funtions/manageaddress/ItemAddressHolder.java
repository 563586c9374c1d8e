/*
 * Binds one saved delivery address to a list row, showing its name and address and forwarding taps
 * to the listener attached to the holder. The name view is hidden when the name is empty, so rows
 * without a name show only the address line.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class ItemAddressHolder extends BaseRvViewHolder<ItemAddressModel, ItemAddressHolder.OnClickActionItemAddressListener, BaseRvViewHolderFactory> {
    public TextView txtAddressName;
    public TextView txtAddress;
    public View btnDelete;
    private RelativeLayout llAddress;

    public ItemAddressHolder(ViewGroup parentView, @LayoutRes int layoutId, ManageAddressFactory manageAddressFactory) {
        super(parentView, layoutId, manageAddressFactory);
    }

    @Override
    protected void initView() {
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        btnDelete = (View) findViewById(R.id.btn_delete);
        llAddress = (RelativeLayout) findViewById(R.id.ll_address);
    }

    @Override
    protected void renderData(@NonNull ItemAddressModel item, int position) {
        DeliverAddress address = item.getData();
        txtAddressName.setText(address.getName());
        txtAddressName.setVisibility(TextUtils.isEmpty(address.getName())?View.GONE:View.VISIBLE);
        txtAddress.setText(address.getAddress());
        // The lambda captures the position from this bind, so the delete callback reports the
        // index the row had when it was last rendered, together with the address object.
        btnDelete.setOnClickListener(view -> getEvent().onClickDelete(address,position));
        // A tap on the row area passes the bound address to onItemViewClick; delete taps are
        // handled separately by btnDelete.
        llAddress.setOnClickListener(view -> getEvent().onItemViewClick(address));
    }

    /**
     * Implemented by whoever creates ManageAddressFactory, which attaches it to every holder it
     * builds.
     */
    public interface OnClickActionItemAddressListener extends BaseViewListener {
        void onClickDelete(DeliverAddress data, int position);

        void onItemViewClick(DeliverAddress data);
    }

}
