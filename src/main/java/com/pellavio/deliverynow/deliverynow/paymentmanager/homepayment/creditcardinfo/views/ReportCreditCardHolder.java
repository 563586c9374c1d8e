/*
 * Renders a row that shows only a report button; binding ignores the item's fields and the index
 * and just wires the button so that a tap calls onClickReportCreditCard on the listener returned
 * by getEvent().
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.CreditCardInfoFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickReportCreditCardListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemReportCreditCard;

public class ReportCreditCardHolder extends BaseRvViewHolder<ItemReportCreditCard,
        OnClickReportCreditCardListener, CreditCardInfoFactory> {
    public ReportCreditCardHolder(ViewGroup parentView, @LayoutRes int resId, CreditCardInfoFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    /**
     * Found once in initView and reused on every bind of this recycled holder.
     */
    private View btnReport;

    @Override
    protected void initView() {
        btnReport = findViewById(R.id.btn_rate_report);
    }

    @Override
    protected void renderData(@NonNull ItemReportCreditCard itemCreditCard, final int index) {
        // The click handler is set again on each bind, so it never holds on to an earlier item.
        btnReport.setOnClickListener(v -> getEvent().onClickReportCreditCard());
    }
}
