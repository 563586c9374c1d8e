/*
 * Builds a horizontally scrolling row of service toggles, such as delivery, table booking, bank
 * card and e-card, and keeps it in step with the shared SearchFilterPlaceModel from
 * iSearchFilterScreen2. newView must run first because it creates tabLayout; updateTab then
 * rebuilds itemList through initService and adds one custom tab per item. Each tap flips an Item's
 * check flag, writes it into the matching model field through updateUI, redraws that tab and
 * notifies the screen. clear resets the toggles, and updatefilter copies the model back into them.
 * Item index and tab position are assumed to match throughout.
 */
package com.pellavio.ui.functions.search2.filter.search;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.login.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.filter2.ISearchFilterScreen2;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionPresenter extends BaseViewPresenter implements TabLayout.OnTabSelectedListener {
    /**
     * Position i here is looked up by tab position i in updateUI, uppdateTab, clear and
     * updatefilter. The list is cleared and refilled on each updateTab.
     */
    List<Item> itemList = new ArrayList<>();
    /**
     * Both colors are resolved once in the constructor. Green marks a checked item's text and gray
     * an unchecked one.
     */
    private int greenColor;
    private int grayColor;

    static class Item {
        /**
         * check is the live toggle state. code picks which model field check is written to or read
         * from.
         */
        boolean check;
        String code;
        private String name;
        private int imgRes;

        public boolean isCheck() {
            return check;
        }

        public Item(boolean check, String code, String name, int imgRes) {
            this.check = check;
            this.code = code;
            this.name = name;
            this.imgRes = imgRes;
        }
    }

    private TabLayout tabLayout;
    /**
     * Each access calls getSearchFilter() again rather than caching the model.
     */
    protected ISearchFilterScreen2 iSearchFilterScreen2;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting and reselecting both toggle, so each tap flips the item, including a tap on
        // the tab that is already selected. onTabUnselected is empty, so leaving a tab does not
        // undo its toggle.
        updateUI(tab);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        updateUI(tab);
    }


    /**
     * The tab position picks the Item, its check is inverted, and the code selects the model field
     * to write. For example, tapping a "table" tab that was unchecked sets hasTableBooking to
     * true. A code without a case only changes the item. The tab is then redrawn and the screen is
     * notified with updateFilterCount(0).
     */
    protected void updateUI(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        Item item = itemList.get(pos);
        String code = item.code;
        item.check = !item.check;

        SearchFilterPlaceModel searchFilterPlaceModel = iSearchFilterScreen2.getSearchFilter();
        switch (code) {
            case "ecard": {
                searchFilterPlaceModel.hasEcard = item.check;
                break;
            }
            case "bankcard": {
                searchFilterPlaceModel.hasBankCard = item.check;
                break;
            }
            case "table": {
                searchFilterPlaceModel.hasTableBooking = item.check;
                break;
            }
            case "deli": {
                searchFilterPlaceModel.hasDelivery = item.check;
                break;
            }
            case "coupon": {
                searchFilterPlaceModel.hasCoupon = item.check;
                break;
            }
        }
        uppdateTab(tab.getPosition());
        iSearchFilterScreen2.updateFilterCount(0);
    }

    public void clear() {
        // Only the items and tab visuals are reset here. The model's has* fields keep their
        // values. The loop assumes every tab has an item at the same index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            itemList.get(i).check = false;
            uppdateTab(i);
        }
    }

    /**
     * This is the reverse of updateUI: each item's check is read from the model field named by its
     * code, then its tab is redrawn, so externally changed filters show up in the row.
     */
    public void updatefilter() {
        SearchFilterPlaceModel searchFilterPlaceModel = iSearchFilterScreen2.getSearchFilter();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Item item = itemList.get(i);
            String code = item.code;
            switch (code) {
                case "ecard": {
                    item.check = searchFilterPlaceModel.hasEcard;
                    break;
                }
                case "bankcard": {
                    item.check = searchFilterPlaceModel.hasBankCard;
                    break;
                }
                case "table": {
                    item.check = searchFilterPlaceModel.hasTableBooking;
                    break;
                }
                case "deli": {
                    item.check = searchFilterPlaceModel.hasDelivery;
                    break;
                }
                case "coupon": {
                    item.check = searchFilterPlaceModel.hasCoupon;
                    break;
                }
            }
            uppdateTab(i);
        }
    }


    public PromotionPresenter(@NonNull FragmentActivity activity, ISearchFilterScreen2 iSearchFilterScreen2) {
        super(activity);
        this.iSearchFilterScreen2 = iSearchFilterScreen2;
        // The two colors come from different resource classes and are read once here for all later
        // redraws.
        greenColor = FUtils.getColor(R.color.green_rating);
        grayColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);
    }

    /**
     * The header layout is inflated straight into viewGroup and its title is set. A scrollable
     * TabLayout with no visible indicator is then built in code, filled for the current country
     * and city, and appended below the header at the tab_height_for_icon_text height.
     */
    public View newView(ViewGroup viewGroup) {
        this.setViewRoot(viewGroup);
        LayoutInflater.from(activity).inflate(com.pellavio.id.activity.R.layout.header_search_type_filter, viewGroup, true);
        TextView tvTitle = (TextView) findViewById(com.pellavio.payment.R.id.tvTitle);
        tvTitle.setText(FUtils.getString(com.pellavio.id.activity.R.string.RATING_DIALOG_CONTENT_SERVICE));
        tabLayout = new TabLayout(activity);
        tabLayout.setPadding(0, 0, 0, 0);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        updateTab(GlobalData.getInstance().getCurrentCountry(), GlobalData.getInstance().getCurrentCity());
        viewGroup.addView(tabLayout, ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(com.pellavio.id.activity.R.dimen.tab_height_for_icon_text));
        return createView(activity);
    }

    public void updateTab(Country country, City city) {
        // The listener is detached during the rebuild because adding the first tab to an empty
        // TabLayout selects it. Otherwise that selection would reach updateUI and flip a toggle.
        tabLayout.removeOnTabSelectedListener(this);
        itemList.clear();
        initService(country, city);
        tabLayout.removeAllTabs();
        for (Item item : itemList) {
            addTab(item);
        }
        tabLayout.addOnTabSelectedListener(this);
        // When no service applies to the country and city, the whole section is hidden.
        getViewRoot().setVisibility(itemList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Items are added in a fixed order: delivery, table, bank card, then e-card. Only the bank
     * card item is added unconditionally. For example, with delivery and e-card available,
     * positions 0, 1 and 2 are deli, bankcard and ecard. Each item starts from the model's current
     * flag.
     */
    protected void initService(Country country, City city) {
        SearchFilterPlaceModel searchFilterPlaceModel = iSearchFilterScreen2.getSearchFilter();
        Item itemDeli = new Item(searchFilterPlaceModel.hasDelivery, "deli", FUtils.getString(com.pellavio.id.activity.R.string.DELIVERYNOW), com.pellavio.id.activity.R.drawable.ic_promotion_delivery);
        Item itemTable = new Item(searchFilterPlaceModel.hasTableBooking, "table", FUtils.getString(com.pellavio.id.activity.R.string.TABLENOW), com.pellavio.id.activity.R.drawable.ic_promotion_table);
        Item itemBankCard = new Item(searchFilterPlaceModel.hasBankCard, "bankcard", FUtils.getString(com.pellavio.id.activity.R.string.BANK_CARD), com.pellavio.id.activity.R.drawable.ic_promotion_bank_card);
        Item itemEcard = new Item(searchFilterPlaceModel.hasEcard, "ecard", FUtils.getString(com.pellavio.id.activity.R.string.TEXT_HAS_ECARD), com.pellavio.id.activity.R.drawable.promo_card);

        if (GlobalData.getInstance().hasDeliveryService(country, city)) {
            itemList.add(itemDeli);
        }
        if (GlobalData.getInstance().hasTableNowService(country, city)) {
            itemList.add(itemTable);
        }
        itemList.add(itemBankCard);
        if (GlobalData.getInstance().hasEcardService(country, city)) {
            itemList.add(itemEcard);
        }
        if (GlobalData.getInstance().hasEcouponService(country, city)) {
        }
    }

    /**
     * The custom view receives the icon, name, check marker and text color. The tab is added only
     * when getCustomView() returns a view.
     */
    private void addTab(Item item) {
        TabLayout.Tab tabMap = tabLayout.newTab();
        tabMap.setCustomView(com.pellavio.id.activity.R.layout.type_filter_item);
        View customView = tabMap.getCustomView();
        if (customView != null) {
            RoundedImageView imgHeader = (RoundedImageView) customView.findViewById(com.pellavio.tablenow.R.id.imgHeader);
            RoundedImageView imgCheck = (RoundedImageView) customView.findViewById(com.pellavio.id.activity.R.id.imgCheck);
            TextView tvContent = (TextView) customView.findViewById(com.pellavio.id.activity.R.id.tvContent);
            imgHeader.setImageResource(item.imgRes);
            if (item.isCheck()) {
                imgCheck.setVisibility(View.VISIBLE);
                tvContent.setTextColor(greenColor);
            } else {
                imgCheck.setVisibility(View.GONE);
                tvContent.setTextColor(grayColor);
            }
            tvContent.setText(item.name);
            tabLayout.addTab(tabMap);
        }
    }

    /**
     * This redraws an existing tab in place from its item: icon, check marker and color. The name
     * text is left as it was set in addTab.
     */
    void uppdateTab(int pos) {
        TabLayout.Tab tabMap = tabLayout.getTabAt(pos);
        Item item = itemList.get(pos);
        View customView = tabMap.getCustomView();
        if (customView != null) {
            RoundedImageView imgHeader = (RoundedImageView) customView.findViewById(com.pellavio.tablenow.R.id.imgHeader);
            RoundedImageView imgCheck = (RoundedImageView) customView.findViewById(com.pellavio.id.activity.R.id.imgCheck);
            TextView tvContent = (TextView) customView.findViewById(com.pellavio.id.activity.R.id.tvContent);
            imgHeader.setImageResource(item.imgRes);
            if (item.isCheck()) {
                imgCheck.setVisibility(View.VISIBLE);
                tvContent.setTextColor(greenColor);
            } else {
                imgCheck.setVisibility(View.GONE);
                tvContent.setTextColor(grayColor);
            }
        }
    }


    /**
     * The view is assembled in newView, so these base hooks return 0 or do nothing here.
     */
    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    protected void initUI(View view) {
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }
}
