/*
 * Dialog that lists ordered dishes that do not match and offers to go back or continue.
 * newInstance stores the list in the arguments bundle. createViewPresenter reads it back and
 * builds a presenter inline with a header and a footer, and the footer wires its two buttons to
 * the listener. Each click reads the listener field at that moment, so it can be set any time
 * before a click.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.utils.DeviceUtils;

import java.util.ArrayList;

public class OrderDishNotMatchDialog extends BaseDialogFragment<OrderDishNotMatchPresenter> {

    /**
     * Null until set; button clicks do nothing while it is null.
     */
    OnClickOrderDishNotMatchListener onClickOrderDishNotMatchListener;

    /**
     * The list is stored as a Serializable in the arguments so the fragment can rebuild it when
     * recreated.
     */
    public static OrderDishNotMatchDialog newInstance(ArrayList<OrderDish> list) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_ARRAY, list);

        OrderDishNotMatchDialog dialog = new OrderDishNotMatchDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public OrderDishNotMatchPresenter createViewPresenter() {
        // Stays null when the dialog has no arguments, and the presenter then receives null.
        ArrayList<OrderDish> arr = null;
        if (getArguments() != null) {
            arr = (ArrayList<OrderDish>) getArguments().getSerializable(Constants.EXTRA_ARRAY);
        }
        return new OrderDishNotMatchPresenter(getActivity(), arr) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The header layout needs no wiring, so its callback is empty.
                addHeaderView(R.layout.header_order_dish_not_match_dialog, v -> {

                });
                addFooterView(R.layout.footer_order_dish_not_match_dialog, v -> {

                    findViewById(R.id.btn_back_to_original_brand).setOnClickListener(v1 -> {
                        if (onClickOrderDishNotMatchListener != null) {
                            onClickOrderDishNotMatchListener.onClickBtnBack();
                        }
                    });

                    findViewById(R.id.btn_continue_width_new_brand).setOnClickListener(v1 -> {
                        if (onClickOrderDishNotMatchListener != null) {
                            onClickOrderDishNotMatchListener.onClickBtnContinue();
                        }
                    });
                });
            }
        };
    }

    @Override
    protected int getHeight() {
        // The dialog takes 70% of the screen height; for example, a 2000 px screen gives 1400, and
        // the int cast drops any fraction.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.7);
    }

    public void setOnClickOrderDishNotMatchListener(OnClickOrderDishNotMatchListener onClickOrderDishNotMatchListener) {
        this.onClickOrderDishNotMatchListener = onClickOrderDishNotMatchListener;
    }

    public interface OnClickOrderDishNotMatchListener {
        void onClickBtnBack();

        void onClickBtnContinue();
    }
}
