/*
 * Hosts the order-confirmation screen. createViewPresenter reads the restaurant, its delivery
 * info, the order and a pickup flag from the launching intent. It then builds a header and footer
 * presenter that adds the app bar, titles the screen with the restaurant name and wraps a
 * ConfirmSubmitOrderPresenter built from those values. That wrapper forwards the activity results
 * and permission results it receives to the inner presenter. The activity itself also passes
 * activity results to the dialog tagged "InfoUserOrderDialog".
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;

public class ConfirmSubmitOrderActivity extends BaseCommonActivity<BaseHFCommonPresenter<ConfirmSubmitOrderPresenter>> {
    /**
     * These are assigned from intent extras in createViewPresenter and are null when an extra is
     * missing. The null checks on resDelivery below exist for that case.
     */
    protected ResDelivery resDelivery;
    protected ResDeliveryInfo resDeliveryInfo;
    protected Order order;

    @Override
    protected String getScreenName() {
        return "Confirm Submit Order";
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_res_info;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title of the item_menu_notify entry is replaced with the brand name. If the item or
        // the restaurant is absent, the menu's own title stays.
        MenuItem item = menu.findItem(R.id.item_menu_notify);
        if (item != null && resDelivery != null) {
            item.setTitle(resDelivery.getBrandName());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter<ConfirmSubmitOrderPresenter> createViewPresenter() {
        // The fields are set here rather than earlier, so anything reading them before the
        // presenter is created sees null.
        resDelivery = (ResDelivery) getIntent().getSerializableExtra(Constants.EXTRA_RES);
        resDeliveryInfo = (ResDeliveryInfo) getIntent().getSerializableExtra(Constants.EXTRA_RES_DELIVERY_INFO);
        order = (Order) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        // Defaults to delivery (false) when the extra is missing. It is final so the anonymous
        // presenter can capture it.
        final boolean isPickUp = getIntent().getBooleanExtra(Constants.EXTRA_PICKUP_SETTING, false);
        return new BaseHFCommonPresenter<ConfirmSubmitOrderPresenter>(this) {

            @Override
            protected void addHeaderFooter() {
                // The app bar layout is inflated as the header and handed to the activity's own
                // header setup.
                addHeaderView(R.layout.appbar_layout, view -> ConfirmSubmitOrderActivity.this.initActivityHeaderUI(view));
            }

            @Override
            public void initData() {
                super.initData();
                // With no restaurant, the title is set to null.
                String s = resDelivery != null ? resDelivery.getName() : null;
                ConfirmSubmitOrderActivity.this.setTitle(s);
            }

            @Override
            protected ConfirmSubmitOrderPresenter createMainViewPresenter() {
                return new ConfirmSubmitOrderPresenter(getActivity(), resDelivery, resDeliveryInfo, order, isPickUp);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // The base presenter handles the result first, and only then does the inner
                // presenter see it.
                getMainViewPresenter().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Permission results are forwarded the same way; they reach this presenter through
                // the base classes.
                getMainViewPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delivery details box (a dialog) starts the address list and the contact picker from
        // this activity, so their results (101, 110) are handed on to the box.
        Fragment infoUserOrder = getSupportFragmentManager().findFragmentByTag("InfoUserOrderDialog");
        // When no fragment carries that tag, the result is not passed on anywhere from here.
        if (infoUserOrder != null) {
            infoUserOrder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only defers to the superclass and passes nothing on itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
