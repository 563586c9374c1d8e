/*
 * Block that shows a count of delivery addresses, a non-scrolling list of them and a
 * manage-addresses button. setupView binds the views and builds a BaseAdapter over the data list
 * this view holds. setData then empties that same list, refills it and notifies the adapter, so
 * setupView must run before setData. Taps on the manage button go through onClick to an optional
 * listener.
 */
package com.pellavio.deliverynow.deliverynow.views.listaddresview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.deliverynow.views.NoScrollLinearLayoutManager;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

@Deprecated
public class ListAddressView extends BaseView implements View.OnClickListener {

    private TextView txtCountAddress;
    private RecyclerView recyclerView;
    private View btnManageAddress;

    private BaseAdapter<DeliverAddress> adapter;
    /**
     * Given to the adapter in setupView and only changed in place after that, never reassigned, so
     * the adapter and this view keep working on one list.
     */
    private ArrayList<DeliverAddress> data = new ArrayList<>();

    public ListAddressView(Context context) {
        super(context);
        initView(context);
    }

    public ListAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_address;
    }

    @Override
    public void setupView() {
        txtCountAddress = findViewId(R.id.txt_count_address);
        recyclerView = findViewId(R.id.recycler_view_order_dish);
        btnManageAddress = findViewById(R.id.btn_manage_address);
        adapter = new BaseAdapter<>(data, getItemAddressHolderFactory());
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not pass its scroll gestures on to a parent as
        // nested scroll events.
        recyclerView.setNestedScrollingEnabled(false);
        btnManageAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the manage button is handled; clicks from any other view id fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_manage_address:
                if (onClickListAddressListener != null) {
                    onClickListAddressListener.onClickManageAddress();
                }
                break;
        }
    }

    /**
     * A null argument leaves the list empty rather than failing, and notifyDataSetChanged runs in
     * both cases so the old rows are cleared.
     */
    public void setData(ArrayList<DeliverAddress> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The label uses totalCount, not the list size, so it can differ from the rows drawn; for
     * example, 3 gives "3 " followed by the dn_txt_address string. If the layout has no
     * txt_count_address, the label is skipped but the list is still updated.
     */
    public void setData(int totalCount, ArrayList<DeliverAddress> deliverAddresses) {
        if (txtCountAddress != null) {
            String txtTotalAddress = totalCount + " " + FUtils.getString(R.string.dn_txt_address);
            txtCountAddress.setText(txtTotalAddress);
        }
        setData(deliverAddresses);
    }

    private OnClickListAddressListener onClickListAddressListener;

    public void setOnClickListAddressListener(OnClickListAddressListener listener) {
        this.onClickListAddressListener = listener;
    }

    private BaseViewHolderFactory getItemAddressHolderFactory() {
        // Casts mContext to Activity, so this view must be created with an Activity context or the
        // cast throws ClassCastException.
        return new ItemAddressHolderFactory((Activity) mContext);
    }

    private LinearLayoutManager getLayoutManager() {
        return new NoScrollLinearLayoutManager(getContext());
    }

    private RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_divider);
    }

    public interface OnClickListAddressListener {
        void onClickManageAddress();
    }
}
