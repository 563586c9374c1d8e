/*
 * Narrows the service tab row to a single e-coupon toggle. It reuses PromotionPresenter's tab
 * building, redrawing and filter-count callbacks, and only overrides which items exist and which
 * model flag a tap writes. Because initService does not call super, the delivery, table, bank card
 * and e-card items are never added here.
 */
package com.pellavio.ui.functions.search2.filter.search;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.filter2.ISearchFilterScreen2;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class PromotionHomePresenter extends PromotionPresenter {
    public PromotionHomePresenter(@NonNull FragmentActivity activity, ISearchFilterScreen2 iSearchFilterScreen2) {
        super(activity, iSearchFilterScreen2);
    }

    @Override
    protected void initService(Country country, City city) {
        SearchFilterPlaceModel searchFilterPlaceModel = iSearchFilterScreen2.getSearchFilter();

        final boolean isIndoServer = UIUtil.isIndoServer();

        // The label and icon depend on UIUtil.isIndoServer(). The item's initial check state comes
        // from the model's hasCoupon flag.
        Item itemCoupon = new Item(searchFilterPlaceModel.hasCoupon, "coupon", FUtils.getString(isIndoServer ? R.string.txt_e_coupon2: R.string.txt_e_coupon), isIndoServer ? R.drawable.vc_voucher : R.drawable.ic_coupon_square);

        // When the coupon service is unavailable, itemList stays empty and updateTab hides the
        // whole root view.
        if (GlobalData.getInstance().hasEcouponService(country, city)) {
            itemList.add(itemCoupon);
        }
    }

    @Override
    protected void updateUI(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        Item item = itemList.get(pos);
        String code = item.code;
        // This mirrors the parent's toggle, but only the "coupon" code is mapped. With one item
        // the position is always 0, so each tap flips hasCoupon, for example from false to true.
        item.check = !item.check;

        SearchFilterPlaceModel searchFilterPlaceModel = iSearchFilterScreen2.getSearchFilter();
        switch (code) {
            case "coupon": {
                searchFilterPlaceModel.hasCoupon = item.check;
                break;
            }
        }
        uppdateTab(tab.getPosition());
        iSearchFilterScreen2.updateFilterCount(0);
    }
}
