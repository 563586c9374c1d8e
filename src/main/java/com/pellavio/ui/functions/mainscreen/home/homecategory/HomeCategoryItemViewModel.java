/*
 * Wraps a country service and an optional section for one home category cell, and derives the
 * cell's label and fallback icon. A non-empty section name is used first. Otherwise the service's
 * runtime subtype picks the label and drawable, and ECouponService switches resources on the Indo
 * server check. Anything else, including a null service, falls back to the discover label and
 * icon.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class HomeCategoryItemViewModel extends BaseRvViewModel<CountryService> {
    private ItemSection itemSection;

    public HomeCategoryItemViewModel(CountryService data, ItemSection itemSection) {
        setData(data);
        this.itemSection = itemSection;
    }

    public String getName() {
        // A section whose name is empty is ignored, and the service type decides the label.
        if (itemSection != null && !TextUtils.isEmpty(itemSection.getData().getName())) {
            return itemSection.getData().getName();
        }
        if (getData() != null) {
            // Each service subtype maps to its own label; other services fall back to discover.
            if (DeliveryService.class.isInstance(getData())) {
                return FUtils.getString(R.string.txt_delivery);
            }
            if (TableNowService.class.isInstance(getData())) {
                return FUtils.getString(R.string.tn_txt_reservation);
            }
            if (POSService.class.isInstance(getData())) {
                return FUtils.getString(R.string.text_self_order);
            }
            if (ECouponService.class.isInstance(getData())) {
                // Coupon services are labeled as coupons, with a separate string on the Indo
                // server.
                return FUtils.getString(UIUtil.isIndoServer() ? R.string.coupon2 : R.string.coupon);
            }
        }
        // Also the label when the service is null.
        return FUtils.getString(R.string.text_decovery);
    }

    public int getIconResource() {
        // The icon depends only on the service, never on the section, so a cell named by its
        // section still uses its service's icon.
        CountryService countryService = getData();
        if (countryService != null) {
            if (countryService instanceof DeliveryService)
                return R.drawable.ic_home_categoty_deli;
            if (countryService instanceof TableNowService)
                return R.drawable.ic_home_categoty_table;
            if (countryService instanceof POSService)
                return R.drawable.ic_home_categoty_selforder;
            // As in getName, only ECouponService maps to the coupon icon, and other services fall
            // back to the discover icon.
            if (countryService instanceof ECouponService)
                return UIUtil.isIndoServer() ? R.drawable.vc_voucher : R.drawable.ic_home_categoty_coupon;
        }
        // Also returned when the service is null, which is the icon renderData shows for cells
        // without service data.
        return R.drawable.ic_home_categoty_discover;
    }
}
