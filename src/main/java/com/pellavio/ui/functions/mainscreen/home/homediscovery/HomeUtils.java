/*
 * Static helpers for the home discovery screen, holding no state of their own. The sort-type
 * getters read the sort list from the GlobalData metadata on every call. When the data is
 * unavailable, the list is empty or no entry matches, they return a Property built here instead.
 * Other helpers build or look up a Section by its code, map a section to a banner ad type, and
 * turn a code string into a SectionCode ordinal.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Section;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.Iterator;
import java.util.List;

public class HomeUtils {

    /**
     * Returns the first entry of the metadata sort list whatever its id, so it can differ from
     * getLatestSortType. The built fallback, used only without metadata or with an empty list, has
     * id "1" and the code "lastest".
     */
    public static Property getDefaultSortType() {
        Property property = new Property("1", "Latest");
        property.setCode("lastest");
        if (GlobalData.getInstance().isAvailable()) {
            List<Property> list = GlobalData.getInstance().getMetaData().getListSortTypes();
            if (!ValidUtil.isListEmpty(list)) {
                // Position 0 wins: if the server list begins with the entry of id "3", the default
                // sort is that entry.
                property = list.get(0);
            }
        }
        return property;
    }

    /**
     * Scans for the entry whose id is exactly "7" and returns the first match. The built fallback
     * has no code set, unlike the latest fallback.
     */
    public static Property getTravelSortType() {
        Property property = new Property("7", "travel");
        if (GlobalData.getInstance().isAvailable()) {
            List<Property> list = GlobalData.getInstance().getMetaData().getListSortTypes();
            if (!ValidUtil.isListEmpty(list)) {
                for (Property sorttype : list) {
                    if (sorttype.getId().equals("7")) {
                        property = sorttype;
                        break;
                    }
                }
            }
        }
        return property;
    }

    /**
     * Same scan as the travel lookup, but for id "3", the id that sortTypeIsNearBy tests for.
     */
    public static Property getNearBySortType() {
        Property property = new Property("3", "nearby");
        if (GlobalData.getInstance().isAvailable()) {
            List<Property> list = GlobalData.getInstance().getMetaData().getListSortTypes();
            if (!ValidUtil.isListEmpty(list)) {
                for (Property sorttype : list) {
                    if (sorttype.getId().equals("3")) {
                        property = sorttype;
                        break;
                    }
                }
            }
        }
        return property;
    }

    /**
     * Same fallback as getDefaultSortType, but it picks the entry whose id is "1" rather than the
     * first entry.
     */
    public static Property getLatestSortType() {
        Property property = new Property("1", "Latest");
        property.setCode("lastest");
        if (GlobalData.getInstance().isAvailable()) {
            List<Property> list = GlobalData.getInstance().getMetaData().getListSortTypes();
            if (!ValidUtil.isListEmpty(list)) {
                for (Property sorttype : list) {
                    if (sorttype.getId().equals("1")) {
                        property = sorttype;
                        break;
                    }
                }
            }
        }
        return property;
    }


    /**
     * Builds a new place_feed section with the localized name each time; it does not look anything
     * up in the section list.
     */
    public static Section getDefaultSection() {
        Section section = new Section();
        section.setCode(ItemSection.SectionCode.place_feed.name());
        section.setName(FUtils.getString(R.string.WHERE_TO_GO));
        return section;
    }

    /**
     * Rebuilds the home section list through SectionUtils on every call and returns the data of
     * the first item whose code equals code.name(). It returns null when the list is empty or
     * nothing matches, and code must be non-null.
     */
    public static Section getSectionByCode(ItemSection.SectionCode code) {
        List<ItemSection> listSection = SectionUtils.createListHomeSectionDiscovery();
        if (!ValidUtil.isListEmpty(listSection)) {
            for (ItemSection item : listSection) {
                if (code.name().equals(item.getData().getCode())) {
                    return item.getData();
                }
            }
        }
        return null;
    }

    /**
     * A null sortType gives false rather than throwing; a non-null one must have a non-null id.
     */
    public static boolean sortTypeIsNearBy(Property sortType) {
        return sortType != null && sortType.getId().equalsIgnoreCase("3");
    }

    public static boolean sortTypeIsTravel(Property sortType) {
        return sortType != null && sortType.getId().equalsIgnoreCase("7");
    }

    /**
     * Returns null for a null section and for any code other than the four feed or collection
     * codes. The section's code must be non-null.
     */
    public static BannerView.AdsType getAdsTypeBySection(Section section) {
        BannerView.AdsType type = null;
        if (section != null) {
            if (section.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                type = BannerView.AdsType.Feed_Place_Banner;
            } else if (section.getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
                type = BannerView.AdsType.Feed_Photo_Banner;
            } else if (section.getCode().equals(ItemSection.SectionCode.place_collection.name())) {
                type = BannerView.AdsType.Collection_Banner;
            } else if (section.getCode().equals(ItemSection.SectionCode.photo_collection.name())) {
                type = BannerView.AdsType.Photo_Collection_Banner;
            }
        }
        return type;
    }

    /**
     * The result always equals the ordinal of the matched constant, or of place_feed when nothing
     * matches. For example, "photo_feed" gives photo_feed.ordinal(), and "PHOTO_FEED" fails the
     * case-sensitive valueOf and gives place_feed.ordinal(). code must not be null.
     */
    public static int getHomeSessionIndexByCode(String code) {
        int index = ItemSection.SectionCode.place_feed.ordinal();
        ItemSection.SectionCode sectionCode;
        try {
            sectionCode = ItemSection.SectionCode.valueOf(code);
        } catch (IllegalArgumentException e) {
            // unknown code falls back to the place feed
            sectionCode = null;
        }
        if (sectionCode != null) {
            switch (sectionCode) {
                case place_feed:
                    index = ItemSection.SectionCode.place_feed.ordinal();
                    break;
                case photo_feed:
                    index = ItemSection.SectionCode.photo_feed.ordinal();
                    break;
                case place_collection:
                    index = ItemSection.SectionCode.place_collection.ordinal();
                    break;
                case photo_collection:
                    index = ItemSection.SectionCode.photo_collection.ordinal();
                    break;
                case video:
                    index = ItemSection.SectionCode.video.ordinal();
                    break;
                case promotion:
                    index = ItemSection.SectionCode.promotion.ordinal();
                    break;
                case latest_review:
                    index = ItemSection.SectionCode.latest_review.ordinal();
                    break;
                case article:
                    index = ItemSection.SectionCode.article.ordinal();
                    break;
                case game:
                    index = ItemSection.SectionCode.game.ordinal();
                    break;
                case top_member:
                    index = ItemSection.SectionCode.top_member.ordinal();
                    break;
                case event:
                    index = ItemSection.SectionCode.event.ordinal();
                    break;
                case ecard:
                    index = ItemSection.SectionCode.ecard.ordinal();
                    break;
                case bankcard:
                    index = ItemSection.SectionCode.bankcard.ordinal();
                    break;
                case ecoupon:
                    index = ItemSection.SectionCode.ecoupon.ordinal();
                    break;
                case merchant:
                    index = ItemSection.SectionCode.merchant.ordinal();
                    break;
                case tablenow:
                    index = ItemSection.SectionCode.tablenow.ordinal();
                    break;
                case deliverynow:
                    index = ItemSection.SectionCode.deliverynow.ordinal();
                    break;
                // Constants not listed above also land on the place_feed ordinal.
                default:
                    index = ItemSection.SectionCode.place_feed.ordinal();
                    break;
            }
        }
        return index;
    }
}
