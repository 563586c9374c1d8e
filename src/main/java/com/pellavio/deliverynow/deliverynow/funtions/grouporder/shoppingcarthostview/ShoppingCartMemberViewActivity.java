/*
 * Shows a group-order member's cart. It reads the group order, restaurant data and dish list from
 * the launching intent and works out whether the logged-in user is done. It then builds a
 * ShoppingCartMemberViewPresenter with an app bar header and a footer holding Done and Reset
 * buttons. The done flag decides which of the two buttons is visible.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.login.UserManager;

import java.util.ArrayList;

public class ShoppingCartMemberViewActivity extends BaseCommonActivity<ShoppingCartMemberViewPresenter> {
    ShoppingCartMemberViewPresenter shoppingCartMemberViewPresenter;
    private GroupOrder groupOrder;
    private ArrayList<OrderDish> orderDishes;
    private ResDelivery resDelivery;
    private ResDeliveryInfo resDeliveryInfo;
    /**
     * True when the intent says so or the group order lists the logged-in user's status as done.
     * The footer reads it alongside its own check.
     */
    boolean isDone;

    TextView btnDone;
    TextView btnReset;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Shopping Cart Member View";
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public ShoppingCartMemberViewPresenter createViewPresenter() {
        // Every extra is read straight from getExtras(), so the intent must carry extras.
        // EXTRA_IS_DONE must also be present, since unboxing a missing value to boolean throws
        // NullPointerException.
        groupOrder = (GroupOrder) getIntent().getExtras().getSerializable(Constants.EXTRA_ORDER_OBJECT);
        resDeliveryInfo = (ResDeliveryInfo) getIntent().getExtras().getSerializable(Constants.EXTRA_RES_DELIVERY_INFO);
        resDelivery = (ResDelivery) getIntent().getExtras().getSerializable(Constants.EXTRA_RES);
        orderDishes = (ArrayList<OrderDish>) getIntent().getExtras().getSerializable(Constants.EXTRA_ARRAY);
        isDone = (Boolean) getIntent().getExtras().getSerializable(Constants.EXTRA_IS_DONE);
        if(!isDone) {
            // A logged-out user is checked with an empty id; this check uses getUserDeliveryId,
            // while the footer's check uses getId.
            String loginUserId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getLoginUser().getUserDeliveryId() : "";
            isDone = groupOrder.statusOrderOfUserIs(loginUserId, "done");
        }
        shoppingCartMemberViewPresenter = new ShoppingCartMemberViewPresenter(this, groupOrder, resDelivery, isDone) {

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                });

                addFooterView(R.layout.dn_partial_bnt_choose_another_item, (view -> {
                    btnDone = (TextView) findViewById(R.id.btn_done);
                    btnReset = (TextView) findViewById(R.id.btn_reset);

                    // Done only closes the screen; Reset asks the presenter to reset the cart.
                    btnDone.setOnClickListener((View v) -> {
                        getActivity().finish();
                    });

                    btnReset.setOnClickListener((View v) -> {
                        shoppingCartMemberViewPresenter.resetCart();
                    });

                    // This local isDone shadows the field and is ORed with it, so Reset shows when
                    // either check says done.
                    boolean isDone = groupOrder.statusOrderOfUserIs(
                            UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getLoginUser().getId() : "",
                            "done");
                    showBtnDoneAndReset(isDone || ShoppingCartMemberViewActivity.this.isDone);


                }));
            }
        };

        // The title comes from the ResDeliveryInfo extra, not from the EXTRA_RES object kept in
        // the field, which this local shadows. With no info or no restaurant, the title is left
        // unchanged.
        ResDelivery resDelivery = null;
        if (resDeliveryInfo != null) {
            resDelivery = resDeliveryInfo.getResDelivery();
        }

        if (resDelivery != null) {
            String name = resDelivery.getName();
            setTitle(name);
        }

        return shoppingCartMemberViewPresenter;
    }

    /**
     * Exactly one of the two buttons is visible: done hides Done and shows Reset, otherwise the
     * reverse. It relies on btnDone and btnReset, which the footer callback assigns just before
     * calling it.
     */
    final void showBtnDoneAndReset(boolean isDone) {
        btnDone.setVisibility(isDone ? View.GONE : View.VISIBLE);
        btnReset.setVisibility(isDone ? View.VISIBLE : View.GONE);
    }

}
