/*
 * RecyclerView row holder for a DeliverAddress: initView looks up the name, address, arrow and
 * delete views, and renderData fills the texts and makes a row tap open the address editor through
 * DNFoodyAction, using the stored activity. The view fields are public, so subclasses such as
 * AddressCanDeleteHolder can toggle icArrow and btnDelete.
 */
package com.pellavio.deliverynow.deliverynow.views.listaddresview;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;

public class AddressHolder extends BaseItemViewHolder<DeliverAddress> {

    public TextView txtAddressName;
    public TextView txtAddress;
    public View icArrow;
    public View btnDelete;

    private Activity activity;

    public AddressHolder(ViewGroup parent, @LayoutRes int layoutId, Activity activity) {
        super(parent, layoutId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        icArrow = findViewById(R.id.ic_arrow);
        btnDelete = findViewById(R.id.btn_delete);
    }

    @Override
    protected void renderData(@NonNull DeliverAddress data, int position) {
        txtAddressName.setText(data.getName());
        // A null or empty name hides the name line with GONE, so the address text moves up; for
        // example, a name of "" sets the text and then hides it.
        txtAddressName.setVisibility(!TextUtils.isEmpty(data.getName()) ? View.VISIBLE : View.GONE);
        txtAddress.setText(data.getAddress());
        // The listener is set again on every bind, so a recycled holder opens the address it shows
        // now, not the one it showed before.
        itemView.setOnClickListener(view -> DNFoodyAction.openEditAddress(activity, data));
    }
}
