/*
 * Builds the ordered lists of ItemSection rows for the home, service, discovery, more, promotion,
 * offline and campaign menus, using the current domain, city and country held in GlobalData. The
 * three createList entry points look up the city-level and country-level Domain for the current
 * domain id and pass both to a builder. That builder uses the city's section id array and falls
 * back to the country's array only when the city yields no rows. Id arrays become rows by scanning
 * the metadata section list, which also maps each code to a SectionCode and an icon. Most list
 * builders flag their first row with isStartGroup, and every call returns newly built lists.
 */
package com.pellavio.ui.functions.section;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.Section;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.functions.morescreen.CampaignSection;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class SectionUtils {


    /**
     * Resolves the city and country variants of the current domain and hands them to
     * createHomeSection, so the home list follows whatever city and country GlobalData holds at
     * call time.
     */
    public static List<ItemSection> createListHomeSection() {
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        City city = GlobalData.getInstance().getCurrentCity();
        Country country = GlobalData.getInstance().getCurrentCountry();
        Domain cityDomain = null;
        Domain countryDomain = null;
        // With no current domain there is no id to look up, so both domains stay null and the
        // builder returns an empty list.
        if (domain != null) {
            cityDomain = CommonGlobalData.getInstance().getDomainCityById(city, domain.getId());
            countryDomain = CommonGlobalData.getInstance().getDomainCountryById(country, domain.getId());
        }
        return createHomeSection(cityDomain, countryDomain);
    }

    /**
     * Same resolution as createListHomeSection, but the domains feed the service-id builder.
     */
    public static List<ItemSection> createListHomeServiceSection() {
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        City city = GlobalData.getInstance().getCurrentCity();
        Country country = GlobalData.getInstance().getCurrentCountry();
        Domain cityDomain = null;
        Domain countryDomain = null;
        if (domain != null) {
            cityDomain = CommonGlobalData.getInstance().getDomainCityById(city, domain.getId());
            countryDomain = CommonGlobalData.getInstance().getDomainCountryById(country, domain.getId());
        }
        return createHomeServiceSection(cityDomain, countryDomain);
    }

    /**
     * Same resolution again for the discovery builder; with no current domain this still yields
     * the two default feed rows that createHomeSectionDiscovery adds to an empty list.
     */
    public static List<ItemSection> createListHomeSectionDiscovery() {
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        City city = GlobalData.getInstance().getCurrentCity();
        Country country = GlobalData.getInstance().getCurrentCountry();
        Domain cityDomain = null;
        Domain countryDomain = null;
        if (domain != null) {
            cityDomain = CommonGlobalData.getInstance().getDomainCityById(city, domain.getId());
            countryDomain = CommonGlobalData.getInstance().getDomainCountryById(country, domain.getId());
        }
        return createHomeSectionDiscovery(cityDomain, countryDomain);
    }

    /**
     * Rebuilds the whole service list on each call and returns the first row whose Section code
     * matches ignoring case, for example "Merchant" matching a row coded "merchant". It returns
     * null for an empty or null code or when nothing matches.
     */
    public static ItemSection getHomeServiceSectionByCode(String code) {
        ItemSection itemSection = null;
        if (!TextUtils.isEmpty(code)) {
            List<ItemSection> itemSections = createListHomeServiceSection();
            if (itemSections != null) {
                for (ItemSection obj : itemSections) {
                    if (code.equalsIgnoreCase(obj.getData().getCode())) {
                        itemSection = obj;
                        break;
                    }
                }
            }
        }
        return itemSection;
    }

    /**
     * Builds the account-dependent rows and returns an empty list when nobody is logged in. The
     * order is merchant, then sticker manager, then clear cache, each added only when the user
     * passes its own check.
     */
    public static List<ItemSection> createServiceSection(LoginUser split_user) {
        List<ItemSection> result = new ArrayList<>();
        if (LoginUtils.isLogin()) {
            // Records whether a group header was already placed, so the sticker row starts a group
            // only when the merchant row is absent. An admin with sticker permission off the Indo
            // server gets merchant as the header, then sticker, then clear cache.
            boolean isStartGroup = false;
            if (split_user != null) {
                // The merchant row is offered only off the Indo server, and only to admins, owners
                // or holders of the TableNowManager or DeliveryManager role.
                if (!UIUtil.isIndoServer()) {
                    if (split_user.isAdmin() || split_user.isOwer()
                            || split_user.getPermissionRole("TableNowManager") != null
                            || split_user.getPermissionRole("DeliveryManager") != null) {
                        Section sectionMerchant = new Section();
                        sectionMerchant.setName(FUtils.getString(R.string.TEXT_MORE_POS));
                        sectionMerchant.setCode(ItemSection.SectionCode.merchant.name());
                        sectionMerchant.setIsNew(false);
                        ItemSection itemSection_merchant = new ItemSection(sectionMerchant);
                        itemSection_merchant.sectionCode = ItemSection.SectionCode.merchant;
                        itemSection_merchant.isStartGroup = true;
                        isStartGroup = true;
                        result.add(itemSection_merchant);
                    }
                }
            }

            // Built for every logged-in user but added to the list only when the user has sticker
            // permission, so otherwise the object is simply dropped.
            ItemSection itemSection_sticker_manager = getItemSection(
                    FUtils.getString(R.string.STICKER_MANAGER),
                    ItemSection.SectionCode.profile_sticker_manager.name(),
                    false, ItemSection.SectionCode.profile_sticker_manager, false);
            if (split_user != null && split_user.isHasStickerPermission()) {
                result.add(itemSection_sticker_manager);

                if (!isStartGroup)
                    itemSection_sticker_manager.isStartGroup = true;
            }

            // Clear cache is appended last for admins and never becomes a group header itself.
            if (split_user != null && split_user.isAdmin()) {
                Section sectionClearCache = new Section();
                sectionClearCache.setCode(ItemSection.SectionCode.clear_cache.name());
                sectionClearCache.setName(FUtils.getString(R.string.TEXT_CLEAR_SERVER_CACHE));
                ItemSection itemSection_clear_cache = new ItemSection(sectionClearCache);
                itemSection_clear_cache.sectionCode = ItemSection.SectionCode.clear_cache;
                result.add(itemSection_clear_cache);
            }

        }

        return result;
    }

    /**
     * City home ids win outright, and the country list is used only when the city gives no rows.
     * The two are never merged: city ids resolving to [A, B] give exactly [A, B], while a null or
     * unmatched city array gives the country rows.
     */
    public static List<ItemSection> createHomeSection(Domain cityDomain, Domain countryDomain) {
        List<ItemSection> result = new ArrayList<>();
        if (cityDomain != null) {
            result = getListItemSectionFromIds(cityDomain.getHomeSectionIds());
        }
        if (ValidUtil.isListEmpty(result)) {
            if (countryDomain != null) {
                List<ItemSection> listItemSection = getListItemSectionFromIds(countryDomain.getHomeSectionIds());
                if (listItemSection != null) {
                    for (ItemSection itemSection : listItemSection) {
                        // On the fallback path the result starts empty, so this membership check
                        // only filters country rows against rows already added from the same
                        // country list.
                        if (!result.contains(itemSection)) {
                            result.add(itemSection);
                        }
                    }
                }
            }
        }

        // The first row opens the group so the list renders with a leading header; an empty list
        // is returned without one.
        if (!result.isEmpty()) {
            result.get(0).isStartGroup = true;
        }
        return result;
    }

    /**
     * Same city-first, country-fallback rule as createHomeSection, applied to the service section
     * id arrays.
     */
    public static List<ItemSection> createHomeServiceSection(Domain cityDomain, Domain countryDomain) {
        List<ItemSection> result = new ArrayList<>();
        if (cityDomain != null) {
            result = getListItemSectionFromIds(cityDomain.getHomeSectionServiceIds());
        }
        if (ValidUtil.isListEmpty(result)) {
            if (countryDomain != null) {
                List<ItemSection> listItemSection = getListItemSectionFromIds(countryDomain.getHomeSectionServiceIds());
                if (listItemSection != null) {
                    for (ItemSection itemSection : listItemSection) {
                        if (!result.contains(itemSection)) {
                            result.add(itemSection);
                        }
                    }
                }
            }
        }

        if (!result.isEmpty()) {
            result.get(0).isStartGroup = true;
        }
        return result;
    }

    /**
     * Same city-first rule over the discovery id arrays, converted by the discovery variant. When
     * both arrays give nothing, it still returns two default rows.
     */
    public static List<ItemSection> createHomeSectionDiscovery(Domain cityDomain, Domain countryDomain) {
        List<ItemSection> result = new ArrayList<>();
        if (cityDomain != null) {
            result = getListItemSectionDiscoveryFromIds(cityDomain.getDiscoverySectionIds());
        }
        if (ValidUtil.isListEmpty(result)) {
            if (countryDomain != null) {
                List<ItemSection> listItemSection = getListItemSectionDiscoveryFromIds(countryDomain.getDiscoverySectionIds());
                if (listItemSection != null) {
                    for (ItemSection itemSection : listItemSection) {
                        if (!result.contains(itemSection)) {
                            result.add(itemSection);
                        }
                    }
                }
            }
        }

        if (!result.isEmpty()) {
            result.get(0).isStartGroup = true;
        }

        // The defaults are added after the group flag step has run on an empty list, so neither of
        // them carries isStartGroup.
        if (ValidUtil.isListEmpty(result)) {
            ItemSection discoveryPlaceModel = createSectionModel(ItemSection.SectionCode.place_feed.name(), FUtils.getString(R.string.WHERE_TO_GO));
            result.add(discoveryPlaceModel);
            ItemSection discoveryPhotoModel = createSectionModel(ItemSection.SectionCode.photo_feed.name(), FUtils.getString(R.string.WHAT_TO_DO));
            result.add(discoveryPhotoModel);
        }

        return result;
    }

    /**
     * Unlike the other builders, rows are filtered against both this result and the caller's
     * service list, so a section already shown among services is not repeated here.
     * listItemSectionService must be non-null whenever any row is found, since contains is called
     * on it.
     */
    public static List<ItemSection> createMoreSection(Domain cityDomain, Domain countryDomain, List<ItemSection> listItemSectionService) {
        List<ItemSection> result = new ArrayList<>();
        if (cityDomain != null) {
            List<ItemSection> listItemSection = getListItemSectionFromIds(cityDomain.getMoreSectionIds());
            if (listItemSection != null) {
                for (ItemSection itemSection : listItemSection) {
                    if (!result.contains(itemSection) && !listItemSectionService.contains(itemSection)) {
                        result.add(itemSection);
                    }
                }
            }
        }
        // The country list is tried whenever filtering leaves nothing. For example, city more ids
        // [A, B] with B in the service list give [A], but if both A and B are services the country
        // ids are used instead.
        if (ValidUtil.isListEmpty(result)) {
            if (countryDomain != null) {
                List<ItemSection> listItemSection = getListItemSectionFromIds(countryDomain.getMoreSectionIds());
                if (listItemSection != null) {
                    for (ItemSection itemSection : listItemSection) {
                        if (!result.contains(itemSection) && !listItemSectionService.contains(itemSection)) {
                            result.add(itemSection);
                        }
                    }
                }
            }
        }

        if (!result.isEmpty()) {
            result.get(0).isStartGroup = true;
        }
        return result;
    }

    /**
     * Same city-first, country-fallback rule as createHomeSection, applied to the promotion id
     * arrays.
     */
    public static List<ItemSection> createPromotionSection(Domain cityDomain, Domain countryDomain) {
        List<ItemSection> result = new ArrayList<>();
        if (cityDomain != null) {
            result = getListItemSectionFromIds(cityDomain.getMorePromoSectionIds());
        }
        if (ValidUtil.isListEmpty(result)) {
            if (countryDomain != null) {
                List<ItemSection> listItemSection = getListItemSectionFromIds(countryDomain.getMorePromoSectionIds());
                if (listItemSection != null) {
                    for (ItemSection itemSection : listItemSection) {
                        if (!result.contains(itemSection)) {
                            result.add(itemSection);
                        }
                    }
                }
            }
        }

        if (!result.isEmpty()) {
            result.get(0).isStartGroup = true;
        }
        return result;
    }

    /**
     * Builds the fixed rows that do not depend on domain metadata: invite friend first, then
     * referral code, then feedback, giving two or three rows.
     */
    public static List<ItemSection> createOffLineSection(LoginUser split_user) {
        List<ItemSection> result = new ArrayList<>();
        Section sectionInviteFriend = new Section();
        sectionInviteFriend.setCode(ItemSection.SectionCode.invite_friend.name());
        sectionInviteFriend.setName(FUtils.getString(R.string.TEXT_INVITE_FRIEND));
        ItemSection itemSection_invite_friend = new ItemSection(sectionInviteFriend);
        itemSection_invite_friend.sectionCode = ItemSection.SectionCode.invite_friend;
        result.add(itemSection_invite_friend);

        // The referral row appears only when coupon service info is loaded and reports referral
        // codes as enabled; otherwise the list is just invite friend and feedback.
        ECouponService ecouponService = GlobalData.getInstance().getEcouponServiceInfo();
        // add section referral code
        if (ecouponService != null && ecouponService.isReferralCode()) {
            Section sectionReferal = new Section();
            sectionReferal.setCode(ItemSection.SectionCode.referal_code.name());
            sectionReferal.setName(FUtils.getString(R.string.referral_code));
            ItemSection itemSectionReferalCode = new ItemSection(sectionReferal);
            itemSectionReferalCode.sectionCode = ItemSection.SectionCode.referal_code;
            result.add(itemSectionReferalCode);
        }

        Section sectionFeedBack = new Section();
        sectionFeedBack.setCode(ItemSection.SectionCode.feed_back.name());
        sectionFeedBack.setName(FUtils.getString(R.string.TEXT_FEEDBACK));
        ItemSection itemSection_feed_back = new ItemSection(sectionFeedBack);
        itemSection_feed_back.sectionCode = ItemSection.SectionCode.feed_back;
        result.add(itemSection_feed_back);

        // The list always holds invite friend at this point, so that row always becomes the group
        // header.
        if (!result.isEmpty()) {
            result.get(0).isStartGroup = true;
        }
        return result;
    }

    /**
     * For each id in array order, scans the whole metadata section list, so the output follows the
     * id order and not the metadata order. Ids with no matching section are skipped, and every
     * metadata section sharing an id adds its own row. It assumes getMetaData() is non-null and
     * that each section id is non-null, since both are dereferenced.
     */
    private static List<ItemSection> getListItemSectionFromIds(String[] ids) {
        List<ItemSection> list_section_reuturn = new ArrayList<>();
        if (ids != null) {
            List<Section> list_section = GlobalData.getInstance().getMetaData().getListSections();
            if (list_section != null) {
                for (int i = 0; i < ids.length; i++) {
                    for (int j = 0; j < list_section.size(); j++) {
                        Section section = list_section.get(j);
                        if (section.getId().equals(ids[i])) {
                            ItemSection itemSection = new ItemSection(section);
                            try {
                                // valueOf needs the exact constant name, so the code is lowercased
                                // first: "PLACE_FEED" maps to place_feed. A null code throws
                                // NullPointerException and an unknown name throws
                                // IllegalArgumentException; both are caught and give unknown, so
                                // the row is still added.
                                itemSection.sectionCode = ItemSection.SectionCode.valueOf(section.getCode().toLowerCase());
                            } catch (Exception e) {
                                itemSection.sectionCode = ItemSection.SectionCode.unknown;
                            }
                            itemSection.setDescription(itemSection.getData().getName());//name for display to user in world wide
                            // The icon is looked up from the raw code string rather than the
                            // mapped enum, so a row mapped to unknown can still receive an icon
                            // for its code.
                            itemSection.setIcItemResource(ItemSection.getIconBySectionCode(itemSection.getData().getCode()));
                            list_section_reuturn.add(itemSection);
                        }
                    }
                }
            }
        }
        return list_section_reuturn;
    }

    /**
     * Performs the same id-to-row conversion as getListItemSectionFromIds, step for step, over the
     * same metadata list; only createHomeSectionDiscovery calls it.
     */
    private static List<ItemSection> getListItemSectionDiscoveryFromIds(String[] ids) {
        List<ItemSection> list_section_reuturn = new ArrayList<>();
        if (ids != null) {
            List<Section> list_section = GlobalData.getInstance().getMetaData().getListSections();
            if (list_section != null) {
                for (int i = 0; i < ids.length; i++) {
                    for (int j = 0; j < list_section.size(); j++) {
                        Section section = list_section.get(j);
                        if (section.getId().equals(ids[i])) {
                            ItemSection itemSection = new ItemSection(section);
                            try {
                                itemSection.sectionCode = ItemSection.SectionCode.valueOf(section.getCode().toLowerCase());
                            } catch (Exception e) {
                                itemSection.sectionCode = ItemSection.SectionCode.unknown;
                            }
                            itemSection.setDescription(itemSection.getData().getName());//name for display to user in world wide
                            itemSection.setIcItemResource(ItemSection.getIconBySectionCode(itemSection.getData().getCode()));
                            list_section_reuturn.add(itemSection);
                        }
                    }
                }
            }
        }
        return list_section_reuturn;
    }

    /**
     * Builds one campaign row per campaign of the current city. The city from secondary metadata
     * is looked up again by its id to obtain the full record that holds the campaigns. Any missing
     * link in that chain gives an empty list, but the campaign list itself must be non-null. These
     * rows are not flagged as group start.
     */
    public static List<ItemSection> createCampaignListSection() {
        List<ItemSection> itemSections = new ArrayList<>();
        SecondaryMetadata secondaryMetadata = GlobalData.getInstance().getSecondaryMetaData();
        if (secondaryMetadata != null) {
            City cityCurrentLocal = secondaryMetadata.getCurrentCity();
            if (cityCurrentLocal != null) {
                String idCity = cityCurrentLocal.getId();
                City city = secondaryMetadata.getCity(idCity);
                if (city != null) {
                    for (Campaign campaign : city.getListCampaigns()) {
                        CampaignSection campaignSection = new CampaignSection();
                        campaignSection.setId(campaign.getId());
                        campaignSection.setName(campaign.getName());
                        campaignSection.setCode(ItemSection.SectionCode.campaign.name());
                        campaignSection.setId(campaign.getId());
                        // Asks the logo for its best resource at size 200 and stores an empty
                        // string instead of null when the campaign has no logo.
                        campaignSection.setUrlPhoto(campaign.getLogo() != null ? campaign.getLogo().getBestResourceURLForSize(200) : "");
                        campaignSection.setCampaign(campaign);
                        ItemSection itemSection = new ItemSection(campaignSection);
                        // A fixed view type so the adapter can lay out campaign rows differently
                        // from plain section rows.
                        itemSection.setViewType(1153);
                        itemSection.sectionCode = ItemSection.SectionCode.campaign;
                        itemSections.add(itemSection);
                    }
                }
            }

        }
        return itemSections;
    }

    /**
     * Plain factory that wraps a new Section with the given name, code and new flag. Unlike
     * createSectionModel it sets no description or icon, and the caller must pass a sectionCode
     * consistent with the code string.
     */
    @NonNull
    public static ItemSection getItemSection(String name, String code, boolean isNew, ItemSection.SectionCode sectionCode, boolean isStartGroup) {
        Section section_sticker = new Section();
        section_sticker.setName(name);
        section_sticker.setCode(code);
        section_sticker.setIsNew(isNew);
        ItemSection itemSection_sticker_manager = new ItemSection(section_sticker);
        itemSection_sticker_manager.sectionCode = sectionCode;
        itemSection_sticker_manager.isStartGroup = isStartGroup;
        return itemSection_sticker_manager;
    }

    /**
     * Returns true only when the section code equals, ignoring case, one of eleven feed,
     * collection or content codes; a null section, empty code or any other code gives false.
     */
    private static boolean isHomeSectionDiscovery(Section section) {
        boolean isDiscoverySection = true;
        if (section != null && !TextUtils.isEmpty(section.getCode())) {
            String sectionCode = section.getCode();
            if (ItemSection.SectionCode.place_feed.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.photo_feed.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.place_collection.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.photo_collection.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.promotion.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.video.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.article.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.game.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.latest_review.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.top_member.name().equalsIgnoreCase(sectionCode) ||
                    ItemSection.SectionCode.event.name().equalsIgnoreCase(sectionCode)) {
                return isDiscoverySection;
            }
        }
        return false;
    }

    /**
     * Builds a standalone row whose name and description are both the given text, with its icon
     * derived from the code string. It does not assign the sectionCode enum, so callers that
     * switch on sectionCode should not rely on it for these rows.
     */
    public static ItemSection createSectionModel(String sectionCode, String description) {
        Section section = new Section();
        section.setCode(sectionCode);
        section.setName(description);
        ItemSection sectionModel = new ItemSection(section);
        sectionModel.setDescription(description);
        sectionModel.setCode(section.getCode());
        sectionModel.setIcItemResource(ItemSection.getIconBySectionCode(section.getCode()));
        return sectionModel;
    }
}
