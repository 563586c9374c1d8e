/*
 * Lets the host review and submit a group order, building on the host cart activity.
 * createViewPresenter copies the order, restaurant data, dish list and total from the intent
 * extras into inherited fields. It then builds a submit presenter with the app bar as header and a
 * Done button as footer. Tapping Done passes the order's pending user ids to the presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class ShoppingCartSubmitHostViewActivity extends ShoppingCartHostViewActivity {

    ShoppingCartSubmitHostViewPresenter shoppingCartSubmitHostViewPresenter;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the more item, so this screen offers no reset.
        itemReset = menu.findItem(R.id.item_menu_more);
        itemReset.setVisible(false);
        return true;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public ShoppingCartSubmitHostViewPresenter createViewPresenter() {
        // The launching intent must carry extras; if getExtras() returns null, this line throws.
        groupOrder = (GroupOrder) getIntent().getExtras().getSerializable(Constants.EXTRA_ORDER_OBJECT);
        resDeliveryInfo = (ResDeliveryInfo) getIntent().getExtras().getSerializable(Constants.EXTRA_RES_DELIVERY_INFO);
        resDelivery = (ResDelivery) getIntent().getExtras().getSerializable(Constants.EXTRA_RES);
        orderDishes = (ArrayList) getIntent().getExtras().getSerializable(Constants.EXTRA_ARRAY);
        totalPrice = getIntent().getExtras().getFloat(Constants.EXTRA_FLOAT);

        shoppingCartSubmitHostViewPresenter = new ShoppingCartSubmitHostViewPresenter(this, groupOrder, resDelivery, resDeliveryInfo) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                });

                addFooterView(R.layout.dn_partial_bnt_done_and_submit_order, view -> {
                    // Looks the button up on the activity, not on the inflated footer view.
                    btnDone = (TextView) findViewById(R.id.btn_done);
                    btnDone.setText(FUtils.getString(R.string.L_ACTION_DONE));
                    // The lambda reads the field when the button is tapped, and by then the field
                    // holds this presenter.
                    btnDone.setOnClickListener(view1 -> shoppingCartSubmitHostViewPresenter.onClickDone(groupOrder.getListUserIdPending()));
                });
            }
        };

        // Sets the title from the restaurant inside resDeliveryInfo. This local hides the
        // resDelivery field, and the title stays unchanged when there is no restaurant.
        ResDelivery resDelivery = resDeliveryInfo != null ? resDeliveryInfo.getResDelivery() : null;
        if (resDelivery != null) {
            String title = resDelivery.getName();
            setTitle(title);
        }
        return shoppingCartSubmitHostViewPresenter;
    }
}
