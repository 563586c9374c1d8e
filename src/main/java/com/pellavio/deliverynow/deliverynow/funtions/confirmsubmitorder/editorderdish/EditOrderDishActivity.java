/*
 * Screen for editing the dishes of an order. It reads a title, an Order, a minimum VAT float and
 * an OrderRequest from the intent extras that startActivity puts in. It passes the order data to
 * an EditOrderDishPresenter, which sits inside a wrapper presenter that adds the app bar header
 * and sets the screen title. The done menu item closes the screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;

public class EditOrderDishActivity extends BaseCommonActivity<BaseHFCommonPresenter<EditOrderDishPresenter>> {
    @Override
    protected String getScreenName() {
        return "Edit Order Dish Screen";
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter<EditOrderDishPresenter> createViewPresenter() {
        final String resName = getIntent().getStringExtra(Constants.EXTRA_STRING_TITLE);
        final Order order = (Order) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        // If the float extra is absent, minVat falls back to 0.
        final float minVat = getIntent().getFloatExtra(Constants.EXTRA_FLOAT, 0f);
        final OrderRequest orderRequest = (OrderRequest) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_REQUEST_OBJECT);
        // The wrapper builds the app bar header and the title; the actual editing is delegated to
        // the main presenter it creates.
        return new BaseHFCommonPresenter<EditOrderDishPresenter>(this) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> {
                    EditOrderDishActivity.this.initActivityHeaderUI(view);
                });
            }

            @Override
            public void initData() {
                super.initData();
                // resName comes from the intent, so the title is null if the caller put no title
                // extra.
                EditOrderDishActivity.this.setTitle(resName);
            }

            @Override
            protected EditOrderDishPresenter createMainViewPresenter() {
                return new EditOrderDishPresenter(getActivity(), order, minVat, orderRequest);
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Done only finishes the activity; the item is still passed on to super afterwards.
        if (i == R.id.item_menu_done) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The extra keys here must match the ones read in createViewPresenter, because Order and
     * OrderRequest are read back with getSerializableExtra and cast.
     */
    public static void startActivity(Activity activity, String resName, Order order, float minVat, OrderRequest orderRequest) {
        Intent intent = new Intent(activity, EditOrderDishActivity.class);
        intent.putExtra(Constants.EXTRA_STRING_TITLE, resName);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_FLOAT, minVat);
        intent.putExtra(Constants.EXTRA_ORDER_REQUEST_OBJECT, orderRequest);
        activity.startActivity(intent);
    }

}
