package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

import com.pellavio.base.BaseViewListener;

/**
 * Told how many of a topping are chosen now.
 */
public interface TPItemView1Listener extends BaseViewListener {

    void updateAtribute(POSToppingDialogViewPT.TPItemView2Model viewModel, int currentECoupon);
}
