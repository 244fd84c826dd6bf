/*
 * Holds a flat table of named int constants, each a fixed identifier value, with no methods and no
 * instance state. Most fields are constant expressions set where they are declared, so the Java
 * compiler copies their values into any class that reads them, and changing one of those values
 * does nothing for already-compiled callers until they are rebuilt. Six fields are blank finals
 * filled in by the static initializer at the bottom, so they are read at run time instead, and
 * reading any of them from another class makes this class initialize first. Values fall into runs
 * of consecutive integers that often do not follow the order of declaration.
 */
package com.selnevan.mobile.corecomponents;

/**
 * Being final, the class cannot be subclassed; callers read fields statically, as in
 * ColorResources.primary_40, and never need an instance.
 */
public final class ColorResources {
  /**
   * Blank final: it has no value here, so the static block must assign it exactly once, and the
   * compiler rejects the class if that assignment is removed or repeated. Because it is set there
   * and not here, it is not a compile-time constant and cannot be used as a switch case label.
   */
  public static final int off_white;
  /**
   * Assigned 2131689595 in the static block, one below primary_20, so primary and its four
   * suffixed variants form the unbroken run 2131689595 to 2131689599.
   */
  public static final int primary;
  /**
   * The _20, _40, _60 and _80 suffixes step up by one each: 2131689596, 2131689597, 2131689598,
   * 2131689599. As constant expressions, these values end up as literals in the compiled code of
   * any class that compares against them.
   */
  public static final int primary_20 = 2131689596;
  public static final int primary_40 = 2131689597;
  public static final int primary_60 = 2131689598;
  public static final int primary_80 = 2131689599;
  /**
   * Set to 2131689496 in the static block, just below black_20 at 2131689497, so black through
   * black_80 run from 2131689496 to 2131689500 even though grey_600 is declared between black_60
   * and black_80.
   */
  public static final int black;
  public static final int black_20 = 2131689497;
  public static final int black_40 = 2131689498;
  public static final int black_60 = 2131689499;
  /**
   * Assigned 2131689573 later, which places it between grey_400_60 (2131689572) and grey_800
   * (2131689574). Declaration order in this table is no guide to value order.
   */
  public static final int grey_600;
  public static final int black_80 = 2131689500;
  /**
   * This group runs from 2131689477 to 2131689481. Unlike primary and black, the unsuffixed accent
   * field gets its value right here, so it is inlined into callers like its variants.
   */
  public static final int accent = 2131689477;
  public static final int accent_20 = 2131689478;
  public static final int accent_40 = 2131689479;
  public static final int accent_60 = 2131689480;
  public static final int accent_80 = 2131689481;
  public static final int material_grey_850 = 2131689592;
  /**
   * There is no _80 variant next to these; white_80 is declared at the very end with 2131689638,
   * one after white_60 at 2131689637.
   */
  public static final int white = 2131689634;
  public static final int white_20 = 2131689635;
  public static final int white_40 = 2131689636;
  public static final int white_60 = 2131689637;
  public static final int deep_green = 2131689546;
  public static final int grey_400 = 2131689571;
  public static final int background_grey = 2131689486;
  public static final int grey_400_60 = 2131689572;
  public static final int material_blue_grey_800 = 2131689582;
  public static final int material_blue_grey_900 = 2131689583;
  public static final int grey_800 = 2131689574;
  public static final int grey_200 = 2131689570;
  public static final int material_blue_grey_950 = 2131689584;
  public static final int facebook_dark = 2131689566;
  public static final int bg_photo_activity = 2131689491;
  /**
   * Another blank final, assigned 2131689579 in the static block. That is one below the dark and
   * light variants declared further down, at 2131689580 and 2131689581.
   */
  public static final int instagram_blue;
  public static final int bg_item_dragging_active_state = 2131689489;
  public static final int bg_item_dragging_state = 2131689490;
  public static final int bg_swipe_item_delete = 2131689492;
  public static final int bg_swipe_item_left = 2131689493;
  public static final int bg_swipe_item_neutral = 2131689494;
  public static final int bg_swipe_item_right = 2131689495;
  public static final int material_deep_teal_500 = 2131689586;
  public static final int material_deep_teal_200 = 2131689585;
  /**
   * The thirteen fields from here on fill 2131689513 to 2131689525 with no gaps, but not in
   * declaration order. For example, the plain button background is 2131689514, its disabled form
   * 2131689515 and its pressed form 2131689516, while the pressed form is declared first.
   */
  public static final int com_facebook_blue = 2131689513;
  public static final int com_facebook_likeboxcountview_border_color = 2131689522;
  public static final int com_facebook_likeboxcountview_text_color = 2131689523;
  public static final int com_facebook_button_background_color = 2131689514;
  public static final int com_facebook_button_background_color_pressed = 2131689516;
  public static final int com_facebook_button_background_color_disabled = 2131689515;
  public static final int com_facebook_share_button_text_color = 2131689525;
  public static final int com_facebook_button_login_silver_background_color = 2131689518;
  public static final int com_facebook_button_login_silver_background_color_pressed = 2131689519;
  public static final int com_facebook_button_like_background_color_selected = 2131689517;
  public static final int com_facebook_button_send_background_color = 2131689520;
  public static final int com_facebook_button_send_background_color_pressed = 2131689521;
  public static final int com_facebook_likeview_text_color = 2131689524;
  public static final int common_action_bar_splitter = 2131689526;
  /**
   * Each of the next two prefixes has eight fields, dark and light crossed with default, disabled,
   * focused and pressed, numbered consecutively: 2131689527 to 2131689534 here, then 2131689535 to
   * 2131689542.
   */
  public static final int common_google_signin_btn_text_dark_default = 2131689527;
  public static final int common_google_signin_btn_text_dark_disabled = 2131689528;
  public static final int common_google_signin_btn_text_dark_focused = 2131689529;
  public static final int common_google_signin_btn_text_dark_pressed = 2131689530;
  public static final int common_google_signin_btn_text_light_default = 2131689531;
  public static final int common_google_signin_btn_text_light_disabled = 2131689532;
  public static final int common_google_signin_btn_text_light_focused = 2131689533;
  public static final int common_google_signin_btn_text_light_pressed = 2131689534;
  public static final int common_plus_signin_btn_text_dark_default = 2131689535;
  public static final int common_plus_signin_btn_text_dark_disabled = 2131689536;
  public static final int common_plus_signin_btn_text_dark_focused = 2131689537;
  public static final int common_plus_signin_btn_text_dark_pressed = 2131689538;
  public static final int common_plus_signin_btn_text_light_default = 2131689539;
  public static final int common_plus_signin_btn_text_light_disabled = 2131689540;
  public static final int common_plus_signin_btn_text_light_focused = 2131689541;
  public static final int common_plus_signin_btn_text_light_pressed = 2131689542;
  public static final int crop__button_bar = 2131689543;
  public static final int crop__button_text = 2131689544;
  public static final int crop__selector_focused = 2131689545;
  public static final int crop__selector_pressed = 2131689472;
  public static final int abc_input_method_navigation_guard = 2131689473;
  public static final int abc_search_url_text_normal = 2131689474;
  public static final int abc_search_url_text_pressed = 2131689475;
  public static final int abc_search_url_text_selected = 2131689476;
  public static final int accent_material_dark = 2131689482;
  public static final int accent_material_light = 2131689483;
  public static final int background_floating_material_dark = 2131689484;
  public static final int background_floating_material_light = 2131689485;
  public static final int background_material_dark = 2131689487;
  public static final int background_material_light = 2131689488;
  public static final int bright_foreground_disabled_material_dark = 2131689501;
  public static final int bright_foreground_disabled_material_light = 2131689502;
  public static final int bright_foreground_inverse_material_dark = 2131689503;
  public static final int bright_foreground_inverse_material_light = 2131689504;
  public static final int bright_foreground_material_dark = 2131689505;
  public static final int bright_foreground_material_light = 2131689506;
  public static final int button_material_dark = 2131689507;
  public static final int button_material_light = 2131689508;
  public static final int dim_foreground_disabled_material_dark = 2131689562;
  public static final int dim_foreground_disabled_material_light = 2131689563;
  public static final int dim_foreground_material_dark = 2131689564;
  public static final int dim_foreground_material_light = 2131689565;
  public static final int foreground_material_dark = 2131689568;
  public static final int foreground_material_light = 2131689569;
  public static final int highlighted_text_material_dark = 2131689575;
  public static final int highlighted_text_material_light = 2131689576;
  public static final int hint_foreground_material_dark = 2131689577;
  public static final int hint_foreground_material_light = 2131689578;
  public static final int primary_material_dark = 2131689603;
  public static final int primary_material_light = 2131689604;
  public static final int primary_dark_material_dark = 2131689601;
  public static final int primary_dark_material_light = 2131689602;
  public static final int primary_text_default_material_dark = 2131689605;
  public static final int primary_text_default_material_light = 2131689606;
  public static final int primary_text_disabled_material_dark = 2131689607;
  public static final int primary_text_disabled_material_light = 2131689608;
  public static final int ripple_material_dark = 2131689609;
  public static final int ripple_material_light = 2131689610;
  public static final int secondary_text_default_material_dark = 2131689611;
  public static final int secondary_text_default_material_light = 2131689612;
  public static final int secondary_text_disabled_material_dark = 2131689613;
  public static final int secondary_text_disabled_material_light = 2131689614;
  public static final int switch_thumb_normal_material_dark = 2131689617;
  public static final int switch_thumb_normal_material_light = 2131689618;
  public static final int switch_thumb_disabled_material_dark = 2131689615;
  public static final int switch_thumb_disabled_material_light = 2131689616;
  /**
   * These unsuffixed fields take values above everything else in the table, 2131689649 to
   * 2131689654. They lie past white_80 at 2131689638, in a separate run from the suffixed variants
   * declared earlier.
   */
  public static final int common_google_signin_btn_text_dark = 2131689649;
  public static final int common_google_signin_btn_text_light = 2131689650;
  public static final int common_plus_signin_btn_text_dark = 2131689651;
  public static final int common_plus_signin_btn_text_light = 2131689652;
  public static final int switch_thumb_material_dark = 2131689653;
  public static final int switch_thumb_material_light = 2131689654;
  /**
   * The tw__ fields fill 2131689620 to 2131689633. tw__transparent is declared first but sits in
   * the middle by value, at 2131689626, between tw__solid_white and tw__tweet_action_color.
   */
  public static final int tw__transparent = 2131689626;
  public static final int tw__blue_default = 2131689620;
  public static final int tw__blue_pressed = 2131689621;
  public static final int tw__blue_pressed_light = 2131689622;
  public static final int tw__light_gray = 2131689623;
  public static final int tw__medium_gray = 2131689624;
  public static final int tw__solid_white = 2131689625;
  public static final int tw__tweet_action_color = 2131689627;
  public static final int tw__tweet_container_border = 2131689628;
  public static final int tw__tweet_dark_container_bg_color = 2131689629;
  public static final int tw__tweet_dark_primary_text_color = 2131689630;
  public static final int tw__tweet_light_container_bg_color = 2131689631;
  public static final int tw__tweet_light_primary_text_color = 2131689632;
  public static final int tw__tweet_media_preview_bg_color = 2131689633;
  public static final int cardview_dark_background = 2131689509;
  public static final int cardview_light_background = 2131689510;
  public static final int cardview_shadow_end_color = 2131689511;
  public static final int cardview_shadow_start_color = 2131689512;
  public static final int design_fab_shadow_end_color = 2131689547;
  public static final int design_fab_shadow_mid_color = 2131689548;
  public static final int design_fab_shadow_start_color = 2131689549;
  public static final int design_fab_stroke_end_inner_color = 2131689550;
  public static final int design_fab_stroke_end_outer_color = 2131689551;
  public static final int design_fab_stroke_top_inner_color = 2131689552;
  public static final int design_fab_stroke_top_outer_color = 2131689553;
  public static final int design_snackbar_background_color = 2131689554;
  public static final int design_textinput_error_color = 2131689555;
  /**
   * The dgts__ fields fill 2131689556 to 2131689561. The two purple ones hold 2131689558 and
   * 2131689559, between default_logo_name and text_dark, although they are declared last.
   */
  public static final int dgts__default_accent = 2131689556;
  public static final int dgts__default_logo_name = 2131689557;
  public static final int dgts__text_dark = 2131689560;
  public static final int dgts__text_light = 2131689561;
  public static final int dgts__purple = 2131689558;
  public static final int dgts__purple_pressed = 2131689559;
  public static final int instagram_dark = 2131689580;
  public static final int instagram_light = 2131689581;
  public static final int facebook_light = 2131689567;
  /**
   * These ten fields take 2131689639 to 2131689648 in declaration order. They come right after
   * white_80 (2131689638) and just before the unsuffixed text fields that start at 2131689649.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131689639;
  public static final int abc_background_cache_hint_selector_material_light = 2131689640;
  public static final int abc_color_highlight_material = 2131689641;
  public static final int abc_primary_text_disable_only_material_dark = 2131689642;
  public static final int abc_primary_text_disable_only_material_light = 2131689643;
  public static final int abc_primary_text_material_dark = 2131689644;
  public static final int abc_primary_text_material_light = 2131689645;
  public static final int abc_search_url_text = 2131689646;
  public static final int abc_secondary_text_material_dark = 2131689647;
  public static final int abc_secondary_text_material_light = 2131689648;
  public static final int primary_dark = 2131689600;
  public static final int material_grey_100 = 2131689587;
  public static final int material_grey_300 = 2131689588;
  public static final int material_grey_50 = 2131689589;
  public static final int material_grey_600 = 2131689590;
  public static final int material_grey_800 = 2131689591;
  public static final int material_grey_900 = 2131689593;
  /**
   * The last blank final, assigned 2131689619 in the static block, one under tw__blue_default at
   * 2131689620.
   */
  public static final int transparent;
  public static final int white_80 = 2131689638;

  static {
    black = 2131689496;
    grey_600 = 2131689573;
    instagram_blue = 2131689579;
    off_white = 2131689594;
    primary = 2131689595;
    transparent = 2131689619;
  }
}
