package com.rensator.videoeditor;

// This file is an excerpt of the R$drawable class. It holds a slice of the
// drawable resource identifiers, from ic_kadian through ic_vector_setting_more.
public final class R$drawable {
    /**
     * Each ID packs three fields as 0xPPTTEEEE. 0x7f is the app's own package, 0x08 is the
     * drawable type in this build, and the low 16 bits are the entry index. For example,
     * 0x7f08034f gives entry 0x034f, which is 847. The top bit is clear, so every value here is a
     * positive int.
     */
    public static final int ic_kadian=0x7f08034f;

    /**
     * In this slice the fields are sorted by name, and each ID is one more than the one before.
     * Adding, removing or renaming a drawable that sorts earlier therefore shifts every later ID
     * at the next build. Anything stored across builds, such as preferences or saved projects,
     * should keep the resource name and look it up with Resources.getIdentifier rather than keep
     * this int.
     */
    public static final int ic_kadian_enabled=0x7f080350;

    public static final int ic_kadian_n=0x7f080351;

    /**
     * Each field is a static final int with a constant initializer, so javac copies the number
     * into every class that reads it. A class compiled against an older R keeps the old number
     * until it is recompiled too. Being constants, these also work as switch case labels.
     */
    public static final int ic_keyboard_black_24dp=0x7f080352;

    public static final int ic_keyframe_add=0x7f080353;

    public static final int ic_keyframe_delete=0x7f080354;

    public static final int ic_keyframe_n=0x7f080355;

    public static final int ic_keyframe_p=0x7f080356;

    public static final int ic_keying=0x7f080357;

    public static final int ic_keying_enabled=0x7f080358;

    public static final int ic_keying_n=0x7f080359;

    public static final int ic_launcher=0x7f08035a;

    public static final int ic_launcher_background=0x7f08035b;

    public static final int ic_launcher_big=0x7f08035c;

    public static final int ic_launcher_foreground=0x7f08035d;

    /**
     * The base name and its _enabled, _n and _p variants sit in one run (0x035e to 0x0361) only
     * because their names sort together. A new name sorting between them would split the run. Map
     * a variant to its base with explicit pairs, never by adding an offset to the base ID.
     */
    public static final int ic_live_room_beauty=0x7f08035e;

    public static final int ic_live_room_beauty_enabled=0x7f08035f;

    public static final int ic_live_room_beauty_n=0x7f080360;

    public static final int ic_live_room_beauty_p=0x7f080361;

    public static final int ic_live_room_camera_close=0x7f080362;

    public static final int ic_live_room_camera_open=0x7f080363;

    public static final int ic_live_room_filter=0x7f080364;

    public static final int ic_live_room_filter_enabled=0x7f080365;

    public static final int ic_live_room_filter_n=0x7f080366;

    public static final int ic_live_room_filter_p=0x7f080367;

    public static final int ic_live_room_media=0x7f080368;

    public static final int ic_live_room_media_n=0x7f080369;

    public static final int ic_live_room_media_p=0x7f08036a;

    public static final int ic_live_room_more=0x7f08036b;

    public static final int ic_live_room_more_n=0x7f08036c;

    public static final int ic_live_room_more_p=0x7f08036d;

    public static final int ic_live_room_pip=0x7f08036e;

    public static final int ic_live_room_pip_enabled=0x7f08036f;

    public static final int ic_live_room_pip_n=0x7f080370;

    public static final int ic_live_room_pip_p=0x7f080371;

    public static final int ic_live_room_segmentation=0x7f080372;

    public static final int ic_live_room_segmentation_enabled=0x7f080373;

    public static final int ic_live_room_segmentation_n=0x7f080374;

    public static final int ic_live_room_segmentation_p=0x7f080375;

    public static final int ic_live_room_sticker=0x7f080376;

    public static final int ic_live_room_sticker_n=0x7f080377;

    public static final int ic_live_room_sticker_p=0x7f080378;

    public static final int ic_live_room_switch=0x7f080379;

    public static final int ic_live_room_switch_enabled=0x7f08037a;

    public static final int ic_live_room_switch_n=0x7f08037b;

    public static final int ic_live_room_switch_p=0x7f08037c;

    public static final int ic_loading=0x7f08037d;

    public static final int ic_loading_eletric_fan=0x7f08037e;

    public static final int ic_loading_error=0x7f08037f;

    public static final int ic_loading_gray=0x7f080380;

    public static final int ic_loading_leaf=0x7f080381;

    public static final int ic_lock_locking=0x7f080382;

    public static final int ic_locking=0x7f080383;

    public static final int ic_locking_edit=0x7f080384;

    public static final int ic_locking_edit_n=0x7f080385;

    public static final int ic_locking_enabled=0x7f080386;

    public static final int ic_locking_un=0x7f080387;

    /**
     * The m3 and mtrl prefixes follow Material Components naming. Drawables merged from
     * dependencies get IDs in the same 0x7f space and the same sorted sequence. A dependency
     * update that adds or drops drawables can therefore move app IDs too.
     */
    public static final int ic_m3_chip_check=0x7f080388;

    public static final int ic_m3_chip_checked_circle=0x7f080389;

    public static final int ic_m3_chip_close=0x7f08038a;

    public static final int ic_mask=0x7f08038b;

    public static final int ic_mask_enabled=0x7f08038c;

    public static final int ic_mask_n=0x7f08038d;

    public static final int ic_media_switch=0x7f08038e;

    public static final int ic_media_switch_enabled=0x7f08038f;

    public static final int ic_media_switch_n=0x7f080390;

    public static final int ic_menu_background_disabled=0x7f080391;

    public static final int ic_menu_background_enabled=0x7f080392;

    public static final int ic_menu_close=0x7f080393;

    public static final int ic_menu_edit_disabled=0x7f080394;

    public static final int ic_menu_edit_enabled=0x7f080395;

    public static final int ic_menu_export=0x7f080396;

    public static final int ic_menu_go=0x7f080397;

    public static final int ic_menu_template=0x7f080398;

    public static final int ic_menu_upload=0x7f080399;

    public static final int ic_morph=0x7f08039a;

    public static final int ic_morph_enabled=0x7f08039b;

    public static final int ic_morph_n=0x7f08039c;

    public static final int ic_morph_p=0x7f08039d;

    public static final int ic_mosaic=0x7f08039e;

    public static final int ic_mosaic_enabled=0x7f08039f;

    public static final int ic_mosaic_n=0x7f0803a0;

    public static final int ic_mtrl_checked_circle=0x7f0803a1;

    public static final int ic_mtrl_chip_checked_black=0x7f0803a2;

    public static final int ic_mtrl_chip_checked_circle=0x7f0803a3;

    public static final int ic_mtrl_chip_close_circle=0x7f0803a4;

    public static final int ic_music=0x7f0803a5;

    public static final int ic_music_collection=0x7f0803a6;

    public static final int ic_music_enabled=0x7f0803a7;

    public static final int ic_music_n=0x7f0803a8;

    public static final int ic_mute_n=0x7f0803a9;

    public static final int ic_nail_line_speed=0x7f0803aa;

    public static final int ic_noise=0x7f0803ab;

    public static final int ic_noise_enabled=0x7f0803ac;

    public static final int ic_noise_n=0x7f0803ad;

    public static final int ic_notification=0x7f0803ae;

    public static final int ic_notifications=0x7f0803af;

    public static final int ic_notify=0x7f0803b0;

    /**
     * This is an ordinary non-zero ID like the rest. Android uses 0 (Resources.ID_NULL) to mean no
     * resource, and no field here can equal 0 because the top byte is always 0x7f.
     */
    public static final int ic_null=0x7f0803b1;

    public static final int ic_pad_add_h=0x7f0803b2;

    public static final int ic_pad_adds=0x7f0803b3;

    public static final int ic_pad_copy=0x7f0803b4;

    public static final int ic_pad_delete=0x7f0803b5;

    public static final int ic_pad_keyframe_add=0x7f0803b6;

    public static final int ic_pad_keyframe_delete=0x7f0803b7;

    /**
     * This set and the ic_proportion_* set are separate drawables with separate IDs.
     * ic_pad_proportion_16_9 is 0x7f0803b8 and ic_proportion_16_9 is 0x7f080400, 0x48 (72) entries
     * apart. That gap is only the count of names sorting in between, so it changes whenever such a
     * name is added or removed.
     */
    public static final int ic_pad_proportion_16_9=0x7f0803b8;

    public static final int ic_pad_proportion_16_9_n=0x7f0803b9;

    public static final int ic_pad_proportion_16_9_selected=0x7f0803ba;

    public static final int ic_pad_proportion_1_1=0x7f0803bb;

    public static final int ic_pad_proportion_1_1_n=0x7f0803bc;

    public static final int ic_pad_proportion_1_1_selected=0x7f0803bd;

    public static final int ic_pad_proportion_3_4=0x7f0803be;

    public static final int ic_pad_proportion_3_4_n=0x7f0803bf;

    public static final int ic_pad_proportion_3_4_selected=0x7f0803c0;

    public static final int ic_pad_proportion_4_3=0x7f0803c1;

    public static final int ic_pad_proportion_4_3_n=0x7f0803c2;

    public static final int ic_pad_proportion_4_3_selected=0x7f0803c3;

    public static final int ic_pad_proportion_9_16=0x7f0803c4;

    public static final int ic_pad_proportion_9_16_n=0x7f0803c5;

    public static final int ic_pad_proportion_9_16_selected=0x7f0803c6;

    public static final int ic_pad_proportion_origin=0x7f0803c7;

    public static final int ic_pad_proportion_origin_n=0x7f0803c8;

    public static final int ic_pad_proportion_origin_selected=0x7f0803c9;

    public static final int ic_pad_split=0x7f0803ca;

    public static final int ic_permission_audio=0x7f0803cb;

    public static final int ic_permission_camera=0x7f0803cc;

    public static final int ic_permission_storage=0x7f0803cd;

    public static final int ic_picture_color_edit=0x7f0803ce;

    public static final int ic_picture_duration=0x7f0803cf;

    public static final int ic_picture_duration_n=0x7f0803d0;

    public static final int ic_picture_duration_p=0x7f0803d1;

    public static final int ic_pip=0x7f0803d2;

    public static final int ic_pip_cutout=0x7f0803d3;

    public static final int ic_pip_cutout_enabled=0x7f0803d4;

    public static final int ic_pip_cutout_p=0x7f0803d5;

    public static final int ic_pip_enabled=0x7f0803d6;

    public static final int ic_pip_level=0x7f0803d7;

    public static final int ic_pip_level_enabled=0x7f0803d8;

    public static final int ic_pip_level_n=0x7f0803d9;

    public static final int ic_pip_mixed=0x7f0803da;

    public static final int ic_pip_mixed_enabled=0x7f0803db;

    public static final int ic_pip_mixed_n=0x7f0803dc;

    public static final int ic_pip_n=0x7f0803dd;

    public static final int ic_pip_switch=0x7f0803de;

    public static final int ic_pip_switch_enabled=0x7f0803df;

    public static final int ic_pip_switch_n=0x7f0803e0;

    public static final int ic_pip_thumb=0x7f0803e1;

    public static final int ic_pip_thumb_pad=0x7f0803e2;

    public static final int ic_pip_thumb_pads=0x7f0803e3;

    public static final int ic_placeholder_ae_preview=0x7f0803e4;

    public static final int ic_placeholder_music_disconnected=0x7f0803e5;

    public static final int ic_popup_crop=0x7f0803e6;

    public static final int ic_popup_crop_enabled=0x7f0803e7;

    public static final int ic_popup_crop_n=0x7f0803e8;

    public static final int ic_popup_recorder=0x7f0803e9;

    public static final int ic_popup_recorder_enabled=0x7f0803ea;

    public static final int ic_popup_recorder_n=0x7f0803eb;

    public static final int ic_popup_replace=0x7f0803ec;

    public static final int ic_popup_replace_enabled=0x7f0803ed;

    public static final int ic_popup_replace_n=0x7f0803ee;

    public static final int ic_popup_volume=0x7f0803ef;

    public static final int ic_popup_volume_enabled=0x7f0803f0;

    public static final int ic_popup_volume_n=0x7f0803f1;

    /**
     * The zero-padded numbers keep these eleven in numeric order, from 0x03f2 up to 0x03fc.
     * Without the padding, a name like ic_pro_10 would sort before ic_pro_2, and the IDs would no
     * longer follow the number.
     */
    public static final int ic_pro_01_no_ads=0x7f0803f2;

    public static final int ic_pro_02_hd=0x7f0803f3;

    public static final int ic_pro_03_template=0x7f0803f4;

    public static final int ic_pro_04_slideshow=0x7f0803f5;

    public static final int ic_pro_05_more_transitions=0x7f0803f6;

    public static final int ic_pro_06_gif=0x7f0803f7;

    public static final int ic_pro_07_shooting=0x7f0803f8;

    public static final int ic_pro_08_special_effects=0x7f0803f9;

    public static final int ic_pro_09_no_watermark=0x7f0803fa;

    public static final int ic_pro_10_amazing_filter=0x7f0803fb;

    public static final int ic_pro_11_more_edits=0x7f0803fc;

    public static final int ic_pro_popup_clock=0x7f0803fd;

    public static final int ic_prompt_line=0x7f0803fe;

    public static final int ic_proportion=0x7f0803ff;

    public static final int ic_proportion_16_9=0x7f080400;

    public static final int ic_proportion_16_9_n=0x7f080401;

    public static final int ic_proportion_16_9_selected=0x7f080402;

    public static final int ic_proportion_1_1=0x7f080403;

    public static final int ic_proportion_1_1_n=0x7f080404;

    public static final int ic_proportion_1_1_selected=0x7f080405;

    public static final int ic_proportion_3_4=0x7f080406;

    public static final int ic_proportion_3_4_n=0x7f080407;

    public static final int ic_proportion_3_4_selected=0x7f080408;

    public static final int ic_proportion_4_3=0x7f080409;

    public static final int ic_proportion_4_3_n=0x7f08040a;

    public static final int ic_proportion_4_3_selected=0x7f08040b;

    public static final int ic_proportion_9_16=0x7f08040c;

    public static final int ic_proportion_9_16_n=0x7f08040d;

    public static final int ic_proportion_9_16_selected=0x7f08040e;

    public static final int ic_proportion_enabled=0x7f08040f;

    public static final int ic_proportion_n=0x7f080410;

    public static final int ic_proportion_origin=0x7f080411;

    public static final int ic_proportion_origin_n=0x7f080412;

    public static final int ic_proportion_origin_selected=0x7f080413;

    public static final int ic_questionmark_tutorial=0x7f080414;

    public static final int ic_recorder_close=0x7f080415;

    public static final int ic_recorder_gallery=0x7f080416;

    public static final int ic_recorder_zoom_in=0x7f080417;

    public static final int ic_recorder_zoom_out=0x7f080418;

    public static final int ic_reduction=0x7f080419;

    public static final int ic_reduction_enabled=0x7f08041a;

    public static final int ic_reduction_n=0x7f08041b;

    public static final int ic_remove=0x7f08041c;

    public static final int ic_replace=0x7f08041d;

    public static final int ic_replace_enabled=0x7f08041e;

    public static final int ic_replace_n=0x7f08041f;

    public static final int ic_reset_enabled=0x7f080420;

    public static final int ic_reset_n=0x7f080421;

    public static final int ic_reset_reset=0x7f080422;

    public static final int ic_resource_placeholder=0x7f080423;

    public static final int ic_rest=0x7f080424;

    public static final int ic_retry_gray=0x7f080425;

    public static final int ic_role=0x7f080426;

    public static final int ic_role_enabled=0x7f080427;

    public static final int ic_role_n=0x7f080428;

    public static final int ic_save_flag=0x7f080429;

    public static final int ic_segment_ai=0x7f08042a;

    public static final int ic_segment_ai_n=0x7f08042b;

    public static final int ic_segment_ai_p=0x7f08042c;

    public static final int ic_segment_close=0x7f08042d;

    public static final int ic_segment_close_n=0x7f08042e;

    public static final int ic_segment_close_p=0x7f08042f;

    public static final int ic_segment_green=0x7f080430;

    public static final int ic_segment_green_n=0x7f080431;

    public static final int ic_segment_green_p=0x7f080432;

    public static final int ic_segment_person=0x7f080433;

    public static final int ic_segment_reverse=0x7f080434;

    public static final int ic_select_enabled=0x7f080435;

    public static final int ic_select_n=0x7f080436;

    public static final int ic_select_p=0x7f080437;

    public static final int ic_share=0x7f080438;

    public static final int ic_sound_effects=0x7f080439;

    public static final int ic_sound_effects_enabled=0x7f08043a;

    public static final int ic_sound_effects_n=0x7f08043b;

    public static final int ic_sound_low=0x7f08043c;

    public static final int ic_speed=0x7f08043d;

    public static final int ic_speed_cure_enabled=0x7f08043e;

    public static final int ic_speed_cure_n=0x7f08043f;

    public static final int ic_speed_curve=0x7f080440;

    public static final int ic_speed_enabled=0x7f080441;

    public static final int ic_speed_n=0x7f080442;

    public static final int ic_spilt_xiao=0x7f080443;

    public static final int ic_split=0x7f080444;

    public static final int ic_split_enabled=0x7f080445;

    public static final int ic_split_n=0x7f080446;

    public static final int ic_stat_onesignal_default=0x7f080447;

    public static final int ic_sticker=0x7f080448;

    public static final int ic_sticker_enabled=0x7f080449;

    public static final int ic_sticker_n=0x7f08044a;

    public static final int ic_symbol_add=0x7f08044b;

    public static final int ic_symbol_delete=0x7f08044c;

    public static final int ic_tag_tutorial=0x7f08044d;

    public static final int ic_template_none=0x7f08044e;

    public static final int ic_text=0x7f08044f;

    public static final int ic_text_align=0x7f080450;

    public static final int ic_text_align_enabled=0x7f080451;

    public static final int ic_text_align_n=0x7f080452;

    public static final int ic_text_anim=0x7f080453;

    public static final int ic_text_anim_enabled=0x7f080454;

    public static final int ic_text_anim_n=0x7f080455;

    public static final int ic_text_enabled=0x7f080456;

    public static final int ic_text_flower=0x7f080457;

    public static final int ic_text_flower_enabled=0x7f080458;

    public static final int ic_text_flower_n=0x7f080459;

    public static final int ic_text_image=0x7f08045a;

    public static final int ic_text_image_enabled=0x7f08045b;

    public static final int ic_text_image_n=0x7f08045c;

    public static final int ic_text_n=0x7f08045d;

    public static final int ic_text_speech=0x7f08045e;

    public static final int ic_text_speech_enabled=0x7f08045f;

    public static final int ic_text_speech_n=0x7f080460;

    public static final int ic_text_style=0x7f080461;

    public static final int ic_text_style_enabled=0x7f080462;

    public static final int ic_text_style_n=0x7f080463;

    public static final int ic_time_doodle_n=0x7f080464;

    public static final int ic_time_doodle_p=0x7f080465;

    public static final int ic_time_effect_n=0x7f080466;

    public static final int ic_time_effect_p=0x7f080467;

    public static final int ic_time_filter_n=0x7f080468;

    public static final int ic_time_filter_p=0x7f080469;

    public static final int ic_time_mosaic_n=0x7f08046a;

    public static final int ic_time_mosaic_p=0x7f08046b;

    public static final int ic_time_music_n=0x7f08046c;

    public static final int ic_time_music_p=0x7f08046d;

    public static final int ic_time_pip_n=0x7f08046e;

    public static final int ic_time_pip_p=0x7f08046f;

    public static final int ic_time_sticker_n=0x7f080470;

    public static final int ic_time_sticker_p=0x7f080471;

    public static final int ic_time_text_n=0x7f080472;

    public static final int ic_time_text_p=0x7f080473;

    public static final int ic_time_tiaojie_n=0x7f080474;

    public static final int ic_time_tiaojie_p=0x7f080475;

    public static final int ic_time_watermark_n=0x7f080476;

    public static final int ic_time_watermark_p=0x7f080477;

    public static final int ic_toolbar_dot=0x7f080478;

    public static final int ic_toolbox_pro=0x7f080479;

    public static final int ic_transition=0x7f08047a;

    public static final int ic_transition_add=0x7f08047b;

    public static final int ic_transition_enabled=0x7f08047c;

    public static final int ic_transition_n=0x7f08047d;

    public static final int ic_transparent=0x7f08047e;

    public static final int ic_tutorial_pause=0x7f08047f;

    public static final int ic_tutorial_play=0x7f080480;

    public static final int ic_type_share_facebook=0x7f080481;

    public static final int ic_type_share_instagram=0x7f080482;

    public static final int ic_type_share_others=0x7f080483;

    public static final int ic_type_share_save=0x7f080484;

    public static final int ic_type_share_tiktok=0x7f080485;

    public static final int ic_type_share_twitter=0x7f080486;

    public static final int ic_type_share_whatsapp=0x7f080487;

    public static final int ic_type_share_youtube=0x7f080488;

    public static final int ic_unable_mute=0x7f080489;

    public static final int ic_undo=0x7f08048a;

    public static final int ic_undo_enabled=0x7f08048b;

    public static final int ic_undo_n=0x7f08048c;

    public static final int ic_unlock_vip_resource_icon=0x7f08048d;

    public static final int ic_unlock_vip_resource_upgrade_button_bg=0x7f08048e;

    public static final int ic_upside_down=0x7f08048f;

    public static final int ic_upside_down_enabled=0x7f080490;

    public static final int ic_upside_down_n=0x7f080491;

    public static final int ic_vectoe_floder=0x7f080492;

    public static final int ic_vector_ad_flag_china=0x7f080493;

    public static final int ic_vector_ad_video=0x7f080494;

    public static final int ic_vector_add_folder=0x7f080495;

    public static final int ic_vector_adjust_left_n=0x7f080496;

    public static final int ic_vector_adjust_left_un=0x7f080497;

    public static final int ic_vector_adjust_right_n=0x7f080498;

    public static final int ic_vector_adjust_right_un=0x7f080499;

    public static final int ic_vector_ae_details_clips=0x7f08049a;

    public static final int ic_vector_ae_details_favorite_hilight=0x7f08049b;

    public static final int ic_vector_ae_details_favorite_normal=0x7f08049c;

    public static final int ic_vector_ae_details_no_ads=0x7f08049d;

    public static final int ic_vector_ae_details_time=0x7f08049e;

    public static final int ic_vector_ae_download_close=0x7f08049f;

    public static final int ic_vector_ae_pause=0x7f0804a0;

    public static final int ic_vector_ae_play=0x7f0804a1;

    public static final int ic_vector_ae_reset=0x7f0804a2;

    public static final int ic_vector_back=0x7f0804a3;

    public static final int ic_vector_back_to_home=0x7f0804a4;

    public static final int ic_vector_back_white=0x7f0804a5;

    public static final int ic_vector_border_close=0x7f0804a6;

    public static final int ic_vector_cancel=0x7f0804a7;

    public static final int ic_vector_checked=0x7f0804a8;

    public static final int ic_vector_close=0x7f0804a9;

    public static final int ic_vector_close_filled=0x7f0804aa;

    public static final int ic_vector_confirm=0x7f0804ab;

    public static final int ic_vector_delete=0x7f0804ac;

    public static final int ic_vector_delete_rounded=0x7f0804ad;

    public static final int ic_vector_delete_title=0x7f0804ae;

    public static final int ic_vector_download=0x7f0804af;

    public static final int ic_vector_download_pre=0x7f0804b0;

    public static final int ic_vector_drop_down_arrow=0x7f0804b1;

    public static final int ic_vector_export_pro=0x7f0804b2;

    public static final int ic_vector_export_pro_flag=0x7f0804b3;

    public static final int ic_vector_flag_pro=0x7f0804b4;

    public static final int ic_vector_home_camera=0x7f0804b5;

    public static final int ic_vector_home_collage=0x7f0804b6;

    public static final int ic_vector_home_converter=0x7f0804b7;

    public static final int ic_vector_home_edit=0x7f0804b8;

    public static final int ic_vector_home_more=0x7f0804b9;

    public static final int ic_vector_home_setting=0x7f0804ba;

    public static final int ic_vector_home_slideshow=0x7f0804bb;

    public static final int ic_vector_home_template=0x7f0804bc;

    public static final int ic_vector_home_toolbox=0x7f0804bd;

    public static final int ic_vector_home_trim=0x7f0804be;

    public static final int ic_vector_home_video=0x7f0804bf;

    public static final int ic_vector_item_pro_arrow=0x7f0804c0;

    public static final int ic_vector_item_pro_select=0x7f0804c1;

    public static final int ic_vector_item_pro_unselect=0x7f0804c2;

    public static final int ic_vector_lamp=0x7f0804c3;

    public static final int ic_vector_main_settings=0x7f0804c4;

    public static final int ic_vector_main_store=0x7f0804c5;

    public static final int ic_vector_manage=0x7f0804c6;

    public static final int ic_vector_mark=0x7f0804c7;

    public static final int ic_vector_mark_more=0x7f0804c8;

    public static final int ic_vector_more_h=0x7f0804c9;

    public static final int ic_vector_more_v=0x7f0804ca;

    public static final int ic_vector_network_error=0x7f0804cb;

    public static final int ic_vector_page_indicator_focused=0x7f0804cc;

    public static final int ic_vector_page_indicator_normal=0x7f0804cd;

    public static final int ic_vector_placeholder_banner=0x7f0804ce;

    public static final int ic_vector_pro_close=0x7f0804cf;

    public static final int ic_vector_pro_export=0x7f0804d0;

    public static final int ic_vector_pro_flag=0x7f0804d1;

    public static final int ic_vector_pro_sub_title=0x7f0804d2;

    public static final int ic_vector_reset=0x7f0804d3;

    public static final int ic_vector_resource_pro=0x7f0804d4;

    public static final int ic_vector_result_pause=0x7f0804d5;

    public static final int ic_vector_result_play=0x7f0804d6;

    public static final int ic_vector_reward_close=0x7f0804d7;

    public static final int ic_vector_reward_pro=0x7f0804d8;

    public static final int ic_vector_save_route_back=0x7f0804d9;

    public static final int ic_vector_select_image=0x7f0804da;

    public static final int ic_vector_select_video=0x7f0804db;

    /**
     * The slice ends at entry 0x04dc (1244). Together with the first entry, 847, that gives 1244 -
     * 847 + 1 = 398 drawables with no gaps in the index.
     */
    public static final int ic_vector_setting_more=0x7f0804dc;
}
