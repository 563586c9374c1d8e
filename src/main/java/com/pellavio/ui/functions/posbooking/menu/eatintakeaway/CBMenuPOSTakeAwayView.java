/*
 * Builds a point-of-sale menu ordering screen with a header row of tabs, one per dish group, above
 * the list, and a cart footer showing item count and price. initDefault copies the booking details
 * from the launching intent into the data interactor and points it at the view presenter, and
 * initData starts loading. The presenter reports back through showMenuOrder, onTotalResult,
 * onRestaurant and updateSubmitTitle. Footer clicks and tab selections go back to the presenter,
 * and listMenu links showMenuOrder to onTabSelected so a tab position can be turned into a dish
 * group.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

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
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.posbooking.menu.IMainViewResult;
import com.pellavio.ui.functions.posbooking.menu.ListPOSMenuOrderDI;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class CBMenuPOSTakeAwayView extends BaseHFRefreshPresenter<CBListPOSMenuOrderTakeAwayViewPresenter, RestaurantPOSMenuResponse, ListPOSMenuOrderDI>
        implements View.OnClickListener, IMainViewResult, IBaseActivity, TabLayout.OnTabSelectedListener {

    private LinearLayout llAddToCart;
    private LinearLayout relButtonContinue;
    private RelativeLayout btnCart;
    private TextView txtTotalPrice;
    private TextView btnResetAll;
    private View btnFinish;
    private TextView tvSubTitle;
    private View icShop;

    /**
     * This screen-level interface is separate from the imported IBaseActivity that the class
     * implements, and it is used only to set the title and subtitle in onRestaurant.
     */
    private com.pellavio.ui.functions.posbooking.menu.IBaseActivity iBaseActivity;
    private CBPOSSubmitOrderTask submitOrderTask;
    private TabLayout tabLayout;
    /**
     * Holds the groups last passed to showMenuOrder and stays null until then, so onTabSelected
     * relies on its catch for an early selection.
     */
    private List<DishGroup> listMenu;

    public CBMenuPOSTakeAwayView(@NonNull FragmentActivity activity, com.pellavio.ui.functions.posbooking.menu.IBaseActivity iBaseActivity) {
        super(activity);
        this.iBaseActivity = iBaseActivity;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        addSubHeaderView(R.layout.header_pos_menu_order, headerView -> {
            tabLayout = (TabLayout) headerView.findViewById(R.id.tab_layout);
            tabLayout.addOnTabSelectedListener(this);
        });
        addFooterView(R.layout.partial_cart, footerView -> {
            // These views are looked up with this presenter's findViewById rather than through
            // footerView.
            llAddToCart = (LinearLayout) findViewById(R.id.llAddToCart);
            relButtonContinue = (LinearLayout) findViewById(R.id.rel_button_continue);
            btnCart = (RelativeLayout) findViewById(R.id.btnCart);
            txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
            btnResetAll = (TextView) findViewById(R.id.btn_reset_all);
            btnFinish = findViewById(R.id.btn_finish);
            tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
            icShop = findViewById(R.id.ic_shop);
            // This call must come after the lookups because it writes to txtTotalPrice,
            // btnResetAll and btnFinish, and with zero items it hides both buttons.
            onTotalResult(0, 0);

            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            builder2.appendUnderline(UtilFuntions.getString(R.string.txt_reset));
            btnResetAll.setText(builder2.build());
            btnResetAll.setOnClickListener(this);
            btnFinish.setOnClickListener(this);
            btnCart.setOnClickListener(this);
        });
    }

    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    @Override
    protected void initDefault() {
        super.initDefault();

        String bookType = activity.getIntent().getStringExtra("book_type");
        String tableCode = activity.getIntent().getStringExtra("table_code");
        String resId = activity.getIntent().getStringExtra("res_id");
        // When the intent has no "nums_guest" extra, the guest count falls back to 1.
        int numGuest = activity.getIntent().getIntExtra("nums_guest", 1);
        Order order = (Order) activity.getIntent().getSerializableExtra("order");
        getDataInteractor().setType(bookType);
        getDataInteractor().setOrder(order);
        getDataInteractor().setResId(resId);
        getDataInteractor().setTableCode(tableCode);
        getDataInteractor().setNumGuest(numGuest);
        // The listener lets the interactor deliver its loaded results to the view presenter.
        getDataInteractor().setListener(getViewDataPresenter());
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @NonNull
    @Override
    protected CBListPOSMenuOrderTakeAwayViewPresenter createViewDataPresenter() {
        return new CBListPOSMenuOrderTakeAwayViewPresenter(activity, this);
    }

    @Override
    public ListPOSMenuOrderDI createDataInteractor() {
        return new ListPOSMenuOrderDI(getViewDataPresenter(), getTaskManager());
    }

    @Override
    public void onClick(View v) {
        if (v == btnFinish) {
            getViewDataPresenter().finishOrder();
        } else if (v == btnResetAll) {
            // The cart is reset only after the user confirms the yes/no warning, and the dialog is
            // dismissed after the reset.
            AlertDialogUtils.showAlertYesNo(getActivity(), FUtils.getString(R.string.dn_txt_warning), FUtils.getString(R.string.txt_confirm_reset_order), (dialogInterface, which) -> {
                getViewDataPresenter().resetCart();
                dialogInterface.dismiss();
            });
        } else if (v == btnCart) {
            getViewDataPresenter().previewCart();
        }
    }

    @Override
    public void onTotalResult(int totalItem, int price) {
        // For 3 items at price 150000 the text reads "3 ", then the localized dish word, then " -
        // ", then the price formatted by DecimalUtils with "VND" appended.
        String strTotalItem = totalItem + " " + FUtils.getString(R.string.dn_txt_dish) + " - ";
        String strTotalPrice = strTotalItem + String.format("%sVND", DecimalUtils.decimalFormatDefault(price));
        txtTotalPrice.setText(strTotalPrice);
        // For a zero or negative item count, both reset and finish are hidden.
        btnResetAll.setVisibility(totalItem > 0 ? View.VISIBLE : View.GONE);
        btnFinish.setVisibility(totalItem <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRestaurant(Restaurant restaurant) {
        if (restaurant != null) {
            String name = restaurant.getName();
            // Title and subtitle change only when the name is non-empty. The subtitle is TAKE_AWAY
            // when the interactor type equals "takeaway" ignoring case, and EAT_IN for any other
            // value, including null.
            if (!TextUtils.isEmpty(name)) {
                iBaseActivity.setTitle(name);
                iBaseActivity.setSubtitle(UtilFuntions.getString("takeaway".equalsIgnoreCase(getDataInteractor().getType()) ? R.string.TAKE_AWAY : R.string.EAT_IN));
            }
        }
    }

    @Override
    public boolean getEnabledRefresh() {
        // Pull-to-refresh is turned off for this screen.
        return false;
    }

    @Override
    public void showMenuOrder(List<DishGroup> listMenu) {
        // listMenu is assigned before addMenu because adding the first tab to an empty TabLayout
        // selects it and fires onTabSelected, which reads this field.
        this.listMenu = listMenu;
        addMenu(listMenu);
    }

    @Override
    public void updateSubmitTitle(String submitTitle) {
        tvSubTitle.setText(submitTitle);
    }

    @Override
    public FrameLayout getMainLayout() {
        return (FrameLayout) findViewById(com.pellavio.login.R.id.main_view);
    }

    @Override
    public View getShoppingCartView() {
        return icShop;
    }

    @Override
    public int getCurrentFooterHeight() {
        // This returns the same tab_height dimension as getFooterHeight.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    public int getFooterHeight() {
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    public boolean handleBackPressed() {
        return getViewDataPresenter().handleBackPressed();
    }

    private void addMenu(List<DishGroup> listMenu) {
        // Tabs are rebuilt only after the header has been inflated, and a null or empty list
        // leaves no tabs at all, not even "All".
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            if (!ValidUtil.isListEmpty(listMenu)) {
                tabLayout.addTab(tabLayout.newTab().setText(FUtils.getString(R.string.dn_TEXT_ALL)));
                for (DishGroup groupDish : listMenu) {
                    // The group name is upper-cased using the default locale, and a group with a
                    // null name would throw here.
                    tabLayout.addTab(tabLayout.newTab().setText(groupDish.getName().toUpperCase()));
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            // the first tab is "All", so tab positions are shifted by one against the groups
            int position = tab.getPosition();
            // The "All" tab at position 0 and the tab at position 1 both map to group 0, and tab 3
            // maps to group 2, so "All" scrolls to the first group.
            if (position > 0) position--;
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
}
