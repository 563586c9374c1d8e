/*
 * Opens a restaurant's delivery menu for a group-order member. It reads the group order,
 * restaurant and flags from the launching intent, then builds a presenter with the app bar as
 * header and a MenuMemberGroupOrderDeliveryPresenter as body. That body presenter is handed the
 * callback below, which refreshes the options menu, sets the title and subtitle, and makes the
 * toolbar open the restaurant's microsite once restaurant info has loaded.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryPresenter;

public class MenuMemberGroupOrderActivity extends LoadMenuDeliveryActivity {

    GroupOrder groupOrder;

    private String deliveryId;

    boolean isFromRestaurant;

    /**
     * Identity hash of the body presenter, set only when createMainViewPresenter builds it.
     */
    protected int hashCodeMenu;

    /**
     * Passed to the body presenter, which calls it when restaurant info arrives.
     */
    OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener = new OnDIPCallbackListener<ResDeliveryInfo>() {

        @Override
        public void onLoadDataSuccess(final ResDeliveryInfo resDeliveryInfo) {
            MenuMemberGroupOrderActivity.this.resDeliveryInfo = resDeliveryInfo;
            // The info is stored before the menu is invalidated, so the rebuilt options menu sees
            // the new value.
            MenuMemberGroupOrderActivity.this.invalidateOptionsMenu();

            ResDelivery resDelivery = null;
            if (resDeliveryInfo != null) {
                resDelivery = resDeliveryInfo.getResDelivery();
            }

            if (resDelivery != null) {
                // A non-null resDelivery here implies resDeliveryInfo is non-null too, so this
                // chained call cannot hit a null info.
                String title = resDeliveryInfo.getResDelivery().getName();
                setTitle(title);

                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    // The Foody app shows a fixed promotion line; other apps show the restaurant's
                    // categories.
                    supportActionBar.setSubtitle(ApplicationConfigs.getInstance().isFoodyApp() ? getString(R.string.dn_DELIVERY_PROMOTION_QUOTE) : resDelivery.getCategories());
                }
            }
            View view = findViewById(R.id.toolbar);
            // The listener captures this resDeliveryInfo, so a later load attaches a new listener
            // with the newer restaurant id.
            if (view != null && resDeliveryInfo != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no delivery interaction registered, a toolbar tap does nothing.
                        if (DeliveryConfigs.getDeliveryInteraction() != null){
                            DeliveryConfigs.getDeliveryInteraction().openMicrosite(MenuMemberGroupOrderActivity.this,resDeliveryInfo.getResId());
                        }
                    }
                });
            }
        }

        @Override
        public void onFinishView() {
        }
    };


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter<LoadMenuDeliveryPresenter> createViewPresenter() {
        // These extras are read before the presenter is built, because createMainViewPresenter
        // passes groupOrder, resDelivery and isFromRestaurant on.
        groupOrder = (GroupOrder) getIntent().getExtras().getSerializable(Constants.EXTRA_ORDER_OBJECT);
        resDelivery = (ResDelivery) getIntent().getExtras().getSerializable(Constants.EXTRA_RES);
        deliveryId = getIntent().getExtras().getString(Constants.EXTRA_RES_ID);
        isFromRestaurant = getIntent().getExtras().getBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES);
        // A restaurant extra overrides the id extra. If isFromRes() is false, its delivery id is
        // used; if true, its own id is used.
        if (resDelivery != null){
            deliveryId = !resDelivery.isFromRes()
                    ? resDelivery.getDeliveryId()
                    : resDelivery.getId();
        }

        return new BaseHFCommonPresenter<LoadMenuDeliveryPresenter>(this) {
            @Override
            protected void addHeaderFooter() {
                this.addHeaderView(R.layout.appbar_layout, new InitViewInterface() {
                    @Override
                    public void initView(View view) {
                        initActivityHeaderUI(view);
                    }
                });
            }

            @Override
            protected LoadMenuDeliveryPresenter createMainViewPresenter() {
                MenuMemberGroupOrderDeliveryPresenter menuGroupOrderDeliveryPresenter = new MenuMemberGroupOrderDeliveryPresenter(getActivity(), groupOrder, resDelivery, isFromRestaurant, dipCallbackListener);
                // Recorded before returning, so the hash always refers to the presenter actually
                // installed.
                hashCodeMenu = menuGroupOrderDeliveryPresenter.hashCode();
                return menuGroupOrderDeliveryPresenter;
            }
        };
    }

}
