/*
 * Wraps a Section as a checklist item tagged with a SectionCode, and maps section code strings to
 * drawable icons. getIconBySectionCode compares its argument with the name of each SectionCode
 * constant, ignoring case, and returns the icon of the match, falling back to a default icon for
 * null or unmatched input. Equality between items depends only on their section codes. The
 * SectionCode constants carry no data, so only their names matter.
 */
package com.pellavio.ui.functions.section;

import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UIUtil;

/**
 * Each item holds the Section it was built from plus the two public, mutable fields below.
 */
public class ItemSection extends ItemCheckListModel<Section> {

    public ItemSection(Section data) {
        super(data);
        // Every ItemSection reports view type 1, whatever its Section or code.
        setViewType(1);
    }

    /**
     * Defaults to set_up until changed; equals reads it, so changing it changes which items
     * compare equal.
     */
    public SectionCode sectionCode = SectionCode.set_up;
    /**
     * Defaults to false; this class never reads it and it plays no part in equals.
     */
    public boolean isStartGroup = false;

    /**
     * Lookup is a chain of case-insensitive comparisons against enum names, so "PHOTO_FEED" and
     * "photo_feed" both return the photo icon. All constant names are distinct and lowercase, so
     * at most one branch can match and the order of the branches does not change the result.
     * Several codes share an icon: feed with foodydiscovery, collection with place_collection,
     * new_photo with photo_feed, ecard with profile_ecard, and set_up with profile_acount_setting.
     */
    public static int getIconBySectionCode(String sectionCode) {
        if (sectionCode != null) {
            // Matching goes through name(), so a string must spell the constant exactly apart from
            // letter case; a string with spaces or other separators, such as "photo feed", matches
            // nothing and gets the default icon.
            if (SectionCode.feed.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_home_categoty_discover;
            }
            if (SectionCode.foodydiscovery.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_home_categoty_discover;
            }
            if (SectionCode.place_feed.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_places;
            }
            if (SectionCode.photo_feed.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_photo;
            }
            if (SectionCode.place_collection.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_placecollection;
            }
            if (SectionCode.photo_collection.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_photocollection;
            }

            if (SectionCode.tablenow.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_home_categoty_table;
            }
            if (SectionCode.deliverynow.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_home_categoty_deli;
            }
            if (SectionCode.pos.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_home_categoty_selforder;
            }
            if (SectionCode.latest_review.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_review;
            }
            if (SectionCode.collection.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_placecollection;
            }
            if (SectionCode.user_comment.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_icon_gopy;
            }
            if (SectionCode.new_photo.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_photo;
            }
            if (SectionCode.promotion.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_promo;
            }
            if (SectionCode.ecard.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_ecard;
            }
            if (SectionCode.bankcard.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_bank_cards;
            }
            if (SectionCode.category.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_icon_chuyende;
            }
            if (SectionCode.recent_view.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_xemganday;
            }
            if (SectionCode.article.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_blog;
            }
            if (SectionCode.event.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_event;
            }
            if (SectionCode.top_member.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_top;
            }
            if (SectionCode.invite_friend.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_invite;
            }
            if (SectionCode.feed_back.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_feedback;
            }
            if (SectionCode.referal_code.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_referal_code;
            }

            if (SectionCode.create_location.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.icon_home_add_new_place;
            }

            if (SectionCode.set_up.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_settings;
            }
            if (SectionCode.default_city.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_change_cty_default;
            }
            if (SectionCode.intro.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_icon_intro;
            }
            if (SectionCode.game.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_game_chrismas;
            }
            if (SectionCode.ecoupon.name().equalsIgnoreCase(sectionCode)) {
                // The only code whose icon depends on runtime state: when UIUtil.isIndoServer() is
                // true it returns vc_voucher, otherwise ic_ecoupon, the same icon profile_ecoupon
                // gets.
                return UIUtil.isIndoServer() ? R.drawable.vc_voucher : R.drawable.ic_ecoupon;
            }
            if (SectionCode.merchant.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_poslite;
            }

            if (SectionCode.nearby.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_nearby;
            }

            if (SectionCode.video.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_discovery_homesection_video;
            }

            if (SectionCode.profile_logout.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_logout;
            }
            if (SectionCode.profile_fdc.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_rewardcredit;
            }
            if (SectionCode.profile_sticker_manager.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_stickermanager;
            }
            if (SectionCode.user_scan_pos.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_self_scan_profile;
            }
            if (SectionCode.order_history.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_history;
            }
            if (SectionCode.profile_acount_setting.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_settings;
            }
            if (SectionCode.profile_info_contact.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_profile_contact;
            }
            if (SectionCode.profile_delivery.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_more_deli;
            }
            if (SectionCode.profile_ecard.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_ecard;
            }
            if (SectionCode.profile_ecoupon.name().equalsIgnoreCase(sectionCode)) {
                // profile_ecoupon always gets ic_ecoupon, with no server check, unlike ecoupon
                // above.
                return R.drawable.ic_ecoupon;
            }
            if (SectionCode.profile_eatin_take_away.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.foody_pos;
            }
            if (SectionCode.profile_reservation.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_reservation;
            }
            if (SectionCode.profile_payment.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_paynow;
            }
            if (SectionCode.campaign.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.logo_campaign_7up_2;
            }
            if (SectionCode.vat_invoice.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_account_orderhistory;
            }
            if (SectionCode.help.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.ic_vector_help;
            }
            if (SectionCode.app_for_merchant.name().equalsIgnoreCase(sectionCode)) {
                return R.drawable.vc_now_merchant_icon;
            }
            // This drawable comes from the deliverynow module's R class instead of this module's.
            if(SectionCode.profile_deli_fav.name().equalsIgnoreCase(sectionCode)){
                return com.pellavio.deliverynow.R.drawable.dn_ic_my_favourite;
            }
        }
        // Reached for null input, for strings that name no constant such as "abc", and for
        // clear_cache, unknown and featured_res, which have no branch above.
        return R.drawable.ic_icon_caidat;
    }

    /**
     * Two items are equal when their section codes have the same name, whatever their wrapped
     * Section or isStartGroup; null or an object of another type is never equal, while a subclass
     * instance can be, since isInstance accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        // The null check together with isInstance ensures the cast below succeeds.
        if (o != null && ItemSection.class.isInstance(o)) {
            return sectionCode.name().equals(((ItemSection) o).sectionCode.name());
        }
        return false;
    }

    /**
     * Constants take no arguments; getIconBySectionCode and equals use only their names, so
     * renaming a constant changes which strings map to its icon.
     */
    public enum SectionCode {
        feed(),
        pos(),
        tablenow(),
        deliverynow(),
        foodydiscovery(),
        ecoupon(),
        merchant(),
        latest_review(),
        collection(),
        user_comment(),
        new_photo(),
        promotion(),
        ecard(),
        bankcard(),
        category(),
        recent_view(),
        article(),
        event(),
        top_member(),
        default_city(),
        intro(),
        game(),
        invite_friend(),
        referal_code(),
        feed_back(),
        create_location(),
        set_up(),
        clear_cache(),
        unknown(),
        nearby(),
        video(),
        campaign(),
        featured_res(),
        //profile
        profile_ecard(),
        profile_ecoupon(),
        profile_eatin_take_away(),
        profile_reservation(),
        profile_delivery(),
        profile_info_contact(),
        profile_fdc(),
        profile_acount_setting(),
        profile_sticker_manager(),
        user_scan_pos(),
        profile_payment(),
        profile_logout(),
        order_history(),
        vat_invoice(),
        help(),
        app_for_merchant(),
        profile_deli_fav(),

        //home new
        place_feed(),
        photo_feed(),
        place_collection(),
        photo_collection(),
    }
}
