/*
 * Screen for confirming a group order before it is submitted. It reads the restaurant, its
 * delivery info, the group order and a pickup flag from the launching Intent, and builds a
 * ConfirmSubmitGroupOrderPresenter from them inside a header/footer wrapper presenter with an app
 * bar header. The restaurant's name becomes the screen title, and its brand name becomes the title
 * of the notify menu item. The wrapper passes the activity and permission results it receives on
 * to the main presenter, while the activity itself forwards activity results to a dialog fragment
 * found by tag.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public class ConfirmSubmitGroupOrderActivity extends BaseCommonActivity<BaseHFCommonPresenter<ConfirmSubmitGroupOrderPresenter>>{
    private View btnBack;
    private TextView txtTitle;
    /**
     * These three fields are set in createViewPresenter from Intent extras, and each stays null
     * when its extra is absent.
     */
    GroupOrder groupOrder;
    ResDelivery resDelivery;
    ResDeliveryInfo resDeliveryInfo;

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
        MenuItem menuItem = menu.findItem(R.id.item_menu_notify);
        // resDelivery can still be null, either because its extra was missing or because the menu
        // is prepared before createViewPresenter runs; the item then keeps its title from the menu
        // resource.
        if(menuItem != null && resDelivery != null){
            menuItem.setTitle(resDelivery.getBrandName());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @NonNull
    public BaseHFCommonPresenter<ConfirmSubmitGroupOrderPresenter> createViewPresenter() {
        // The extras are read here, before the wrapper is built, because initData and
        // createMainViewPresenter in the anonymous class read these fields.
        resDelivery = (ResDelivery) getIntent().getSerializableExtra(Constants.EXTRA_RES);
        resDeliveryInfo = (ResDeliveryInfo) getIntent().getSerializableExtra(Constants.EXTRA_RES_DELIVERY_INFO);
        groupOrder = (GroupOrder) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        // This defaults to false (not pickup) when the extra is missing, and it is final so that
        // the anonymous presenter can capture it.
        final boolean isPickUp = getIntent().getBooleanExtra(Constants.EXTRA_PICKUP_SETTING, false);
        return new BaseHFCommonPresenter<ConfirmSubmitGroupOrderPresenter>(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> ConfirmSubmitGroupOrderActivity.this.initActivityHeaderUI(view));
            }


            @Override
            public void initData() {
                super.initData();
                // With no restaurant, a null title is set instead of dereferencing null.
                String title = resDelivery == null ? null : resDelivery.getName();
                ConfirmSubmitGroupOrderActivity.this.setTitle(title);
            }

            @Override
            protected ConfirmSubmitGroupOrderPresenter createMainViewPresenter() {
                return new ConfirmSubmitGroupOrderPresenter(getActivity(), resDelivery, resDeliveryInfo, groupOrder, isPickUp);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // The wrapper handles the result first, then the main presenter gets the same
                // values.
                getMainViewPresenter().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // If the dialog is not currently in the fragment manager, this activity drops the result.
        if (infoUserOrder != null) {
            infoUserOrder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike activity results, permission results are not forwarded to the dialog here; only
        // the base class receives them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
