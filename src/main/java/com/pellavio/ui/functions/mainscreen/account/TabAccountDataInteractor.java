/*
 * Builds the account tab's rows on the device and wraps them in a MoreCloudResponse.
 * createListSection is the entry point: it joins service rows, the user rows from
 * createUserSection, offline rows, an app-settings row, an admin-only clear-cache row and, for a
 * logged-in user, a sign-out row. createUserSection picks rows from the service flags in
 * GlobalData and decides which rows start a visual group. getItemSection is the factory that
 * builds the user rows and the sign-out row.
 */
package com.pellavio.ui.functions.mainscreen.account;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class TabAccountDataInteractor extends BaseDataInteractor<MoreCloudResponse> {

    public TabAccountDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    /**
     * The order of additions is the display order, and the user, city and domain are read from the
     * singletons at call time, so the result reflects whatever is logged in and selected at that
     * moment.
     */
    public MoreCloudResponse createListSection() {
        List<ItemSection> sections = new ArrayList<>();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        Domain currentDomain = GlobalData.getInstance().getCurrentDomain();


        // cityDomain stays null unless the current city lists a custom domain with the current
        // domain's id, and the loop stops at the first match: with current domain id 3 and city
        // domains 1, 3, 3, the first domain with id 3 is taken.
        Domain cityDomain = null;
        if (currentDomain != null && GlobalData.getInstance().getCurrentCity() != null && GlobalData.getInstance().getCurrentCity().getCustomDomain() != null) {
            for (Domain cityDomainI : GlobalData.getInstance().getCurrentCity().getCustomDomain()) {
                if (cityDomainI.getId().equals(GlobalData.getInstance().getCurrentDomain().getId())) {
                    cityDomain = cityDomainI;
                    break;
                }
            }
        }

        List<ItemSection> itemSectionServices = SectionUtils.createServiceSection(loginUser);
        sections.addAll(itemSectionServices);

        List<ItemSection> itemSectionUsers = createUserSection();
        sections.addAll(itemSectionUsers);

        if(currentDomain == null&&cityDomain == null){

            List<ItemSection> itemSectionOffLine = SectionUtils.createOffLineSection(loginUser);
            sections.addAll(itemSectionOffLine);
        }else {
            List<ItemSection> itemSectionOffLine = SectionUtils.createOffLineSection(loginUser);
            sections.addAll(itemSectionOffLine);
        }


        //section app setup
        Section sectionSettingApp = new Section();
        // The app-settings row comes right after the offline rows and is always marked as a group
        // start.
        sectionSettingApp.setCode(ItemSection.SectionCode.set_up.name());
        sectionSettingApp.setName(FUtils.getString(R.string.TEXT_APP_SETTING));
        ItemSection itemSectionSetting = new ItemSection(sectionSettingApp);
        itemSectionSetting.sectionCode = ItemSection.SectionCode.set_up;
        itemSectionSetting.isStartGroup = true;
        sections.add(itemSectionSetting);

        // The clear-server-cache row appears only for an admin user, directly after the settings
        // row.
        if (loginUser != null && loginUser.isAdmin()) {

            Section sectionCleanCache = new Section();
            sectionCleanCache.setCode(ItemSection.SectionCode.clear_cache.name());
            sectionCleanCache.setName(FUtils.getString(R.string.TEXT_CLEAR_SERVER_CACHE));
            ItemSection clearCache = new ItemSection(sectionCleanCache);
            clearCache.sectionCode = ItemSection.SectionCode.clear_cache;
            sections.add(clearCache);
        }

        // Sign-out is added last and only when a user is logged in; this check reads UserManager
        // again rather than the loginUser captured at the start.
        if (UserManager.getInstance().getLoginUser() != null) {
            ItemSection itemSection = getItemSection(getActivity().getString(R.string.SLIDING_MENU_PROFILE_SIGNOUT), ItemSection.SectionCode.profile_logout.name(), false, ItemSection.SectionCode.profile_logout, false);
            sections.add(itemSection);
        }

        // Total and result counts are both the list size and the HTTP code is 200, so the response
        // carries the same fields a fetched page would: with 9 rows, both counts are 9.
        MoreCloudResponse response = new MoreCloudResponse(sections);
        response.setTotalCount(sections.size());
        response.setResultCount(sections.size());
        response.setHttpCode(200);
        return response;
    }

    /**
     * Returns user rows in a fixed order: service histories, personal info, payment credit,
     * sticker manager, POS scan, pay-now, account settings. Rows whose service or permission is
     * missing are left out; personal info, payment credit and account settings are always
     * included.
     */
    public List<ItemSection> createUserSection() {
        List<ItemSection> sections = new ArrayList<>();
        boolean has_delivery = GlobalData.getInstance().hasDeliveryService();
        boolean has_booking = GlobalData.getInstance().hasTableNowService();
        boolean has_ecoupon_country = GlobalData.getInstance().hasEcouponService();
        boolean has_eatIn = GlobalData.getInstance().hasPOSService();

        ItemSection itemSectionBooking = getItemSection(getActivity().getString(R.string.txt_booking_history), ItemSection.SectionCode.profile_reservation.name(), false, ItemSection.SectionCode.profile_reservation, false);
        ItemSection itemSectionDelivery = getItemSection(getActivity().getString(R.string.txt_my_delivery_history), ItemSection.SectionCode.profile_delivery.name(), false, ItemSection.SectionCode.profile_delivery, false);
        // The label text depends on the server region for the coupon row here and for the
        // payment-credit row below; the section codes do not change.
        ItemSection itemSectionEcoupon = getItemSection(FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_my_coupon_history : R.string.txt_my_coupon_history2), ItemSection.SectionCode.profile_ecoupon.name(), false, ItemSection.SectionCode.profile_ecoupon, false);
        ItemSection itemSectionEatIn = getItemSection(getActivity().getString(R.string.txt_my_eatin_take_away_history), ItemSection.SectionCode.profile_eatin_take_away.name(), false, ItemSection.SectionCode.profile_eatin_take_away, false);

        ItemSection itemSectionEcard = getItemSection(getActivity().getString(R.string.TEXT_ECARD_Usage), ItemSection.SectionCode.profile_ecard.name(), false, ItemSection.SectionCode.profile_ecard, false);
        ItemSection itemSectionPersonInfor = getItemSection(getActivity().getString(R.string.LABEL_MORE_PERSONAL_INFORMATION_AND_CONTACT), ItemSection.SectionCode.profile_info_contact.name(), false, ItemSection.SectionCode.profile_info_contact, true);
        ItemSection itemSectionFoodyPayment = getItemSection(getActivity().getString(FoodySettings.getInstance().isIndoServer() || FoodySettings.getInstance().isThaiServer() ? R.string.txt_foody_payments_credit_in : R.string.txt_foody_payments_credit), ItemSection.SectionCode.profile_fdc.name(), false, ItemSection.SectionCode.profile_fdc, false);
        ItemSection itemSectionStickerManager = getItemSection(getActivity().getString(R.string.STICKER_MANAGER), ItemSection.SectionCode.profile_sticker_manager.name(), false, ItemSection.SectionCode.profile_sticker_manager, false);
        ItemSection itemSectionSetting = getItemSection(getActivity().getString(R.string.TEXT_ACCOUNT_SETTING), ItemSection.SectionCode.profile_acount_setting.name(), false, ItemSection.SectionCode.profile_acount_setting, false);
        ItemSection itemSectionGetOtp= getItemSection(getActivity().getString(R.string.dn_txt_pay_now), ItemSection.SectionCode.profile_payment.name(), false, ItemSection.SectionCode.profile_payment, false);
        ItemSection scanPOSOrder = getItemSection(getActivity().getString(R.string.SCAN_POS_ORDER), ItemSection.SectionCode.user_scan_pos.name(), false, ItemSection.SectionCode.user_scan_pos, false);

        // only the first visible history item starts the group
        boolean hasLine = false;
        // The history rows share one group: hasLine records whether a start was already given, so
        // only the first visible row is marked. With booking off and delivery and eat-in on,
        // delivery starts the group and eat-in does not.
        if (has_booking) {
            sections.add(itemSectionBooking);
            itemSectionBooking.isStartGroup = true;
            hasLine = true;
        }
        if (has_delivery) {
            sections.add(itemSectionDelivery);
            if (!hasLine) {
                itemSectionDelivery.isStartGroup = true;
                hasLine = true;
            }
        }
        if (has_ecoupon_country) {
            sections.add(itemSectionEcoupon);
            if (!hasLine) {
                itemSectionEcoupon.isStartGroup = true;
                hasLine = true;
            }
        }
        if (GlobalData.getInstance().hasEcardService()) {
            sections.add(itemSectionEcard);
            if (!hasLine) {
                itemSectionEcard.isStartGroup = true;
                hasLine = true;
            }
        }
        // Eat-in is the last history row, so it does not need to set hasLine after marking itself.
        if (has_eatIn) {
            sections.add(itemSectionEatIn);
            if (!hasLine) {
                itemSectionEatIn.isStartGroup = true;
            }
        }


        // Personal info was built with isStartGroup true, so it always opens a new group after the
        // history rows, even when none of them were shown.
        sections.add(itemSectionPersonInfor);
        sections.add(itemSectionFoodyPayment);
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // isLogin is checked first, so isHasStickerPermission is called only when it returns true.
        if (LoginUtils.isLogin() && loginUser.isHasStickerPermission())
            sections.add(itemSectionStickerManager);

        if (has_eatIn) {
            sections.add(scanPOSOrder);
        }

        if (GlobalData.getInstance().hasDeliveryService()) {
            sections.add(itemSectionGetOtp);
        }

        sections.add(itemSectionSetting);
        // Settings opens a new group unless the sticker-manager or pay-now row is flagged as a
        // group start; both are created with that flag false.
        itemSectionSetting.isStartGroup = !itemSectionStickerManager.isStartGroup && !itemSectionGetOtp.isStartGroup;

        return sections;
    }

    @NonNull
    private ItemSection getItemSection(String name, String code, boolean isNew, ItemSection.SectionCode sectionCode, boolean isHasline) {
        Section userSection = new Section();
        String string = name;
        userSection.setName(string);
        userSection.setCode(code);
        userSection.setIsNew(isNew);
        ItemSection itemSectionEcoupon = new ItemSection(userSection);
        itemSectionEcoupon.sectionCode = sectionCode;
        itemSectionEcoupon.isStartGroup = isHasline;
        return itemSectionEcoupon;
    }
}
