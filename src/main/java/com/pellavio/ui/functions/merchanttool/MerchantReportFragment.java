/*
 * Builds the merchant's report list from the current place of the shared IMerchant and opens the
 * matching report page when a row is tapped. Rows appear only for what the place offers. Table
 * booking and delivery rows come from the place's services; e-coupon and e-card rows come from its
 * feature list. Each tap maps the row code to a MerchantConfigs URL built from the restaurant id.
 */
package com.pellavio.ui.functions.merchanttool;

import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.model.Section;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.merchanttool.configs.MerchantConfigs;

public class MerchantReportFragment extends MerchantToolFrament {

    @Override
    public void onClickItem(int position) {
        // Expects iMerchant and its current place to be set. Rows only exist when loadData found a
        // place, so any tap on a row comes with one.
        String code = sections.get(position).getCode();
        String resId = iMerchant.getCurrentMerchantPlace().getRestaurant().getId();
        switch (code){
            case "tableresevation":
                FoodyAction.openSimpleWebView(getActivity(), MerchantConfigs.getReportTableNowUrl(resId), com.pellavio.utils.UtilFuntions.getString(R.string.text_tablenow_report),false, false);
                break;
            case "delivery":
                FoodyAction.openSimpleWebView(getActivity(), MerchantConfigs.getReportDeliveryUrl(resId), com.pellavio.utils.UtilFuntions.getString(R.string.text_deliverynow_report), false, false);
                break;
            case "ecoupon":
                // Only the e-coupon report opens through CommonFoodyAction with
                // CouponReportWebViewActivity, the screen that adds code entry and scanning on top
                // of the web view.
                CommonFoodyAction.openSimpleWebView(getActivity(), MerchantConfigs.getReportEcouponUrl(resId), com.pellavio.utils.UtilFuntions.getString(R.string.text_ecoupon_report), true, false, false, CouponReportWebViewActivity.class);
                break;
            case "ecard":
                FoodyAction.openSimpleWebView(getActivity(), MerchantConfigs.getReportEcardUrl(resId), com.pellavio.utils.UtilFuntions.getString(R.string.text_ecard_report), false, false);
                break;
            // loadData never adds traffic or pos rows; these cases do nothing.
            case "traffic":
                break;
            case "pos":
                break;
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Reloading here means a change of current place shows up each time the tab is shown.
        loadData();
    }

    @Override
    protected void loadData() {
        // Cleared first so repeated reloads do not stack duplicate rows.
        sections.clear();
        // Service rows come first, table booking before delivery, followed by feature rows in the
        // order the feature list gives them.
        if (iMerchant != null && iMerchant.getCurrentMerchantPlace() != null && iMerchant.getCurrentMerchantPlace().getServices() != null) {
            if (iMerchant.getCurrentMerchantPlace().getServices().getService(TableNowService.SERVICENAME) != null) {
                Section tableResevation = new Section();
                tableResevation.setCode("tableresevation");
                tableResevation.setName(com.pellavio.utils.UtilFuntions.getString(R.string.text_tablenow_report));
                sections.add(tableResevation);
            }

            if (iMerchant.getCurrentMerchantPlace().getServices().getService(DeliveryService.SERVICENAME) != null) {
                Section delivery = new Section();
                delivery.setCode("delivery");
                delivery.setName(com.pellavio.utils.UtilFuntions.getString(R.string.text_deliverynow_report));
                sections.add(delivery);
            }
        }
        if (iMerchant != null && iMerchant.getCurrentMerchantPlace() != null && iMerchant.getCurrentMerchantPlace().getFeatures() != null) {
            // Matching ignores case, so ECOUPON_MANAGEMENT still adds the e-coupon row. A name
            // listed twice adds two rows.
            for (String merchantService : iMerchant.getCurrentMerchantPlace().getFeatures()) {
                if (merchantService.equalsIgnoreCase("ecoupon_management")) {
                    Section ecoupon = new Section();
                    ecoupon.setCode("ecoupon");
                    ecoupon.setName(com.pellavio.utils.UtilFuntions.getString(R.string.text_ecoupon_report));
                    sections.add(ecoupon);
                }
                if (merchantService.equalsIgnoreCase("ecard_management")) {
                    Section ecard = new Section();
                    ecard.setCode("ecard");
                    ecard.setName(com.pellavio.utils.UtilFuntions.getString(R.string.text_ecard_report));
                    sections.add(ecard);
                }

            }
        }
        notifyData(200);
    }

}
