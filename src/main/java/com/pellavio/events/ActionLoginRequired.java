package com.pellavio.events;

/**
 * Actions that wait for a login; the name() of each goes in ActionLoginRequestEvent's what, so
 * renaming one changes the value compared.
 */
public enum ActionLoginRequired {
    add_new_place, check_in, hide_place_on_detail_collection, hide_place_on_place_feed, login_comment,
    login_delete_comment, login_eat_in, login_edit_comment, login_follow, login_for_lastest_review_post_comment,
    login_like, login_like_comment, login_post_comment, login_reload_box_top_user, login_save,
    login_save_place_to_collection, login_take_away, microsite_subcribe, open_add_wifi_dialog, open_campaign,
    open_campaign_user_profile, open_dialog_report_error, open_ecard_dialog, open_ecard_dialog_collection_detail,
    open_membercard_screen, open_menu_add_item_delivery, open_menu_delivery, open_photo_detail, open_review_detail,
    open_table_list_offer, open_table_offer, open_table_offer_with_booking, open_user_profile, play_mini_game,
    redirect_notify, refesh_ecoupon, register_event, report_review, report_still_open, report_wrong_info,
    report_wrong_info_detail_collection, report_wrong_info_microsite, report_wrong_info_place_feed, save_place,
    session_required_login, turn_on_notification_detail_collection, turn_on_notification_place_feed, upload_photo,
    write_review
}
