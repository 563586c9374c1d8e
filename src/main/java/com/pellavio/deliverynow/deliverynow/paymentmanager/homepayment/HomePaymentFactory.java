/*
 * Creates the row view holders for the home payment list and gives each holder the same click
 * listener, so taps on either row kind reach one handler.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard.ItemGroupCreditCardHolder;

public class HomePaymentFactory extends BaseRvViewHolderFactory {
    private OnItemRvClickedListener<ItemHomePayment> listener;

    public HomePaymentFactory(FragmentActivity context, OnItemRvClickedListener<ItemHomePayment> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup view, int viewType) {
        BaseRvViewHolder holder = null;
        // View type 1 builds a plain payment row, and 63 builds a credit-card group row that also
        // receives the activity. Any other type returns null, so the list must only supply these
        // two types.
        switch (viewType) {
            case 1:
                holder = new ItemHomePaymentHolder(view, R.layout.item_home_payment, this, listener);
                break;
            case 63:
                holder = new ItemGroupCreditCardHolder(view, R.layout.item_credit_card, this, getActivity(), listener);
                break;
        }
        return holder;
    }
}
