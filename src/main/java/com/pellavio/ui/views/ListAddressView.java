/*
 * Lists delivery addresses in a RecyclerView with dividers, plus a manage-address button.
 * setupView builds the adapter over this view's own list, so setData refills that list in place
 * and notifies the adapter. The row factory depends on hasDeliveryService, which only the
 * Context-and-boolean constructor sets. Instances built from a layout therefore use the
 * user-address factory.
 */
package com.pellavio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.deliverynow.views.NoScrollLinearLayoutManager;
import com.pellavio.deliverynow.deliverynow.views.listaddresview.ItemAddressHolderFactory;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel.ItemAddressUserHolderFactory;

import java.util.ArrayList;

@Deprecated
public class ListAddressView extends BaseView implements View.OnClickListener {

    /**
     * Owned by this view and shared with the adapter. It is filled in place and never replaced, so
     * the adapter always sees the current rows.
     */
    private ArrayList<DeliverAddress> data = new ArrayList<>();
    private BaseAdapter<DeliverAddress> adapter;

    private RecyclerView recyclerView;
    private View btnManageAddress;

    private OnClickListAddressListener onClickListAddressListener;

    /**
     * Must be set before initView runs, because setupView reads it through
     * getItemAddressHolderFactory.
     */
    private boolean hasDeliveryService;

    public ListAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ListAddressView(Context context, boolean hasDeliveryService) {
        super(context);
        this.hasDeliveryService = hasDeliveryService;
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_address;
    }

    @Override
    public void setupView() {
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view_order_dish);
        btnManageAddress = findViewById(R.id.btn_manage_address);

        adapter = new BaseAdapter<>(data, getItemAddressHolderFactory());
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off, so the list does not take part in a scrolling parent's
        // nested scroll.
        recyclerView.setNestedScrollingEnabled(false);

        btnManageAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; without one, the button does nothing.
        if (v.getId() == R.id.btn_manage_address && onClickListAddressListener != null)
            onClickListAddressListener.onClickManageAddress();
    }

    /**
     * Copies the given rows into the owned list, and a null argument empties the list. The adapter
     * is notified in both cases.
     */
    public void setData(ArrayList<DeliverAddress> data){
        this.data.clear();
        if(data != null)
            this.data.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setOnClickListAddressListener(OnClickListAddressListener onClickListAddressListener) {
        this.onClickListAddressListener = onClickListAddressListener;
    }

    private BaseViewHolderFactory getItemAddressHolderFactory() {
        // Both factories need mContext to be an Activity, or the cast throws.
        return hasDeliveryService ? new ItemAddressHolderFactory((Activity) mContext) : new ItemAddressUserHolderFactory((Activity) mContext);
    }

    private LinearLayoutManager getLayoutManager(){
        return new NoScrollLinearLayoutManager(getContext());
    }

    private RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_divider);
    }

    public interface OnClickListAddressListener {
        void onClickManageAddress();
    }
}
