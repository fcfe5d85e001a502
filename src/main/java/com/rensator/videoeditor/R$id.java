/*
 * Holds integer identifier constants, one per name, which other code passes wherever an Android
 * resource ID is expected, such as findViewById. There are no methods and no mutable state: every
 * member is a public static final int with a literal initializer, so each one is a compile-time
 * constant that javac copies into every class that reads it. The values run consecutively from
 * 0x7f0a0be3 to 0x7f0a0d95 and follow the ASCII order of the names. In that order uppercase
 * letters sort before the underscore, and the underscore sorts before lowercase letters.
 */
package com.rensator.videoeditor;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a
 * default one, but no instance is needed because every member is static. The constants are inlined
 * at compile time, so a class built against one value keeps that value until it is recompiled.
 * After any change here, all code that reads these fields must be rebuilt with it.
 */
public final class R$id {
    /**
     * This is the lowest value in the class, and each later line is exactly one greater than the
     * line above. The 435 constants cover the low half 0x0be3 through 0x0d95, and 0x0d95 - 0x0be3
     * = 434, which is one less than the count. The upper half 0x7f0a is the same for every entry.
     */
    public static final int tvInterceptFrontTime = 0x7f0a0be3;
    public static final int tvItemCaption = 0x7f0a0be4;
    public static final int tvItemNum1 = 0x7f0a0be5;
    public static final int tvItemSort = 0x7f0a0be6;
    /**
     * The names ending in Caption1 and Caption2 come in pairs for MV, Photo and Rec, six constants
     * in all. Each suffix has its own value: MVCaption1 is 0x7f0a0be7 and MVCaption2 is
     * 0x7f0a0be8. A caller that handles both members of a pair therefore needs both constants.
     */
    public static final int tvItembtnSelectMVCaption1 = 0x7f0a0be7;
    public static final int tvItembtnSelectMVCaption2 = 0x7f0a0be8;
    public static final int tvItembtnSelectPhotoCaption1 = 0x7f0a0be9;
    public static final int tvItembtnSelectPhotoCaption2 = 0x7f0a0bea;
    public static final int tvItembtnSelectRecCaption1 = 0x7f0a0beb;
    public static final int tvItembtnSelectRecCaption2 = 0x7f0a0bec;
    public static final int tvLoading = 0x7f0a0bed;
    public static final int tvMemo = 0x7f0a0bee;
    /**
     * tvMessage, tvMessage1 and tvMessage2 take 0x7f0a0bef, 0x0bf0 and 0x0bf1. The bare name comes
     * first because a string that is a prefix of another sorts before it.
     */
    public static final int tvMessage = 0x7f0a0bef;
    public static final int tvMessage1 = 0x7f0a0bf0;
    public static final int tvMessage2 = 0x7f0a0bf1;
    public static final int tvMultiVideoConfig = 0x7f0a0bf2;
    public static final int tvMusicFactor = 0x7f0a0bf3;
    public static final int tvMusicFilter1 = 0x7f0a0bf4;
    public static final int tvMusicFilter2 = 0x7f0a0bf5;
    public static final int tvMusicFilterAll = 0x7f0a0bf6;
    public static final int tvMusicName = 0x7f0a0bf7;
    /**
     * tvName (0x7f0a0bf8) and tv_name (0x7f0a0c84) are separate constants, 140 apart. Both are
     * plain ints, so swapping one for the other still compiles, and the compiler cannot catch the
     * mix-up.
     */
    public static final int tvName = 0x7f0a0bf8;
    public static final int tvNoData = 0x7f0a0bf9;
    public static final int tvNoVideos = 0x7f0a0bfa;
    public static final int tvNum = 0x7f0a0bfb;
    public static final int tvOldTime = 0x7f0a0bfc;
    public static final int tvOriginalFactor = 0x7f0a0bfd;
    public static final int tvOtherGallery = 0x7f0a0bfe;
    public static final int tvPage = 0x7f0a0bff;
    public static final int tvPhoto = 0x7f0a0c00;
    public static final int tvPhotoBuckname = 0x7f0a0c01;
    public static final int tvPlayTime = 0x7f0a0c02;
    public static final int tvPosition = 0x7f0a0c03;
    public static final int tvProgress = 0x7f0a0c04;
    public static final int tvRemainDuration = 0x7f0a0c05;
    public static final int tvResetAll = 0x7f0a0c06;
    /**
     * tvRetry (0x7f0a0c07) and tv_retry (0x7f0a0cb5) differ by 174. Because they are distinct
     * compile-time constants, both can appear as case labels in one switch. If two names ever
     * shared a value, such a switch would fail to compile with a duplicate case label.
     */
    public static final int tvRetry = 0x7f0a0c07;
    public static final int tvShowDuration = 0x7f0a0c08;
    public static final int tvText = 0x7f0a0c09;
    public static final int tvTimer = 0x7f0a0c0a;
    public static final int tvTimer1 = 0x7f0a0c0b;
    /**
     * Several names exist in both a camel-case and an underscore spelling. tvTitle (0x7f0a0c0c)
     * and tv_title (0x7f0a0cd0) are 0xc4 = 196 apart, and each refers to its own value.
     */
    public static final int tvTitle = 0x7f0a0c0c;
    public static final int tvTitleContentLayout = 0x7f0a0c0d;
    public static final int tvTitles = 0x7f0a0c0e;
    public static final int tvTotalTime = 0x7f0a0c0f;
    public static final int tvTransitionDuration = 0x7f0a0c10;
    public static final int tvTransitionTitle = 0x7f0a0c11;
    public static final int tvUpdateTime = 0x7f0a0c12;
    public static final int tvValue = 0x7f0a0c13;
    public static final int tvVideo = 0x7f0a0c14;
    public static final int tvVideoBuckname = 0x7f0a0c15;
    public static final int tvVideoName = 0x7f0a0c16;
    public static final int tvVolume = 0x7f0a0c17;
    public static final int tvWatermarkContent = 0x7f0a0c18;
    /**
     * This is the first underscore name. It sorts after tvWatermarkContent because 'W' is 0x57 and
     * '_' is 0x5F in ASCII. It sorts before tv_ad_provider_status because 'B' (0x42) comes before
     * 'a' (0x61). The values keep counting across that boundary, 0x0c18 and then 0x0c19.
     */
    public static final int tv_BeginScan = 0x7f0a0c19;
    public static final int tv_ad_provider_status = 0x7f0a0c1a;
    public static final int tv_adjust_left_text = 0x7f0a0c1b;
    public static final int tv_adjust_right_text = 0x7f0a0c1c;
    public static final int tv_ae_download_note = 0x7f0a0c1d;
    public static final int tv_ae_media = 0x7f0a0c1e;
    public static final int tv_ae_text_info = 0x7f0a0c1f;
    public static final int tv_ae_title = 0x7f0a0c20;
    public static final int tv_aligned = 0x7f0a0c21;
    public static final int tv_all = 0x7f0a0c22;
    public static final int tv_alpha = 0x7f0a0c23;
    public static final int tv_alpha_thickness = 0x7f0a0c24;
    public static final int tv_angle = 0x7f0a0c25;
    public static final int tv_app_name = 0x7f0a0c26;
    public static final int tv_app_slogan = 0x7f0a0c27;
    public static final int tv_audio_tip = 0x7f0a0c28;
    public static final int tv_bar_value = 0x7f0a0c29;
    public static final int tv_blur = 0x7f0a0c2a;
    public static final int tv_books = 0x7f0a0c2b;
    public static final int tv_btn_ok = 0x7f0a0c2c;
    public static final int tv_bubble = 0x7f0a0c2d;
    public static final int tv_cancel = 0x7f0a0c2e;
    public static final int tv_cancelScan = 0x7f0a0c2f;
    public static final int tv_change = 0x7f0a0c30;
    public static final int tv_claim = 0x7f0a0c31;
    public static final int tv_clips_count = 0x7f0a0c32;
    public static final int tv_cloud_artist = 0x7f0a0c33;
    public static final int tv_cloud_sign = 0x7f0a0c34;
    public static final int tv_color = 0x7f0a0c35;
    public static final int tv_comment = 0x7f0a0c36;
    public static final int tv_compress_new_size = 0x7f0a0c37;
    public static final int tv_confirm = 0x7f0a0c38;
    public static final int tv_content = 0x7f0a0c39;
    public static final int tv_content_text = 0x7f0a0c3a;
    public static final int tv_copy_right = 0x7f0a0c3b;
    public static final int tv_count = 0x7f0a0c3c;
    public static final int tv_countdown = 0x7f0a0c3d;
    public static final int tv_crop_video_duration = 0x7f0a0c3e;
    public static final int tv_crop_video_progress = 0x7f0a0c3f;
    public static final int tv_cur_time = 0x7f0a0c40;
    public static final int tv_current = 0x7f0a0c41;
    public static final int tv_current_time = 0x7f0a0c42;
    public static final int tv_default = 0x7f0a0c43;
    public static final int tv_delete = 0x7f0a0c44;
    public static final int tv_delete_count = 0x7f0a0c45;
    public static final int tv_desc = 0x7f0a0c46;
    public static final int tv_description = 0x7f0a0c47;
    public static final int tv_description_num = 0x7f0a0c48;
    public static final int tv_discount = 0x7f0a0c49;
    public static final int tv_display_name = 0x7f0a0c4a;
    public static final int tv_distance = 0x7f0a0c4b;
    public static final int tv_download_progress = 0x7f0a0c4c;
    public static final int tv_draft = 0x7f0a0c4d;
    public static final int tv_draft_duration = 0x7f0a0c4e;
    /**
     * The numbered variants follow the unnumbered name directly, since the shorter string is a
     * prefix and sorts first. tv_draft_duration, tv_draft_duration_1 and tv_draft_duration_2 take
     * 0x7f0a0c4e, 0x0c4f and 0x0c50.
     */
    public static final int tv_draft_duration_1 = 0x7f0a0c4f;
    public static final int tv_draft_duration_2 = 0x7f0a0c50;
    public static final int tv_draft_title = 0x7f0a0c51;
    public static final int tv_draft_title_1 = 0x7f0a0c52;
    public static final int tv_draft_title_2 = 0x7f0a0c53;
    public static final int tv_duration = 0x7f0a0c54;
    public static final int tv_duration_time = 0x7f0a0c55;
    public static final int tv_emergence = 0x7f0a0c56;
    public static final int tv_end = 0x7f0a0c57;
    public static final int tv_error = 0x7f0a0c58;
    public static final int tv_exit = 0x7f0a0c59;
    public static final int tv_export = 0x7f0a0c5a;
    public static final int tv_favorite_note = 0x7f0a0c5b;
    public static final int tv_feedback_type_bottom_line = 0x7f0a0c5c;
    public static final int tv_feedback_type_name = 0x7f0a0c5d;
    public static final int tv_first_open_next = 0x7f0a0c5e;
    public static final int tv_first_open_policy = 0x7f0a0c5f;
    public static final int tv_first_open_subtitle = 0x7f0a0c60;
    public static final int tv_first_open_title = 0x7f0a0c61;
    public static final int tv_folderPathName = 0x7f0a0c62;
    public static final int tv_fps = 0x7f0a0c63;
    public static final int tv_free_trial = 0x7f0a0c64;
    public static final int tv_free_trial_content = 0x7f0a0c65;
    public static final int tv_group = 0x7f0a0c66;
    public static final int tv_highlight_text = 0x7f0a0c67;
    public static final int tv_intercept_behind_time = 0x7f0a0c68;
    /**
     * This name has the same wording as tvInterceptFrontTime at 0x7f0a0be3. The two are 0x0c69 -
     * 0x0be3 = 0x86 = 134 apart and are not interchangeable.
     */
    public static final int tv_intercept_front_time = 0x7f0a0c69;
    public static final int tv_item_name = 0x7f0a0c6a;
    public static final int tv_license_comment = 0x7f0a0c6b;
    public static final int tv_license_status = 0x7f0a0c6c;
    public static final int tv_limit = 0x7f0a0c6d;
    public static final int tv_line = 0x7f0a0c6e;
    public static final int tv_line_spacing = 0x7f0a0c6f;
    public static final int tv_link_button = 0x7f0a0c70;
    public static final int tv_list_item_update_content = 0x7f0a0c71;
    public static final int tv_loading_confirm = 0x7f0a0c72;
    public static final int tv_loading_error = 0x7f0a0c73;
    public static final int tv_loading_price = 0x7f0a0c74;
    public static final int tv_loading_progress = 0x7f0a0c75;
    public static final int tv_loading_tip = 0x7f0a0c76;
    public static final int tv_local = 0x7f0a0c77;
    public static final int tv_manage_subscription = 0x7f0a0c78;
    public static final int tv_mediaPathName = 0x7f0a0c79;
    /**
     * The _duration and _order variants share the tv_media_checked_item stem and take neighbouring
     * values, 0x7f0a0c7a and 0x7f0a0c7b. They are still two independent constants.
     */
    public static final int tv_media_checked_item_duration = 0x7f0a0c7a;
    public static final int tv_media_checked_item_order = 0x7f0a0c7b;
    public static final int tv_media_hint = 0x7f0a0c7c;
    public static final int tv_media_num = 0x7f0a0c7d;
    public static final int tv_menu_item_name = 0x7f0a0c7e;
    public static final int tv_message = 0x7f0a0c7f;
    public static final int tv_message_2 = 0x7f0a0c80;
    public static final int tv_music = 0x7f0a0c81;
    public static final int tv_music_detail_item_cert_hint = 0x7f0a0c82;
    public static final int tv_music_name = 0x7f0a0c83;
    public static final int tv_name = 0x7f0a0c84;
    public static final int tv_name_num = 0x7f0a0c85;
    public static final int tv_net_check_note = 0x7f0a0c86;
    public static final int tv_network = 0x7f0a0c87;
    public static final int tv_new_flag = 0x7f0a0c88;
    public static final int tv_nudge = 0x7f0a0c89;
    public static final int tv_num = 0x7f0a0c8a;
    public static final int tv_original = 0x7f0a0c8b;
    public static final int tv_osd = 0x7f0a0c8c;
    public static final int tv_path = 0x7f0a0c8d;
    public static final int tv_people = 0x7f0a0c8e;
    public static final int tv_percentage = 0x7f0a0c8f;
    public static final int tv_period = 0x7f0a0c90;
    public static final int tv_period_price = 0x7f0a0c91;
    public static final int tv_permission = 0x7f0a0c92;
    public static final int tv_photo = 0x7f0a0c93;
    public static final int tv_pixl = 0x7f0a0c94;
    public static final int tv_popup_lock = 0x7f0a0c95;
    public static final int tv_position = 0x7f0a0c96;
    /**
     * The bare name sorts before its _in and _out extensions, which gives 0x7f0a0c97, 0x0c98 and
     * 0x0c99. tv_position at 0x0c96 sits just before all three and is distinct from tvPosition at
     * 0x7f0a0c03.
     */
    public static final int tv_position_volume = 0x7f0a0c97;
    public static final int tv_position_volume_in = 0x7f0a0c98;
    public static final int tv_position_volume_out = 0x7f0a0c99;
    public static final int tv_price = 0x7f0a0c9a;
    public static final int tv_price_desc = 0x7f0a0c9b;
    public static final int tv_price_per = 0x7f0a0c9c;
    public static final int tv_price_subtitle = 0x7f0a0c9d;
    public static final int tv_price_with_trial = 0x7f0a0c9e;
    public static final int tv_pro_item_text = 0x7f0a0c9f;
    public static final int tv_pro_promotion_day = 0x7f0a0ca0;
    public static final int tv_pro_promotion_item_title = 0x7f0a0ca1;
    public static final int tv_pro_promotion_price = 0x7f0a0ca2;
    public static final int tv_pro_promotion_subscribe = 0x7f0a0ca3;
    public static final int tv_pro_promotion_title = 0x7f0a0ca4;
    public static final int tv_pro_subs_cancel_describe = 0x7f0a0ca5;
    public static final int tv_progress = 0x7f0a0ca6;
    /**
     * 'N' (0x4E) sorts before '_' (0x5F), so tv_progressNum (0x0ca7) falls between tv_progress
     * (0x0ca6) and tv_progress_value (0x0ca8), even though both extend tv_progress.
     */
    public static final int tv_progressNum = 0x7f0a0ca7;
    public static final int tv_progress_value = 0x7f0a0ca8;
    public static final int tv_project_duration = 0x7f0a0ca9;
    public static final int tv_project_title = 0x7f0a0caa;
    public static final int tv_promotion_text = 0x7f0a0cab;
    public static final int tv_prompt = 0x7f0a0cac;
    public static final int tv_prompts = 0x7f0a0cad;
    public static final int tv_radius = 0x7f0a0cae;
    public static final int tv_recording_duration = 0x7f0a0caf;
    public static final int tv_red_dot_text = 0x7f0a0cb0;
    public static final int tv_remain_duration = 0x7f0a0cb1;
    public static final int tv_remark = 0x7f0a0cb2;
    public static final int tv_rename = 0x7f0a0cb3;
    public static final int tv_restore_pro = 0x7f0a0cb4;
    public static final int tv_retry = 0x7f0a0cb5;
    public static final int tv_reverse = 0x7f0a0cb6;
    public static final int tv_reward_ad_loading = 0x7f0a0cb7;
    public static final int tv_reward_text = 0x7f0a0cb8;
    public static final int tv_rootPath = 0x7f0a0cb9;
    public static final int tv_save = 0x7f0a0cba;
    public static final int tv_save_and_exit = 0x7f0a0cbb;
    public static final int tv_save_percent = 0x7f0a0cbc;
    public static final int tv_save_result = 0x7f0a0cbd;
    public static final int tv_save_sure = 0x7f0a0cbe;
    public static final int tv_select = 0x7f0a0cbf;
    public static final int tv_select_flag = 0x7f0a0cc0;
    public static final int tv_select_media_sort_hint = 0x7f0a0cc1;
    public static final int tv_select_tip = 0x7f0a0cc2;
    public static final int tv_share_type_text = 0x7f0a0cc3;
    public static final int tv_single_fixed_time = 0x7f0a0cc4;
    public static final int tv_size = 0x7f0a0cc5;
    public static final int tv_speed = 0x7f0a0cc6;
    public static final int tv_start = 0x7f0a0cc7;
    public static final int tv_step = 0x7f0a0cc8;
    public static final int tv_sub_message = 0x7f0a0cc9;
    public static final int tv_tag = 0x7f0a0cca;
    public static final int tv_tap_one = 0x7f0a0ccb;
    public static final int tv_tap_two = 0x7f0a0ccc;
    public static final int tv_text = 0x7f0a0ccd;
    public static final int tv_thickness = 0x7f0a0cce;
    public static final int tv_time = 0x7f0a0ccf;
    public static final int tv_title = 0x7f0a0cd0;
    public static final int tv_title_2 = 0x7f0a0cd1;
    public static final int tv_toning_progress = 0x7f0a0cd2;
    public static final int tv_toning_reset = 0x7f0a0cd3;
    public static final int tv_total_duration = 0x7f0a0cd4;
    public static final int tv_total_time = 0x7f0a0cd5;
    public static final int tv_trim_time = 0x7f0a0cd6;
    public static final int tv_try_to_use = 0x7f0a0cd7;
    public static final int tv_tutorial_tip = 0x7f0a0cd8;
    public static final int tv_type = 0x7f0a0cd9;
    /**
     * The four tv_unlock_vip_resource names take the consecutive values 0x7f0a0cda to 0x0cdd.
     * Their suffixes follow alphabetical order: cancel, msg, title, upgrade.
     */
    public static final int tv_unlock_vip_resource_cancel = 0x7f0a0cda;
    public static final int tv_unlock_vip_resource_msg = 0x7f0a0cdb;
    public static final int tv_unlock_vip_resource_title = 0x7f0a0cdc;
    public static final int tv_unlock_vip_resource_upgrade = 0x7f0a0cdd;
    public static final int tv_upgrade_pro = 0x7f0a0cde;
    public static final int tv_upload_log = 0x7f0a0cdf;
    public static final int tv_use_template = 0x7f0a0ce0;
    public static final int tv_value = 0x7f0a0ce1;
    public static final int tv_version = 0x7f0a0ce2;
    public static final int tv_video = 0x7f0a0ce3;
    public static final int tv_volume = 0x7f0a0ce4;
    public static final int tv_warning_details = 0x7f0a0ce5;
    public static final int tv_watermark_remove = 0x7f0a0ce6;
    public static final int tv_watermark_watch = 0x7f0a0ce7;
    public static final int tv_word = 0x7f0a0ce8;
    public static final int tv_wordKerning = 0x7f0a0ce9;
    public static final int tv_zoom = 0x7f0a0cea;
    /**
     * This is the first name after the tv block. 'w' (0x77) follows 'v' (0x76), so every name
     * starting with tv sorts earlier, whatever follows it. tv_zoom ends that block at 0x0cea, and
     * this constant takes 0x0ceb.
     */
    public static final int twoMenuFragment = 0x7f0a0ceb;
    public static final int txColorPicker = 0x7f0a0cec;
    public static final int unchecked = 0x7f0a0ced;
    public static final int uniform = 0x7f0a0cee;
    public static final int unknown = 0x7f0a0cef;
    public static final int unlabeled = 0x7f0a0cf0;
    public static final int unlessEditing = 0x7f0a0cf1;
    public static final int up = 0x7f0a0cf2;
    public static final int useLogo = 0x7f0a0cf3;
    public static final int user_pbLoading = 0x7f0a0cf4;
    /**
     * v_ad_flag (0x7f0a0cf5) and v_ad_flag_inside (0x0cf6) differ only by a suffix. Each still
     * refers to its own value.
     */
    public static final int v_ad_flag = 0x7f0a0cf5;
    public static final int v_ad_flag_inside = 0x7f0a0cf6;
    public static final int v_ae_select = 0x7f0a0cf7;
    public static final int v_app_screen = 0x7f0a0cf8;
    public static final int v_bg = 0x7f0a0cf9;
    public static final int v_container = 0x7f0a0cfa;
    public static final int v_desc = 0x7f0a0cfb;
    public static final int v_description_area = 0x7f0a0cfc;
    public static final int v_extend_area_bottom = 0x7f0a0cfd;
    public static final int v_extend_area_top = 0x7f0a0cfe;
    public static final int v_feedback_scrollview = 0x7f0a0cff;
    public static final int v_grant_permission = 0x7f0a0d00;
    public static final int v_guide_view = 0x7f0a0d01;
    public static final int v_holder = 0x7f0a0d02;
    public static final int v_loading_price = 0x7f0a0d03;
    public static final int v_main = 0x7f0a0d04;
    public static final int v_permission_intro = 0x7f0a0d05;
    public static final int v_pro_features_list = 0x7f0a0d06;
    public static final int v_red_dot = 0x7f0a0d07;
    public static final int v_title = 0x7f0a0d08;
    public static final int v_title_and_icon_1 = 0x7f0a0d09;
    public static final int v_title_and_icon_2 = 0x7f0a0d0a;
    public static final int v_title_area = 0x7f0a0d0b;
    public static final int v_top_line = 0x7f0a0d0c;
    public static final int v_upgraded = 0x7f0a0d0d;
    public static final int ve_exo_progress = 0x7f0a0d0e;
    public static final int vertical = 0x7f0a0d0f;
    public static final int vertical_only = 0x7f0a0d10;
    public static final int video = 0x7f0a0d11;
    public static final int video_decoder_gl_surface_view = 0x7f0a0d12;
    public static final int video_new_img_time_atlast = 0x7f0a0d13;
    public static final int video_new_img_time_atlast1 = 0x7f0a0d14;
    public static final int video_new_relative = 0x7f0a0d15;
    public static final int video_new_relative1 = 0x7f0a0d16;
    /**
     * In the video_new names, each plain form is followed by a form ending in 1: img_time_atlast,
     * relative and seekbar. Every pair takes two adjacent values, here 0x7f0a0d17 and 0x0d18.
     */
    public static final int video_new_seekbar = 0x7f0a0d17;
    public static final int video_new_seekbar1 = 0x7f0a0d18;
    public static final int video_relative = 0x7f0a0d19;
    public static final int video_thumb = 0x7f0a0d1a;
    public static final int video_trim_fixed_view = 0x7f0a0d1b;
    public static final int view = 0x7f0a0d1c;
    public static final int viewDivider = 0x7f0a0d1d;
    /**
     * Three spellings of the same words exist, each with its own value: viewPager is 0x7f0a0d1e,
     * view_pager is 0x7f0a0d43 and viewpager is 0x7f0a0d63. Using the wrong one compiles without
     * complaint and yields a different ID.
     */
    public static final int viewPager = 0x7f0a0d1e;
    public static final int view_adjust_container = 0x7f0a0d1f;
    public static final int view_adjust_layout_container = 0x7f0a0d20;
    public static final int view_adjust_left_container = 0x7f0a0d21;
    public static final int view_adjust_right_container = 0x7f0a0d22;
    public static final int view_auth_container = 0x7f0a0d23;
    public static final int view_background_palette = 0x7f0a0d24;
    public static final int view_blur_container = 0x7f0a0d25;
    public static final int view_border = 0x7f0a0d26;
    public static final int view_cancel_container = 0x7f0a0d27;
    public static final int view_color_bar = 0x7f0a0d28;
    public static final int view_color_container = 0x7f0a0d29;
    public static final int view_commend_container = 0x7f0a0d2a;
    public static final int view_content = 0x7f0a0d2b;
    public static final int view_delete_select_container = 0x7f0a0d2c;
    public static final int view_draft_container = 0x7f0a0d2d;
    public static final int view_draft_details_container = 0x7f0a0d2e;
    public static final int view_draft_details_container_1 = 0x7f0a0d2f;
    public static final int view_draft_details_container_2 = 0x7f0a0d30;
    public static final int view_draft_more = 0x7f0a0d31;
    public static final int view_edit_container = 0x7f0a0d32;
    public static final int view_empty_container = 0x7f0a0d33;
    public static final int view_export_container = 0x7f0a0d34;
    public static final int view_function_bar_container = 0x7f0a0d35;
    public static final int view_function_camera = 0x7f0a0d36;
    public static final int view_function_collage = 0x7f0a0d37;
    public static final int view_function_converter = 0x7f0a0d38;
    public static final int view_function_template = 0x7f0a0d39;
    public static final int view_function_toolbox = 0x7f0a0d3a;
    public static final int view_function_trim = 0x7f0a0d3b;
    public static final int view_iab_purchase = 0x7f0a0d3c;
    public static final int view_location = 0x7f0a0d3d;
    public static final int view_main_background_container = 0x7f0a0d3e;
    public static final int view_manage_container = 0x7f0a0d3f;
    public static final int view_materials_container = 0x7f0a0d40;
    public static final int view_materials_more = 0x7f0a0d41;
    public static final int view_offset_helper = 0x7f0a0d42;
    public static final int view_pager = 0x7f0a0d43;
    public static final int view_pager_temp = 0x7f0a0d44;
    public static final int view_photo_container = 0x7f0a0d45;
    public static final int view_preview_container = 0x7f0a0d46;
    public static final int view_pro_desc_title = 0x7f0a0d47;
    public static final int view_progress_container = 0x7f0a0d48;
    public static final int view_ratio_container = 0x7f0a0d49;
    public static final int view_record_container = 0x7f0a0d4a;
    public static final int view_remove_watermark_container = 0x7f0a0d4b;
    public static final int view_replace_container = 0x7f0a0d4c;
    public static final int view_reward_ad_container = 0x7f0a0d4d;
    public static final int view_reward_view_container = 0x7f0a0d4e;
    public static final int view_save_result_top_container = 0x7f0a0d4f;
    public static final int view_select_title_container = 0x7f0a0d50;
    public static final int view_setting_banner_pro = 0x7f0a0d51;
    public static final int view_start_edit_container = 0x7f0a0d52;
    public static final int view_start_slideshow_container = 0x7f0a0d53;
    public static final int view_style_container = 0x7f0a0d54;
    public static final int view_toolbox_free_trial = 0x7f0a0d55;
    public static final int view_top_ad_container = 0x7f0a0d56;
    public static final int view_top_bar_container = 0x7f0a0d57;
    public static final int view_top_container = 0x7f0a0d58;
    public static final int view_top_native_ad_container = 0x7f0a0d59;
    public static final int view_transition = 0x7f0a0d5a;
    public static final int view_tree_lifecycle_owner = 0x7f0a0d5b;
    public static final int view_tree_saved_state_registry_owner = 0x7f0a0d5c;
    public static final int view_tree_view_model_store_owner = 0x7f0a0d5d;
    public static final int view_trial_free = 0x7f0a0d5e;
    public static final int view_unlock_free_container = 0x7f0a0d5f;
    public static final int view_upgrade_pro_container = 0x7f0a0d60;
    public static final int view_video_container = 0x7f0a0d61;
    public static final int view_volume_container = 0x7f0a0d62;
    public static final int viewpager = 0x7f0a0d63;
    public static final int visible = 0x7f0a0d64;
    public static final int visible_removing_fragment_view_tag = 0x7f0a0d65;
    public static final int voise_playint_icon = 0x7f0a0d66;
    public static final int volumeLayout = 0x7f0a0d67;
    public static final int volume_progressbar = 0x7f0a0d68;
    /**
     * vpMusicMain (0x7f0a0d69) and vp_music_main (0x7f0a0d6e) are five apart and refer to
     * different IDs.
     */
    public static final int vpMusicMain = 0x7f0a0d69;
    public static final int vp_content = 0x7f0a0d6a;
    public static final int vp_data = 0x7f0a0d6b;
    public static final int vp_inscription = 0x7f0a0d6c;
    public static final int vp_local_content = 0x7f0a0d6d;
    public static final int vp_music_main = 0x7f0a0d6e;
    public static final int vtfv_fixed = 0x7f0a0d6f;
    /**
     * vvMediaPlayer (0x7f0a0d70) and vv_media_player (0x7f0a0d73) are another camel-case and
     * underscore pair with separate values.
     */
    public static final int vvMediaPlayer = 0x7f0a0d70;
    public static final int vvPriview = 0x7f0a0d71;
    public static final int vv_first_open_guide = 0x7f0a0d72;
    public static final int vv_media_player = 0x7f0a0d73;
    public static final int vv_pro_license_upgrade_bg = 0x7f0a0d74;
    public static final int vv_pro_promotion_bg = 0x7f0a0d75;
    public static final int vvp_video = 0x7f0a0d76;
    public static final int w_h = 0x7f0a0d77;
    public static final int waiting_text = 0x7f0a0d78;
    public static final int water_statue = 0x7f0a0d79;
    public static final int water_text = 0x7f0a0d7a;
    public static final int watermarkLayout = 0x7f0a0d7b;
    /**
     * The five numbered wave names hold the consecutive values 0x7f0a0d7c to 0x7f0a0d80, with
     * wave_container just after at 0x0d81 because '_' sorts after '5'. Arithmetic such as wave1 +
     * 2 equals wave3 only while that adjacency holds. Nothing in the declarations requires it.
     */
    public static final int wave1 = 0x7f0a0d7c;
    public static final int wave2 = 0x7f0a0d7d;
    public static final int wave3 = 0x7f0a0d7e;
    public static final int wave4 = 0x7f0a0d7f;
    public static final int wave5 = 0x7f0a0d80;
    public static final int wave_container = 0x7f0a0d81;
    public static final int west = 0x7f0a0d82;
    public static final int when_playing = 0x7f0a0d83;
    public static final int whileEditing = 0x7f0a0d84;
    public static final int wide = 0x7f0a0d85;
    public static final int widget_container = 0x7f0a0d86;
    public static final int withText = 0x7f0a0d87;
    public static final int withinBounds = 0x7f0a0d88;
    public static final int word_hint_view = 0x7f0a0d89;
    public static final int wrap = 0x7f0a0d8a;
    /**
     * wrap, wrap_content and wrap_content_constrained are three separate values, 0x7f0a0d8a to
     * 0x0d8c. As plain ints declared here, they carry only identity and no behaviour of their own.
     */
    public static final int wrap_content = 0x7f0a0d8b;
    public static final int wrap_content_constrained = 0x7f0a0d8c;
    public static final int wrap_reverse = 0x7f0a0d8d;
    public static final int wv_main = 0x7f0a0d8e;
    public static final int x_left = 0x7f0a0d8f;
    public static final int x_right = 0x7f0a0d90;
    public static final int xiaobtn = 0x7f0a0d91;
    public static final int yun_artist = 0x7f0a0d92;
    public static final int yun_sign = 0x7f0a0d93;
    public static final int zero_corner_chip = 0x7f0a0d94;
    /**
     * This is the last and highest value, 0x7f0a0d95. Every value in the class is unique and the
     * values ascend in name order. Java enforces neither rule, so a new or edited constant has to
     * keep both by hand.
     */
    public static final int zoom = 0x7f0a0d95;
}
