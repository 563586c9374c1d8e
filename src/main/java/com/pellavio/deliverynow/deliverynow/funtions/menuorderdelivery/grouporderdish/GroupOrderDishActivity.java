package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the dishes picked for an order, grouped by member, where their quantities and notes can
 * be changed; the extras go to the fragment as its arguments.
 */
public class GroupOrderDishActivity extends BaseActivity {

    public static void startGroupOrderDish(Activity activity, ResDeliveryInfo resDeliveryInfo, Order order,
                                           ResDelivery resDelivery, ArrayList<OrderDish> orderDishes, float totalMoney) {
        Intent intent = new Intent(activity, GroupOrderDishActivity.class);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_RES, resDelivery);
        intent.putExtra(Constants.EXTRA_ARRAY, orderDishes);
        intent.putExtra(Constants.EXTRA_FLOAT, totalMoney);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        ResDelivery resDelivery = getIntent() != null ? (ResDelivery) getIntent().getSerializableExtra(Constants.EXTRA_RES) : null;
        if (resDelivery != null) {
            setTitle(resDelivery.getBrandName());
        }
        GroupOrderDishFragment fragment = GroupOrderDishFragment.newInstance();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Group Order Dish Screen";
    }
}
