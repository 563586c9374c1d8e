/*
 * Hosts the take-away menu screen: a tab header of menu groups, the row list driven by
 * ListPOSMenuOrderTakeAwayViewPresenter, and a cart footer showing the total with reset and
 * continue buttons. initDefault copies the table code, restaurant id, guest count and order from
 * the launching intent into the data interactor and registers the presenter as its listener;
 * initData then starts the load. The presenter calls back into this view through IMainViewResult
 * to set the totals, the title and the tabs. Continue submits the order's dishes and, on a valid
 * response, opens the order detail and closes the activity.
 */
package com.pellavio.ui.functions.posbooking.menu.takeaway;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.IBaseActivity;
import com.pellavio.base.presenter.BaseHFRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.posbooking.menu.IMainViewResult;
import com.pellavio.ui.functions.posbooking.menu.ListPOSMenuOrderDI;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class MenuPOSTakeAwayView extends BaseHFRefreshPresenter<ListPOSMenuOrderTakeAwayViewPresenter, RestaurantPOSMenuResponse, ListPOSMenuOrderDI> implements View.OnClickListener, IMainViewResult, IBaseActivity, TabLayout.OnTabSelectedListener {
    /**
     * Used only to set the title and subtitle in onRestaurant.
     */
    private com.pellavio.ui.functions.posbooking.menu.IBaseActivity iBaseActivity;
    private LinearLayout relButtonContinue;
    private TextView txtTotalPrice;
    private TextView btnResetAll;
    private TextView btnFinish;
    private LinearLayout llAddToCart;
    private RelativeLayout btnCast;
    private POSSubmitOrderTask submitOrderTask;
    private TabLayout tabLayout;

    /**
     * Top-level groups from the latest menu; tab positions after the first map onto this list.
     */
    private List<DishGroup> listMenu;

    public MenuPOSTakeAwayView(@NonNull FragmentActivity activity, com.pellavio.ui.functions.posbooking.menu.IBaseActivity iBaseActivity) {
        super(activity);
        this.iBaseActivity = iBaseActivity;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        // The tab header is added as a sub-header, and this view listens for tab selection so it
        // can scroll the list.
        addSubHeaderView(R.layout.header_pos_menu_order, subHeaderView -> {
            tabLayout = (TabLayout) findViewById(subHeaderView, R.id.tab_layout);
            tabLayout.addOnTabSelectedListener(this);
        });
        addFooterView(R.layout.partial_cart, view1 -> {
            llAddToCart = (LinearLayout) findViewById(view1, R.id.llAddToCart);
            relButtonContinue = (LinearLayout) findViewById(view1, R.id.rel_button_continue);
            btnCast = (RelativeLayout) findViewById(view1, R.id.btn_cast);
            txtTotalPrice = (TextView) findViewById(view1, R.id.txt_total_price);
            btnResetAll = (TextView) findViewById(view1, R.id.btn_reset_all);
            btnFinish = (TextView) findViewById(view1, R.id.btn_finish);
            // Shows zero items and hides the reset and finish buttons before any data arrives. It
            // must run after the footer views are found, because onTotalResult writes to them.
            onTotalResult(0, 0);
            btnResetAll.setOnClickListener(this);
            relButtonContinue.setOnClickListener(this);
        });
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Extras are read by key. nums_guest defaults to 1 when absent, and order is null when
        // absent.
        String tableCode = activity.getIntent().getStringExtra("table_code");
        String resId = activity.getIntent().getStringExtra("res_id");
        int numGuest = activity.getIntent().getIntExtra("nums_guest", 1);
        Order order = (Order) activity.getIntent().getSerializableExtra("order");
        getDataInteractor().setOrder(order);
        getDataInteractor().setResId(resId);
        getDataInteractor().setTableCode(tableCode);
        getDataInteractor().setNumGuest(numGuest);
        // Registering the presenter as listener is what routes loaded menu and order data to its
        // onMenuAndNewOrderData.
        getDataInteractor().setListener(getViewDataPresenter());
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    @NonNull
    protected ListPOSMenuOrderTakeAwayViewPresenter createViewDataPresenter() {
        return new ListPOSMenuOrderTakeAwayViewPresenter(activity, this);
    }

    @Override
    public ListPOSMenuOrderDI createDataInteractor() {
        return new ListPOSMenuOrderDI(getViewDataPresenter(), getTaskManager());
    }

    @Override
    public void onClick(View v) {
        // Continue does nothing while the presenter has no order.
        if (v == relButtonContinue) {
            Order order = getViewDataPresenter().getOrder();
            if (order != null) {
                takeAway(order);
            }
        } else if (v == btnResetAll) {
            // The cart is reset only after the user confirms in a yes/no dialog.
            AlertDialogUtils.showAlertYesNo(getActivity(), FUtils.getString(R.string.dn_txt_warning), FUtils.getString(R.string.txt_confirm_reset_order), (dialogInterface, which) -> {
                getViewDataPresenter().resetCart();
                dialogInterface.dismiss();
            });
        }
    }

    private void takeAway(Order order) {
        OrderDishes orderDishes = order.getOrderDishs();
        // Submits the order's current dish list together with the table code and restaurant id
        // that the interactor got from the intent.
        submitOrderTask = new POSSubmitOrderTask(activity, orderDishes, getDataInteractor().getTableCode(), getDataInteractor().getResId());
        submitOrderTask.setCallBack(new OnAsyncTaskCallBack<OrderNewResponse>() {
            @Override
            public void onPostExecute(OrderNewResponse orderNewResponse) {
                // On a valid response the screen closes whether or not an order came back; the
                // order detail screen opens first only when one did. An invalid response keeps the
                // screen open and shows the error dialog.
                if (UtilFuntions.isValidResponse(orderNewResponse)) {
                    Order order = orderNewResponse.getOrder();
                    if (order != null) {
                        FoodyAction.openPOSOrderDetail(activity, order.getId());
                    }
                    activity.finish();
                } else {
                    QuickDialogs.checkAndShowCloudErrorDialog(activity, orderNewResponse);
                }
            }
        });
        getTaskManager().executeTaskMultiMode(submitOrderTask);
    }

    @Override
    public void onTotalResult(int totalItem, int price) {
        // Builds the text from the item count, the dish label and the price formatted by
        // DecimalUtils.decimalFormatDefault with a VND suffix. For example, 3 items give "3 " +
        // label + " - " + formatted price + "VND".
        String strTotalItem = totalItem + " " + FUtils.getString(R.string.dn_txt_dish) + " - ";
        String strTotalPrice = strTotalItem + String.format("%sVND", DecimalUtils.decimalFormatDefault(price));
        txtTotalPrice.setText(strTotalPrice);
        // Both buttons depend on the price, not the item count: they show only when the price is
        // above zero.
        btnResetAll.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
        btnFinish.setVisibility(price <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRestaurant(Restaurant restaurant) {
        // The title changes only for a restaurant with a non-empty name; in that case the subtitle
        // is set to the take-away label.
        if (restaurant != null) {
            String name = restaurant.getName();
            if (!TextUtils.isEmpty(name)) {
                iBaseActivity.setTitle(name);
                iBaseActivity.setSubtitle(UtilFuntions.getString(R.string.TAKE_AWAY));
            }
        }
    }

    @Override
    public void showMenuOrder(List<DishGroup> listMenu) {
        // The list is kept so onTabSelected can map tab positions back to groups.
        this.listMenu = listMenu;
        addMenu(listMenu);
    }

    @Override
    public void updateSubmitTitle(String submitTitle) {

    }

    @Override
    public FrameLayout getMainLayout() {
        return null;
    }

    @Override
    public View getShoppingCartView() {
        return null;
    }

    @Override
    public int getCurrentFooterHeight() {
        // Reports the base tab_height dimension rather than measuring the footer.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always consumed. The activity finishes only if the user confirms; cancelling
        // just dismisses the dialog.
        AlertDialogUtils.showAlert(activity, UtilFuntions.getString(R.string.MSG_CONFIRM_CLOSE_TAKEAWAY),
                UtilFuntions.getString(R.string.L_ACTION_OK), (dialog, which) -> {
                    activity.finish();
                    dialog.dismiss();
                }, dialog -> dialog.dismiss());
        return true;
    }

    private void addMenu(List<DishGroup> listMenu) {
        // Tabs are rebuilt from scratch on every menu update: an All tab first, then one
        // upper-cased tab per group in list order. An empty list leaves no tabs, not even All.
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            if (!ValidUtil.isListEmpty(listMenu)) {
                tabLayout.addTab(tabLayout.newTab().setText(FUtils.getString(R.string.dn_TEXT_ALL)));
                for (DishGroup groupDish : listMenu) {
                    tabLayout.addTab(tabLayout.newTab().setText(groupDish.getName().toUpperCase()));
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try{
            // tab 0 is "all", so shift to the menu index
            int position = tab.getPosition();
            // Tabs 0 and 1 both resolve to index 0, so All scrolls to the first group's header.
            // For example, tab 3 gives index 2.
            if(position>0){
                position -= 1;
            }else {
                position = 0;
            }
            DishGroup dishGroup = listMenu.get(position);
            getViewDataPresenter().scrollToDishGroup(dishGroup);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
