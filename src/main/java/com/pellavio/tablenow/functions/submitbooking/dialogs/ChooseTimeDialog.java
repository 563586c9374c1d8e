/*
 * Shows a list of offers and passes the one the user taps to a caller-supplied listener, then
 * closes. setOffers and setOnItemRvClickedListener must be called before the presenter is created,
 * because createViewPresenter hands the current list to ChooseTimePresenter. That presenter
 * reports taps back through onItemClicked.
 */
package com.pellavio.tablenow.functions.submitbooking.dialogs;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.BaseAlertDialogFragment;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.tablenow.models.Offer;

import java.util.ArrayList;

public class ChooseTimeDialog extends BaseAlertDialogFragment<ChooseTimePresenter> implements OnItemRvClickedListener<Offer> {


    private OnItemRvClickedListener<Offer> onItemRvClickedListener;
    private ArrayList<Offer> offers;

    @Override
    @NonNull
    public ChooseTimePresenter createViewPresenter() {
        return new ChooseTimePresenter(getActivity(), offers, this);
    }

    @Override
    public void onItemClicked(View view, int position, Offer offer) {
        if (onItemRvClickedListener != null)
            onItemRvClickedListener.onItemClicked(view, position, offer);
        dismiss();
    }

    public void setOffers(ArrayList<Offer> offers) {
        this.offers = offers;
    }

    public void setOnItemRvClickedListener(OnItemRvClickedListener<Offer> onItemRvClickedListener) {
        this.onItemRvClickedListener = onItemRvClickedListener;
    }
}
