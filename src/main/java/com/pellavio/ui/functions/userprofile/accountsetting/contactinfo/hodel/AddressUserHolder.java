/*
 * Binds one delivery address into a list row: the name line shows only when the address has a
 * name, the address text always shows, and tapping the row opens the edit screen for that address.
 * The Activity passed at construction is kept so the click handler has something to launch from.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;

public class AddressUserHolder extends BaseItemViewHolder<DeliverAddress> {

	public TextView txtAddressName;
	public TextView txtAddress;
	public View btnDelete;
	public View icArrow;

    private Activity activity;

    /**
     * The activity is stored here because renderData's click handler needs it to open the edit
     * screen.
     */
    public AddressUserHolder(ViewGroup parentView, @LayoutRes int layoutId, Activity activity) {
        super(parentView, layoutId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        txtAddressName = (TextView)findViewById(R.id.txt_address_name);
        txtAddress = (TextView)findViewById(R.id.txt_address);
        icArrow = findViewById(com.pellavio.login.R.id.ic_arrow);
        btnDelete = findViewById(com.pellavio.payment.R.id.btn_delete);
    }

    @Override
    protected void renderData(@NonNull final DeliverAddress data, final int _position) {
        txtAddressName.setText(data.getName());
        // TextUtils.isEmpty treats null and "" alike, so an address with no name shows only its
        // address line.
        txtAddressName.setVisibility(!TextUtils.isEmpty(data.getName()) ? View.VISIBLE : View.GONE);
        txtAddress.setText(data.getAddress());
        // The listener is set again on every bind, so a recycled row edits the address it
        // currently shows.
        itemView.setOnClickListener(view -> FoodyAction.openEditAddressUser(activity, data));
    }
}
