/*
 * Base for one selectable payment option row: a subclass inflates its view, binds data into a
 * given view, and returns its data. The selected flag lives here and can be set only by subclasses
 * or code in the same package.
 */
package com.ixtefen.airpay.sdk.ui.customview.paymentoption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;

public abstract class AirPayPaymentOptionBaseItemHost {

    protected boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public abstract View createUI(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindData(View view, Context context);

    /**
     * Return AirPayPaymentOptionData of this item.
     */
    public abstract AirPayPaymentOptionData getData();
}
