/*
 * Builds the ordered list of rows for the "more" screen and hands it to the view in one call.
 * onRequestData calls createListSection, which puts the account rows from createUserSection first,
 * then the offline rows from SectionUtils, then fixed help and app-settings rows, and a sign-out
 * row only when a user is logged in. Which account rows appear, and which one starts a group,
 * depends on the country-server checks in FoodySettings and on the service flags and home-service
 * mode read from GlobalData at call time. Every label is resolved through getActivity, so the view
 * must be attached to an activity when data is requested.
 */
package com.pellavio.ui.functions.morescreen;

import android.app.Activity;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreFragmentPresenter extends BaseFragmentPresenter{

    /**
     * Receives the finished list and supplies the activity used for string lookups; set once in
     * the constructor.
     */
    private IMoreFragmentView moreFragmentView;

    public MoreFragmentPresenter(IMoreFragmentView moreFragmentView) {
        this.moreFragmentView = moreFragmentView;
    }

    @Override
    public void onRequestData() {
        // Rebuilds the whole list on every request with nothing cached, so changes in login state,
        // city or services show up the next time data is requested.
        moreFragmentView.onListItemCreated(createListSection());

    }

    /**
     * Left empty: the list is produced in one piece by onRequestData, with no further pages to
     * fetch.
     */
    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void mappingSpecialRequestData(BaseRvViewModel itemResponse) {

    }

    private List<ItemSection> createListSection() {
        List<ItemSection> sections = new ArrayList<>();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        // Stays null when there is no current domain, no current city, or no custom-domain list,
        // or when no custom domain's id equals the current domain's id.
        Domain curCustomDomain = null;

        if(domain != null && GlobalData.getInstance().getCurrentCity()!=null
                && GlobalData.getInstance().getCurrentCity().getCustomDomain()!= null) {
            for (Domain cusDomain : GlobalData.getInstance().getCurrentCity().getCustomDomain()) {
                if (cusDomain.getId().equals(domain.getId())) {
                    curCustomDomain = cusDomain;
                    break;
                }
            }
        }

        // Account rows always lead the list, ahead of the offline rows.
        List<ItemSection> profileSections = createUserSection(loginUser);
        sections.addAll(profileSections);
        if(domain!=null
                || curCustomDomain!=null){
            // The user passed here may be null when nobody is logged in, as the check before the
            // sign-out row shows.
            List<ItemSection> offlineSections = SectionUtils.createOffLineSection(loginUser);
            sections.addAll(offlineSections);
        }else{
            List<ItemSection> offlineSections = SectionUtils.createOffLineSection(loginUser);
            sections.addAll(offlineSections);
        }



        // Added whatever the login state, so help always follows the offline rows.
        ItemSection itemHelp = SectionUtils.getItemSection(getActivity().getString(R.string.dn_txt_now_help),ItemSection.SectionCode.help.name(), false, ItemSection.SectionCode.help,true);
        sections.add(itemHelp);


        // The app-settings row is built directly from a Section rather than through SectionUtils.
        // The code and name go on the Section, and sectionCode on the wrapper. With isStartGroup
        // false, the divider decoration adds no gap above it.
        Section sectionSettingApp = new Section();
        sectionSettingApp.setCode(ItemSection.SectionCode.set_up.name());
        sectionSettingApp.setName(FUtils.getString(R.string.TEXT_APP_SETTING));
        ItemSection itemSectionSettingx = new ItemSection(sectionSettingApp);
        itemSectionSettingx.sectionCode = ItemSection.SectionCode.set_up;
        itemSectionSettingx.isStartGroup = false;
        sections.add(itemSectionSettingx);



        // Sign-out is only added for a logged-in user, so it is then the last row; without a user
        // the list ends at app settings.
        if (UserManager.getInstance().getLoginUser() != null) {
            ItemSection itemSection9 = SectionUtils.getItemSection(getActivity().getString(R.string.SLIDING_MENU_PROFILE_SIGNOUT), ItemSection.SectionCode.profile_logout.name(),false, ItemSection.SectionCode.profile_logout, false);
            sections.add(itemSection9);
        }


        return sections;
    }

    /**
     * Builds every account row up front, then adds only those whose server or service checks pass,
     * in a fixed order. isStartGroupOne records whether a group start has already been placed.
     * Only the payment row is ever marked true, so later branches just set their row false.
     * Example: a Thai server with delivery and table booking, not in home-service mode, gives
     * payment (group start), VAT invoice, favourites, booking history, delivery history, e-card if
     * enabled, credit, merchant app, then the service rows from SectionUtils.
     */
    public List<ItemSection> createUserSection(LoginUser loginUser) {
        List<ItemSection> itemSections = new ArrayList<>();
        // The four service flags are read once here; the home-service check further down queries
        // GlobalData again.
        boolean hasDeliveryService = GlobalData.getInstance().hasDeliveryService();
        boolean hasTableNowService = GlobalData.getInstance().hasTableNowService();
        boolean hasEcouponCountryService = GlobalData.getInstance().hasEcouponService();
        boolean hasEateInService = GlobalData.getInstance().hasPOSService();

        ItemSection itemAppForMerchant = SectionUtils.getItemSection(getActivity().getString(R.string.text_app_for_merchant),ItemSection.SectionCode.app_for_merchant.name(),
                false, ItemSection.SectionCode.app_for_merchant,false);



        ItemSection itemSection1 = SectionUtils.getItemSection(getActivity().getString(R.string.txt_booking_history),ItemSection.SectionCode.profile_reservation.name(),
                false, ItemSection.SectionCode.profile_reservation,false);
        ItemSection itemSection12 = SectionUtils.getItemSection(getActivity().getString(R.string.txt_order_history),ItemSection.SectionCode.order_history.name(),
                false, ItemSection.SectionCode.order_history,false);
        ItemSection itemSection11 = SectionUtils.getItemSection(getActivity().getString(R.string.txt_my_fav),ItemSection.SectionCode.profile_deli_fav.name(),
                false, ItemSection.SectionCode.profile_deli_fav, false);
        ItemSection itemSection2 = SectionUtils.getItemSection(getActivity().getString(R.string.txt_my_delivery_history),ItemSection.SectionCode.profile_delivery.name(),
                false, ItemSection.SectionCode.profile_delivery, false);
        // The coupon label depends on UIUtil.isIndoServer, while the other labels use
        // FoodySettings.
        ItemSection itemSection3 = SectionUtils.getItemSection(FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_my_coupon_history : R.string.txt_my_coupon_history2), ItemSection.SectionCode.profile_ecoupon.name(), false,
                ItemSection.SectionCode.profile_ecoupon, false);
        ItemSection itemSection10 = SectionUtils.getItemSection(getActivity().getString(R.string.txt_my_eatin_take_away_history),ItemSection.SectionCode.profile_eatin_take_away.name(),
                false, ItemSection.SectionCode.profile_eatin_take_away, false);
        ItemSection itemSection4 = SectionUtils.getItemSection(getActivity().getString(R.string.TEXT_ECARD_Usage),ItemSection.SectionCode.profile_ecard.name(),
                false, ItemSection.SectionCode.profile_ecard, false);
        // Indonesian and Thai servers get the "_in" credit label; every other server gets the
        // plain one.
        ItemSection itemSection6 = SectionUtils.getItemSection(getActivity().getString(FoodySettings.getInstance().isIndoServer() ||
                FoodySettings.getInstance().isThaiServer() ? R.string.txt_foody_payments_credit_in : R.string.txt_foody_payments_credit),ItemSection.SectionCode.profile_fdc.name(),
                false, ItemSection.SectionCode.profile_fdc, false);
        // Viet Nam gets dn_txt_pay_now and every other server the "_th" text. The row is only
        // added on Viet Nam or Thai servers, so the "_th" text is what Thai users see.
        ItemSection itemSection9 = SectionUtils.getItemSection(FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_txt_pay_now)
                : FUtils.getString(R.string.dn_txt_pay_now_th), ItemSection.SectionCode.profile_payment.name(),
                false, ItemSection.SectionCode.profile_payment, false);
        // Its label comes from the deliverynow R class, not from the activity module's R.
        ItemSection itemVatInvoice = SectionUtils.getItemSection(getActivity().getString(com.pellavio.deliverynow.R.string.dn_txt_invoice),ItemSection.SectionCode.vat_invoice.name(),
                false, ItemSection.SectionCode.vat_invoice, false);
        boolean isStartGroupOne = false;

         // In home-service mode the per-service history rows below are skipped, and a single
         // order-history row stands in for them.
         boolean isHomeServiceMode = GlobalData.getInstance().isHomeService();

        // The payment row goes first and is the one row this method marks as a group start, which
        // gives it a top gap from the divider decoration.
        if (FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer()) {
            itemSections.add(itemSection9);
            itemSection9.isStartGroup = true;
            isStartGroupOne = true;
        }

        // The order-history row needs home-service mode plus at least one of delivery, table
        // booking, e-coupon or POS.
        if(isHomeServiceMode && (GlobalData.getInstance().hasDeliveryService() ||
                GlobalData.getInstance().hasTableNowService() ||
                GlobalData.getInstance().hasEcouponService() ||
                GlobalData.getInstance().hasPOSService())
                ) {
            itemSections.add(itemSection12);
            if(!isStartGroupOne){
                itemSection12.isStartGroup = false;
                isStartGroupOne = true;
            }
        }

        // VAT invoice and favourites follow delivery service in both modes.
        if (hasDeliveryService) {
            itemSections.add(itemVatInvoice);
            // The favourite delivery places, which the tab opens (profile_deli_fav); built above
            // and never listed, so nothing led to them.
            itemSections.add(itemSection11);
        }

        if (hasTableNowService && !isHomeServiceMode) {
            itemSections.add(itemSection1);
            if(!isStartGroupOne){
                itemSection1.isStartGroup = isStartGroupOne;
                isStartGroupOne = true;
            }
        }

        if (hasDeliveryService && !isHomeServiceMode) {
            itemSections.add(itemSection2);
            if(!isStartGroupOne){
                itemSection2.isStartGroup = isStartGroupOne;
                isStartGroupOne = true;
            }
        }

        if (hasEcouponCountryService && !isHomeServiceMode) {
            itemSections.add(itemSection3);

            if(!isStartGroupOne){
                itemSection3.isStartGroup = false;
                isStartGroupOne = true;
            }
        }

        if (hasEateInService && !isHomeServiceMode) {
            itemSections.add(itemSection10);

            if(!isStartGroupOne){
                itemSection10.isStartGroup = false;
                isStartGroupOne = true;
            }
        }

        // The e-card row depends only on the e-card service, not on home-service mode.
        if(GlobalData.getInstance().hasEcardService()){
            itemSections.add(itemSection4);
            if(!isStartGroupOne){
                itemSection4.isStartGroup = false;
            }
        }

        // The credit row is always added, and is always set not to start a group.
        itemSections.add(itemSection6);
        itemSection6.isStartGroup = false;

        // The merchant-app row uses the same Viet Nam or Thai check as the payment row.
        if (FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer()) {
            itemSections.add(itemAppForMerchant);
        }

        // Rows from SectionUtils.createServiceSection always close the account block.
        List<ItemSection> serviceSections = SectionUtils.createServiceSection(loginUser);
        itemSections.addAll(serviceSections);

        return itemSections;
    }

    @Override
    public Activity getActivity() {
        return moreFragmentView.getMainActivity();
    }
}
