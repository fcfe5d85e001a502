/*
 * Holds int constants that name drawable resources, so code can refer to each one through a field
 * instead of a raw number. There are no methods and no state besides these static final fields.
 * Each one is set from a literal, so it is a compile-time constant: Java copies the number into
 * any class that reads it. A changed value therefore reaches that class only when it is compiled
 * again.
 */
package com.google.ads.mediation.pangle;

/**
 * Being final, the class cannot be subclassed, and every member is static, so callers read fields
 * through the class name, as R$drawable.tt_mute, and never need an instance.
 */
public final class R$drawable {
    /**
     * Every value in this class has the same upper sixteen bits, 0x7f08, and only the low sixteen
     * bits vary. Read from top to bottom, the values strictly increase, so no two fields share an
     * identifier, and a lookup by number can match at most one name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08004c;
    public static final int abc_action_bar_item_background_material = 0x7f08004d;
    public static final int abc_btn_borderless_material = 0x7f08004e;
    public static final int abc_btn_check_material = 0x7f08004f;
    /**
     * The numbers are not consecutive: the field before this one holds 0x7f08004f and this one
     * holds 0x7f080051, so 0x7f080050 belongs to no field here. Never work out an identifier by
     * adding one to its neighbour; always read the field itself.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080051;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080052;
    public static final int abc_btn_colored_material = 0x7f080053;
    public static final int abc_btn_default_mtrl_shape = 0x7f080054;
    public static final int abc_btn_radio_material = 0x7f080055;
    /**
     * Another skip: 0x7f080055 is followed by 0x7f080057, so the two radio fields are not adjacent
     * numbers even though they are adjacent declarations.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080057;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080058;
    /**
     * The trailing digits in names such as _00001 and _00012 are part of the field names and have
     * no link to the values; 0x7f080059 and 0x7f08005a differ by one while the suffixes differ by
     * eleven.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080059;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005a;
    public static final int abc_cab_background_internal_bg = 0x7f08005b;
    public static final int abc_cab_background_top_material = 0x7f08005c;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005d;
    public static final int abc_control_background_material = 0x7f08005e;
    public static final int abc_dialog_material_background = 0x7f08005f;
    public static final int abc_edit_text_material = 0x7f080060;
    /**
     * From abc_edit_text_material at 0x7f080060 through abc_spinner_textfield_background_material
     * at 0x7f08008a, each value is one more than the value above it, so for this run the order of
     * declarations and the order of the numbers match.
     */
    public static final int abc_ic_ab_back_material = 0x7f080061;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080062;
    public static final int abc_ic_clear_material = 0x7f080063;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080064;
    public static final int abc_ic_go_search_api_material = 0x7f080065;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080066;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080067;
    public static final int abc_ic_menu_overflow_material = 0x7f080068;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080069;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006a;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08006b;
    public static final int abc_ic_search_api_material = 0x7f08006c;
    public static final int abc_ic_voice_search_api_material = 0x7f08006d;
    public static final int abc_item_background_holo_dark = 0x7f08006e;
    public static final int abc_item_background_holo_light = 0x7f08006f;
    public static final int abc_list_divider_material = 0x7f080070;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080071;
    public static final int abc_list_focused_holo = 0x7f080072;
    public static final int abc_list_longpressed_holo = 0x7f080073;
    public static final int abc_list_pressed_holo_dark = 0x7f080074;
    public static final int abc_list_pressed_holo_light = 0x7f080075;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080076;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080077;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080078;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080079;
    public static final int abc_list_selector_holo_dark = 0x7f08007a;
    public static final int abc_list_selector_holo_light = 0x7f08007b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007c;
    public static final int abc_popup_background_mtrl_mult = 0x7f08007d;
    /**
     * Three ratingbar fields hold the consecutive values 0x7f08007e, 0x7f08007f and 0x7f080080; at
     * the last of these the low byte rolls over from 7f to 80, and the number still simply
     * increases.
     */
    public static final int abc_ratingbar_indicator_material = 0x7f08007e;
    public static final int abc_ratingbar_material = 0x7f08007f;
    public static final int abc_ratingbar_small_material = 0x7f080080;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080081;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080082;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080083;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080084;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080085;
    public static final int abc_seekbar_thumb_material = 0x7f080086;
    public static final int abc_seekbar_tick_mark_material = 0x7f080087;
    public static final int abc_seekbar_track_material = 0x7f080088;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080089;
    public static final int abc_spinner_textfield_background_material = 0x7f08008a;
    /**
     * A gap of three: 0x7f08008a is followed by 0x7f08008d, leaving 0x7f08008b and 0x7f08008c
     * unnamed in this class.
     */
    public static final int abc_switch_thumb_material = 0x7f08008d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08008e;
    public static final int abc_tab_indicator_material = 0x7f08008f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080090;
    public static final int abc_text_cursor_material = 0x7f080091;
    /**
     * The largest gap in the abc group: 0x7f080091 jumps to 0x7f080095, so three values in between
     * have no field here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080095;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080096;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080097;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080098;
    public static final int abc_textfield_search_material = 0x7f080099;
    /**
     * Last of the abc fields, at 0x7f08009a; the next field starts at 0x7f08009d, two values
     * higher.
     */
    public static final int abc_vector_test = 0x7f08009a;
    /**
     * Field names stay in alphabetical order across groups (abc, admob, common, googleg,
     * notification, notify, tooltip, tt), and the values rise in that same order, so a new name
     * put in its alphabetical place keeps both orders only if its number falls between its
     * neighbours.
     */
    public static final int admob_close_button_black_circle_white_cross = 0x7f08009d;
    public static final int admob_close_button_white_circle_black_cross = 0x7f08009e;
    /**
     * The values jump here from 0x7f08009e to 0x7f080185, a difference of 0xe7, or 231. Code must
     * not treat the low bits as an index into a dense table covering these fields.
     */
    public static final int common_full_open_on_phone = 0x7f080185;
    public static final int common_google_signin_btn_icon_dark = 0x7f080186;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080187;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080188;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080189;
    public static final int common_google_signin_btn_icon_disabled = 0x7f08018a;
    public static final int common_google_signin_btn_icon_light = 0x7f08018b;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f08018c;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f08018d;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08018e;
    /**
     * The text variants start at 0x7f08018f, right after the last icon variant at 0x7f08018e, so
     * the nineteen common_ fields fill the range 0x7f080185 to 0x7f080197 with no gaps.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f08018f;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080190;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080191;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080192;
    public static final int common_google_signin_btn_text_disabled = 0x7f080193;
    public static final int common_google_signin_btn_text_light = 0x7f080194;
    public static final int common_google_signin_btn_text_light_focused = 0x7f080195;
    public static final int common_google_signin_btn_text_light_normal = 0x7f080196;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080197;
    /**
     * Another jump, from 0x7f080197 to 0x7f080267; only two fields sit in this part of the range.
     */
    public static final int googleg_disabled_color_18 = 0x7f080267;
    public static final int googleg_standard_color_18 = 0x7f080268;
    /**
     * The notification group and the one notify field fill 0x7f0805be to 0x7f0805c9 without gaps,
     * twelve values for twelve fields.
     */
    public static final int notification_action_background = 0x7f0805be;
    public static final int notification_bg = 0x7f0805bf;
    public static final int notification_bg_low = 0x7f0805c0;
    public static final int notification_bg_low_normal = 0x7f0805c1;
    public static final int notification_bg_low_pressed = 0x7f0805c2;
    public static final int notification_bg_normal = 0x7f0805c3;
    public static final int notification_bg_normal_pressed = 0x7f0805c4;
    public static final int notification_icon_background = 0x7f0805c5;
    public static final int notification_template_icon_bg = 0x7f0805c6;
    public static final int notification_template_icon_low_bg = 0x7f0805c7;
    public static final int notification_tile_bg = 0x7f0805c8;
    public static final int notify_panel_notification_icon_bg = 0x7f0805c9;
    /**
     * The two tooltip fields are adjacent at 0x7f0807c8 and 0x7f0807c9, and the next group starts
     * at 0x7f0807d6, thirteen values later.
     */
    public static final int tooltip_frame_dark = 0x7f0807c8;
    public static final int tooltip_frame_light = 0x7f0807c9;
    /**
     * The tt_ fields form the longest run: from 0x7f0807d6 at this line down to the last field,
     * the values rise one at a time in declaration order.
     */
    public static final int tt_ad_arrow_backward = 0x7f0807d6;
    public static final int tt_ad_arrow_forward = 0x7f0807d7;
    public static final int tt_ad_closed_background_300_250 = 0x7f0807d8;
    public static final int tt_ad_closed_background_320_50 = 0x7f0807d9;
    public static final int tt_ad_closed_logo_red = 0x7f0807da;
    public static final int tt_ad_cover_btn_begin_bg = 0x7f0807db;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0807dc;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f0807dd;
    public static final int tt_ad_feedback = 0x7f0807de;
    public static final int tt_ad_landing_loading_three_left = 0x7f0807df;
    public static final int tt_ad_landing_loading_three_mid = 0x7f0807e0;
    public static final int tt_ad_landing_loading_three_right = 0x7f0807e1;
    public static final int tt_ad_link = 0x7f0807e2;
    public static final int tt_ad_loading_rect = 0x7f0807e3;
    public static final int tt_ad_loading_three_left = 0x7f0807e4;
    public static final int tt_ad_loading_three_mid = 0x7f0807e5;
    public static final int tt_ad_loading_three_right = 0x7f0807e6;
    public static final int tt_ad_logo = 0x7f0807e7;
    public static final int tt_ad_logo_new = 0x7f0807e8;
    public static final int tt_ad_logo_reward_full = 0x7f0807e9;
    public static final int tt_ad_refresh = 0x7f0807ea;
    public static final int tt_ad_report_info_bg = 0x7f0807eb;
    public static final int tt_ad_report_info_button_bg = 0x7f0807ec;
    public static final int tt_ad_skip_btn_bg = 0x7f0807ed;
    /**
     * Names that differ only in a trailing number, such as tt_ad_skip_btn_bg and
     * tt_ad_skip_btn_bg2, are separate fields with their own values, 0x7f0807ed and 0x7f0807ee.
     * Code that picks one must name it exactly.
     */
    public static final int tt_ad_skip_btn_bg2 = 0x7f0807ee;
    public static final int tt_ad_threedots = 0x7f0807ef;
    public static final int tt_ad_xmark = 0x7f0807f0;
    public static final int tt_app_open_top_bg = 0x7f0807f1;
    public static final int tt_back_video = 0x7f0807f2;
    public static final int tt_backup_btn_1 = 0x7f0807f3;
    public static final int tt_backup_btn_2 = 0x7f0807f4;
    public static final int tt_browser_download_selector = 0x7f0807f5;
    public static final int tt_browser_progress_style = 0x7f0807f6;
    public static final int tt_button_back = 0x7f0807f7;
    public static final int tt_circle_solid_mian = 0x7f0807f8;
    public static final int tt_close_move_detail = 0x7f0807f9;
    public static final int tt_close_move_details_normal = 0x7f0807fa;
    public static final int tt_close_move_details_pressed = 0x7f0807fb;
    public static final int tt_custom_dialog_bg = 0x7f0807fc;
    public static final int tt_detail_video_btn_bg = 0x7f0807fd;
    /**
     * Spellings such as seletor and cancle are part of the field names, and callers must use them
     * exactly as declared; correcting the spelling here alone would break every reference compiled
     * against the old name.
     */
    public static final int tt_dislike_bottom_seletor = 0x7f0807fe;
    public static final int tt_dislike_cancle_bg_selector = 0x7f0807ff;
    public static final int tt_dislike_dialog_bg = 0x7f080800;
    public static final int tt_dislike_icon = 0x7f080801;
    public static final int tt_dislike_icon2 = 0x7f080802;
    public static final int tt_dislike_middle_seletor = 0x7f080803;
    public static final int tt_dislike_top_bg = 0x7f080804;
    public static final int tt_dislike_top_seletor = 0x7f080805;
    public static final int tt_download_corner_bg = 0x7f080806;
    public static final int tt_enlarge_video = 0x7f080807;
    public static final int tt_forward_video = 0x7f080808;
    public static final int tt_full_reward_loading_progress_style = 0x7f080809;
    public static final int tt_interact_circle = 0x7f08080a;
    public static final int tt_interact_oval = 0x7f08080b;
    public static final int tt_item_background_material = 0x7f08080c;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f08080d;
    public static final int tt_leftbackicon_selector = 0x7f08080e;
    public static final int tt_leftbackicon_selector_for_dark = 0x7f08080f;
    public static final int tt_lefterbackicon_titlebar = 0x7f080810;
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f080811;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f080812;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f080813;
    public static final int tt_mute = 0x7f080814;
    public static final int tt_mute_btn_bg = 0x7f080815;
    public static final int tt_new_pause_video = 0x7f080816;
    public static final int tt_new_pause_video_press = 0x7f080817;
    public static final int tt_new_play_video = 0x7f080818;
    public static final int tt_normalscreen_loading = 0x7f080819;
    /**
     * The tt_pangle_ fields sit in the same sequence as the other tt_ fields, from 0x7f08081a to
     * 0x7f080822, and are not kept in a separate numeric block.
     */
    public static final int tt_pangle_ad_close_btn_bg = 0x7f08081a;
    public static final int tt_pangle_ad_close_drawable = 0x7f08081b;
    public static final int tt_pangle_ad_mute_btn_bg = 0x7f08081c;
    public static final int tt_pangle_banner_btn_bg = 0x7f08081d;
    public static final int tt_pangle_btn_bg = 0x7f08081e;
    public static final int tt_pangle_close_icon = 0x7f08081f;
    public static final int tt_pangle_logo_white = 0x7f080820;
    public static final int tt_pangle_star_empty_bg = 0x7f080821;
    public static final int tt_pangle_star_full_bg = 0x7f080822;
    public static final int tt_play_movebar_textpage = 0x7f080823;
    public static final int tt_playable_btn_bk = 0x7f080824;
    public static final int tt_playable_progress_style = 0x7f080825;
    public static final int tt_privacy_back_icon = 0x7f080826;
    public static final int tt_privacy_bg = 0x7f080827;
    public static final int tt_privacy_btn_bg = 0x7f080828;
    public static final int tt_privacy_progress_style = 0x7f080829;
    public static final int tt_privacy_webview_bg = 0x7f08082a;
    public static final int tt_refreshing_video_textpage = 0x7f08082b;
    public static final int tt_refreshing_video_textpage_normal = 0x7f08082c;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f08082d;
    public static final int tt_reward_countdown_bg = 0x7f08082e;
    public static final int tt_reward_dislike_icon = 0x7f08082f;
    public static final int tt_reward_full_new_bar_bg = 0x7f080830;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f080831;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f080832;
    public static final int tt_reward_video_download_btn_bg = 0x7f080833;
    /**
     * The seek thumb fields run from 0x7f080835 to 0x7f08083a. Within this run, names in the same
     * family get neighbouring numbers only because they sort next to each other alphabetically.
     */
    public static final int tt_seek_progress = 0x7f080834;
    public static final int tt_seek_thumb = 0x7f080835;
    public static final int tt_seek_thumb_fullscreen = 0x7f080836;
    public static final int tt_seek_thumb_fullscreen_press = 0x7f080837;
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f080838;
    public static final int tt_seek_thumb_normal = 0x7f080839;
    public static final int tt_seek_thumb_press = 0x7f08083a;
    public static final int tt_shadow_btn_back = 0x7f08083b;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f08083c;
    public static final int tt_shadow_fullscreen_top = 0x7f08083d;
    public static final int tt_shadow_lefterback_titlebar = 0x7f08083e;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f08083f;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f080840;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f080841;
    public static final int tt_shrink_fullscreen = 0x7f080842;
    public static final int tt_shrink_video = 0x7f080843;
    public static final int tt_splash_hand = 0x7f080844;
    public static final int tt_splash_hand2 = 0x7f080845;
    public static final int tt_splash_mute = 0x7f080846;
    public static final int tt_splash_rock = 0x7f080847;
    public static final int tt_splash_slide_right_bg = 0x7f080848;
    public static final int tt_splash_slide_right_circle = 0x7f080849;
    public static final int tt_splash_slide_up_arrow = 0x7f08084a;
    public static final int tt_splash_slide_up_bg = 0x7f08084b;
    public static final int tt_splash_slide_up_circle = 0x7f08084c;
    public static final int tt_splash_slide_up_finger = 0x7f08084d;
    public static final int tt_splash_twist = 0x7f08084e;
    public static final int tt_splash_unmute = 0x7f08084f;
    public static final int tt_star = 0x7f080850;
    public static final int tt_star_thick = 0x7f080851;
    public static final int tt_stop_movebar_textpage = 0x7f080852;
    public static final int tt_suggestion_logo = 0x7f080853;
    /**
     * The seven titlebar_close fields are set apart only by suffixes (_drawable, _for_dark,
     * _press, _seletor) and hold consecutive values 0x7f080854 to 0x7f08085a.
     */
    public static final int tt_titlebar_close = 0x7f080854;
    public static final int tt_titlebar_close_drawable = 0x7f080855;
    public static final int tt_titlebar_close_for_dark = 0x7f080856;
    public static final int tt_titlebar_close_press = 0x7f080857;
    public static final int tt_titlebar_close_press_for_dark = 0x7f080858;
    public static final int tt_titlebar_close_seletor = 0x7f080859;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f08085a;
    public static final int tt_unmute = 0x7f08085b;
    public static final int tt_up_slide = 0x7f08085c;
    public static final int tt_user = 0x7f08085d;
    public static final int tt_user_info = 0x7f08085e;
    public static final int tt_video_black_desc_gradient = 0x7f08085f;
    public static final int tt_video_close = 0x7f080860;
    public static final int tt_video_close_drawable = 0x7f080861;
    public static final int tt_video_loading_progress_bar = 0x7f080862;
    public static final int tt_video_progress = 0x7f080863;
    public static final int tt_video_progress_drawable = 0x7f080864;
    public static final int tt_white_lefterbackicon_titlebar = 0x7f080865;
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f080866;
    /**
     * The last and largest value in the class, 0x7f080867. A field added after it keeps the values
     * rising only if its number is above this one.
     */
    public static final int tt_white_righterbackicon_titlebar = 0x7f080867;
}
