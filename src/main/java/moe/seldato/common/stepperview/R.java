package moe.seldato.common.stepperview;

public final class R {

    public static final class style {
        public static final int TextAppearance = 2131624288;
        public static final int TextAppearance_Compat_Notification = 2131624110;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624338;
        public static final int TextAppearance_Compat_Notification_Info = 2131624111;
        public static final int TextAppearance_Compat_Notification_Time = 2131624114;
        public static final int TextAppearance_Compat_Notification_Title = 2131624116;
        public static final int TextAppearance_MaterialCompat = 2131624348;
        public static final int TextAppearance_MaterialCompat_Body1 = 2131624349;
        public static final int TextAppearance_MaterialCompat_Body2 = 2131624350;
        public static final int Widget_Compat_NotificationActionContainer = 2131624118;
        public static final int Widget_Compat_NotificationActionText = 2131624119;
        public static final int TextAppearance_Widget_Stepper_Done = 2131624355;
        public static final int TextAppearance_Widget_Stepper_Normal = 2131624356;
        public static final int TextAppearance_Widget_Stepper_Selected = 2131624357;
        public static final int Widget_Stepper = 2131624497;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130772458, 2130772459, 2130772460, 2130772461, 2130772462, 2130772463};
        public static final int[] FontFamilyFont = {2130772464, 2130772465, 2130772466};
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability, 2130772600, 2130772601, 2130772602, 2130772603, 2130772604, 2130772605, 2130772606, 2130772607, 2130772608};
        public static final int[] VerticalStepperItemView = {2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772878, 2130772879, 2130772880, 2130772881, 2130772882, 2130772883};
        public static final int[] VerticalStepperView = {2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049};
        /**
          * <p>This symbol is the offset where the {@link android.R.attr#orientation}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name android:orientation
          */
        public static final int RecyclerView_android_orientation = 0;
        /**
          * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name android:descendantFocusability
          */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#layoutManager}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:layoutManager
          */
        public static final int RecyclerView_layoutManager = 2;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#spanCount}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:spanCount
          */
        public static final int RecyclerView_spanCount = 3;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#reverseLayout}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:reverseLayout
          */
        public static final int RecyclerView_reverseLayout = 4;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#stackFromEnd}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:stackFromEnd
          */
        public static final int RecyclerView_stackFromEnd = 5;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fastScrollEnabled}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:fastScrollEnabled
          */
        public static final int RecyclerView_fastScrollEnabled = 6;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fastScrollVerticalThumbDrawable}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:fastScrollVerticalThumbDrawable
          */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fastScrollVerticalTrackDrawable}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:fastScrollVerticalTrackDrawable
          */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fastScrollHorizontalThumbDrawable}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:fastScrollHorizontalThumbDrawable
          */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fastScrollHorizontalTrackDrawable}
          * attribute's value can be found in the {@link #RecyclerView} array.
          * @attr name moe.seldato.common.stepperview:fastScrollHorizontalTrackDrawable
          */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontProviderAuthority}
          * attribute's value can be found in the {@link #FontFamily} array.
          * @attr name moe.seldato.common.stepperview:fontProviderAuthority
          */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontProviderPackage}
          * attribute's value can be found in the {@link #FontFamily} array.
          * @attr name moe.seldato.common.stepperview:fontProviderPackage
          */
        public static final int FontFamily_fontProviderPackage = 1;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontProviderQuery}
          * attribute's value can be found in the {@link #FontFamily} array.
          * @attr name moe.seldato.common.stepperview:fontProviderQuery
          */
        public static final int FontFamily_fontProviderQuery = 2;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontProviderCerts}
          * attribute's value can be found in the {@link #FontFamily} array.
          * @attr name moe.seldato.common.stepperview:fontProviderCerts
          */
        public static final int FontFamily_fontProviderCerts = 3;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontProviderFetchStrategy}
          * attribute's value can be found in the {@link #FontFamily} array.
          * @attr name moe.seldato.common.stepperview:fontProviderFetchStrategy
          */
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontProviderFetchTimeout}
          * attribute's value can be found in the {@link #FontFamily} array.
          * @attr name moe.seldato.common.stepperview:fontProviderFetchTimeout
          */
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#font}
          * attribute's value can be found in the {@link #FontFamilyFont} array.
          * @attr name moe.seldato.common.stepperview:font
          */
        public static final int FontFamilyFont_font = 1;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontStyle}
          * attribute's value can be found in the {@link #FontFamilyFont} array.
          * @attr name moe.seldato.common.stepperview:fontStyle
          */
        public static final int FontFamilyFont_fontStyle = 0;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#fontWeight}
          * attribute's value can be found in the {@link #FontFamilyFont} array.
          * @attr name moe.seldato.common.stepperview:fontWeight
          */
        public static final int FontFamilyFont_fontWeight = 2;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_activated_color}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_activated_color
          */
        public static final int VerticalStepperItemView_step_activated_color = 0;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_animation_duration}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_animation_duration
          */
        public static final int VerticalStepperItemView_step_animation_duration = 1;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_done_icon}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_done_icon
          */
        public static final int VerticalStepperItemView_step_done_icon = 2;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_enable_animation}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_enable_animation
          */
        public static final int VerticalStepperItemView_step_enable_animation = 3;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_error_highlight_color}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_error_highlight_color
          */
        public static final int VerticalStepperItemView_step_error_highlight_color = 4;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_line_color}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_line_color
          */
        public static final int VerticalStepperItemView_step_line_color = 5;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_normal_color}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_normal_color
          */
        public static final int VerticalStepperItemView_step_normal_color = 6;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_show_summary_always}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_show_summary_always
          */
        public static final int VerticalStepperItemView_step_show_summary_always = 7;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_activated_color}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_activated_color
          */
        public static final int VerticalStepperView_step_activated_color = 0;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_animation_duration}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_animation_duration
          */
        public static final int VerticalStepperView_step_animation_duration = 1;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_done_icon}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_done_icon
          */
        public static final int VerticalStepperView_step_done_icon = 2;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_enable_animation}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_enable_animation
          */
        public static final int VerticalStepperView_step_enable_animation = 3;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_error_highlight_color}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_error_highlight_color
          */
        public static final int VerticalStepperView_step_error_highlight_color = 4;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_line_color}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_line_color
          */
        public static final int VerticalStepperView_step_line_color = 5;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_normal_color}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_normal_color
          */
        public static final int VerticalStepperView_step_normal_color = 6;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_show_summary_always}
          * attribute's value can be found in the {@link #VerticalStepperView} array.
          * @attr name moe.seldato.common.stepperview:step_show_summary_always
          */
        public static final int VerticalStepperView_step_show_summary_always = 7;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_index}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_index
          */
        public static final int VerticalStepperItemView_step_index = 8;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_summary_done}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_summary_done
          */
        public static final int VerticalStepperItemView_step_summary_done = 11;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_summary}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_summary
          */
        public static final int VerticalStepperItemView_step_summary = 10;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_title}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_title
          */
        public static final int VerticalStepperItemView_step_title = 9;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_is_last}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_is_last
          */
        public static final int VerticalStepperItemView_step_is_last = 12;
        /**
          * <p>This symbol is the offset where the {@link moe.seldato.common.stepperview.R.attr#step_state}
          * attribute's value can be found in the {@link #VerticalStepperItemView} array.
          * @attr name moe.seldato.common.stepperview:step_state
          */
        public static final int VerticalStepperItemView_step_state = 13;
    };

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131493007;
    }

    public static final class layout {
        public static final int notification_action = 2130969658;
        public static final int notification_action_tombstone = 2130969659;
        public static final int notification_template_custom_big = 2130969672;
        public static final int notification_template_icon_group = 2130969673;
        public static final int notification_template_part_chronometer = 2130969677;
        public static final int notification_template_part_time = 2130969678;
        public static final int vertical_stepper_item_view_layout = 2130970106;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131755026;
    }

    public static final class id {
        public static final int action_container = 2131889015;
        public static final int action_divider = 2131889046;
        public static final int action_image = 2131889016;
        public static final int action_text = 2131889017;
        public static final int actions = 2131889054;
        public static final int async = 2131886224;
        public static final int blocking = 2131886225;
        public static final int chronometer = 2131889050;
        public static final int done = 2131886290;
        public static final int forever = 2131886226;
        public static final int icon = 2131886314;
        public static final int icon_group = 2131889055;
        public static final int info = 2131889051;
        public static final int italic = 2131886227;
        public static final int item_touch_helper_previous_elevation = 2131886122;
        public static final int line1 = 2131886124;
        public static final int line3 = 2131886125;
        public static final int ll_stepper_point = 2131889906;
        public static final int normal = 2131886172;
        public static final int notification_background = 2131889052;
        public static final int notification_main_column = 2131889048;
        public static final int notification_main_column_container = 2131889047;
        public static final int point_frame = 2131889907;
        public static final int right_icon = 2131889053;
        public static final int right_side = 2131889049;
        public static final int selected = 2131886291;
        public static final int stepper_custom_view = 2131889917;
        public static final int stepper_done_icon = 2131889911;
        public static final int stepper_error_icon = 2131889912;
        public static final int stepper_line = 2131889913;
        public static final int stepper_margin_bottom = 2131889918;
        public static final int stepper_number = 2131889910;
        public static final int stepper_point_background = 2131889909;
        public static final int stepper_point_frame = 2131889908;
        public static final int stepper_right_layout = 2131889914;
        public static final int stepper_summary = 2131889916;
        public static final int stepper_title = 2131889915;
        public static final int text = 2131886137;
        public static final int text2 = 2131886138;
        public static final int time = 2131886876;
        public static final int title = 2131886141;
        public static final int vertical_stepper_item_view_layout = 2131889905;
    }

    public static final class drawable {
        public static final int ic_done_white_16dp = 2130839280;
        public static final int ic_warning_black_24dp = 2130839795;
        public static final int notification_action_background = 2130839904;
        public static final int notification_bg = 2130839905;
        public static final int notification_bg_low = 2130839906;
        public static final int notification_bg_low_normal = 2130839907;
        public static final int notification_bg_low_pressed = 2130839908;
        public static final int notification_bg_normal = 2130839909;
        public static final int notification_bg_normal_pressed = 2130839910;
        public static final int notification_icon_background = 2130839911;
        public static final int notification_template_icon_bg = 2130840348;
        public static final int notification_template_icon_low_bg = 2130840349;
        public static final int notification_tile_bg = 2130839913;
        public static final int notify_panel_notification_icon_bg = 2130839917;
        public static final int stepper_point_background = 2130840082;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131559568;
        public static final int compat_button_inset_vertical_material = 2131559569;
        public static final int compat_button_padding_horizontal_material = 2131559570;
        public static final int compat_button_padding_vertical_material = 2131559571;
        public static final int compat_control_corner_material = 2131559572;
        public static final int dp1 = 2131559668;
        public static final int fastscroll_default_thickness = 2131559673;
        public static final int fastscroll_margin = 2131559674;
        public static final int fastscroll_minimum_range = 2131559675;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131559710;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131559711;
        public static final int item_touch_helper_swipe_escape_velocity = 2131559712;
        public static final int notification_action_icon_size = 2131559732;
        public static final int notification_action_text_size = 2131559733;
        public static final int notification_big_circle_margin = 2131559734;
        public static final int notification_content_margin_start = 2131559433;
        public static final int notification_large_icon_height = 2131559737;
        public static final int notification_large_icon_width = 2131559738;
        public static final int notification_main_column_padding_top = 2131559434;
        public static final int notification_media_narrow_margin = 2131559435;
        public static final int notification_right_icon_size = 2131559739;
        public static final int notification_right_side_padding_top = 2131559431;
        public static final int notification_small_icon_background_padding = 2131559740;
        public static final int notification_small_icon_size_as_large = 2131559741;
        public static final int notification_subtext_size = 2131559742;
        public static final int notification_top_pad = 2131559743;
        public static final int notification_top_pad_large_text = 2131559744;
        public static final int stepper_margin_top = 2131559778;
        public static final int stepper_point_half_size = 2131559779;
        public static final int stepper_point_size = 2131559780;
        public static final int vertical_stepper_item_space_height = 2131559819;
        public static final int vertical_stepper_line_margin_top = 2131559820;
        public static final int vertical_stepper_line_width = 2131559821;
        public static final int vertical_stepper_point_margin_end = 2131559822;
        public static final int vertical_stepper_point_margin_start = 2131559823;
    }

    public static final class color {
        public static final int material_blue_500 = 2131690137;
        public static final int material_grey_400 = 2131690145;
        public static final int material_grey_500 = 2131690147;
        public static final int material_red_500 = 2131690152;
        public static final int notification_action_color_filter = 2131689473;
        public static final int notification_icon_bg_color = 2131690218;
        public static final int ripple_material_light = 2131690251;
        public static final int secondary_text_default_material_light = 2131690255;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131820544;
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130772604;
        public static final int fastScrollHorizontalThumbDrawable = 2130772607;
        public static final int fastScrollHorizontalTrackDrawable = 2130772608;
        public static final int fastScrollVerticalThumbDrawable = 2130772605;
        public static final int fastScrollVerticalTrackDrawable = 2130772606;
        public static final int font = 2130772465;
        public static final int fontProviderAuthority = 2130772458;
        public static final int fontProviderCerts = 2130772461;
        public static final int fontProviderFetchStrategy = 2130772462;
        public static final int fontProviderFetchTimeout = 2130772463;
        public static final int fontProviderPackage = 2130772459;
        public static final int fontProviderQuery = 2130772460;
        public static final int fontStyle = 2130772464;
        public static final int fontWeight = 2130772466;
        public static final int layoutManager = 2130772600;
        public static final int reverseLayout = 2130772602;
        public static final int spanCount = 2130772601;
        public static final int stackFromEnd = 2130772603;
        public static final int step_activated_color = 2130772042;
        public static final int step_animation_duration = 2130772043;
        public static final int step_done_icon = 2130772044;
        public static final int step_enable_animation = 2130772045;
        public static final int step_error_highlight_color = 2130772046;
        public static final int step_index = 2130772878;
        public static final int step_is_last = 2130772882;
        public static final int step_line_color = 2130772047;
        public static final int step_normal_color = 2130772048;
        public static final int step_show_summary_always = 2130772049;
        public static final int step_state = 2130772883;
        public static final int step_summary = 2130772880;
        public static final int step_summary_done = 2130772881;
        public static final int step_title = 2130772879;
    }
}
