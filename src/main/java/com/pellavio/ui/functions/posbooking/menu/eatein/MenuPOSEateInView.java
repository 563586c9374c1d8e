/*
 * Drives the eat-in POS menu screen. Startup reads the table code, restaurant id, guest count and
 * order from the launching intent into the data interactor, then loads the menu. When the menu
 * arrives, it builds one tab per dish group behind a leading "all" tab. The presenter reports back
 * through the IMainViewResult callbacks: the running item count and price go into the cart footer,
 * and the restaurant name goes into the title. Selecting a tab scrolls the list to the matching
 * group. The continue button runs POSComplteOrderTask for the current order id; on a valid
 * response it opens that order's detail and finishes the activity.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein;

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
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.posbooking.menu.IMainViewResult;
import com.pellavio.ui.functions.posbooking.menu.ListPOSMenuOrderDI;
import com.pellavio.ui.functions.posbooking.menu.eatein.loader.POSComplteOrderTask;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class MenuPOSEateInView extends BaseHFRefreshPresenter<ListPOSMenuOrderEateInViewPresenter, RestaurantPOSMenuResponse, ListPOSMenuOrderDI>
        implements View.OnClickListener,
        IMainViewResult,
        IBaseActivity, TabLayout.OnTabSelectedListener {

    private LinearLayout llAddToCart;
    private LinearLayout relButtonContinue;
    private RelativeLayout btnCast;
    private TextView txtTotalPrice;
    private TextView btnResetAll;
    private TextView btnFinish;
    private TabLayout tabLayout;
    /**
     * Cached by showMenuOrder in the same order as the tabs built by addMenu, because
     * onTabSelected indexes it by tab position; it is null until the menu arrives.
     */
    private List<DishGroup> listMenu;
    private POSComplteOrderTask submitOrderTask;
    /**
     * The posbooking-specific activity interface, separate from the base IBaseActivity this class
     * implements; used only to set the toolbar title and subtitle.
     */
    private com.pellavio.ui.functions.posbooking.menu.IBaseActivity iBaseActivity;


    public MenuPOSEateInView(@NonNull FragmentActivity activity,
            com.pellavio.ui.functions.posbooking.menu.IBaseActivity iBaseActivity) {
        super(activity);
        this.iBaseActivity = iBaseActivity;
    }

    @Override
    public void initUI(View v) {
        super.initUI(v);
        addHeaderView(R.layout.pos_menu_header, null);
        // The tab layout exists only after this sub-header is inflated; addMenu checks for null in
        // case the menu arrives earlier.
        addSubHeaderView(R.layout.header_pos_menu_order, subHeaderView -> {
            tabLayout = (TabLayout) findViewById(subHeaderView, R.id.tab_layout);
            tabLayout.addOnTabSelectedListener(this);
        });
        addFooterView(R.layout.partial_cart, footerView -> {
            llAddToCart = (LinearLayout) findViewById(footerView, R.id.llAddToCart);
            relButtonContinue = (LinearLayout) findViewById(footerView, R.id.rel_button_continue);
            btnCast = (RelativeLayout) findViewById(footerView, R.id.btn_cast);
            txtTotalPrice = (TextView) findViewById(footerView, R.id.txt_total_price);
            btnResetAll = (TextView) findViewById(footerView, R.id.btn_reset_all);
            btnFinish = (TextView) findViewById(footerView, R.id.btn_finish);
            // Must run after txtTotalPrice and btnFinish are bound. It shows a zero count and zero
            // price and hides the finish button until something is ordered.
            onTotalResult(0, 0);
            btnResetAll.setVisibility(View.GONE);
            // Only the continue container gets a click listener; onClick matches the clicked view
            // against this exact instance.
            relButtonContinue.setOnClickListener(this);
        });
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        String tableCode = activity.getIntent().getStringExtra("table_code");
        String resId = activity.getIntent().getStringExtra("res_id");
        // Defaults to one guest when the extra is absent; the order extra may be null, which
        // onClick later tolerates.
        int numGuest = activity.getIntent().getIntExtra("nums_guest", 1);
        Order order = (Order) activity.getIntent().getSerializableExtra("order");
        getDataInteractor().setOrder(order);
        getDataInteractor().setResId(resId);
        getDataInteractor().setTableCode(tableCode);
        getDataInteractor().setNumGuest(numGuest);
        // Routes the interactor's results to the presenter, which then calls back into this view's
        // IMainViewResult methods.
        getDataInteractor().setListener(getViewDataPresenter());
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @NonNull
    @Override
    protected ListPOSMenuOrderEateInViewPresenter createViewDataPresenter() {
        return new ListPOSMenuOrderEateInViewPresenter(activity, this);
    }

    @Override
    public ListPOSMenuOrderDI createDataInteractor() {
        return new ListPOSMenuOrderDI(getViewDataPresenter(), getTaskManager());
    }


    @Override
    public void onClick(View v) {
        if (v == relButtonContinue) {
            Order order = getViewDataPresenter().getOrder();
            // With no order loaded, the tap does nothing.
            if (order != null) {
                finishedTheirMeals(order);
            }
        }
    }

    private void finishedTheirMeals(Order order) {
        // A new task is created on every tap and replaces the stored one; the callback captures
        // this order's id for the detail screen.
        submitOrderTask = new POSComplteOrderTask(activity, order.getId());
        submitOrderTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse serverResponse) {
                if (UtilFuntions.isValidResponse(serverResponse)) {
                    FoodyAction.openPOSOrderDetail(activity, order.getId());
                    // The screen closes only on a valid response; otherwise the error dialog
                    // appears and the user stays on the menu.
                    activity.finish();
                } else {
                    QuickDialogs.checkAndShowCloudErrorDialog(activity, serverResponse);
                }
            }
        });

        getTaskManager().executeTaskMultiMode(submitOrderTask);
    }


    @Override
    public void onTotalResult(int totalItem, int price) {
        // For example, 3 items at 150000 produce "3 <dish label> - " followed by 150000 as
        // formatted by decimalFormatDefault, then "VND".
        String strTotalItem = totalItem + " " + FUtils.getString(R.string.dn_txt_dish) + " - ";
        String strTotalPrice = strTotalItem + String.format("%sVND", DecimalUtils.decimalFormatDefault(price));
        txtTotalPrice.setText(strTotalPrice);
        // The finish button is shown only for a positive price, so a zero or negative total hides
        // it.
        btnFinish.setVisibility(price > 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onRestaurant(Restaurant restaurant) {
        if (restaurant != null) {
            String name = restaurant.getName();
            // The title and the eat-in subtitle are set together, and only when the restaurant has
            // a non-empty name.
            if (!TextUtils.isEmpty(name)) {
                iBaseActivity.setTitle(name);
                iBaseActivity.setSubtitle(UtilFuntions.getString(R.string.EAT_IN));
            }
        }
    }

    @Override
    public void showMenuOrder(List<DishGroup> listMenu) {
        this.listMenu = listMenu;
        addMenu(listMenu);
    }

    @Override
    public void updateSubmitTitle(String title) {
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
    public boolean handleBackPressed() {
        // Always returns false; this view does no back handling of its own.
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            int position = tab.getPosition();
            // Tab 0 is the "all" tab and maps to the first group, like tab 1; tab n otherwise maps
            // to group n-1, so tab 3 scrolls to listMenu.get(2).
            if (position > 0)
                position = position - 1;
            else position = 0;
            DishGroup dishGroup = listMenu.get(position);
            getViewDataPresenter().scrollToDishGroup(dishGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void addMenu(List<DishGroup> listMenu) {
        if (tabLayout != null) {
            // Clearing first keeps a reload from duplicating tabs; an empty or null menu leaves no
            // tabs at all, not even "all".
            tabLayout.removeAllTabs();
            if (!ValidUtil.isListEmpty(listMenu)) {
                tabLayout.addTab(tabLayout.newTab().setText(FUtils.getString(R.string.dn_TEXT_ALL)));
                for (DishGroup groupDish : listMenu) {
                    // Group names are upper-cased in the default locale, and each group must have
                    // a non-null name.
                    tabLayout.addTab(tabLayout.newTab().setText(groupDish.getName().toUpperCase()));
                }
            }
        }
    }

}
