/*
 * Builds the presenter for a delivery menu opened with a dish already picked. Intent extras are
 * read inside createViewPresenter, and a ResDelivery is either adjusted or built from the id. The
 * wrapping presenter installs the app bar header and creates a MenuDeliveryFromMicrositePresenter
 * that carries the picked dish.
 */
package com.pellavio.ui.functions.deliverynow.menu;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryPresenter;
import com.pellavio.payment.R;

public class MenuDeliveryFromMicrositeActivity extends LoadMenuDeliveryActivity {

    private DishDelivery dishPicked;

    @NonNull
    @Override
    public BaseHFCommonPresenter<LoadMenuDeliveryPresenter> createViewPresenter() {

        resDelivery = (ResDelivery) getIntent().getSerializableExtra(Constants.EXTRA_RES);
        deliveryId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
        dishPicked = (DishDelivery) getIntent().getSerializableExtra(Constants.EXTRA_DELIVERY_DISH);
        isFromRestaurant = getIntent().getBooleanExtra(Constants.EXTRA_OPEN_MENU_FROM_RES, false);

        // When a ResDelivery is passed in, it overrides the intent id: isFromRes selects its own
        // id, otherwise its delivery id.
        if (resDelivery != null) {
            deliveryId = !resDelivery.isFromRes() ? resDelivery.getDeliveryId() : resDelivery.getId();
        } else {
            // With no ResDelivery extra, an empty one is built. The intent id goes into the id
            // field when opened from a restaurant, else into the delivery id field. Either way the
            // presenter gets a non-null ResDelivery.
            resDelivery = new ResDelivery();
            if (isFromRestaurant)
                resDelivery.setId(deliveryId);
            else
                resDelivery.setDeliveryId(deliveryId);
        }

        return new BaseHFCommonPresenter<LoadMenuDeliveryPresenter>(this) {

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, MenuDeliveryFromMicrositeActivity.this::initActivityHeaderUI);
            }

            @Override
            protected LoadMenuDeliveryPresenter createMainViewPresenter() {
                MenuDeliveryFromMicrositePresenter menuDeliveryFromMicrositePresenter =
                        new MenuDeliveryFromMicrositePresenter(
                                getActivity(),
                                resDelivery,
                                isFromRestaurant,
                                dipCallbackListener,  dishPicked
                        );
                // Stores the created presenter's hash code in the inherited hashCodeMenu field
                // before returning it.
                hashCodeMenu = menuDeliveryFromMicrositePresenter.hashCode();
                return menuDeliveryFromMicrositePresenter;
            }
        };
    }
}
