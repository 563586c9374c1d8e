/*
 * Binds each OrderDishOption to an OptionOrderDishHolder row for the attribute-selection dialog.
 * Each row shows the option name, marks the option when its attributes require a minimum, and
 * passes the option's attributes and row position to a nested attribute view. Selection changes
 * inside the rows are reported through the listener that the adapter forwards to each row at bind
 * time.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.listeners.OnAttributeOrderDishListener;
import com.pellavio.deliverynow.deliverynow.views.OptionOrderDishHolder;

import java.util.ArrayList;

@Deprecated
public class SelectAttributeOrderDishAdapterOld extends BaseAdapterOld<OrderDishOption> {

    private Context context;
    private OnAttributeOrderDishListener onAttributeOrderDishListener;

    /**
     * The context is stored only in a field; inflation uses the parent's context.
     */
    public SelectAttributeOrderDishAdapterOld(Context context, ArrayList<OrderDishOption> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dn_item_option_order_dish, parent, false);
        OptionOrderDishHolder holder = new OptionOrderDishHolder(view);
        return holder;
    }

    @Override
    protected void onBindNormalViewHolder(BaseViewHolder baseHolder, int position) {
        OrderDishOption option = mData.get(position);
        OptionOrderDishHolder holder = (OptionOrderDishHolder) baseHolder;
        holder.txtNameOption.setText(option.getName());
        // INVISIBLE rather than GONE keeps the note's space, so rows with and without a minimum
        // stay aligned.
        holder.txtNoteOption.setVisibility(option.getAttributes().getMin() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The row position goes with the attributes, so change callbacks can identify which option
        // they came from.
        holder.listAttributeOrderDishView.setAttributeOrderDish(position, option.getAttributes());
        // The listener is read at bind time, so rows bound before setOnAttributeOrderDishListener
        // keep the earlier value until they are rebound.
        holder.listAttributeOrderDishView.setOnAttributeOrderDishListener(onAttributeOrderDishListener);
    }

    public void setOnAttributeOrderDishListener(OnAttributeOrderDishListener listener) {
        onAttributeOrderDishListener = listener;
    }

}
