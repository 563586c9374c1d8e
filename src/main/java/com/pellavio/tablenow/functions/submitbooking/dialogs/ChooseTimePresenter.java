/*
 * Turns a list of Offer objects into one check list, with a row per offer labelled by its
 * getStrHHmm text, and reports taps to the listener given in the constructor. The anonymous list
 * presenter fills its rows in initData only when ValidUtil.isListEmpty says the list has items. On
 * a tap it forwards the row's Offer, in the list's order, to that listener, which is
 * ChooseTimeDialog.
 */
package com.pellavio.tablenow.functions.submitbooking.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.presenter.SimpleMultiCheckListPresenter;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ChooseTimePresenter extends BaseHFCommonPresenter<SimpleMultiCheckListPresenter<Offer>> {

    private OnItemRvClickedListener<Offer> onItemRvClickedListener;
    private ArrayList<Offer> offers;

    public ChooseTimePresenter(FragmentActivity at, ArrayList<Offer> offers, OnItemRvClickedListener<Offer> onItemRvClickedListener) {
        super(at);
        this.offers = offers;
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    protected SimpleMultiCheckListPresenter<Offer> createMainViewPresenter() {

        SimpleMultiCheckListPresenter<Offer> listPresenter = new SimpleMultiCheckListPresenter<Offer>(getActivity()) {

            @Override
            protected boolean isShowAvatar() {
                return false;
            }

            @Override
            public void initData() {
                if (!ValidUtil.isListEmpty(offers)) {
                    addData(getListItem(offers));
                }
            }

            @Override
            public void onItemClicked(View view, int position, ItemCheckListModel<Offer> object) {
                // Unlike the number list, the base class click handling is not called here; only
                // the offer is forwarded.
                if (onItemRvClickedListener != null)
                    onItemRvClickedListener.onItemClicked(view, position, object.getData());
            }
        };
        return listPresenter;
    }

    private ArrayList<ItemCheckListModel<Offer>> getListItem(ArrayList<Offer> offers) {
        ArrayList<ItemCheckListModel<Offer>> data = new ArrayList<>();
        // This repeats the check in initData, so the helper returns an empty list by itself when
        // it is given no offers.
        if (!ValidUtil.isListEmpty(offers)) {
            for (Offer offer : offers) {
                ItemCheckListModel<Offer> item = new ItemCheckListModel<Offer>(offer);
                item.setDescription(offer.getStrHHmm());
                data.add(item);
            }
        }
        return data;
    }
}
