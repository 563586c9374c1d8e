/*
 * Shows a group order's shopping cart in a list driven by a ShoppingCartHostViewPresenter, with an
 * options menu for resetting and deleting. createViewPresenter reads the group order, restaurant,
 * delivery info and dish list from the launching intent's extras. It builds the presenter as an
 * anonymous subclass that adds the app bar header and the done footer, and sets the screen title.
 * Menu selections are passed to the presenter. The reset item's visibility is set when the menu is
 * prepared and can change later through the ResetVisible callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

import java.util.ArrayList;

public class ShoppingCartHostViewActivity extends BaseCommonActivity<ShoppingCartHostViewPresenter> implements ShoppingCartHostViewPresenter.ResetVisible{

    protected float totalPrice;
    protected ArrayList<OrderDish> orderDishes;
    protected TextView btnDone;
    protected ShoppingCartHostViewPresenter shoppingCartHostViewPresenter;
    protected GroupOrder groupOrder;
    protected ResDeliveryInfo resDeliveryInfo;
    protected ResDelivery resDelivery;
    protected MenuItem itemReset;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Shopping Cart Host View";
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_reset_all;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Keeping the found item lets visibleMenuItemReset toggle it later without the Menu.
        itemReset = menu.findItem(R.id.item_menu_reset);
        // Needs shoppingCartHostViewPresenter already assigned by createViewPresenter, or this
        // throws a NullPointerException.
        itemReset.setVisible(shoppingCartHostViewPresenter.checkExistOrderDishHost());

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // At most one branch matches, and every item, matched or not, still goes to super
        // afterwards.
        if (id == R.id.item_menu_reset) {
            shoppingCartHostViewPresenter.resetCart();
        } else if( id == R.id.item_menu_reset_all){

            shoppingCartHostViewPresenter.resetAllOrder();
        }else if(id == R.id.item_menu_delete_group){
            shoppingCartHostViewPresenter.deleteGroupOrder();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public ShoppingCartHostViewPresenter createViewPresenter() {

        // getExtras() must be non-null here. A missing key gives null, and a value of another
        // serialized type throws ClassCastException on the cast.
        groupOrder = (GroupOrder) getIntent().getExtras().getSerializable(Constants.EXTRA_ORDER_OBJECT);
        resDeliveryInfo = (ResDeliveryInfo) getIntent().getExtras().getSerializable(Constants.EXTRA_RES_DELIVERY_INFO);
        resDelivery = (ResDelivery) getIntent().getExtras().getSerializable(Constants.EXTRA_RES);
        orderDishes = (ArrayList<OrderDish>) getIntent().getExtras().getSerializable(Constants.EXTRA_ARRAY);

        shoppingCartHostViewPresenter = new ShoppingCartHostViewPresenter(this,groupOrder,resDelivery,resDeliveryInfo,this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
                addFooterView(R.layout.dn_partial_bnt_done_and_submit_order, view -> {
                    btnDone = (TextView)findViewById(R.id.btn_done);
                    // groupOrder is read when the button is clicked, not when the footer is built,
                    // so it must be non-null by then.
                    btnDone.setOnClickListener(view1 -> shoppingCartHostViewPresenter.onClickDone(groupOrder.getListUserIdPending()));
                });
            }
        };

        // This local shadows the resDelivery field. The title comes from resDeliveryInfo's
        // delivery, not from the EXTRA_RES object, so a null resDeliveryInfo leaves the title
        // unchanged.
        ResDelivery resDelivery = null;

        if(resDeliveryInfo != null){
            resDelivery = resDeliveryInfo.getResDelivery();
        }

        if(resDelivery != null){
            String title = resDelivery.getName();
            setTitle(title);
        }

        return shoppingCartHostViewPresenter;
    }

    @Override
    public void visibleMenuItemReset(boolean visible) {

        // itemReset stays null until onPrepareOptionsMenu has run, so calls that arrive before
        // that are ignored.
        if(itemReset != null){
            itemReset.setVisible(visible);
        }
    }
}
