/*
 * Shows a delivery order in the coming list by reusing the shared incoming-order holder for the
 * whole row, then rewriting its estimated-time line.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.InComingWidthStatusHolder;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.IncomingModelView;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

public class DNOrderComingViewHolder extends InComingWidthStatusHolder {

    public DNOrderComingViewHolder(ViewGroup viewGroup, BaseRvViewHolderFactory holderFactory) {
        super(viewGroup, holderFactory);
    }

    @Override
    protected void renderData(@NonNull IncomingModelView dnOrderComingViewModel, int i) {
        // super.renderData runs first so the base holder fills the row. The estimate text built
        // below then replaces any text it set in txtEstTimeDelivery.
        super.renderData(dnOrderComingViewModel, i);

        Order order = dnOrderComingViewModel.getData();
        // The line reads: delivery label in bold red_rating colour, " - ", the est-arrive label
        // and ": ", then the order's deliver date as dd/MM/yyyy HH:mm in bold micro_site_title
        // colour.
        SpannableStringBuilder2 estimateBuilder = new SpannableStringBuilder2();
        estimateBuilder.appendMultil(FUtils.getString(R.string.TEXT_DELIVERY_2), FUtils.getColor(com.pellavio.base.R.color.red_rating), Typeface.BOLD);
        estimateBuilder.appendNormal(" - ");
        estimateBuilder.appendNormal(FUtils.getString(R.string.dn_txt_est_arrive_time) + ": ");
        estimateBuilder.appendMultil(DateUtils.formatDateFromServer(order.getDeliverDate(), "dd/MM/yyyy HH:mm"), FUtils.getColor(com.pellavio.base.R.color.micro_site_title), Typeface.BOLD);
        // Allows the combined label and date to wrap onto a second line.
        txtEstTimeDelivery.setMaxLines(2);
        txtEstTimeDelivery.setText(estimateBuilder.build());

    }
}
