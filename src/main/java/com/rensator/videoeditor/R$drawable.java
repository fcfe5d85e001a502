/*
 * Pairs names with fixed int values through public static final fields that other code reads;
 * nothing here changes state or depends on call order. Every value shares the upper sixteen bits
 * 0x7f08. Within each of the two runs the low bits rise by exactly one from one field to the next,
 * following the ASCII order of the names, so 398 fields span 0x7f08034f to 0x7f0804dc and 375
 * fields span 0x7f080676 to 0x7f0807ec. Each field is a constant variable in the Java sense, so
 * the compiler copies its value into the classes that read it, and an edited value reaches those
 * classes only after they are recompiled.
 */
package com.rensator.videoeditor;

// This file is an excerpt of the R$drawable class. It holds two slices of the
// drawable resource identifiers, from ic_kadian through ic_vector_setting_more and from
// shape_export_update_pro_btn_waiting through tt_ad_report_info_button_bg.
public final class R$drawable {
    /**
     * Lowest value here, and it fits in a positive int well below Integer.MAX_VALUE (0x7fffffff),
     * as do the rest. In this run a field's value is 0x7f08034f plus its zero-based position.
     * ic_keyframe_add is fifth, after ic_kadian, ic_kadian_enabled, ic_kadian_n and
     * ic_keyboard_black_24dp, so it holds 0x7f08034f + 4 = 0x7f080353.
     */
    public static final int ic_kadian=0x7f08034f;

    /**
     * Names that share the ic_kadian stem sit on adjacent values because the suffixes sort them
     * together: the base comes first because it is a prefix of the others, then _enabled at
     * 0x7f080350, then _n at 0x7f080351, since 'e' precedes 'n'.
     */
    public static final int ic_kadian_enabled=0x7f080350;

    public static final int ic_kadian_n=0x7f080351;

    public static final int ic_keyboard_black_24dp=0x7f080352;

    public static final int ic_keyframe_add=0x7f080353;

    public static final int ic_keyframe_delete=0x7f080354;

    public static final int ic_keyframe_n=0x7f080355;

    public static final int ic_keyframe_p=0x7f080356;

    public static final int ic_keying=0x7f080357;

    public static final int ic_keying_enabled=0x7f080358;

    public static final int ic_keying_n=0x7f080359;

    /**
     * ic_launcher comes before ic_launcher_background because a name that is a prefix of another
     * sorts first. Letter order then places ic_launcher_background (0x7f08035b) before
     * ic_launcher_big (0x7f08035c), since 'a' precedes 'i'. It places ic_launcher_big before
     * ic_launcher_foreground (0x7f08035d), since 'b' precedes 'f'.
     */
    public static final int ic_launcher=0x7f08035a;

    public static final int ic_launcher_background=0x7f08035b;

    public static final int ic_launcher_big=0x7f08035c;

    public static final int ic_launcher_foreground=0x7f08035d;

    /**
     * Four variants of one stem take four consecutive values, 0x7f08035e through 0x7f080361, in
     * the order base, _enabled, _n, _p. Here _n equals the base plus two.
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

    /**
     * This stem has three fields, not four, because it has no _enabled name. ic_live_room_media_n
     * therefore lands at 0x7f080369, only one above the base, so an offset that holds for
     * ic_live_room_beauty (_n = base + 2) does not carry over to another stem.
     */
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

    /**
     * ic_loading heads five names that share its prefix. ic_loading_eletric_fan (0x7f08037e) comes
     * before ic_loading_error (0x7f08037f) because the two first differ at 'l' versus 'r'.
     * ic_loading_gray and ic_loading_leaf follow at 0x7f080380 and 0x7f080381.
     */
    public static final int ic_loading=0x7f08037d;

    public static final int ic_loading_eletric_fan=0x7f08037e;

    public static final int ic_loading_error=0x7f08037f;

    public static final int ic_loading_gray=0x7f080380;

    public static final int ic_loading_leaf=0x7f080381;

    /**
     * ic_lock_locking sorts ahead of ic_locking because the two first differ at '_' (0x5f) versus
     * 'i' (0x69). The underscore's code is lower than any lowercase letter, so a shorter stem
     * followed by an underscore comes before a longer word.
     */
    public static final int ic_lock_locking=0x7f080382;

    public static final int ic_locking=0x7f080383;

    public static final int ic_locking_edit=0x7f080384;

    public static final int ic_locking_edit_n=0x7f080385;

    public static final int ic_locking_enabled=0x7f080386;

    public static final int ic_locking_un=0x7f080387;

    /**
     * Digits sort before letters, so ic_m3_chip_check (0x7f080388) comes before ic_mask
     * (0x7f08038b), since '3' precedes 'a'. The ic_mtrl_ names then come after ic_mosaic_n, since
     * 'o' precedes 't'.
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

    /**
     * ic_menu_background_disabled comes one below ic_menu_background_enabled because 'd' precedes
     * 'e'. ic_menu_close at 0x7f080393 begins the names that follow the background pair.
     */
    public static final int ic_menu_background_disabled=0x7f080391;

    public static final int ic_menu_background_enabled=0x7f080392;

    public static final int ic_menu_close=0x7f080393;

    public static final int ic_menu_edit_disabled=0x7f080394;

    public static final int ic_menu_edit_enabled=0x7f080395;

    public static final int ic_menu_export=0x7f080396;

    public static final int ic_menu_go=0x7f080397;

    public static final int ic_menu_template=0x7f080398;

    public static final int ic_menu_upload=0x7f080399;

    /**
     * Another complete four-value group, base, _enabled, _n and _p, from 0x7f08039a to 0x7f08039d.
     * Its layout matches ic_live_room_beauty, so the suffixes keep the same relative offsets of 0,
     * 1, 2 and 3.
     */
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

    /**
     * ic_music_collection sorts between the base and its _enabled variant because 'c' precedes
     * 'e'. That pushes ic_music_enabled to base + 2 (0x7f0803a7) and ic_music_n to base + 3
     * (0x7f0803a8).
     */
    public static final int ic_music=0x7f0803a5;

    public static final int ic_music_collection=0x7f0803a6;

    public static final int ic_music_enabled=0x7f0803a7;

    public static final int ic_music_n=0x7f0803a8;

    public static final int ic_mute_n=0x7f0803a9;

    public static final int ic_nail_line_speed=0x7f0803aa;

    public static final int ic_noise=0x7f0803ab;

    public static final int ic_noise_enabled=0x7f0803ac;

    public static final int ic_noise_n=0x7f0803ad;

    /**
     * Three neighbours ordered by two rules. ic_notification (0x7f0803ae) is a prefix of
     * ic_notifications (0x7f0803af), so it comes first. Both come before ic_notify (0x7f0803b0)
     * because at the seventh letter 'i' precedes 'y'.
     */
    public static final int ic_notification=0x7f0803ae;

    public static final int ic_notifications=0x7f0803af;

    public static final int ic_notify=0x7f0803b0;

    public static final int ic_null=0x7f0803b1;

    /**
     * ic_pad_add_h comes before ic_pad_adds because '_' (0x5f) sorts below 's' (0x73). The two
     * names that look closest by meaning are therefore not ordered by length.
     */
    public static final int ic_pad_add_h=0x7f0803b2;

    public static final int ic_pad_adds=0x7f0803b3;

    public static final int ic_pad_copy=0x7f0803b4;

    public static final int ic_pad_delete=0x7f0803b5;

    public static final int ic_pad_keyframe_add=0x7f0803b6;

    public static final int ic_pad_keyframe_delete=0x7f0803b7;

    /**
     * Ratio groups here are ordered by the characters of the name, not by the ratio. 16_9 comes
     * before 1_1 because '6' (0x36) precedes '_' (0x5f). Each ratio has three fields, base, _n and
     * _selected, so group starts step by three: 16_9 at 0x7f0803b8, 1_1 at 0x7f0803bb, 3_4 at
     * 0x7f0803be, 4_3 at 0x7f0803c1, 9_16 at 0x7f0803c4 and origin at 0x7f0803c7.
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

    /**
     * ic_pip (0x7f0803d2) and its own _enabled (0x7f0803d6) and _n (0x7f0803dd) are far apart,
     * because ic_pip_cutout, ic_pip_level and ic_pip_mixed sort between them. A variant's value
     * cannot be found by adding a fixed step to its base.
     */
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

    /**
     * Prefix order chains here: ic_pip_thumb (0x7f0803e1), ic_pip_thumb_pad (0x7f0803e2) and
     * ic_pip_thumb_pads (0x7f0803e3). Each name is a prefix of the next, so each comes one step
     * ahead of the next.
     */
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
     * The two-digit, zero-padded numbers keep text order the same as numeric order.
     * ic_pro_01_no_ads through ic_pro_11_more_edits take 0x7f0803f2 through 0x7f0803fc, and field
     * ic_pro_NN sits at 0x7f0803f1 + NN; for example ic_pro_07_shooting is 0x7f0803f8.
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

    /**
     * ic_pro_popup_clock follows ic_pro_11_more_edits because digits sort before 'p'.
     * ic_prompt_line comes after it because "pro_" sorts before "prom" ('_' precedes 'm').
     * ic_proportion comes last because 'm' precedes 'p'.
     */
    public static final int ic_pro_popup_clock=0x7f0803fd;

    public static final int ic_prompt_line=0x7f0803fe;

    /**
     * ic_proportion_enabled (0x7f08040f) and ic_proportion_n (0x7f080410) come after every numeric
     * ratio group, because the digit suffixes sort before letters. The origin group then follows
     * at 0x7f080411. Moving past 0x7f0803ff into 0x7f080400 is an ordinary increment of one.
     */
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

    /**
     * This stem has no bare ic_reset field, so the run starts at _enabled (0x7f080420).
     * ic_reset_reset comes after ic_reset_n because 'n' precedes 'r'.
     */
    public static final int ic_reset_enabled=0x7f080420;

    public static final int ic_reset_n=0x7f080421;

    public static final int ic_reset_reset=0x7f080422;

    public static final int ic_resource_placeholder=0x7f080423;

    /**
     * ic_rest comes after ic_resource_placeholder because at the fourth letter 'o' precedes 't'.
     * For the same reason the ic_reset_ names come before both, since 'e' precedes 'o'.
     */
    public static final int ic_rest=0x7f080424;

    public static final int ic_retry_gray=0x7f080425;

    public static final int ic_role=0x7f080426;

    public static final int ic_role_enabled=0x7f080427;

    public static final int ic_role_n=0x7f080428;

    public static final int ic_save_flag=0x7f080429;

    /**
     * Three triples, ai, close and green, each ordered base, _n, _p, fill 0x7f08042a to
     * 0x7f080432. ic_segment_person and ic_segment_reverse have no variants and take one value
     * each.
     */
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

    /**
     * ic_speed_cure_enabled and ic_speed_cure_n come before ic_speed_curve because "cure_" and
     * "curv" differ at 'e' versus 'v'. The full order is ic_speed 0x7f08043d, cure_enabled
     * 0x7f08043e, cure_n 0x7f08043f, curve 0x7f080440, enabled 0x7f080441 and n 0x7f080442.
     */
    public static final int ic_speed_cure_enabled=0x7f08043e;

    public static final int ic_speed_cure_n=0x7f08043f;

    public static final int ic_speed_curve=0x7f080440;

    public static final int ic_speed_enabled=0x7f080441;

    public static final int ic_speed_n=0x7f080442;

    /**
     * ic_spilt_xiao comes before ic_split because at the third letter of the stem 'i' precedes
     * 'l'. Each name's spelling fixes its place in the sequence.
     */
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

    /**
     * ic_text_align, ic_text_anim and the other ic_text_ names before "enabled" sort between the
     * base and its variants. ic_text_enabled is base + 7 (0x7f080456) and ic_text_n is base + 14
     * (0x7f08045d).
     */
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

    /**
     * Ten stems, doodle through watermark, each with an _n and a _p and nothing else. That gives
     * 20 values from 0x7f080464 to 0x7f080477, with every _p exactly one above its _n; for example
     * ic_time_music_n is 0x7f08046c and ic_time_music_p is 0x7f08046d.
     */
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

    /**
     * ic_toolbar_dot (0x7f080478) comes before ic_toolbox_pro (0x7f080479) because "toolbar" and
     * "toolbox" differ at 'a' versus 'o'.
     */
    public static final int ic_toolbar_dot=0x7f080478;

    public static final int ic_toolbox_pro=0x7f080479;

    /**
     * ic_transition has four fields, base, _add, _enabled and _n, at 0x7f08047a through
     * 0x7f08047d. ic_transparent follows at 0x7f08047e because "transi" sorts before "transp".
     */
    public static final int ic_transition=0x7f08047a;

    public static final int ic_transition_add=0x7f08047b;

    public static final int ic_transition_enabled=0x7f08047c;

    public static final int ic_transition_n=0x7f08047d;

    public static final int ic_transparent=0x7f08047e;

    public static final int ic_tutorial_pause=0x7f08047f;

    public static final int ic_tutorial_play=0x7f080480;

    /**
     * Eight share names run consecutively from 0x7f080481 to 0x7f080488 in alphabetical order of
     * their last word. A name added inside this block would shift the later ones only if the
     * one-step pattern were kept.
     */
    public static final int ic_type_share_facebook=0x7f080481;

    public static final int ic_type_share_instagram=0x7f080482;

    public static final int ic_type_share_others=0x7f080483;

    public static final int ic_type_share_save=0x7f080484;

    public static final int ic_type_share_tiktok=0x7f080485;

    public static final int ic_type_share_twitter=0x7f080486;

    public static final int ic_type_share_whatsapp=0x7f080487;

    public static final int ic_type_share_youtube=0x7f080488;

    public static final int ic_unable_mute=0x7f080489;

    /**
     * Standard triple of base, _enabled and _n at 0x7f08048a, 0x7f08048b and 0x7f08048c. The same
     * layout appears for ic_upside_down just below.
     */
    public static final int ic_undo=0x7f08048a;

    public static final int ic_undo_enabled=0x7f08048b;

    public static final int ic_undo_n=0x7f08048c;

    public static final int ic_unlock_vip_resource_icon=0x7f08048d;

    public static final int ic_unlock_vip_resource_upgrade_button_bg=0x7f08048e;

    public static final int ic_upside_down=0x7f08048f;

    public static final int ic_upside_down_enabled=0x7f080490;

    public static final int ic_upside_down_n=0x7f080491;

    /**
     * ic_vectoe_floder sorts ahead of every ic_vector_ name because "vectoe" and "vector" differ
     * at 'e' versus 'r'. Its value, 0x7f080492, therefore comes before ic_vector_ad_flag_china
     * (0x7f080493).
     */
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

    /**
     * ic_vector_back (0x7f0804a3) is a prefix of the next two names, so it comes first.
     * ic_vector_back_to_home (0x7f0804a4) comes before ic_vector_back_white (0x7f0804a5) because
     * 't' precedes 'w'.
     */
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

    /**
     * Eleven ic_vector_home_ fields, camera through video, hold 0x7f0804b5 to 0x7f0804bf. In that
     * list ic_vector_home_toolbox (0x7f0804bd) comes before ic_vector_home_trim (0x7f0804be),
     * since 'o' precedes 'r'.
     */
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
     * Highest value of the first run: 0x7f08034f + 397 = 0x7f0804dc, matching the 398 fields
     * counted from ic_kadian.
     */
    public static final int ic_vector_setting_more=0x7f0804dc;

  /**
   * Starts the second run. The two-space indentation and the spaces around '=' change nothing for
   * the compiler. Like every field here this is a constant expression, so Java accepts it as a
   * case label in a switch over an int. From here the values again rise by one per field up to
   * 0x7f0807ec.
   */
  public static final int shape_export_update_pro_btn_waiting = 0x7f080676;

  public static final int shape_item_books = 0x7f080677;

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
   * shape_round_gray, _n and _p take 0x7f080686 to 0x7f080688. shape_round_red follows at
   * 0x7f080689 because 'g' precedes 'r'.
   */
  public static final int shape_round_gray = 0x7f080686;

  public static final int shape_round_gray_n = 0x7f080687;

  public static final int shape_round_gray_p = 0x7f080688;

  public static final int shape_round_red = 0x7f080689;

  public static final int shape_seekbar_factor_thumb = 0x7f08068a;

  /**
   * shape_seekbar_factor_thumb_red sits one above shape_seekbar_factor_thumb because the shorter
   * name is a prefix of the longer one. shape_seekbar_thumb_default follows because "factor" sorts
   * before "thumb".
   */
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

  /**
   * Last shape_ field. single_text_bg follows at 0x7f08069e because "shape" and "single" differ at
   * 'h' versus 'i'.
   */
  public static final int shape_white_radius_12 = 0x7f08069d;

  public static final int single_text_bg = 0x7f08069e;

  public static final int spinner_black_48 = 0x7f08069f;

  /**
   * Nine subtitle_anim_ fields, bottom through zoom, take 0x7f0806a0 to 0x7f0806a8.
   * subtitle_anim_narrow comes before subtitle_anim_none because 'a' precedes 'o'.
   */
  public static final int subtitle_anim_bottom = 0x7f0806a0;

  public static final int subtitle_anim_fade_in = 0x7f0806a1;

  public static final int subtitle_anim_left = 0x7f0806a2;

  public static final int subtitle_anim_narrow = 0x7f0806a3;

  public static final int subtitle_anim_none = 0x7f0806a4;

  public static final int subtitle_anim_right = 0x7f0806a5;

  public static final int subtitle_anim_scroll = 0x7f0806a6;

  public static final int subtitle_anim_top = 0x7f0806a7;

  public static final int subtitle_anim_zoom = 0x7f0806a8;

  /**
   * subtitle_clear has the base, _n, _p triple at 0x7f0806a9 to 0x7f0806ab.
   */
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

  /**
   * The four subtitle_position_move_ names come between the base and its variants. So
   * subtitle_position_n is base + 5 (0x7f0806bb) and subtitle_position_p is base + 6 (0x7f0806bc).
   */
  public static final int subtitle_position = 0x7f0806b6;

  public static final int subtitle_position_move_bottom = 0x7f0806b7;

  public static final int subtitle_position_move_left = 0x7f0806b8;

  public static final int subtitle_position_move_right = 0x7f0806b9;

  public static final int subtitle_position_move_top = 0x7f0806ba;

  public static final int subtitle_position_n = 0x7f0806bb;

  public static final int subtitle_position_p = 0x7f0806bc;

  /**
   * The numbers here are not zero-padded, so text order differs from numeric order. The sequence
   * runs 1, 10 through 18, then 2 through 9. For n from 10 to 18 the value is 0x7f0806be + (n −
   * 10); for example subtitle_preset_14 is 0x7f0806c2. For n from 2 to 9 it is 0x7f0806c7 + (n −
   * 2); for example subtitle_preset_5 is 0x7f0806ca.
   */
  public static final int subtitle_preset_1 = 0x7f0806bd;

  public static final int subtitle_preset_10 = 0x7f0806be;

  public static final int subtitle_preset_11 = 0x7f0806bf;

  public static final int subtitle_preset_12 = 0x7f0806c0;

  public static final int subtitle_preset_13 = 0x7f0806c1;

  public static final int subtitle_preset_14 = 0x7f0806c2;

  public static final int subtitle_preset_15 = 0x7f0806c3;

  public static final int subtitle_preset_16 = 0x7f0806c4;

  public static final int subtitle_preset_17 = 0x7f0806c5;

  public static final int subtitle_preset_18 = 0x7f0806c6;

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

  /**
   * switch_thumb (0x7f0806d1) comes before the switch_track names. switch_track (0x7f0806d2) comes
   * before switch_track_off and switch_track_on because it is their prefix, and "off" sorts before
   * "on" ('f' precedes 'n').
   */
  public static final int switch_thumb = 0x7f0806d1;

  public static final int switch_track = 0x7f0806d2;

  public static final int switch_track_off = 0x7f0806d3;

  public static final int switch_track_on = 0x7f0806d4;

  /**
   * Four test_ fields take 0x7f0806d5 to 0x7f0806d8. test_photo_01 and test_photo_02 are
   * zero-padded, so they stay in numeric order.
   */
  public static final int test_custom_background = 0x7f0806d5;

  public static final int test_level_drawable = 0x7f0806d6;

  public static final int test_photo_01 = 0x7f0806d7;

  public static final int test_photo_02 = 0x7f0806d8;

  /**
   * text_black_gray and text_white_gray come before every textboard_ name because '_' (0x5f) sorts
   * below 'b'.
   */
  public static final int text_black_gray = 0x7f0806d9;

  public static final int text_white_gray = 0x7f0806da;

  /**
   * Three sides, left, mid and right, each with base, _button and _selected. Group starts step by
   * three: leftside at 0x7f0806db, midside at 0x7f0806de and rightside at 0x7f0806e1.
   */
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

  /**
   * A th_btn_ colour usually has a triple of base, _h and _selector in that order, because 'h'
   * precedes 's'. th_btn_accent_color holds 0x7f0806f1, 0x7f0806f2 and 0x7f0806f3. The same
   * spacing holds for green, light_gray, orange, red, secondary_color and yellow.
   */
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

  /**
   * Here the _border names sort between th_btn_primary_color (0x7f080705) and its own _h, because
   * 'b' precedes 'h'. th_btn_primary_color_h therefore lands at base + 4 (0x7f080709), not base +
   * 1.
   */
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

  /**
   * The longest names here still follow character order.
   * th_btn_transparent_border_button_text_color_selector (0x7f080712) comes before
   * th_btn_transparent_border_h (0x7f080713), since 'b' precedes 'h'. th_btn_transparent_selector
   * (0x7f080715) comes before the th_btn_transparent_white_ names, since 's' precedes 'w'.
   */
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
   * Thirteen ratios, each with _n and _p, fill 26 values from 0x7f08073b to 0x7f080754. The order
   * is 16_9, 1_1, 1_2, 21_9, 2_1, 2_3, 3_2, 3_4, 4_3, 4_5, 5_4, 9_16, none; 21_9 comes before 2_1
   * because '1' precedes '_'. With k as the zero-based place in that list, _n is 0x7f08073b + 2k
   * and _p is one more.
   */
  public static final int th_ic_ratio_16_9_n = 0x7f08073b;

  public static final int th_ic_ratio_16_9_p = 0x7f08073c;

  public static final int th_ic_ratio_1_1_n = 0x7f08073d;

  public static final int th_ic_ratio_1_1_p = 0x7f08073e;

  public static final int th_ic_ratio_1_2_n = 0x7f08073f;

  public static final int th_ic_ratio_1_2_p = 0x7f080740;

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

  public static final int th_ic_ratio_none_n = 0x7f080753;

  public static final int th_ic_ratio_none_p = 0x7f080754;

  public static final int th_ic_style_select_edit_album = 0x7f080755;

  public static final int th_ic_style_select_edit_none = 0x7f080756;

  /**
   * Eight tagline stems, adjust through text, each with _default and _select, fill 16 values from
   * 0x7f080757 to 0x7f080766. Each _select sits one above its _default.
   */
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

  /**
   * Single-digit suffixes keep numeric order. th_img_vector_starN holds 0x7f080789 + N, so star3
   * is 0x7f08078c.
   */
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
   * The same thirteen ratios appear here in the same order, one field each, from 0x7f08079e to
   * 0x7f0807aa. With k as the zero-based place in that list, th_selector_ratio_X is 0x7f08079e + k
   * and th_ic_ratio_X_n is 0x7f08073b + 2k. For 4_3, k is 8, giving 0x7f0807a6 and 0x7f08074b.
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

  /**
   * Each colour pair has _01 and _02 on adjacent values; blue_red holds 0x7f0807ad and 0x7f0807ae.
   * Other th_shape_ names sort between the pairs, so the pairs are not adjacent to one another.
   */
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

  /**
   * theme_title_preview_back comes after every th_ name because "th_" sorts before "the" ('_' is
   * 0x5f and 'e' is 0x65).
   */
  public static final int theme_title_preview_back = 0x7f0807bf;

  /**
   * Five thumb_ fields take 0x7f0807c0 to 0x7f0807c4 in letter order. thumb_range_seek_bar comes
   * before thumb_rotate, since 'a' precedes 'o'.
   */
  public static final int thumb_corner = 0x7f0807c0;

  public static final int thumb_height = 0x7f0807c1;

  public static final int thumb_range_seek_bar = 0x7f0807c2;

  public static final int thumb_rotate = 0x7f0807c3;

  public static final int thumb_width = 0x7f0807c4;

  /**
   * toning_all, _n and _p hold 0x7f0807c5 to 0x7f0807c7. tooltip_frame_dark follows because "ton"
   * sorts before "too".
   */
  public static final int toning_all = 0x7f0807c5;

  public static final int toning_all_n = 0x7f0807c6;

  public static final int toning_all_p = 0x7f0807c7;

  public static final int tooltip_frame_dark = 0x7f0807c8;

  public static final int tooltip_frame_light = 0x7f0807c9;

  /**
   * Four transition_ fields take 0x7f0807ca to 0x7f0807cd. transparent_btn_bg comes after them
   * because "transi" sorts before "transp".
   */
  public static final int transition_add = 0x7f0807ca;

  public static final int transition_duration_progress = 0x7f0807cb;

  public static final int transition_on = 0x7f0807cc;

  public static final int transition_random = 0x7f0807cd;

  public static final int transparent_btn_bg = 0x7f0807ce;

  /**
   * The trim_1x1_ names come before trim_front_handle because the digit '1' sorts below 'f'.
   */
  public static final int trim_1x1_button = 0x7f0807cf;

  public static final int trim_1x1_normal = 0x7f0807d0;

  public static final int trim_1x1_selected = 0x7f0807d1;

  public static final int trim_front_handle = 0x7f0807d2;

  public static final int trim_line = 0x7f0807d3;

  public static final int trim_menu_radiobtn = 0x7f0807d4;

  public static final int trim_rear_handle = 0x7f0807d5;

  public static final int tt_ad_arrow_backward = 0x7f0807d6;

  public static final int tt_ad_arrow_forward = 0x7f0807d7;

  /**
   * Sizes in the names are compared as text: _300_250 (0x7f0807d8) comes before _320_50
   * (0x7f0807d9) because '0' precedes '2'.
   */
  public static final int tt_ad_closed_background_300_250 = 0x7f0807d8;

  public static final int tt_ad_closed_background_320_50 = 0x7f0807d9;

  public static final int tt_ad_closed_logo_red = 0x7f0807da;

  public static final int tt_ad_cover_btn_begin_bg = 0x7f0807db;

  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0807dc;

  public static final int tt_ad_download_progress_bar_horizontal = 0x7f0807dd;

  public static final int tt_ad_feedback = 0x7f0807de;

  /**
   * tt_ad_landing_ comes before tt_ad_link, which comes before tt_ad_loading_, because 'a', 'i'
   * and 'o' sort in that order. tt_ad_loading_rect (0x7f0807e3) then comes before the three
   * tt_ad_loading_three_ fields at 0x7f0807e4 to 0x7f0807e6, since 'r' precedes 't'.
   */
  public static final int tt_ad_landing_loading_three_left = 0x7f0807df;

  public static final int tt_ad_landing_loading_three_mid = 0x7f0807e0;

  public static final int tt_ad_landing_loading_three_right = 0x7f0807e1;

  public static final int tt_ad_link = 0x7f0807e2;

  public static final int tt_ad_loading_rect = 0x7f0807e3;

  public static final int tt_ad_loading_three_left = 0x7f0807e4;

  public static final int tt_ad_loading_three_mid = 0x7f0807e5;

  public static final int tt_ad_loading_three_right = 0x7f0807e6;

  /**
   * tt_ad_logo is a prefix of the next two names, so it holds 0x7f0807e7. tt_ad_logo_new
   * (0x7f0807e8) comes before tt_ad_logo_reward_full (0x7f0807e9) because 'n' precedes 'r'.
   */
  public static final int tt_ad_logo = 0x7f0807e7;

  public static final int tt_ad_logo_new = 0x7f0807e8;

  public static final int tt_ad_logo_reward_full = 0x7f0807e9;

  public static final int tt_ad_refresh = 0x7f0807ea;

  public static final int tt_ad_report_info_bg = 0x7f0807eb;

  /**
   * Highest value here: 0x7f080676 + 374 = 0x7f0807ec, matching the 375 fields counted from
   * shape_export_update_pro_btn_waiting.
   */
  public static final int tt_ad_report_info_button_bg = 0x7f0807ec;
}
