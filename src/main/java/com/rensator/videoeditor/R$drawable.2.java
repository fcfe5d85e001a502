package com.rensator.videoeditor;

/**
 * Each field is an Android resource ID in the platform's 0xPPTTEEEE layout: one package byte, one
 * type byte, then a 16-bit entry index. For example, 0x7f080676 splits into package 0x7f, type
 * 0x08 and entry 0x0676 (1654). Every constant in this class has the same 0x7f08 prefix, so only
 * the low 16 bits tell them apart. Because the fields are static final ints set to constants, Java
 * copies the values straight into any class that reads them. Code compiled against an older copy
 * keeps its old numbers until it is rebuilt, so a changed value here does not reach it.
 */
public final class R$drawable {
  /**
   * This is the lowest entry in the class at 0x0676. The entries rise by exactly one per field,
   * with no gaps, up to 0x07ec at the last field. That gives 0x07ec - 0x0676 + 1 = 375 constants,
   * which matches the 375 fields declared. Keep this count in step if fields are added or removed
   * by hand.
   */
  public static final int shape_export_update_pro_btn_waiting = 0x7f080676;

  public static final int shape_item_books = 0x7f080677;

  /**
   * The entry order follows the names sorted as plain strings. Inserting a new drawable name
   * anywhere but the end of that order would move every later ID up by one. So these numbers
   * should not be saved to disk or sent between builds; look a drawable up by its name when a
   * value must outlive one build.
   */
  public static final int shape_item_iab = 0x7f080678;

  public static final int shape_item_n = 0x7f080679;

  public static final int shape_item_p = 0x7f08067a;

  public static final int shape_main_func_bg = 0x7f08067b;

  public static final int shape_msg_hit_bg = 0x7f08067c;

  public static final int shape_normal_reward_loading_bg = 0x7f08067d;

  public static final int shape_permission = 0x7f08067e;

  public static final int shape_popup = 0x7f08067f;

  public static final int shape_pro_item_selected = 0x7f080680;

  public static final int shape_pro_item_unselected = 0x7f080681;

  public static final int shape_rb_button = 0x7f080682;

  public static final int shape_recommend_item_iab = 0x7f080683;

  public static final int shape_reward_btn_save_unlock_bg = 0x7f080684;

  public static final int shape_reward_unlock_content_bg = 0x7f080685;

  /**
   * A name that is a prefix of another sorts first. Here shape_round_gray (0x0686) comes right
   * before shape_round_gray_n (0x0687) and shape_round_gray_p (0x0688).
   */
  public static final int shape_round_gray = 0x7f080686;

  public static final int shape_round_gray_n = 0x7f080687;

  public static final int shape_round_gray_p = 0x7f080688;

  public static final int shape_round_red = 0x7f080689;

  public static final int shape_seekbar_factor_thumb = 0x7f08068a;

  public static final int shape_seekbar_factor_thumb_red = 0x7f08068b;

  public static final int shape_seekbar_thumb_default = 0x7f08068c;

  public static final int shape_selected_item = 0x7f08068d;

  public static final int shape_selected_pro_item = 0x7f08068e;

  public static final int shape_selected_pro_title = 0x7f08068f;

  public static final int shape_template_edit_bg = 0x7f080690;

  public static final int shape_template_reward_bg = 0x7f080691;

  public static final int shape_template_reward_loading_bg = 0x7f080692;

  public static final int shape_template_reward_pro_bg = 0x7f080693;

  public static final int shape_template_update_bg = 0x7f080694;

  public static final int shape_title_bar_bg = 0x7f080695;

  public static final int shape_trim_adjust_bg_n = 0x7f080696;

  public static final int shape_trim_adjust_bg_un = 0x7f080697;

  public static final int shape_unlock_vip_resource_bg = 0x7f080698;

  public static final int shape_unlock_vip_resource_cancel_button_bg = 0x7f080699;

  public static final int shape_unlock_vip_theme_unlock_free = 0x7f08069a;

  public static final int shape_unlock_vip_theme_upgrade = 0x7f08069b;

  public static final int shape_update_pro_bg = 0x7f08069c;

  public static final int shape_white_radius_12 = 0x7f08069d;

  public static final int single_text_bg = 0x7f08069e;

  public static final int spinner_black_48 = 0x7f08069f;

  public static final int subtitle_anim_bottom = 0x7f0806a0;

  public static final int subtitle_anim_fade_in = 0x7f0806a1;

  public static final int subtitle_anim_left = 0x7f0806a2;

  public static final int subtitle_anim_narrow = 0x7f0806a3;

  public static final int subtitle_anim_none = 0x7f0806a4;

  public static final int subtitle_anim_right = 0x7f0806a5;

  public static final int subtitle_anim_scroll = 0x7f0806a6;

  public static final int subtitle_anim_top = 0x7f0806a7;

  public static final int subtitle_anim_zoom = 0x7f0806a8;

  public static final int subtitle_clear = 0x7f0806a9;

  public static final int subtitle_clear_n = 0x7f0806aa;

  public static final int subtitle_clear_p = 0x7f0806ab;

  public static final int subtitle_edittext_background = 0x7f0806ac;

  public static final int subtitle_effect_controller_new = 0x7f0806ad;

  public static final int subtitle_effect_delete_new = 0x7f0806ae;

  public static final int subtitle_effect_edit_new = 0x7f0806af;

  public static final int subtitle_effect_left_new = 0x7f0806b0;

  public static final int subtitle_effect_mid_new = 0x7f0806b1;

  public static final int subtitle_effect_no_color_n = 0x7f0806b2;

  public static final int subtitle_effect_no_color_p = 0x7f0806b3;

  public static final int subtitle_effect_right_new = 0x7f0806b4;

  public static final int subtitle_none_color = 0x7f0806b5;

  public static final int subtitle_position = 0x7f0806b6;

  public static final int subtitle_position_move_bottom = 0x7f0806b7;

  public static final int subtitle_position_move_left = 0x7f0806b8;

  public static final int subtitle_position_move_right = 0x7f0806b9;

  public static final int subtitle_position_move_top = 0x7f0806ba;

  public static final int subtitle_position_n = 0x7f0806bb;

  public static final int subtitle_position_p = 0x7f0806bc;

  /**
   * The presets sort by character, not by number. subtitle_preset_1 is 0x06bd, then 10 through 18
   * take 0x06be to 0x06c6, and subtitle_preset_2 only follows at 0x06c7. Code that computes a
   * preset's ID by adding an offset to subtitle_preset_1 would therefore land on the wrong
   * drawable. Map each preset number to its field explicitly instead.
   */
  public static final int subtitle_preset_1 = 0x7f0806bd;

  /**
   * subtitle_preset_10 is exactly one above subtitle_preset_1 (0x06bd + 1 = 0x06be), even though
   * the numbers in the names are nine apart.
   */
  public static final int subtitle_preset_10 = 0x7f0806be;

  public static final int subtitle_preset_11 = 0x7f0806bf;

  public static final int subtitle_preset_12 = 0x7f0806c0;

  public static final int subtitle_preset_13 = 0x7f0806c1;

  public static final int subtitle_preset_14 = 0x7f0806c2;

  public static final int subtitle_preset_15 = 0x7f0806c3;

  public static final int subtitle_preset_16 = 0x7f0806c4;

  public static final int subtitle_preset_17 = 0x7f0806c5;

  public static final int subtitle_preset_18 = 0x7f0806c6;

  /**
   * The numeric order picks up again here after the ten-through-eighteen run. Presets 2 through 9
   * take 0x06c7 to 0x06ce in their natural order.
   */
  public static final int subtitle_preset_2 = 0x7f0806c7;

  public static final int subtitle_preset_3 = 0x7f0806c8;

  public static final int subtitle_preset_4 = 0x7f0806c9;

  public static final int subtitle_preset_5 = 0x7f0806ca;

  public static final int subtitle_preset_6 = 0x7f0806cb;

  public static final int subtitle_preset_7 = 0x7f0806cc;

  public static final int subtitle_preset_8 = 0x7f0806cd;

  public static final int subtitle_preset_9 = 0x7f0806ce;

  public static final int subtitle_size_progress = 0x7f0806cf;

  public static final int subtitle_size_thumb = 0x7f0806d0;

  public static final int switch_thumb = 0x7f0806d1;

  public static final int switch_track = 0x7f0806d2;

  public static final int switch_track_off = 0x7f0806d3;

  public static final int switch_track_on = 0x7f0806d4;

  public static final int test_custom_background = 0x7f0806d5;

  public static final int test_level_drawable = 0x7f0806d6;

  public static final int test_photo_01 = 0x7f0806d7;

  public static final int test_photo_02 = 0x7f0806d8;

  public static final int text_black_gray = 0x7f0806d9;

  public static final int text_white_gray = 0x7f0806da;

  public static final int textboard_leftside = 0x7f0806db;

  public static final int textboard_leftside_button = 0x7f0806dc;

  public static final int textboard_leftside_selected = 0x7f0806dd;

  public static final int textboard_midside = 0x7f0806de;

  public static final int textboard_midside_button = 0x7f0806df;

  public static final int textboard_midside_selected = 0x7f0806e0;

  public static final int textboard_rightside = 0x7f0806e1;

  public static final int textboard_rightside_button = 0x7f0806e2;

  public static final int textboard_rightside_selected = 0x7f0806e3;

  public static final int th_bg_black_select = 0x7f0806e4;

  public static final int th_bg_dialog_list_item_select = 0x7f0806e5;

  public static final int th_bg_dialpad_cell_default_select = 0x7f0806e6;

  public static final int th_bg_dialpad_cell_primary_select = 0x7f0806e7;

  public static final int th_bg_progress_indeterminate_bar = 0x7f0806e8;

  public static final int th_bg_ripple_select = 0x7f0806e9;

  public static final int th_bg_shape_bottom_sheet = 0x7f0806ea;

  public static final int th_bg_shape_gray_border_promote = 0x7f0806eb;

  public static final int th_bg_shape_gray_border_promote_dark = 0x7f0806ec;

  public static final int th_bg_shape_new_flag = 0x7f0806ed;

  public static final int th_bg_shape_remark_label = 0x7f0806ee;

  public static final int th_bg_toggle_button = 0x7f0806ef;

  public static final int th_bg_toggle_button_off = 0x7f0806f0;

  public static final int th_btn_accent_color = 0x7f0806f1;

  public static final int th_btn_accent_color_h = 0x7f0806f2;

  public static final int th_btn_accent_color_selector = 0x7f0806f3;

  public static final int th_btn_cling_button_bg_selector = 0x7f0806f4;

  public static final int th_btn_cling_normal = 0x7f0806f5;

  public static final int th_btn_cling_pressed = 0x7f0806f6;

  public static final int th_btn_dark_selector = 0x7f0806f7;

  public static final int th_btn_disabled = 0x7f0806f8;

  public static final int th_btn_gray_border = 0x7f0806f9;

  public static final int th_btn_gray_border_h = 0x7f0806fa;

  public static final int th_btn_gray_border_selector = 0x7f0806fb;

  public static final int th_btn_green = 0x7f0806fc;

  public static final int th_btn_green_h = 0x7f0806fd;

  public static final int th_btn_green_selector = 0x7f0806fe;

  public static final int th_btn_light_gray = 0x7f0806ff;

  public static final int th_btn_light_gray_h = 0x7f080700;

  public static final int th_btn_light_gray_selector = 0x7f080701;

  public static final int th_btn_orange = 0x7f080702;

  public static final int th_btn_orange_h = 0x7f080703;

  public static final int th_btn_orange_selector = 0x7f080704;

  public static final int th_btn_primary_color = 0x7f080705;

  public static final int th_btn_primary_color_border = 0x7f080706;

  public static final int th_btn_primary_color_border_h = 0x7f080707;

  public static final int th_btn_primary_color_border_selector = 0x7f080708;

  public static final int th_btn_primary_color_h = 0x7f080709;

  public static final int th_btn_primary_color_selector = 0x7f08070a;

  public static final int th_btn_red = 0x7f08070b;

  public static final int th_btn_red_h = 0x7f08070c;

  public static final int th_btn_red_selector = 0x7f08070d;

  public static final int th_btn_secondary_color = 0x7f08070e;

  public static final int th_btn_secondary_color_h = 0x7f08070f;

  public static final int th_btn_secondary_color_selector = 0x7f080710;

  public static final int th_btn_transparent_border = 0x7f080711;

  public static final int th_btn_transparent_border_button_text_color_selector = 0x7f080712;

  public static final int th_btn_transparent_border_h = 0x7f080713;

  public static final int th_btn_transparent_border_selector = 0x7f080714;

  public static final int th_btn_transparent_selector = 0x7f080715;

  public static final int th_btn_transparent_white_bg_selector = 0x7f080716;

  public static final int th_btn_transparent_white_border = 0x7f080717;

  public static final int th_btn_transparent_white_border_button_text_color_selector = 0x7f080718;

  public static final int th_btn_transparent_white_border_h = 0x7f080719;

  public static final int th_btn_transparent_white_border_selector = 0x7f08071a;

  public static final int th_btn_yellow = 0x7f08071b;

  public static final int th_btn_yellow_h = 0x7f08071c;

  public static final int th_btn_yellow_selector = 0x7f08071d;

  public static final int th_circle = 0x7f08071e;

  public static final int th_dialog_bg_rounded_rectangle = 0x7f08071f;

  public static final int th_fab_bg_mini = 0x7f080720;

  public static final int th_fab_bg_normal = 0x7f080721;

  public static final int th_fab_label_background = 0x7f080722;

  public static final int th_holder_toggle_button = 0x7f080723;

  public static final int th_ic_add_music = 0x7f080724;

  public static final int th_ic_audio_audio = 0x7f080725;

  public static final int th_ic_audio_music = 0x7f080726;

  public static final int th_ic_audio_sound = 0x7f080727;

  public static final int th_ic_background_toning_all_n = 0x7f080728;

  public static final int th_ic_background_toning_all_p = 0x7f080729;

  public static final int th_ic_check = 0x7f08072a;

  public static final int th_ic_circle = 0x7f08072b;

  public static final int th_ic_cover_ns = 0x7f08072c;

  public static final int th_ic_dataline_hand_left = 0x7f08072d;

  public static final int th_ic_dataline_hand_right = 0x7f08072e;

  public static final int th_ic_enable_mute = 0x7f08072f;

  public static final int th_ic_fab_dot = 0x7f080730;

  public static final int th_ic_hand_left = 0x7f080731;

  public static final int th_ic_hand_right = 0x7f080732;

  public static final int th_ic_more_music_audio = 0x7f080733;

  public static final int th_ic_music_audio_left = 0x7f080734;

  public static final int th_ic_music_audio_right = 0x7f080735;

  public static final int th_ic_music_banner_placeholder = 0x7f080736;

  public static final int th_ic_music_collection = 0x7f080737;

  public static final int th_ic_music_placeholder = 0x7f080738;

  public static final int th_ic_pin_whats_new = 0x7f080739;

  public static final int th_ic_progress_palette = 0x7f08073a;

  /**
   * The ratio icons sort by ASCII. The digit '6' (0x36) comes before '_' (0x5f), so 16_9 precedes
   * 1_1. Likewise '1' comes before '_', so 21_9 sits between 1_2 and 2_1. Any ID arithmetic across
   * the ratio set must follow this order, not the order of the aspect ratios.
   */
  public static final int th_ic_ratio_16_9_n = 0x7f08073b;

  public static final int th_ic_ratio_16_9_p = 0x7f08073c;

  /**
   * th_ic_ratio_1_1_n is 0x073d, four above th_ic_ratio_16_9_n (0x073b), because each ratio takes
   * a pair of consecutive entries.
   */
  public static final int th_ic_ratio_1_1_n = 0x7f08073d;

  public static final int th_ic_ratio_1_1_p = 0x7f08073e;

  public static final int th_ic_ratio_1_2_n = 0x7f08073f;

  public static final int th_ic_ratio_1_2_p = 0x7f080740;

  /**
   * th_ic_ratio_21_9_n (0x0741) falls between th_ic_ratio_1_2_p (0x0740) and th_ic_ratio_2_1_n
   * (0x0743) because of the character order described above.
   */
  public static final int th_ic_ratio_21_9_n = 0x7f080741;

  public static final int th_ic_ratio_21_9_p = 0x7f080742;

  public static final int th_ic_ratio_2_1_n = 0x7f080743;

  public static final int th_ic_ratio_2_1_p = 0x7f080744;

  public static final int th_ic_ratio_2_3_n = 0x7f080745;

  public static final int th_ic_ratio_2_3_p = 0x7f080746;

  public static final int th_ic_ratio_3_2_n = 0x7f080747;

  public static final int th_ic_ratio_3_2_p = 0x7f080748;

  public static final int th_ic_ratio_3_4_n = 0x7f080749;

  public static final int th_ic_ratio_3_4_p = 0x7f08074a;

  public static final int th_ic_ratio_4_3_n = 0x7f08074b;

  public static final int th_ic_ratio_4_3_p = 0x7f08074c;

  public static final int th_ic_ratio_4_5_n = 0x7f08074d;

  public static final int th_ic_ratio_4_5_p = 0x7f08074e;

  public static final int th_ic_ratio_5_4_n = 0x7f08074f;

  public static final int th_ic_ratio_5_4_p = 0x7f080750;

  public static final int th_ic_ratio_9_16_n = 0x7f080751;

  public static final int th_ic_ratio_9_16_p = 0x7f080752;

  /**
   * The "none" pair sorts after every digit-led ratio name, since 'n' (0x6e) is above all digits.
   * That puts it at 0x0753 and 0x0754, the end of the icon run.
   */
  public static final int th_ic_ratio_none_n = 0x7f080753;

  public static final int th_ic_ratio_none_p = 0x7f080754;

  public static final int th_ic_style_select_edit_album = 0x7f080755;

  public static final int th_ic_style_select_edit_none = 0x7f080756;

  public static final int th_ic_tagline_adjust_default = 0x7f080757;

  public static final int th_ic_tagline_adjust_select = 0x7f080758;

  public static final int th_ic_tagline_collage_default = 0x7f080759;

  public static final int th_ic_tagline_collage_select = 0x7f08075a;

  public static final int th_ic_tagline_effect_default = 0x7f08075b;

  public static final int th_ic_tagline_effect_select = 0x7f08075c;

  public static final int th_ic_tagline_filter_default = 0x7f08075d;

  public static final int th_ic_tagline_filter_select = 0x7f08075e;

  public static final int th_ic_tagline_graffiti_default = 0x7f08075f;

  public static final int th_ic_tagline_graffiti_select = 0x7f080760;

  public static final int th_ic_tagline_mark_default = 0x7f080761;

  public static final int th_ic_tagline_mark_select = 0x7f080762;

  public static final int th_ic_tagline_sticker_default = 0x7f080763;

  public static final int th_ic_tagline_sticker_select = 0x7f080764;

  public static final int th_ic_tagline_text_default = 0x7f080765;

  public static final int th_ic_tagline_text_select = 0x7f080766;

  public static final int th_ic_unable_mute = 0x7f080767;

  public static final int th_ic_vector_arrow_back = 0x7f080768;

  public static final int th_ic_vector_bg_solid_palette = 0x7f080769;

  public static final int th_ic_vector_cancel = 0x7f08076a;

  public static final int th_ic_vector_checked = 0x7f08076b;

  public static final int th_ic_vector_confirm = 0x7f08076c;

  public static final int th_ic_vector_failed = 0x7f08076d;

  public static final int th_ic_vector_more = 0x7f08076e;

  public static final int th_ic_vector_more_music_cloud_music_h = 0x7f08076f;

  public static final int th_ic_vector_more_music_cloud_music_n = 0x7f080770;

  public static final int th_ic_vector_more_music_cloud_select = 0x7f080771;

  public static final int th_ic_vector_more_music_local_music_h = 0x7f080772;

  public static final int th_ic_vector_more_music_local_music_n = 0x7f080773;

  public static final int th_ic_vector_more_music_select = 0x7f080774;

  public static final int th_ic_vector_more_music_unselect = 0x7f080775;

  public static final int th_ic_vector_music_more_favorite_default = 0x7f080776;

  public static final int th_ic_vector_music_more_favorite_hightlight = 0x7f080777;

  public static final int th_ic_vector_palette_focus = 0x7f080778;

  public static final int th_ic_vector_partial_checked = 0x7f080779;

  public static final int th_ic_vector_place_holder = 0x7f08077a;

  public static final int th_ic_vector_record_audio_confirm = 0x7f08077b;

  public static final int th_ic_vector_record_audio_disable = 0x7f08077c;

  public static final int th_ic_vector_record_audio_normal = 0x7f08077d;

  public static final int th_ic_vector_record_audio_stop = 0x7f08077e;

  public static final int th_ic_vector_search = 0x7f08077f;

  public static final int th_ic_vector_select_back = 0x7f080780;

  public static final int th_ic_vector_select_down = 0x7f080781;

  public static final int th_ic_vector_select_up = 0x7f080782;

  public static final int th_ic_vector_success = 0x7f080783;

  public static final int th_ic_vector_title_close = 0x7f080784;

  public static final int th_ic_vector_unchecked = 0x7f080785;

  public static final int th_ic_vector_warning = 0x7f080786;

  public static final int th_img_bottom_sheet_handler = 0x7f080787;

  public static final int th_img_bubble = 0x7f080788;

  public static final int th_img_vector_bubble = 0x7f080789;

  public static final int th_img_vector_star1 = 0x7f08078a;

  public static final int th_img_vector_star2 = 0x7f08078b;

  public static final int th_img_vector_star3 = 0x7f08078c;

  public static final int th_img_vector_star4 = 0x7f08078d;

  public static final int th_img_vector_star5 = 0x7f08078e;

  public static final int th_layer_background_factor_progress = 0x7f08078f;

  public static final int th_list_bg = 0x7f080790;

  public static final int th_menu_bg = 0x7f080791;

  public static final int th_menu_bg_selector = 0x7f080792;

  public static final int th_red_dot_text_background = 0x7f080793;

  public static final int th_selector_background_toning_all = 0x7f080794;

  public static final int th_selector_more_music = 0x7f080795;

  public static final int th_selector_more_music_cloud = 0x7f080796;

  public static final int th_selector_more_music_cloud_music = 0x7f080797;

  public static final int th_selector_more_music_detail_bg = 0x7f080798;

  public static final int th_selector_more_music_extra_color = 0x7f080799;

  public static final int th_selector_more_music_favorite = 0x7f08079a;

  public static final int th_selector_more_music_local_menu_bg = 0x7f08079b;

  public static final int th_selector_more_music_local_music = 0x7f08079c;

  public static final int th_selector_more_music_title_color = 0x7f08079d;

  /**
   * The ratio selectors follow the same character order as the ratio icons, one entry each from
   * 0x079e to 0x07aa. They are separate resources, so a selector's ID is never equal to either
   * icon ID of its ratio.
   */
  public static final int th_selector_ratio_16_9 = 0x7f08079e;

  public static final int th_selector_ratio_1_1 = 0x7f08079f;

  public static final int th_selector_ratio_1_2 = 0x7f0807a0;

  public static final int th_selector_ratio_21_9 = 0x7f0807a1;

  public static final int th_selector_ratio_2_1 = 0x7f0807a2;

  public static final int th_selector_ratio_2_3 = 0x7f0807a3;

  public static final int th_selector_ratio_3_2 = 0x7f0807a4;

  public static final int th_selector_ratio_3_4 = 0x7f0807a5;

  public static final int th_selector_ratio_4_3 = 0x7f0807a6;

  public static final int th_selector_ratio_4_5 = 0x7f0807a7;

  public static final int th_selector_ratio_5_4 = 0x7f0807a8;

  public static final int th_selector_ratio_9_16 = 0x7f0807a9;

  public static final int th_selector_ratio_none = 0x7f0807aa;

  public static final int th_shape_background_apply_all = 0x7f0807ab;

  public static final int th_shape_black_gradually_trans = 0x7f0807ac;

  public static final int th_shape_blue_red_01 = 0x7f0807ad;

  public static final int th_shape_blue_red_02 = 0x7f0807ae;

  public static final int th_shape_color_border_item_rect = 0x7f0807af;

  public static final int th_shape_color_border_item_round = 0x7f0807b0;

  public static final int th_shape_green_blue_01 = 0x7f0807b1;

  public static final int th_shape_green_blue_02 = 0x7f0807b2;

  public static final int th_shape_more_music_cloud_menu_selected = 0x7f0807b3;

  public static final int th_shape_more_music_cloud_menu_unselected = 0x7f0807b4;

  public static final int th_shape_more_music_local_menu_selected = 0x7f0807b5;

  public static final int th_shape_more_music_local_menu_unselected = 0x7f0807b6;

  public static final int th_shape_music_item_add_bg = 0x7f0807b7;

  public static final int th_shape_red_green_01 = 0x7f0807b8;

  public static final int th_shape_red_green_02 = 0x7f0807b9;

  public static final int th_shape_selected_color_border_round = 0x7f0807ba;

  public static final int th_shape_white_gradually_trans = 0x7f0807bb;

  public static final int th_tab_dot = 0x7f0807bc;

  public static final int th_title_button_bg_selector = 0x7f0807bd;

  public static final int th_title_button_close = 0x7f0807be;

  public static final int theme_title_preview_back = 0x7f0807bf;

  public static final int thumb_corner = 0x7f0807c0;

  public static final int thumb_height = 0x7f0807c1;

  public static final int thumb_range_seek_bar = 0x7f0807c2;

  public static final int thumb_rotate = 0x7f0807c3;

  public static final int thumb_width = 0x7f0807c4;

  public static final int toning_all = 0x7f0807c5;

  public static final int toning_all_n = 0x7f0807c6;

  public static final int toning_all_p = 0x7f0807c7;

  public static final int tooltip_frame_dark = 0x7f0807c8;

  public static final int tooltip_frame_light = 0x7f0807c9;

  public static final int transition_add = 0x7f0807ca;

  /**
   * Entries with a shared prefix get consecutive IDs only while no other name sorts between them.
   * transition_duration_progress (0x07cb) sits between transition_add and transition_on, so those
   * two are not adjacent.
   */
  public static final int transition_duration_progress = 0x7f0807cb;

  public static final int transition_on = 0x7f0807cc;

  public static final int transition_random = 0x7f0807cd;

  public static final int transparent_btn_bg = 0x7f0807ce;

  public static final int trim_1x1_button = 0x7f0807cf;

  public static final int trim_1x1_normal = 0x7f0807d0;

  public static final int trim_1x1_selected = 0x7f0807d1;

  public static final int trim_front_handle = 0x7f0807d2;

  public static final int trim_line = 0x7f0807d3;

  public static final int trim_menu_radiobtn = 0x7f0807d4;

  public static final int trim_rear_handle = 0x7f0807d5;

  /**
   * The tt_ad_ entries come last in the order, from 0x07d6 to 0x07ec. Any name sorting after
   * tt_ad_report_info_button_bg would take the next free entry, 0x07ed. A name sorting before it
   * would move the tt_ad_ entries that follow it.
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

  /**
   * tt_ad_logo_new (0x07e8) directly follows tt_ad_logo (0x07e7), because a shorter name that is a
   * prefix sorts first. "_new" also sorts before "_reward_full", since 'n' comes before 'r'.
   */
  public static final int tt_ad_logo_new = 0x7f0807e8;

  public static final int tt_ad_logo_reward_full = 0x7f0807e9;

  public static final int tt_ad_refresh = 0x7f0807ea;

  public static final int tt_ad_report_info_bg = 0x7f0807eb;

  /**
   * This is the highest ID in the class. Entry 0x07ec is 2028, so the drawable entries shown span
   * indices 1654 to 2028. That is well inside the 16-bit entry range, whose limit is 65535.
   */
  public static final int tt_ad_report_info_button_bg = 0x7f0807ec;
}
