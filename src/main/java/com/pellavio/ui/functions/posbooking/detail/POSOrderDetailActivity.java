/*
 * Activity for a POS order's detail screen. Its inner presenter ViewPT reads the order id from the
 * intent and creates the POSOrderDetailView that loads and lists the order. ViewPT then takes that
 * view's callbacks: onLoadDataSuccess sets the title and subtitle, and enableMenu toggles the
 * cancel menu item. Back presses and the cancel menu action are passed to the same view.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.IBaseActivity;
import com.pellavio.base.R;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.constants.Constants;
import com.pellavio.ui.functions.posbooking.model.Order;

public class POSOrderDetailActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> {
    private ViewPT viewPT;



    @Override
    public boolean handleBackPressed() {
        // The order view sees the back press first. The base activity handles it only when viewPT
        // is null or the view does not consume it.
        return (viewPT != null && viewPT.handleBackPressed()) || super.handleBackPressed();
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        viewPT = new ViewPT(this);
        return viewPT;
    }

    public class ViewPT extends
            BaseActivity<BaseActivityPresenter>.BaseActivityPresenter implements IPOSDetail, IBaseActivity {
        private POSOrderDetailView posOrderDetailView;
        private String orderId;

        public ViewPT(FragmentActivity activity) {
            super(activity);
        }

        private void cancelOrder() {
            posOrderDetailView.cancelOrder();
        }

        @Override
        public void initUI(View view) {
            super.initUI(view);
        }

        @Override
        public void initData() {
            super.initData();
            setTitle(com.pellavio.id.activity.R.string.txt_order_detail);
        }

        /**
         * ViewPT's cancelOrder and handleBackPressed call posOrderDetailView without a null check,
         * so they depend on this having run first.
         */
        @Override
        protected BaseViewPresenter createMainViewPresenter() {
            orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
            posOrderDetailView = new POSOrderDetailView(activity,orderId, this);
            return posOrderDetailView;
        }

        @Override
        public void onLoadDataSuccess(Order order) {
            // With no restaurant, the title stays the string set in initData. The subtitle is
            // always replaced by the order's type string.
            if ( order.getRestaurant() != null){
                setTitle(order.getRestaurant().getName());
            }
            getSupportActionBar().setSubtitle(order.getStrType());
        }

        @Override
        public void onFinishView() {

        }

        @Override
        public boolean handleBackPressed() {
            return posOrderDetailView.handleBackPressed();
        }

        @Override
        public void enableMenu(boolean enable) {
            // Stores the flag on the outer activity, then invalidates the menu so
            // onPrepareOptionsMenu runs again and applies it to the cancel item.
            menuEnble = enable;
            invalidateOptionsMenu();
        }
    }

    @Override
    protected int menuId() {
        return R.menu.menu_cancel;
    }

    /**
     * Starts false, so the cancel item stays hidden until a loaded order reports that it is
     * cancellable.
     */
    private boolean menuEnble;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_cancel){
            viewPT.cancelOrder();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.item_menu_cancel).setVisible(menuEnble);
        return super.onPrepareOptionsMenu(menu);
    }

    public interface IPOSDetail extends IEnableMenu, OnDIPCallbackListener<Order> {
    }
    @Override
    protected String getScreenName() {
        return null;
    }
}
