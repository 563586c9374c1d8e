/*
 * Lets the user pick a whole number from an inclusive range and hands the pick to a
 * caller-supplied listener before closing. setMinValue, setMaxValue and setOnItemRvClickedListener
 * must be called before the presenter is created, because createViewPresenter passes the current
 * range to ChooseNumberPresenter. The presenter then reports taps back through onItemClicked.
 */
package com.pellavio.tablenow.functions.submitbooking.dialogs;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.BaseAlertDialogFragment;
import com.pellavio.base.listener.OnItemRvClickedListener;

public class ChooseNumberDialog extends BaseAlertDialogFragment<ChooseNumberPresenter> implements OnItemRvClickedListener<Integer> {


    private OnItemRvClickedListener<Integer> onItemRvClickedListener;
    private int minValue;
    private int maxValue;

    @Override
    @NonNull
    public ChooseNumberPresenter createViewPresenter() {
        return new ChooseNumberPresenter(getActivity(), minValue, maxValue, ChooseNumberDialog.this);
    }

    @Override
    public void onItemClicked(View view, int position, Integer value) {
        if (onItemRvClickedListener != null) {
            onItemRvClickedListener.onItemClicked(view, position, value);
        }
        // The dialog is dismissed even when no listener is set, so a tap always closes it.
        dismiss();
    }


    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setOnItemRvClickedListener(OnItemRvClickedListener<Integer> onItemRvClickedListener) {
        this.onItemRvClickedListener = onItemRvClickedListener;
    }
}
