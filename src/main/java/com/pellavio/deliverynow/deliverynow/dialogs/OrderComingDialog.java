/*
 * Full-screen dialog without a toolbar that shows an incoming order through OrderComingFragment.
 * newInstance puts the order into the arguments and sets the dialog's title, and getFragment
 * restores the order and builds the fragment from it.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogNoToolbarFullScreen;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.deliverynow.fragments.OrderComingFragment;
import com.pellavio.utils.FUtils;

public class OrderComingDialog extends BaseDialogNoToolbarFullScreen {

    public static OrderComingDialog newInstance(Order order) {

        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_ORDER_OBJECT, order);
        OrderComingDialog fragment = new OrderComingDialog();
        fragment.setTitle(FUtils.getString(R.string.dn_txt_in_coming_order));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseFragment getFragment() {
        if(getArguments() != null) {
            // When there are no arguments, order keeps its current value, which is null on a fresh
            // instance, and is passed to the fragment as is.
            order = (Order) getArguments().getSerializable(Constants.EXTRA_ORDER_OBJECT);
        }
        OrderComingFragment fragment = OrderComingFragment.newInstance(order);
        return fragment;
    }

    /**
     * Assigned in getFragment and protected, so subclasses can read it.
     */
    protected Order order;
}
