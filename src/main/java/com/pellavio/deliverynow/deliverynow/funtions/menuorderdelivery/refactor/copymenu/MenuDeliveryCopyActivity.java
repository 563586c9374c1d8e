/*
 * Opens the copy-order menu screen by reading the restaurant, a delivery id and the list of copied
 * dishes from the launching intent. It installs a MenuDeliveryCopyPresenter as the main presenter
 * and adds the app bar header above it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.copymenu;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryPresenter;

import java.util.ArrayList;

public class MenuDeliveryCopyActivity extends LoadMenuDeliveryActivity {

    @NonNull
    @Override
    public BaseHFCommonPresenter<LoadMenuDeliveryPresenter> createViewPresenter() {
        resDelivery = (ResDelivery) getIntent().getSerializableExtra(Constants.EXTRA_RES);
        deliveryId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
        // This is an unchecked cast, and the list is null when the extra is absent; it is passed
        // to the presenter unchanged.
        ArrayList<OrderDish> listOrderDishCopied = (ArrayList<OrderDish>) getIntent().getSerializableExtra(Constants.EXTRA_LIST_ORDER_DISH_COPIED);

        // When a restaurant object came in, it overrides the intent's delivery id: its own id if
        // it is from a restaurant, otherwise its delivery id.
        if (resDelivery != null)
            deliveryId = resDelivery.isFromRes() ? resDelivery.getId() : resDelivery.getDeliveryId();

        return new BaseHFCommonPresenter<LoadMenuDeliveryPresenter>(this) {
            @Override
            protected LoadMenuDeliveryPresenter createMainViewPresenter() {
                MenuDeliveryCopyPresenter menuDeliveryCopyPresenter = new MenuDeliveryCopyPresenter(getActivity(), resDelivery, isFromRestaurant, listOrderDishCopied, dipCallbackListener);
                hashCodeMenu = menuDeliveryCopyPresenter.hashCode();
                return menuDeliveryCopyPresenter;
            }

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }
    
}
