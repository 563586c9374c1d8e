package com.ixtefen.airpay.sdk;

public final class R {
    public static final class anim {
        public static final int airpay_progress_anim = 2131034130;
        public static final int airpay_slide_in_from_bottom = 2131034131;
        public static final int airpay_slide_out_to_bottom = 2131034132;
        public static final int airpay_anim_rotation = 2131034129;

        public anim() {
        }
    }

    public static final class color {
        public static final int airpay_btn_disabled_bg = 2131689637;
        public static final int airpay_general_bg_page_alpha = 2131689638;
        public static final int airpay_general_button_normal = 2131689639;
        public static final int airpay_general_divider = 2131689640;
        public static final int airpay_general_divider_tip_green = 2131689641;
        public static final int airpay_general_text_default_blue = 2131689642;
        public static final int airpay_general_text_default_blue_disabled = 2131689643;
        public static final int airpay_general_text_default_blue_highlight = 2131689644;
        public static final int airpay_general_text_default_hint = 2131689645;
        public static final int airpay_general_text_default_title = 2131689646;
        public static final int airpay_general_white = 2131689647;
        public static final int airpay_txt_color_grey = 2131689648;
        public static final int airpay_txt_regular_color_blue = 2131689649;
        public static final int airpay_selector_half_screen_payment_text_action = 2131690425;

        public color() {
        }
    }

    public static final class dimen {
        public static final int airpay_action_bar_height = 2131559494;
        public static final int airpay_border_width = 2131559495;
        public static final int airpay_border_width_thin = 2131559496;
        public static final int airpay_general_divider = 2131559497;
        public static final int airpay_general_margin = 2131559498;
        public static final int airpay_item_payment_option_margin_end = 2131559499;
        public static final int airpay_item_payment_option_margin_start = 2131559500;
        public static final int airpay_margin_small = 2131559501;
        public static final int airpay_margin_xx_small = 2131559502;
        public static final int airpay_text_size_large = 2131559503;
        public static final int airpay_text_size_normal = 2131559504;
        public static final int airpay_text_size_small = 2131559505;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int airpay_bg_opaque_gray_round_rectangle = 2130837592;
        public static final int airpay_icon_checkbox = 2130837593;
        public static final int airpay_icon_checkbox_checked = 2130837594;
        public static final int airpay_icon_loading_white = 2130837595;
        public static final int airpay_icon_network_error = 2130837596;
        public static final int airpay_img_scroll = 2130837597;
        public static final int airpay_indicator_circle = 2130837598;
        public static final int airpay_passcode_circle_highlight = 2130837599;
        public static final int airpay_passcode_circle_normal = 2130837600;
        public static final int airpay_sdk_icon_logo = 2130837601;
        public static final int airpay_sdk_icon_select = 2130837602;
        public static final int airpay_selector_checkbox = 2130837603;
        public static final int airpay_selector_color_payment_option_amount = 2130837604;
        public static final int airpay_webview_progress_bar = 2130837605;

        public drawable() {
        }
    }

    public static final class id {
        public static final int airpay_otp_field = 2131886590;
        public static final int airpay_webview_progress_bar = 2131886591;
        public static final int airpay_webview_main = 2131886592;
        public static final int airpay_webview_error_page = 2131886593;
        public static final int airpay_container_root = 2131886594;
        public static final int airpay_half_layout_container = 2131886595;
        public static final int airpay_action_tv_title = 2131886597;
        public static final int airpay_tv_action_left = 2131886596;
        public static final int airpay_tv_action_right = 2131886598;
        public static final int airpay_img_action_right = 2131886599;
        public static final int airpay_ll_content_container = 2131886600;
        public static final int airpay_lv_payment_options = 2131886601;
        public static final int airpay_payment_option_footer = 2131886602;
        public static final int airpay_passcode_layout_container = 2131886603;
        public static final int airpay_payment_password_view = 2131886604;
        public static final int airpay_payment_password_field = 2131886605;
        public static final int airpay_loading_view = 2131886606;
        public static final int airpay_loading_text = 2131886607;
        public static final int airpay_img_channel_icon = 2131886610;
        public static final int airpay_img_selection = 2131886609;
        public static final int airpay_section_password_indicators = 2131886608;
        public static final int airpay_txt_channel_name = 2131886611;
        public static final int airpay_txt_description = 2131886612;

        public id() {
        }
    }

    public static final class layout {
        public static final int airpay_activity_bank_opt = 2130968662;
        public static final int airpay_activity_creadit_card_verify = 2130968663;
        public static final int airpay_activity_half_screen_base = 2130968664;
        public static final int airpay_activity_payment_option = 2130968665;
        public static final int airpay_activity_payment_password = 2130968666;
        public static final int airpay_operation_view = 2130968667;
        public static final int airpay_passcode_view = 2130968668;
        public static final int airpay_payment_option_item_view = 2130968669;

        public layout() {
        }
    }

    public static final class string {
        public static final int airpay_network_unavailable = 2131496436;
        public static final int airpay_label_bank_opt = 2131496423;
        public static final int airpay_error_otp_limit_exceeded = 2131496421;
        public static final int airpay_error_unknow = 2131496422;
        public static final int airpay_description_webview_network_unavailable = 2131496420;
        public static final int airpay_label_bank_opt_description = 2131496424;
        public static final int airpay_label_bank_opt_hint = 2131496425;
        public static final int airpay_label_bank_passcode_description = 2131496426;
        public static final int airpay_label_cancel = 2131496427;
        public static final int airpay_label_change_payment_option = 2131496428;
        public static final int airpay_label_change_payment_option_description = 2131496429;
        public static final int airpay_label_done = 2131496430;
        public static final int airpay_label_enter_passcode = 2131496431;
        public static final int airpay_label_loading = 2131496432;
        public static final int airpay_label_payment_password_verify_fail_title = 2131496433;
        public static final int airpay_label_success = 2131496434;
        public static final int airpay_msg_error_title = 2131496435;
        public static final int airpay_text_string = 2131496722;

        public string() {
        }
    }

    public static final class style {
        public static final int airpay_activity_transparent = 2131624499;
        public static final int airpay_dialog_transparent = 2131624500;
        public static final int airpay_scrollview_default = 2131624501;
        public static final int airpay_transparent_no_animation = 2131624502;
        public static final int airpay_view_feature_indicator = 2131624503;

        public style() {
        }
    }
}
