/*
 * Lists the user actions that call for a signed-in account, as constants with no fields or
 * methods.
 */
package com.pellavio.deliverynow.login;

public enum ActionLoginRequired {
    /**
     * Constant names are matched exactly, underscores and spelling included, so renaming one
     * changes what name() returns and what valueOf accepts.
     */
    login_to_add_item_dish, update_profile, open_history_order, open_manage_address, open_manage_invoice_address, login_for_payment,
    redirect_notify, open_payment_manager, open_payment_card_manager, open_delivery_credit_manager,
    get_recent_order, get_your_notify, open_merchant_request, open_merchant_history, login_to_subcribe_notify_for_res, login_to_open_feedback,
    login_to_get_history, login_to_get_in_coming_order, open_paynow_credit_manager, open_change_password, open_update_account,
    open_session_manager, open_my_deli_favourite, set_res_my_favourite, open_mini_game, open_change_avatar, open_action_create_group_order,
    login_to_get_draft_order;
}
