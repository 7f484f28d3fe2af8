/*
 * Maps each animation resource name to an int identifier that Android APIs taking an anim resource
 * accept, so callers refer to animations by constant rather than by raw number. Each value follows
 * the platform's 0xPPTTEEEE resource ID layout. The top byte 0x7f is the app package, 0x01 is the
 * anim type shared by every constant here, and the low 16 bits are an entry index that rises by
 * one per name in alphabetical order. The class holds only constants and cannot be instantiated.
 */
package com.misalia.android;

/**
 * Because these are static final int constants, Java copies their values into each class that uses
 * them. A class compiled against an older value keeps that value until it is recompiled.
 */
public final class R$anim
{

    /**
     * Entry indices start at 0x0000 and run without gaps to 0x0037, so 56 names share this type.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * Worked through the layout, 0x7f01000c splits into package 0x7f, type 0x01 and entry 0x000c,
     * which is 12, the thirteenth name in the list.
     */
    public static final int bouncing_animation = 0x7f01000c;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;
    public static final int decelerate_cubic = 0x7f010019;
    public static final int design_bottom_sheet_slide_in = 0x7f01001a;
    public static final int design_bottom_sheet_slide_out = 0x7f01001b;
    public static final int design_snackbar_in = 0x7f01001c;
    public static final int design_snackbar_out = 0x7f01001d;
    public static final int fragment_fast_out_extra_slow_in = 0x7f01001e;
    public static final int left_out = 0x7f01001f;
    public static final int medium_fade_in = 0x7f010020;
    public static final int medium_fade_out = 0x7f010021;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010022;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010023;
    public static final int mtrl_card_lowers_interpolator = 0x7f010024;
    public static final int pop_window_in = 0x7f010025;
    public static final int pop_window_out = 0x7f010026;
    public static final int popup_enter = 0x7f010027;
    public static final int popup_exit = 0x7f010028;
    public static final int right_in = 0x7f010029;
    public static final int short_fade_in = 0x7f01002a;
    public static final int short_fade_out = 0x7f01002b;
    public static final int slide_in_bottom = 0x7f01002c;
    public static final int slide_in_left = 0x7f01002d;
    public static final int slide_in_left_faded = 0x7f01002e;
    public static final int slide_in_right = 0x7f01002f;
    public static final int slide_in_right_faded = 0x7f010030;
    public static final int slide_in_top = 0x7f010031;
    public static final int slide_out_bottom = 0x7f010032;
    public static final int slide_out_left = 0x7f010033;
    public static final int slide_out_left_faded = 0x7f010034;
    public static final int slide_out_right = 0x7f010035;
    public static final int slide_out_right_faded = 0x7f010036;
    public static final int slide_out_top = 0x7f010037;

    /**
     * The private constructor blocks instantiation, so the class serves only as a namespace for
     * its constants.
     */
    private R$anim()
    {
    }
}
