/*
 * Binds one delivery address into a list row, and the list factory creates it for view type 1. The
 * holder finds its four child views once. On each bind it shows an icon chosen from the address
 * type, the name and address text, and a check mark when the model is selected.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;

public class ItemAddressUserOrderHolder extends BaseRvViewHolder<ItemAddressViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private ImageView icAddress;
    private TextView txtAddressName;
    private TextView txtAddress;
    private ImageView icCheck;

    public ItemAddressUserOrderHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_address_user_order, factory);
    }

    @Override
    protected void initView() {
        icAddress = (ImageView) findViewById(R.id.ic_address);
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        icCheck = (ImageView) findViewById(R.id.ic_check);
    }

    @Override
    protected void renderData(@NonNull ItemAddressViewModel item, int position) {
        // The wrapped address is read without a null check, so every model bound here needs its
        // data set.
        DeliverAddress data = item.getData();
        icAddress.setImageResource(getIconByAddressType(data.getType()));
        txtAddressName.setText(data.getName());
        // An empty or null name hides the line with GONE, so the address text moves up instead of
        // leaving a blank gap.
        txtAddressName.setVisibility(!TextUtils.isEmpty(data.getName()) ? View.VISIBLE : View.GONE);
        txtAddress.setText(data.getAddress());
        // INVISIBLE rather than GONE keeps the check mark's space reserved, so the row layout does
        // not shift when the selection changes.
        icCheck.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Compares the type without regard to case: "AUTOSAVE" or "autosave" gives the recent icon,
     * and "Express" gives the express icon.
     */
    private int getIconByAddressType(String typeAddress) {
        if ("autosave".equalsIgnoreCase(typeAddress)) {
            return R.drawable.dn_ic_recent;
        } else if ("express".equalsIgnoreCase(typeAddress)) {
            return R.drawable.dn_ic_express_now;
        }

        // Any other type, null included, falls back to the search-location icon, because a null
        // argument fails both comparisons.
        return R.drawable.ic_search_location;
    }
}
