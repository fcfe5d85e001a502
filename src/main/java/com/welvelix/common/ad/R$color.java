/*
 * Defines named int constants for colour resources, gathered in one final class that has only
 * static fields and no methods. Code elsewhere reads a field by name and passes the int to a
 * resource lookup; the number is a key, not colour data to read channels from. Fields appear in
 * ascending name order, and their values rise in that same order from 0x7f060002 to 0x7f0604DE, so
 * no two fields share a value. The sequence skips values in places, so a name's position gives
 * only the relative size of its number, not the number itself. Nothing here holds mutable state or
 * runs code, so no call order applies.
 */
package com.welvelix.common.ad;

/**
 * The class is final, so it can't be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries nothing because every member is static; read
 * fields through the class name. Each field is a static final int set from a literal, which makes
 * it a compile-time constant. javac copies such values into the bytecode of every class that reads
 * them, so changing a number here reaches a caller only when that caller is recompiled too. For
 * the same reason these fields are valid as switch case labels and as annotation element values.
 */
public final class R$color {
    /**
     * The first run of fields runs without gaps from 0x7f060002 to 0x7f06001A. That is 25 fields,
     * one per value, since 0x1A minus 0x02 is 24 and both ends count. The run stops after the last
     * tint entry.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
    /**
     * In every dark/light pair here, "_dark" sorts before "_light", so the dark entry gets the
     * lower number. This pair, for example, is 0x7f060002 and 0x7f060003. The two are separate
     * keys: choosing between them is up to the reader of the field, and nothing in this class
     * links them.
     */
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;
    public static final int abc_btn_colored_text_material = 0x7f060005;
    public static final int abc_color_highlight_material = 0x7f060006;
    public static final int abc_decor_view_status_guard = 0x7f060007;
    public static final int abc_decor_view_status_guard_light = 0x7f060008;
    public static final int abc_hint_foreground_material_dark = 0x7f060009;
    public static final int abc_hint_foreground_material_light = 0x7f06000A;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000B;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000C;
    public static final int abc_primary_text_material_dark = 0x7f06000D;
    public static final int abc_primary_text_material_light = 0x7f06000E;
    /**
     * A name sorts before any longer name it is a prefix of. So the bare search-url entry takes
     * 0x7f06000F, and its _normal, _pressed and _selected variants follow at 0x10, 0x11 and 0x12.
     */
    public static final int abc_search_url_text = 0x7f06000F;
    public static final int abc_search_url_text_normal = 0x7f060010;
    public static final int abc_search_url_text_pressed = 0x7f060011;
    public static final int abc_search_url_text_selected = 0x7f060012;
    public static final int abc_secondary_text_material_dark = 0x7f060013;
    public static final int abc_secondary_text_material_light = 0x7f060014;
    public static final int abc_tint_btn_checkable = 0x7f060015;
    public static final int abc_tint_default = 0x7f060016;
    public static final int abc_tint_edittext = 0x7f060017;
    public static final int abc_tint_seek_thumb = 0x7f060018;
    public static final int abc_tint_spinner = 0x7f060019;
    public static final int abc_tint_switch_track = 0x7f06001A;
    /**
     * The accent pair closes the first run at 0x7f06001C.
     */
    public static final int accent_material_dark = 0x7f06001B;
    public static final int accent_material_light = 0x7f06001C;
    /**
     * No field in this class has the values 0x7f06001D or 0x7f06001E, so the numbering jumps from
     * the accent pair to here. Never compute one constant from a neighbour by adding one; refer to
     * each by name.
     */
    public static final int ad_flag_bg = 0x7f06001F;
    public static final int ad_flag_text = 0x7f060020;
    /**
     * Another skip: 0x7f060021 is absent between the ad_flag entries and this one. The two
     * androidx_core fields are then adjacent at 0x22 and 0x23, and the next field jumps to 0x35.
     */
    public static final int androidx_core_ripple_material_light = 0x7f060022;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f060023;
    /**
     * The background pairs fill 0x35 through 0x38 in floating-dark, floating-light, plain-dark,
     * plain-light order. "floating" sorts before "material", so the floating pair comes first.
     */
    public static final int background_floating_material_dark = 0x7f060035;
    public static final int background_floating_material_light = 0x7f060036;
    public static final int background_material_dark = 0x7f060037;
    public static final int background_material_light = 0x7f060038;
    /**
     * Plain single-word colour names such as black, blue, cyan, gray, green, orange, pink, red,
     * white and yellow are not grouped. They fall wherever the alphabet puts them among the
     * prefixed names, so they are scattered across the whole value range. Here black is 0x46 and
     * blue is 0x4E, with seven values between them unused.
     */
    public static final int black = 0x7f060046;
    public static final int blue = 0x7f06004E;
    /**
     * The bright_foreground entries come as three dark/light pairs in contiguous values 0x54 to
     * 0x59. Within them the "disabled" and "inverse" variants sort ahead of the bare name, because
     * "_d" and "_i" come before "_m" of "_material".
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060054;
    public static final int bright_foreground_disabled_material_light = 0x7f060055;
    public static final int bright_foreground_inverse_material_dark = 0x7f060056;
    public static final int bright_foreground_inverse_material_light = 0x7f060057;
    public static final int bright_foreground_material_dark = 0x7f060058;
    public static final int bright_foreground_material_light = 0x7f060059;
    public static final int button_material_dark = 0x7f06005F;
    public static final int button_material_light = 0x7f060060;
    /**
     * The four cardview entries are contiguous at 0x64 to 0x67. Both shadow entries sort after the
     * two backgrounds because "shadow" follows "light" and "dark".
     */
    public static final int cardview_dark_background = 0x7f060064;
    public static final int cardview_light_background = 0x7f060065;
    public static final int cardview_shadow_end_color = 0x7f060066;
    public static final int cardview_shadow_start_color = 0x7f060067;
    public static final int checkbox_themeable_attribute_color = 0x7f060069;
    /**
     * Between checkbox_themeable_attribute_color at 0x69 and cyan at 0x97 there is a jump of 0x2E,
     * or 46, values. No field here uses the 45 numbers in between.
     */
    public static final int cyan = 0x7f060097;
    public static final int dark_green = 0x7f060099;
    /**
     * The design_ entries occupy 0xB8 to 0xDD without a gap. The surrounding fields are dark_green
     * at 0x99 before them and dim_foreground at 0xE0 after, so the prefix block has a clear
     * numeric span.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f0600B8;
    public static final int design_box_stroke_color = 0x7f0600B9;
    /**
     * The design_dark_default_color set has 13 entries at 0xBA to 0xC6. It is followed at once by
     * design_default_color, whose 13 entries at 0xC7 to 0xD3 carry the same suffixes in the same
     * sorted order.
     */
    public static final int design_dark_default_color_background = 0x7f0600BA;
    public static final int design_dark_default_color_error = 0x7f0600BB;
    public static final int design_dark_default_color_on_background = 0x7f0600BC;
    public static final int design_dark_default_color_on_error = 0x7f0600BD;
    public static final int design_dark_default_color_on_primary = 0x7f0600BE;
    public static final int design_dark_default_color_on_secondary = 0x7f0600BF;
    public static final int design_dark_default_color_on_surface = 0x7f0600C0;
    public static final int design_dark_default_color_primary = 0x7f0600C1;
    public static final int design_dark_default_color_primary_dark = 0x7f0600C2;
    public static final int design_dark_default_color_primary_variant = 0x7f0600C3;
    public static final int design_dark_default_color_secondary = 0x7f0600C4;
    public static final int design_dark_default_color_secondary_variant = 0x7f0600C5;
    public static final int design_dark_default_color_surface = 0x7f0600C6;
    /**
     * Because both sets share identical suffix lists, matching suffixes differ by exactly 13. For
     * example, design_dark_default_color_primary is 0xC1 and design_default_color_primary is 0xCE,
     * and 0xCE minus 0xC1 is 13. That spacing is only a result of the current names; adding a
     * suffix to one set and not the other would shift it, so don't rely on it in code.
     */
    public static final int design_default_color_background = 0x7f0600C7;
    public static final int design_default_color_error = 0x7f0600C8;
    public static final int design_default_color_on_background = 0x7f0600C9;
    public static final int design_default_color_on_error = 0x7f0600CA;
    public static final int design_default_color_on_primary = 0x7f0600CB;
    public static final int design_default_color_on_secondary = 0x7f0600CC;
    public static final int design_default_color_on_surface = 0x7f0600CD;
    public static final int design_default_color_primary = 0x7f0600CE;
    public static final int design_default_color_primary_dark = 0x7f0600CF;
    public static final int design_default_color_primary_variant = 0x7f0600D0;
    public static final int design_default_color_secondary = 0x7f0600D1;
    public static final int design_default_color_secondary_variant = 0x7f0600D2;
    public static final int design_default_color_surface = 0x7f0600D3;
    public static final int design_error = 0x7f0600D4;
    /**
     * The seven fab entries are contiguous at 0xD5 to 0xDB. Shadow names sort end, mid, start;
     * stroke names sort end-inner, end-outer, top-inner, top-outer.
     */
    public static final int design_fab_shadow_end_color = 0x7f0600D5;
    public static final int design_fab_shadow_mid_color = 0x7f0600D6;
    public static final int design_fab_shadow_start_color = 0x7f0600D7;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600D8;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600D9;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600DA;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600DB;
    public static final int design_icon_tint = 0x7f0600DC;
    public static final int design_snackbar_background_color = 0x7f0600DD;
    /**
     * The dim_foreground entries are two dark/light pairs at 0xE0 to 0xE3. The disabled pair comes
     * first, because "disabled" sorts before "material".
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f0600E0;
    public static final int dim_foreground_disabled_material_light = 0x7f0600E1;
    public static final int dim_foreground_material_dark = 0x7f0600E2;
    public static final int dim_foreground_material_light = 0x7f0600E3;
    public static final int error_color_material_dark = 0x7f0600ED;
    public static final int error_color_material_light = 0x7f0600EE;
    public static final int foreground_material_dark = 0x7f0600FB;
    public static final int foreground_material_light = 0x7f0600FC;
    /**
     * Spellings differ across groups: the plain and light entries use "gray", while the material
     * group below uses "grey". A text search for one spelling won't find the other.
     */
    public static final int gray = 0x7f060118;
    public static final int green = 0x7f06011A;
    public static final int highlighted_text_material_dark = 0x7f060124;
    public static final int highlighted_text_material_light = 0x7f060125;
    /**
     * light_gray at 0x13F is the last field before the m3_ block, and the next value used is
     * 0x143.
     */
    public static final int light_gray = 0x7f06013F;
    /**
     * The m3_ block is contiguous from 0x143 to 0x280. That is 318 fields, since 0x280 minus 0x143
     * is 0x13D, or 317, plus one for the first. Inside it, "m3_" sorts before "material_" and
     * "mtrl_" because the digit 3 precedes any letter.
     */
    public static final int m3_appbar_overlay_color = 0x7f060143;
    public static final int m3_assist_chip_icon_tint_color = 0x7f060144;
    public static final int m3_assist_chip_stroke_color = 0x7f060145;
    public static final int m3_button_background_color_selector = 0x7f060146;
    public static final int m3_button_foreground_color_selector = 0x7f060147;
    public static final int m3_button_outline_color_selector = 0x7f060148;
    public static final int m3_button_ripple_color = 0x7f060149;
    public static final int m3_button_ripple_color_selector = 0x7f06014A;
    public static final int m3_calendar_item_disabled_text = 0x7f06014B;
    public static final int m3_calendar_item_stroke_color = 0x7f06014C;
    public static final int m3_card_foreground_color = 0x7f06014D;
    public static final int m3_card_ripple_color = 0x7f06014E;
    public static final int m3_card_stroke_color = 0x7f06014F;
    public static final int m3_chip_assist_text_color = 0x7f060150;
    public static final int m3_chip_background_color = 0x7f060151;
    public static final int m3_chip_ripple_color = 0x7f060152;
    public static final int m3_chip_stroke_color = 0x7f060153;
    public static final int m3_chip_text_color = 0x7f060154;
    /**
     * The text-colour families here come in fives: primary text, secondary text, highlighted text,
     * hint foreground and primary-text-disable-only. Each family has its own contiguous run. The
     * m3_dark_ run spans 0x155 to 0x159 and the m3_dynamic_dark_ run spans 0x15C to 0x160, because
     * "dynamic" sorts after "default".
     */
    public static final int m3_dark_default_color_primary_text = 0x7f060155;
    public static final int m3_dark_default_color_secondary_text = 0x7f060156;
    public static final int m3_dark_highlighted_text = 0x7f060157;
    public static final int m3_dark_hint_foreground = 0x7f060158;
    public static final int m3_dark_primary_text_disable_only = 0x7f060159;
    public static final int m3_default_color_primary_text = 0x7f06015A;
    public static final int m3_default_color_secondary_text = 0x7f06015B;
    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f06015C;
    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f06015D;
    public static final int m3_dynamic_dark_highlighted_text = 0x7f06015E;
    public static final int m3_dynamic_dark_hint_foreground = 0x7f06015F;
    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f060160;
    public static final int m3_dynamic_default_color_primary_text = 0x7f060161;
    public static final int m3_dynamic_default_color_secondary_text = 0x7f060162;
    public static final int m3_dynamic_highlighted_text = 0x7f060163;
    public static final int m3_dynamic_hint_foreground = 0x7f060164;
    public static final int m3_dynamic_primary_text_disable_only = 0x7f060165;
    public static final int m3_elevated_chip_background_color = 0x7f060166;
    public static final int m3_highlighted_text = 0x7f060167;
    public static final int m3_hint_foreground = 0x7f060168;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f060169;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f06016A;
    public static final int m3_navigation_bar_ripple_color_selector = 0x7f06016B;
    public static final int m3_navigation_item_background_color = 0x7f06016C;
    public static final int m3_navigation_item_icon_tint = 0x7f06016D;
    public static final int m3_navigation_item_ripple_color = 0x7f06016E;
    public static final int m3_navigation_item_text_color = 0x7f06016F;
    public static final int m3_popupmenu_overlay_color = 0x7f060170;
    public static final int m3_primary_text_disable_only = 0x7f060171;
    public static final int m3_radiobutton_ripple_tint = 0x7f060172;
    /**
     * Black opens the palette entries at 0x173, and white closes them at 0x203. That happens only
     * because "black" sorts before "dynamic" and "white" sorts after "tertiary".
     */
    public static final int m3_ref_palette_black = 0x7f060173;
    /**
     * Tone suffixes sort as text, not as numbers. So neutral0, neutral10 and neutral100 come
     * before neutral20, and the tones run 0, 10, 100, 20, 30, 40, 50, 60, 70, 80, 90, 95, 99. That
     * is 13 fields per palette, with neutral100 numerically between neutral10 and neutral20.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f060174;
    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f060175;
    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f060176;
    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f060177;
    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f060178;
    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f060179;
    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f06017A;
    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f06017B;
    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f06017C;
    public static final int m3_ref_palette_dynamic_neutral80 = 0x7f06017D;
    public static final int m3_ref_palette_dynamic_neutral90 = 0x7f06017E;
    public static final int m3_ref_palette_dynamic_neutral95 = 0x7f06017F;
    public static final int m3_ref_palette_dynamic_neutral99 = 0x7f060180;
    /**
     * The neutral_variant palette follows neutral99 rather than mixing in with neutral. The
     * underscore character sorts after every digit, so "neutral_" comes after any "neutral" plus
     * digit.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f060181;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f060182;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f060183;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f060184;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f060185;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f060186;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f060187;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f060188;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f060189;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f06018A;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f06018B;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f06018C;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f06018D;
    /**
     * Each dynamic palette spans 13 consecutive values, so a palette's last tone is its first plus
     * 12. For example, dynamic_primary0 is 0x18E and dynamic_primary99 is 0x18E plus 0xC, which is
     * 0x19A. Five dynamic palettes give 65 fields, from 0x174 to 0x1B4.
     */
    public static final int m3_ref_palette_dynamic_primary0 = 0x7f06018E;
    public static final int m3_ref_palette_dynamic_primary10 = 0x7f06018F;
    public static final int m3_ref_palette_dynamic_primary100 = 0x7f060190;
    public static final int m3_ref_palette_dynamic_primary20 = 0x7f060191;
    public static final int m3_ref_palette_dynamic_primary30 = 0x7f060192;
    public static final int m3_ref_palette_dynamic_primary40 = 0x7f060193;
    public static final int m3_ref_palette_dynamic_primary50 = 0x7f060194;
    public static final int m3_ref_palette_dynamic_primary60 = 0x7f060195;
    public static final int m3_ref_palette_dynamic_primary70 = 0x7f060196;
    public static final int m3_ref_palette_dynamic_primary80 = 0x7f060197;
    public static final int m3_ref_palette_dynamic_primary90 = 0x7f060198;
    public static final int m3_ref_palette_dynamic_primary95 = 0x7f060199;
    public static final int m3_ref_palette_dynamic_primary99 = 0x7f06019A;
    public static final int m3_ref_palette_dynamic_secondary0 = 0x7f06019B;
    public static final int m3_ref_palette_dynamic_secondary10 = 0x7f06019C;
    public static final int m3_ref_palette_dynamic_secondary100 = 0x7f06019D;
    public static final int m3_ref_palette_dynamic_secondary20 = 0x7f06019E;
    public static final int m3_ref_palette_dynamic_secondary30 = 0x7f06019F;
    public static final int m3_ref_palette_dynamic_secondary40 = 0x7f0601A0;
    public static final int m3_ref_palette_dynamic_secondary50 = 0x7f0601A1;
    public static final int m3_ref_palette_dynamic_secondary60 = 0x7f0601A2;
    public static final int m3_ref_palette_dynamic_secondary70 = 0x7f0601A3;
    public static final int m3_ref_palette_dynamic_secondary80 = 0x7f0601A4;
    public static final int m3_ref_palette_dynamic_secondary90 = 0x7f0601A5;
    public static final int m3_ref_palette_dynamic_secondary95 = 0x7f0601A6;
    public static final int m3_ref_palette_dynamic_secondary99 = 0x7f0601A7;
    public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f0601A8;
    public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f0601A9;
    public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f0601AA;
    public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f0601AB;
    public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f0601AC;
    public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f0601AD;
    public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f0601AE;
    public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f0601AF;
    public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f0601B0;
    public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f0601B1;
    public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f0601B2;
    public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f0601B3;
    public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f0601B4;
    /**
     * The non-dynamic palettes include an error palette that the dynamic set lacks. That makes six
     * palettes of 13, or 78 fields, from 0x1B5 to 0x202. A dynamic name built by swapping in an
     * error tone has no matching constant.
     */
    public static final int m3_ref_palette_error0 = 0x7f0601B5;
    public static final int m3_ref_palette_error10 = 0x7f0601B6;
    public static final int m3_ref_palette_error100 = 0x7f0601B7;
    public static final int m3_ref_palette_error20 = 0x7f0601B8;
    public static final int m3_ref_palette_error30 = 0x7f0601B9;
    public static final int m3_ref_palette_error40 = 0x7f0601BA;
    public static final int m3_ref_palette_error50 = 0x7f0601BB;
    public static final int m3_ref_palette_error60 = 0x7f0601BC;
    public static final int m3_ref_palette_error70 = 0x7f0601BD;
    public static final int m3_ref_palette_error80 = 0x7f0601BE;
    public static final int m3_ref_palette_error90 = 0x7f0601BF;
    public static final int m3_ref_palette_error95 = 0x7f0601C0;
    public static final int m3_ref_palette_error99 = 0x7f0601C1;
    public static final int m3_ref_palette_neutral0 = 0x7f0601C2;
    public static final int m3_ref_palette_neutral10 = 0x7f0601C3;
    public static final int m3_ref_palette_neutral100 = 0x7f0601C4;
    public static final int m3_ref_palette_neutral20 = 0x7f0601C5;
    public static final int m3_ref_palette_neutral30 = 0x7f0601C6;
    public static final int m3_ref_palette_neutral40 = 0x7f0601C7;
    public static final int m3_ref_palette_neutral50 = 0x7f0601C8;
    public static final int m3_ref_palette_neutral60 = 0x7f0601C9;
    public static final int m3_ref_palette_neutral70 = 0x7f0601CA;
    public static final int m3_ref_palette_neutral80 = 0x7f0601CB;
    public static final int m3_ref_palette_neutral90 = 0x7f0601CC;
    public static final int m3_ref_palette_neutral95 = 0x7f0601CD;
    public static final int m3_ref_palette_neutral99 = 0x7f0601CE;
    public static final int m3_ref_palette_neutral_variant0 = 0x7f0601CF;
    public static final int m3_ref_palette_neutral_variant10 = 0x7f0601D0;
    public static final int m3_ref_palette_neutral_variant100 = 0x7f0601D1;
    public static final int m3_ref_palette_neutral_variant20 = 0x7f0601D2;
    public static final int m3_ref_palette_neutral_variant30 = 0x7f0601D3;
    public static final int m3_ref_palette_neutral_variant40 = 0x7f0601D4;
    public static final int m3_ref_palette_neutral_variant50 = 0x7f0601D5;
    public static final int m3_ref_palette_neutral_variant60 = 0x7f0601D6;
    public static final int m3_ref_palette_neutral_variant70 = 0x7f0601D7;
    public static final int m3_ref_palette_neutral_variant80 = 0x7f0601D8;
    public static final int m3_ref_palette_neutral_variant90 = 0x7f0601D9;
    public static final int m3_ref_palette_neutral_variant95 = 0x7f0601DA;
    public static final int m3_ref_palette_neutral_variant99 = 0x7f0601DB;
    public static final int m3_ref_palette_primary0 = 0x7f0601DC;
    public static final int m3_ref_palette_primary10 = 0x7f0601DD;
    public static final int m3_ref_palette_primary100 = 0x7f0601DE;
    public static final int m3_ref_palette_primary20 = 0x7f0601DF;
    public static final int m3_ref_palette_primary30 = 0x7f0601E0;
    public static final int m3_ref_palette_primary40 = 0x7f0601E1;
    public static final int m3_ref_palette_primary50 = 0x7f0601E2;
    public static final int m3_ref_palette_primary60 = 0x7f0601E3;
    public static final int m3_ref_palette_primary70 = 0x7f0601E4;
    public static final int m3_ref_palette_primary80 = 0x7f0601E5;
    public static final int m3_ref_palette_primary90 = 0x7f0601E6;
    public static final int m3_ref_palette_primary95 = 0x7f0601E7;
    public static final int m3_ref_palette_primary99 = 0x7f0601E8;
    public static final int m3_ref_palette_secondary0 = 0x7f0601E9;
    public static final int m3_ref_palette_secondary10 = 0x7f0601EA;
    public static final int m3_ref_palette_secondary100 = 0x7f0601EB;
    public static final int m3_ref_palette_secondary20 = 0x7f0601EC;
    public static final int m3_ref_palette_secondary30 = 0x7f0601ED;
    public static final int m3_ref_palette_secondary40 = 0x7f0601EE;
    public static final int m3_ref_palette_secondary50 = 0x7f0601EF;
    public static final int m3_ref_palette_secondary60 = 0x7f0601F0;
    public static final int m3_ref_palette_secondary70 = 0x7f0601F1;
    public static final int m3_ref_palette_secondary80 = 0x7f0601F2;
    public static final int m3_ref_palette_secondary90 = 0x7f0601F3;
    public static final int m3_ref_palette_secondary95 = 0x7f0601F4;
    public static final int m3_ref_palette_secondary99 = 0x7f0601F5;
    public static final int m3_ref_palette_tertiary0 = 0x7f0601F6;
    public static final int m3_ref_palette_tertiary10 = 0x7f0601F7;
    public static final int m3_ref_palette_tertiary100 = 0x7f0601F8;
    public static final int m3_ref_palette_tertiary20 = 0x7f0601F9;
    public static final int m3_ref_palette_tertiary30 = 0x7f0601FA;
    public static final int m3_ref_palette_tertiary40 = 0x7f0601FB;
    public static final int m3_ref_palette_tertiary50 = 0x7f0601FC;
    public static final int m3_ref_palette_tertiary60 = 0x7f0601FD;
    public static final int m3_ref_palette_tertiary70 = 0x7f0601FE;
    public static final int m3_ref_palette_tertiary80 = 0x7f0601FF;
    public static final int m3_ref_palette_tertiary90 = 0x7f060200;
    public static final int m3_ref_palette_tertiary95 = 0x7f060201;
    public static final int m3_ref_palette_tertiary99 = 0x7f060202;
    /**
     * White ends the palette entries at 0x203. The selection-control and slider entries then
     * continue the same contiguous m3_ run.
     */
    public static final int m3_ref_palette_white = 0x7f060203;
    public static final int m3_selection_control_button_tint = 0x7f060204;
    public static final int m3_selection_control_ripple_color_selector = 0x7f060205;
    public static final int m3_slider_active_track_color = 0x7f060206;
    public static final int m3_slider_halo_color = 0x7f060207;
    public static final int m3_slider_inactive_track_color = 0x7f060208;
    public static final int m3_slider_thumb_color = 0x7f060209;
    public static final int m3_switch_thumb_tint = 0x7f06020A;
    public static final int m3_switch_track_tint = 0x7f06020B;
    /**
     * The m3_sys_color_dark set has 26 entries, from 0x20C to 0x225, including four error names:
     * error, error_container, on_error and on_error_container.
     */
    public static final int m3_sys_color_dark_background = 0x7f06020C;
    public static final int m3_sys_color_dark_error = 0x7f06020D;
    public static final int m3_sys_color_dark_error_container = 0x7f06020E;
    public static final int m3_sys_color_dark_inverse_on_surface = 0x7f06020F;
    public static final int m3_sys_color_dark_inverse_primary = 0x7f060210;
    public static final int m3_sys_color_dark_inverse_surface = 0x7f060211;
    public static final int m3_sys_color_dark_on_background = 0x7f060212;
    public static final int m3_sys_color_dark_on_error = 0x7f060213;
    public static final int m3_sys_color_dark_on_error_container = 0x7f060214;
    public static final int m3_sys_color_dark_on_primary = 0x7f060215;
    public static final int m3_sys_color_dark_on_primary_container = 0x7f060216;
    public static final int m3_sys_color_dark_on_secondary = 0x7f060217;
    public static final int m3_sys_color_dark_on_secondary_container = 0x7f060218;
    public static final int m3_sys_color_dark_on_surface = 0x7f060219;
    public static final int m3_sys_color_dark_on_surface_variant = 0x7f06021A;
    public static final int m3_sys_color_dark_on_tertiary = 0x7f06021B;
    public static final int m3_sys_color_dark_on_tertiary_container = 0x7f06021C;
    public static final int m3_sys_color_dark_outline = 0x7f06021D;
    public static final int m3_sys_color_dark_primary = 0x7f06021E;
    public static final int m3_sys_color_dark_primary_container = 0x7f06021F;
    public static final int m3_sys_color_dark_secondary = 0x7f060220;
    public static final int m3_sys_color_dark_secondary_container = 0x7f060221;
    public static final int m3_sys_color_dark_surface = 0x7f060222;
    public static final int m3_sys_color_dark_surface_variant = 0x7f060223;
    public static final int m3_sys_color_dark_tertiary = 0x7f060224;
    public static final int m3_sys_color_dark_tertiary_container = 0x7f060225;
    /**
     * The dynamic_dark set has only 22 entries, from 0x226 to 0x23B, because it has none of the
     * four error names. Code that maps a dark or light system colour to its dynamic counterpart by
     * suffix won't find an error entry here.
     */
    public static final int m3_sys_color_dynamic_dark_background = 0x7f060226;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f060227;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f060228;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f060229;
    public static final int m3_sys_color_dynamic_dark_on_background = 0x7f06022A;
    public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f06022B;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f06022C;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f06022D;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f06022E;
    public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f06022F;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f060230;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f060231;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f060232;
    public static final int m3_sys_color_dynamic_dark_outline = 0x7f060233;
    public static final int m3_sys_color_dynamic_dark_primary = 0x7f060234;
    public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f060235;
    public static final int m3_sys_color_dynamic_dark_secondary = 0x7f060236;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f060237;
    public static final int m3_sys_color_dynamic_dark_surface = 0x7f060238;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f060239;
    public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f06023A;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f06023B;
    /**
     * The dynamic_light set mirrors dynamic_dark with the same 22 suffixes, at 0x23C to 0x251. So
     * dynamic_dark_primary at 0x234 and dynamic_light_primary at 0x24A differ by 22, which is
     * 0x16.
     */
    public static final int m3_sys_color_dynamic_light_background = 0x7f06023C;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f06023D;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f06023E;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f06023F;
    public static final int m3_sys_color_dynamic_light_on_background = 0x7f060240;
    public static final int m3_sys_color_dynamic_light_on_primary = 0x7f060241;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f060242;
    public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f060243;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f060244;
    public static final int m3_sys_color_dynamic_light_on_surface = 0x7f060245;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f060246;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f060247;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f060248;
    public static final int m3_sys_color_dynamic_light_outline = 0x7f060249;
    public static final int m3_sys_color_dynamic_light_primary = 0x7f06024A;
    public static final int m3_sys_color_dynamic_light_primary_container = 0x7f06024B;
    public static final int m3_sys_color_dynamic_light_secondary = 0x7f06024C;
    public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f06024D;
    public static final int m3_sys_color_dynamic_light_surface = 0x7f06024E;
    public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f06024F;
    public static final int m3_sys_color_dynamic_light_tertiary = 0x7f060250;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f060251;
    /**
     * The light set has 26 entries at 0x252 to 0x26B. Light and dark entries with the same suffix
     * sit 70 apart, the 26 plus 22 plus 22 fields between them. For example,
     * m3_sys_color_dark_primary is 0x21E and m3_sys_color_light_primary is 0x264, and 0x264 minus
     * 0x21E is 0x46, which is 70.
     */
    public static final int m3_sys_color_light_background = 0x7f060252;
    public static final int m3_sys_color_light_error = 0x7f060253;
    public static final int m3_sys_color_light_error_container = 0x7f060254;
    public static final int m3_sys_color_light_inverse_on_surface = 0x7f060255;
    public static final int m3_sys_color_light_inverse_primary = 0x7f060256;
    public static final int m3_sys_color_light_inverse_surface = 0x7f060257;
    public static final int m3_sys_color_light_on_background = 0x7f060258;
    public static final int m3_sys_color_light_on_error = 0x7f060259;
    public static final int m3_sys_color_light_on_error_container = 0x7f06025A;
    public static final int m3_sys_color_light_on_primary = 0x7f06025B;
    public static final int m3_sys_color_light_on_primary_container = 0x7f06025C;
    public static final int m3_sys_color_light_on_secondary = 0x7f06025D;
    public static final int m3_sys_color_light_on_secondary_container = 0x7f06025E;
    public static final int m3_sys_color_light_on_surface = 0x7f06025F;
    public static final int m3_sys_color_light_on_surface_variant = 0x7f060260;
    public static final int m3_sys_color_light_on_tertiary = 0x7f060261;
    public static final int m3_sys_color_light_on_tertiary_container = 0x7f060262;
    public static final int m3_sys_color_light_outline = 0x7f060263;
    public static final int m3_sys_color_light_primary = 0x7f060264;
    public static final int m3_sys_color_light_primary_container = 0x7f060265;
    public static final int m3_sys_color_light_secondary = 0x7f060266;
    public static final int m3_sys_color_light_secondary_container = 0x7f060267;
    public static final int m3_sys_color_light_surface = 0x7f060268;
    public static final int m3_sys_color_light_surface_variant = 0x7f060269;
    public static final int m3_sys_color_light_tertiary = 0x7f06026A;
    public static final int m3_sys_color_light_tertiary_container = 0x7f06026B;
    /**
     * The tab, text-button, textfield and timepicker entries continue the unbroken m3_ run to its
     * last value, 0x280.
     */
    public static final int m3_tabs_icon_color = 0x7f06026C;
    public static final int m3_tabs_ripple_color = 0x7f06026D;
    public static final int m3_text_button_background_color_selector = 0x7f06026E;
    public static final int m3_text_button_foreground_color_selector = 0x7f06026F;
    public static final int m3_text_button_ripple_color_selector = 0x7f060270;
    public static final int m3_textfield_filled_background_color = 0x7f060271;
    public static final int m3_textfield_indicator_text_color = 0x7f060272;
    public static final int m3_textfield_input_text_color = 0x7f060273;
    public static final int m3_textfield_label_color = 0x7f060274;
    public static final int m3_textfield_stroke_color = 0x7f060275;
    public static final int m3_timepicker_button_background_color = 0x7f060276;
    public static final int m3_timepicker_button_ripple_color = 0x7f060277;
    public static final int m3_timepicker_button_text_color = 0x7f060278;
    public static final int m3_timepicker_clock_text_color = 0x7f060279;
    public static final int m3_timepicker_display_background_color = 0x7f06027A;
    public static final int m3_timepicker_display_ripple_color = 0x7f06027B;
    public static final int m3_timepicker_display_stroke_color = 0x7f06027C;
    public static final int m3_timepicker_display_text_color = 0x7f06027D;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f06027E;
    public static final int m3_timepicker_secondary_text_button_text_color = 0x7f06027F;
    public static final int m3_tonal_button_ripple_color_selector = 0x7f060280;
    /**
     * The material_ block starts at 0x290 after m3_tonal_button_ripple_color_selector at 0x280.
     * The 15 values 0x281 to 0x28F belong to no field here.
     */
    public static final int material_blue_500 = 0x7f060290;
    public static final int material_blue_grey_800 = 0x7f060291;
    public static final int material_blue_grey_900 = 0x7f060292;
    public static final int material_blue_grey_950 = 0x7f060293;
    public static final int material_cursor_color = 0x7f060294;
    public static final int material_deep_teal_200 = 0x7f060295;
    public static final int material_deep_teal_500 = 0x7f060296;
    public static final int material_divider_color = 0x7f060297;
    /**
     * The material_dynamic_ set has the same five palettes and 13 text-sorted tones as
     * m3_ref_palette_dynamic_, so it too holds 65 fields, at 0x298 to 0x2D8. Matching names sit a
     * fixed 0x124 apart. For example, m3_ref_palette_dynamic_primary0 is 0x18E and
     * material_dynamic_primary0 is 0x2B2. That spacing lasts only while both sets keep identical
     * name lists.
     */
    public static final int material_dynamic_neutral0 = 0x7f060298;
    public static final int material_dynamic_neutral10 = 0x7f060299;
    public static final int material_dynamic_neutral100 = 0x7f06029A;
    public static final int material_dynamic_neutral20 = 0x7f06029B;
    public static final int material_dynamic_neutral30 = 0x7f06029C;
    public static final int material_dynamic_neutral40 = 0x7f06029D;
    public static final int material_dynamic_neutral50 = 0x7f06029E;
    public static final int material_dynamic_neutral60 = 0x7f06029F;
    public static final int material_dynamic_neutral70 = 0x7f0602A0;
    public static final int material_dynamic_neutral80 = 0x7f0602A1;
    public static final int material_dynamic_neutral90 = 0x7f0602A2;
    public static final int material_dynamic_neutral95 = 0x7f0602A3;
    public static final int material_dynamic_neutral99 = 0x7f0602A4;
    public static final int material_dynamic_neutral_variant0 = 0x7f0602A5;
    public static final int material_dynamic_neutral_variant10 = 0x7f0602A6;
    public static final int material_dynamic_neutral_variant100 = 0x7f0602A7;
    public static final int material_dynamic_neutral_variant20 = 0x7f0602A8;
    public static final int material_dynamic_neutral_variant30 = 0x7f0602A9;
    public static final int material_dynamic_neutral_variant40 = 0x7f0602AA;
    public static final int material_dynamic_neutral_variant50 = 0x7f0602AB;
    public static final int material_dynamic_neutral_variant60 = 0x7f0602AC;
    public static final int material_dynamic_neutral_variant70 = 0x7f0602AD;
    public static final int material_dynamic_neutral_variant80 = 0x7f0602AE;
    public static final int material_dynamic_neutral_variant90 = 0x7f0602AF;
    public static final int material_dynamic_neutral_variant95 = 0x7f0602B0;
    public static final int material_dynamic_neutral_variant99 = 0x7f0602B1;
    public static final int material_dynamic_primary0 = 0x7f0602B2;
    public static final int material_dynamic_primary10 = 0x7f0602B3;
    public static final int material_dynamic_primary100 = 0x7f0602B4;
    public static final int material_dynamic_primary20 = 0x7f0602B5;
    public static final int material_dynamic_primary30 = 0x7f0602B6;
    public static final int material_dynamic_primary40 = 0x7f0602B7;
    public static final int material_dynamic_primary50 = 0x7f0602B8;
    public static final int material_dynamic_primary60 = 0x7f0602B9;
    public static final int material_dynamic_primary70 = 0x7f0602BA;
    public static final int material_dynamic_primary80 = 0x7f0602BB;
    public static final int material_dynamic_primary90 = 0x7f0602BC;
    public static final int material_dynamic_primary95 = 0x7f0602BD;
    public static final int material_dynamic_primary99 = 0x7f0602BE;
    public static final int material_dynamic_secondary0 = 0x7f0602BF;
    public static final int material_dynamic_secondary10 = 0x7f0602C0;
    public static final int material_dynamic_secondary100 = 0x7f0602C1;
    public static final int material_dynamic_secondary20 = 0x7f0602C2;
    public static final int material_dynamic_secondary30 = 0x7f0602C3;
    public static final int material_dynamic_secondary40 = 0x7f0602C4;
    public static final int material_dynamic_secondary50 = 0x7f0602C5;
    public static final int material_dynamic_secondary60 = 0x7f0602C6;
    public static final int material_dynamic_secondary70 = 0x7f0602C7;
    public static final int material_dynamic_secondary80 = 0x7f0602C8;
    public static final int material_dynamic_secondary90 = 0x7f0602C9;
    public static final int material_dynamic_secondary95 = 0x7f0602CA;
    public static final int material_dynamic_secondary99 = 0x7f0602CB;
    public static final int material_dynamic_tertiary0 = 0x7f0602CC;
    public static final int material_dynamic_tertiary10 = 0x7f0602CD;
    public static final int material_dynamic_tertiary100 = 0x7f0602CE;
    public static final int material_dynamic_tertiary20 = 0x7f0602CF;
    public static final int material_dynamic_tertiary30 = 0x7f0602D0;
    public static final int material_dynamic_tertiary40 = 0x7f0602D1;
    public static final int material_dynamic_tertiary50 = 0x7f0602D2;
    public static final int material_dynamic_tertiary60 = 0x7f0602D3;
    public static final int material_dynamic_tertiary70 = 0x7f0602D4;
    public static final int material_dynamic_tertiary80 = 0x7f0602D5;
    public static final int material_dynamic_tertiary90 = 0x7f0602D6;
    public static final int material_dynamic_tertiary95 = 0x7f0602D7;
    public static final int material_dynamic_tertiary99 = 0x7f0602D8;
    /**
     * The grey shades sort as text too, so the order is 100, 300, 50, 600, 800, 850, 900. That
     * puts material_grey_50 at 0x2DB, after the 300 shade rather than before the 100 shade.
     */
    public static final int material_grey_100 = 0x7f0602D9;
    public static final int material_grey_300 = 0x7f0602DA;
    public static final int material_grey_50 = 0x7f0602DB;
    public static final int material_grey_600 = 0x7f0602DC;
    public static final int material_grey_800 = 0x7f0602DD;
    public static final int material_grey_850 = 0x7f0602DE;
    public static final int material_grey_900 = 0x7f0602DF;
    /**
     * The harmonized entries cover only the four error names, contiguous at 0x2E0 to 0x2E3.
     */
    public static final int material_harmonized_color_error = 0x7f0602E0;
    public static final int material_harmonized_color_error_container = 0x7f0602E1;
    public static final int material_harmonized_color_on_error = 0x7f0602E2;
    public static final int material_harmonized_color_on_error_container = 0x7f0602E3;
    /**
     * The on_background, on_primary and on_surface groups each list disabled, emphasis_high_type
     * and emphasis_medium in that sorted order. On_surface adds a fourth entry, stroke, which
     * sorts last at 0x2ED.
     */
    public static final int material_on_background_disabled = 0x7f0602E4;
    public static final int material_on_background_emphasis_high_type = 0x7f0602E5;
    public static final int material_on_background_emphasis_medium = 0x7f0602E6;
    public static final int material_on_primary_disabled = 0x7f0602E7;
    public static final int material_on_primary_emphasis_high_type = 0x7f0602E8;
    public static final int material_on_primary_emphasis_medium = 0x7f0602E9;
    public static final int material_on_surface_disabled = 0x7f0602EA;
    public static final int material_on_surface_emphasis_high_type = 0x7f0602EB;
    public static final int material_on_surface_emphasis_medium = 0x7f0602EC;
    public static final int material_on_surface_stroke = 0x7f0602ED;
    /**
     * The slider entries interleave active and inactive by name: active tick marks, active track,
     * halo, inactive tick marks, inactive track, thumb. They are contiguous at 0x2EE to 0x2F3.
     */
    public static final int material_slider_active_tick_marks_color = 0x7f0602EE;
    public static final int material_slider_active_track_color = 0x7f0602EF;
    public static final int material_slider_halo_color = 0x7f0602F0;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0602F1;
    public static final int material_slider_inactive_track_color = 0x7f0602F2;
    public static final int material_slider_thumb_color = 0x7f0602F3;
    public static final int material_timepicker_button_background = 0x7f0602F4;
    public static final int material_timepicker_button_stroke = 0x7f0602F5;
    public static final int material_timepicker_clock_text_color = 0x7f0602F6;
    public static final int material_timepicker_clockface = 0x7f0602F7;
    public static final int material_timepicker_modebutton_tint = 0x7f0602F8;
    /**
     * The mtrl_ block is contiguous from 0x2FC to 0x32E, which is 51 fields, since 0x32E minus
     * 0x2FC is 0x32, or 50, plus one. It follows a skip of three values after the last material
     * timepicker entry at 0x2F8.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f0602FC;
    public static final int mtrl_btn_ripple_color = 0x7f0602FD;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0602FE;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0602FF;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060300;
    public static final int mtrl_btn_text_color_disabled = 0x7f060301;
    public static final int mtrl_btn_text_color_selector = 0x7f060302;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060303;
    public static final int mtrl_calendar_item_stroke_color = 0x7f060304;
    public static final int mtrl_calendar_selected_range = 0x7f060305;
    public static final int mtrl_card_view_foreground = 0x7f060306;
    public static final int mtrl_card_view_ripple = 0x7f060307;
    public static final int mtrl_chip_background_color = 0x7f060308;
    public static final int mtrl_chip_close_icon_tint = 0x7f060309;
    public static final int mtrl_chip_surface_color = 0x7f06030A;
    public static final int mtrl_chip_text_color = 0x7f06030B;
    public static final int mtrl_choice_chip_background_color = 0x7f06030C;
    public static final int mtrl_choice_chip_ripple_color = 0x7f06030D;
    public static final int mtrl_choice_chip_text_color = 0x7f06030E;
    public static final int mtrl_error = 0x7f06030F;
    public static final int mtrl_fab_bg_color_selector = 0x7f060310;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f060311;
    public static final int mtrl_fab_ripple_color = 0x7f060312;
    public static final int mtrl_filled_background_color = 0x7f060313;
    public static final int mtrl_filled_icon_tint = 0x7f060314;
    public static final int mtrl_filled_stroke_color = 0x7f060315;
    public static final int mtrl_indicator_text_color = 0x7f060316;
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f060317;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f060318;
    public static final int mtrl_navigation_bar_item_tint = 0x7f060319;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f06031A;
    public static final int mtrl_navigation_item_background_color = 0x7f06031B;
    public static final int mtrl_navigation_item_icon_tint = 0x7f06031C;
    public static final int mtrl_navigation_item_text_color = 0x7f06031D;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f06031E;
    public static final int mtrl_on_surface_ripple_color = 0x7f06031F;
    public static final int mtrl_outlined_icon_tint = 0x7f060320;
    public static final int mtrl_outlined_stroke_color = 0x7f060321;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060322;
    public static final int mtrl_scrim_color = 0x7f060323;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060324;
    public static final int mtrl_tabs_icon_color_selector = 0x7f060325;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060326;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060327;
    public static final int mtrl_tabs_ripple_color = 0x7f060328;
    public static final int mtrl_text_btn_text_color_selector = 0x7f060329;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06032A;
    public static final int mtrl_textinput_disabled_color = 0x7f06032B;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06032C;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06032D;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06032E;
    /**
     * After the mtrl_ block, the native entries sit at 0x32F and 0x330. The value 0x331 is skipped
     * before the two notification entries at 0x332 and 0x333.
     */
    public static final int native_ads_placeholder_foreground = 0x7f06032F;
    public static final int native_banner_border_highlight_color = 0x7f060330;
    public static final int notification_action_color_filter = 0x7f060332;
    public static final int notification_icon_bg_color = 0x7f060333;
    /**
     * orange at 0x335 and pink at 0x33E show another skip of eight unused values. Each is
     * surrounded by longer prefixed names only because of alphabetical placement.
     */
    public static final int orange = 0x7f060335;
    public static final int pink = 0x7f06033E;
    /**
     * The primary pairs fill 0x340 to 0x347. "primary_dark" sorts ahead of "primary_material",
     * which sorts ahead of "primary_text"; within each, dark precedes light.
     */
    public static final int primary_dark_material_dark = 0x7f060340;
    public static final int primary_dark_material_light = 0x7f060341;
    public static final int primary_material_dark = 0x7f060342;
    public static final int primary_material_light = 0x7f060343;
    public static final int primary_text_default_material_dark = 0x7f060344;
    public static final int primary_text_default_material_light = 0x7f060345;
    public static final int primary_text_disabled_material_dark = 0x7f060346;
    public static final int primary_text_disabled_material_light = 0x7f060347;
    public static final int radiobutton_themeable_attribute_color = 0x7f060352;
    /**
     * red at 0x358 sits between radiobutton_themeable_attribute_color at 0x352 and the ripple pair
     * at 0x35A and 0x35B. Two skips surround it.
     */
    public static final int red = 0x7f060358;
    public static final int ripple_material_dark = 0x7f06035A;
    public static final int ripple_material_light = 0x7f06035B;
    public static final int secondary_text_default_material_dark = 0x7f060363;
    public static final int secondary_text_default_material_light = 0x7f060364;
    public static final int secondary_text_disabled_material_dark = 0x7f060365;
    public static final int secondary_text_disabled_material_light = 0x7f060366;
    /**
     * The two square close-button entries are adjacent at 0x36F and 0x370. The _bg variant follows
     * the bare name because a name sorts before its own extensions.
     */
    public static final int square_close_button = 0x7f06036F;
    public static final int square_close_button_bg = 0x7f060370;
    /**
     * The switch_thumb entries are three dark/light pairs at 0x376 to 0x37B, in disabled, bare and
     * normal order. Bare "material" sorts between "disabled" and "normal".
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f060376;
    public static final int switch_thumb_disabled_material_light = 0x7f060377;
    public static final int switch_thumb_material_dark = 0x7f060378;
    public static final int switch_thumb_material_light = 0x7f060379;
    public static final int switch_thumb_normal_material_dark = 0x7f06037A;
    public static final int switch_thumb_normal_material_light = 0x7f06037B;
    public static final int test_color = 0x7f06037C;
    public static final int test_mtrl_calendar_day = 0x7f06037D;
    public static final int test_mtrl_calendar_day_selected = 0x7f06037E;
    /**
     * The th_ block spans 0x385 to 0x3E7, but not densely. No field here has the values 0x387,
     * 0x3A9, 0x3AC to 0x3AF, or 0x3BC. Apart from those, the block runs one value per field.
     */
    public static final int th_accent = 0x7f060385;
    public static final int th_accent_highlight = 0x7f060386;
    public static final int th_bg_black_select_h = 0x7f060388;
    public static final int th_bg_default_button_select = 0x7f060389;
    public static final int th_bg_dialog_list_item_h = 0x7f06038A;
    public static final int th_bg_dialpad_cell_default_h = 0x7f06038B;
    public static final int th_bg_dialpad_cell_primary_h = 0x7f06038C;
    public static final int th_bg_ripple_button = 0x7f06038D;
    public static final int th_bg_ripple_h = 0x7f06038E;
    public static final int th_bg_tip_mask = 0x7f06038F;
    public static final int th_bottom_bar_bg = 0x7f060390;
    public static final int th_bottom_bar_button = 0x7f060391;
    public static final int th_bottom_bar_line = 0x7f060392;
    public static final int th_bottom_bar_top_line = 0x7f060393;
    public static final int th_button_disabled = 0x7f060394;
    public static final int th_button_text_default = 0x7f060395;
    public static final int th_card_bg = 0x7f060396;
    public static final int th_clickable_span = 0x7f060397;
    public static final int th_color_highlight_comment_select = 0x7f060398;
    public static final int th_color_highlight_title_select = 0x7f060399;
    public static final int th_color_mini_btn_orange_select = 0x7f06039A;
    public static final int th_color_mini_btn_primary_select = 0x7f06039B;
    public static final int th_content_bg = 0x7f06039C;
    /**
     * Several th_ names have an _h variant that directly follows the bare name, one value higher.
     * Examples are th_content_bg at 0x39C with its _h at 0x39D, and th_dialog_button_bg at 0x3A0
     * with its _h at 0x3A1. They are distinct keys, and nothing in this class ties one to the
     * other.
     */
    public static final int th_content_bg_h = 0x7f06039D;
    public static final int th_control_on_bg = 0x7f06039E;
    public static final int th_dialog_bg = 0x7f06039F;
    public static final int th_dialog_button_bg = 0x7f0603A0;
    public static final int th_dialog_button_bg_h = 0x7f0603A1;
    public static final int th_dialog_button_border = 0x7f0603A2;
    public static final int th_dialog_button_text = 0x7f0603A3;
    public static final int th_dialog_content_bg = 0x7f0603A4;
    public static final int th_dialog_content_text = 0x7f0603A5;
    public static final int th_dialog_list_desc_text = 0x7f0603A6;
    public static final int th_dialog_title_text = 0x7f0603A7;
    public static final int th_divider = 0x7f0603A8;
    public static final int th_floating_actions_menu_mask = 0x7f0603AA;
    public static final int th_highlight_dot = 0x7f0603AB;
    public static final int th_list_divider = 0x7f0603B0;
    public static final int th_list_header_divider = 0x7f0603B1;
    public static final int th_list_item_comment_text = 0x7f0603B2;
    public static final int th_list_item_text = 0x7f0603B3;
    public static final int th_menu_bg_color = 0x7f0603B4;
    public static final int th_menu_bg_color_h = 0x7f0603B5;
    public static final int th_menu_front_color = 0x7f0603B6;
    public static final int th_meta_gray_black = 0x7f0603B7;
    public static final int th_meta_light_black = 0x7f0603B8;
    public static final int th_meta_light_gray = 0x7f0603B9;
    public static final int th_meta_light_gray_black = 0x7f0603BA;
    public static final int th_meta_light_gray_dark = 0x7f0603BB;
    public static final int th_popup_menu_icon_tint = 0x7f0603BD;
    public static final int th_popup_menu_text_color = 0x7f0603BE;
    public static final int th_primary = 0x7f0603BF;
    public static final int th_primary_dark = 0x7f0603C0;
    public static final int th_primary_highlight = 0x7f0603C1;
    public static final int th_rate_star_bg = 0x7f0603C2;
    public static final int th_red_dot = 0x7f0603C3;
    public static final int th_red_dot_text_background = 0x7f0603C4;
    public static final int th_secondary = 0x7f0603C5;
    public static final int th_secondary_dark = 0x7f0603C6;
    public static final int th_secondary_highlight = 0x7f0603C7;
    public static final int th_section_title_text = 0x7f0603C8;
    public static final int th_tab_bg = 0x7f0603C9;
    public static final int th_tab_highlight = 0x7f0603CA;
    public static final int th_tab_icon = 0x7f0603CB;
    public static final int th_tab_icon_h = 0x7f0603CC;
    public static final int th_tab_normal = 0x7f0603CD;
    public static final int th_tab_top_line = 0x7f0603CE;
    public static final int th_text_dark = 0x7f0603CF;
    public static final int th_text_gray = 0x7f0603D0;
    public static final int th_text_light_gray = 0x7f0603D1;
    /**
     * These gray names nest, and each longer one sorts after the shorter. So light_gray,
     * light_light_gray and light_light_light_gray take 0x3D1, 0x3D2 and 0x3D3 in that order.
     */
    public static final int th_text_light_light_gray = 0x7f0603D2;
    public static final int th_text_light_light_light_gray = 0x7f0603D3;
    public static final int th_text_primary = 0x7f0603D4;
    public static final int th_text_quaternary = 0x7f0603D5;
    public static final int th_text_red = 0x7f0603D6;
    public static final int th_text_secondary = 0x7f0603D7;
    public static final int th_text_tertiary = 0x7f0603D8;
    public static final int th_thinklist_bg = 0x7f0603D9;
    public static final int th_title_bar_edit_title_bg = 0x7f0603DA;
    public static final int th_title_bar_edit_title_button = 0x7f0603DB;
    public static final int th_title_bar_edit_title_text = 0x7f0603DC;
    public static final int th_title_bar_subtitle_text = 0x7f0603DD;
    public static final int th_title_bar_title_bg = 0x7f0603DE;
    public static final int th_title_bar_title_button = 0x7f0603DF;
    public static final int th_title_bar_title_button_red_dot = 0x7f0603E0;
    public static final int th_title_bar_title_text = 0x7f0603E1;
    public static final int th_title_button_bg_h = 0x7f0603E2;
    public static final int th_toggle_button_bg_off = 0x7f0603E3;
    public static final int th_toggle_button_bg_on = 0x7f0603E4;
    public static final int th_toggle_button_hold_off = 0x7f0603E5;
    public static final int th_toggle_button_hold_on = 0x7f0603E6;
    public static final int th_window_background_color = 0x7f0603E7;
    /**
     * The tooltip pair at 0x3EC and 0x3ED follows a skip of four values after
     * th_window_background_color at 0x3E7.
     */
    public static final int tooltip_background_dark = 0x7f0603EC;
    public static final int tooltip_background_light = 0x7f0603ED;
    /**
     * transparent at 0x3EE is followed by white at 0x4D9, a jump of 235. That is 0x4D9, or 1241,
     * minus 0x3EE, or 1006. It is the widest skip in the class.
     */
    public static final int transparent = 0x7f0603EE;
    public static final int white = 0x7f0604D9;
    /**
     * yellow is last by name and holds the highest value, 0x7f0604DE. Every field in the class
     * therefore lies between 0x7f060002 and 0x7f0604DE inclusive.
     */
    public static final int yellow = 0x7f0604DE;
}
