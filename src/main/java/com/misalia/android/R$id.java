/*
 * Holds a flat table of public int identifier constants, one per name, whose values run in step
 * with the names in character-code order, from ALT at 2131296256 to zero_corner_chip at
 * 2131297509. Most fields carry their value inline and are compile-time constants, so the Java
 * compiler copies the number into any class that reads them. A smaller group is declared blank and
 * gets its value in the static initializer at the bottom. Those fields are read from this class at
 * run time, and the first such read initializes it. Because every field is final and the
 * constructor is private, there is no mutable state and no required call order.
 */
package com.misalia.android;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its members are reached only as static fields, such as R$id.toolbar. Every
 * field is public static final int, so no code can reassign a value after class initialization,
 * and a value changes only by editing this source.
 */
public final class R$id {

  /**
   * Names starting with an uppercase letter come first because uppercase character codes (65 to
   * 90) sort below lowercase ones (97 to 122). ALT starts with 'A' (65) and gets the lowest value,
   * 2131296256. As an inline compile-time constant, its number is copied into every class compiled
   * against it, so an edit here does not reach those classes until they are recompiled.
   */
  public static final int ALT = 2131296256;

  /**
   * BOTTOM_END precedes BOTTOM_START because the two names first differ at 'E' (69) against 'S'
   * (83), which gives them 2131296257 and 2131296258.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  public static final int CTRL = 2131296259;

  /**
   * CropOverlayView follows CTRL, although a dictionary would put it first, because the second
   * characters compare as 'T' (84) against 'r' (114). CTRL therefore gets 2131296259 and
   * CropOverlayView 2131296260.
   */
  public static final int CropOverlayView = 2131296260;

  public static final int CropProgressBar = 2131296261;

  public static final int FUNCTION = 2131296262;

  /**
   * Height is in the uppercase block only because its first letter is 'H'. Comparison stops at the
   * first differing character, so its lowercase tail has no effect, and it lands at 2131296263,
   * between FUNCTION and ImageView_image.
   */
  public static final int Height = 2131296263;

  public static final int ImageView_image = 2131296264;

  /**
   * META, at 2131296265, precedes MaxValue at 2131296266 because, after the shared 'M', 'E' (69)
   * is below 'a' (97).
   */
  public static final int META = 2131296265;

  public static final int MaxValue = 2131296266;

  /**
   * MinValue, at 2131296267, is one above MaxValue because the second characters compare as 'a'
   * (97) against 'i' (105).
   */
  public static final int MinValue = 2131296267;

  public static final int NO_DEBUG = 2131296268;

  public static final int SHIFT = 2131296269;

  /**
   * SHIFT (2131296269) sorts before SHOW_ALL (2131296270) because 'I' (73) is below 'O' (79) at
   * the third character. The three SHOW_ names then order by their suffixes ALL, PATH and
   * PROGRESS, up to 2131296272.
   */
  public static final int SHOW_ALL = 2131296270;

  public static final int SHOW_PATH = 2131296271;

  public static final int SHOW_PROGRESS = 2131296272;

  public static final int SYM = 2131296273;

  public static final int TOP_END = 2131296274;

  public static final int TOP_START = 2131296275;

  /**
   * Width, at 2131296276, closes the uppercase block. The next value, 2131296277, goes to
   * accelerate, the first name starting with a lowercase letter.
   */
  public static final int Width = 2131296276;

  /**
   * accelerate precedes the accessibility_ names because, at the fifth character, 'l' (108) is
   * below 's' (115).
   */
  public static final int accelerate = 2131296277;

  public static final int accessibility_action_clickable_span = 2131296278;

  /**
   * The thirty-two accessibility_custom_action_ suffixes sort as text, not as numbers. After _0
   * (2131296279) and _1 (2131296280) come _10 to _19 (2131296281 to 2131296290), and only then _2,
   * at 2131296291. So adding a suffix to the value of _0 gives the wrong field for any suffix
   * above 1: _0 plus 2 is 2131296281, which is _10.
   */
  public static final int accessibility_custom_action_0 = 2131296279;

  public static final int accessibility_custom_action_1 = 2131296280;

  /**
   * _10 sits one above _1 because both names start with 'accessibility_custom_action_1' and the
   * shorter one sorts first, the same rule that puts chip before chip1.
   */
  public static final int accessibility_custom_action_10 = 2131296281;

  public static final int accessibility_custom_action_11 = 2131296282;

  public static final int accessibility_custom_action_12 = 2131296283;

  public static final int accessibility_custom_action_13 = 2131296284;

  public static final int accessibility_custom_action_14 = 2131296285;

  public static final int accessibility_custom_action_15 = 2131296286;

  public static final int accessibility_custom_action_16 = 2131296287;

  public static final int accessibility_custom_action_17 = 2131296288;

  public static final int accessibility_custom_action_18 = 2131296289;

  public static final int accessibility_custom_action_19 = 2131296290;

  /**
   * The order reaches the digit 2 here, at 2131296291, only after the whole _10 to _19 run. _20 to
   * _29 follow at 2131296292 to 2131296301.
   */
  public static final int accessibility_custom_action_2 = 2131296291;

  public static final int accessibility_custom_action_20 = 2131296292;

  public static final int accessibility_custom_action_21 = 2131296293;

  public static final int accessibility_custom_action_22 = 2131296294;

  public static final int accessibility_custom_action_23 = 2131296295;

  public static final int accessibility_custom_action_24 = 2131296296;

  public static final int accessibility_custom_action_25 = 2131296297;

  public static final int accessibility_custom_action_26 = 2131296298;

  public static final int accessibility_custom_action_27 = 2131296299;

  public static final int accessibility_custom_action_28 = 2131296300;

  public static final int accessibility_custom_action_29 = 2131296301;

  /**
   * _3, at 2131296302, is followed only by _30 and _31 (2131296303 and 2131296304) among these
   * names, so _4 comes right after, at 2131296305.
   */
  public static final int accessibility_custom_action_3 = 2131296302;

  public static final int accessibility_custom_action_30 = 2131296303;

  public static final int accessibility_custom_action_31 = 2131296304;

  public static final int accessibility_custom_action_4 = 2131296305;

  public static final int accessibility_custom_action_5 = 2131296306;

  public static final int accessibility_custom_action_6 = 2131296307;

  public static final int accessibility_custom_action_7 = 2131296308;

  public static final int accessibility_custom_action_8 = 2131296309;

  /**
   * _9 ends the run at 2131296310, so _0 through _9 cover thirty-two consecutive values, one per
   * name declared.
   */
  public static final int accessibility_custom_action_9 = 2131296310;

  /**
   * action0 (2131296311) comes before action_add_to_queue (2131296312) because the digit '0' (48)
   * is below '_' (95). The same rule orders chip3 before chip_group further on.
   */
  public static final int action0 = 2131296311;

  public static final int action_add_to_queue = 2131296312;

  public static final int action_bar = 2131296313;

  public static final int action_bar_activity_content = 2131296314;

  public static final int action_bar_container = 2131296315;

  public static final int action_bar_root = 2131296316;

  public static final int action_bar_spinner = 2131296317;

  public static final int action_bar_subtitle = 2131296318;

  public static final int action_bar_title = 2131296319;

  public static final int action_container = 2131296320;

  public static final int action_context_bar = 2131296321;

  public static final int action_copy_link = 2131296322;

  public static final int action_divider = 2131296323;

  public static final int action_image = 2131296324;

  public static final int action_menu_divider = 2131296325;

  public static final int action_menu_presenter = 2131296326;

  public static final int action_mode_bar = 2131296327;

  public static final int action_mode_bar_stub = 2131296328;

  public static final int action_mode_close_button = 2131296329;

  public static final int action_open_in_chrome = 2131296330;

  public static final int action_play_next = 2131296331;

  public static final int action_play_now = 2131296332;

  public static final int action_remove = 2131296333;

  public static final int action_text = 2131296334;

  public static final int actions = 2131296335;

  public static final int activity_chooser_view_content = 2131296336;

  public static final int activity_external_song_url = 2131296337;

  public static final int add = 2131296338;

  public static final int adjust_height = 2131296339;

  public static final int adjust_width = 2131296340;

  public static final int alertTitle = 2131296341;

  public static final int aligned = 2131296342;

  public static final int all = 2131296343;

  public static final int always = 2131296344;

  public static final int amp_buycoin_listitem = 2131296345;

  public static final int anchored = 2131296346;

  public static final int animateToEnd = 2131296347;

  public static final int animateToStart = 2131296348;

  public static final int animated_arrow = 2131296349;

  public static final int animation_view = 2131296350;

  /**
   * Uppercase letters inside a name also compare by character code. api_URL_button and
   * api_URL_editText share 'api_URL_' and then split at 'b' against 'e', which gives them
   * 2131296351 and 2131296352.
   */
  public static final int api_URL_button = 2131296351;

  public static final int api_URL_editText = 2131296352;

  /**
   * appBar is declared blank, so it is not a constant variable. Its value, 2131296353, is set in
   * the static initializer and fills the gap between api_URL_editText (2131296352) and app_bar
   * (2131296354). Other classes fetch it from this class at run time instead of holding a copied
   * number, and their first read triggers this class's initialization. It cannot be a switch case
   * label or an annotation value, because both require constant expressions.
   */
  public static final int appBar;

  /**
   * app_bar sits one above appBar because 'B' (66) sorts below '_' (95). The two names differ only
   * in that character, so each use must name the intended field exactly: their values are not
   * interchangeable.
   */
  public static final int app_bar = 2131296354;

  public static final int asConfigured = 2131296355;

  public static final int async = 2131296356;

  public static final int auto = 2131296357;

  public static final int autoComplete = 2131296358;

  public static final int autoCompleteToEnd = 2131296359;

  public static final int autoCompleteToStart = 2131296360;

  public static final int auto_follow_layout = 2131296361;

  public static final int auto_follow_separator = 2131296362;

  public static final int automatic = 2131296363;

  public static final int background = 2131296364;

  public static final int balanced = 2131296365;

  public static final int barrier = 2131296366;

  public static final int baseline = 2131296367;

  public static final int beginOnFirstDraw = 2131296368;

  public static final int beginning = 2131296369;

  public static final int bgGradient = 2131296370;

  public static final int bg_waves = 2131296371;

  public static final int bl_login_facebook = 2131296372;

  public static final int bl_login_google = 2131296373;

  public static final int bl_login_youtube = 2131296374;

  public static final int block_user = 2131296375;

  public static final int blocking = 2131296376;

  public static final int botSeparator = 2131296377;

  public static final int bottom = 2131296378;

  public static final int bounce = 2131296379;

  /**
   * box_count, at 2131296380, is the last inline value before the five blank broadcast names,
   * which take 2131296381 to 2131296385 from the static initializer.
   */
  public static final int box_count = 2131296380;

  /**
   * Its value, 2131296381, comes from the static initializer. Because the field is blank, deleting
   * its assignment there or assigning it a second time is a compile error: a blank static final
   * must be assigned exactly once during class initialization.
   */
  public static final int broadcastDescription;

  /**
   * Its value, 2131296382, is one above broadcastDescription because a name that is a prefix of
   * another sorts first.
   */
  public static final int broadcastDescriptionLogo;

  /**
   * broadcastLogo (2131296383) follows both broadcastDescription names because 'L' (76) is above
   * 'D' (68).
   */
  public static final int broadcastLogo;

  /**
   * broadcastRecyclerView is a blank field set to 2131296384. 'R' (82) places it after
   * broadcastLogo and before broadcastTitle.
   */
  public static final int broadcastRecyclerView;

  /**
   * broadcastTitle (2131296385) is the last of the blank broadcast group. The inline
   * broadcast_pill continues at 2131296386 because 'T', like every uppercase letter, sorts below
   * '_'.
   */
  public static final int broadcastTitle;

  public static final int broadcast_pill = 2131296386;

  /**
   * The browser_actions_ names follow the broadcast names because their fourth characters compare
   * 'w' (119) against 'a' (97). They take 2131296387 to 2131296391.
   */
  public static final int browser_actions_header_text = 2131296387;

  public static final int browser_actions_menu_item_icon = 2131296388;

  public static final int browser_actions_menu_item_text = 2131296389;

  public static final int browser_actions_menu_items = 2131296390;

  public static final int browser_actions_menu_view = 2131296391;

  /**
   * btChangePhoto is a blank field set to 2131296392 in the static initializer. It opens a run of
   * six blank bt names that ends with btStartTrial at 2131296397, all ahead of the inline
   * bt_action because their third characters are uppercase.
   */
  public static final int btChangePhoto;

  public static final int btGoPremium;

  public static final int btInviteFriends;

  public static final int btLeave;

  public static final int btSkipText;

  /**
   * btStartTrial, at 2131296397, is the last of the six blank bt names. Its place among the
   * declarations and its place in the static block both match its value, but only the assignment
   * decides the number readers get.
   */
  public static final int btStartTrial;

  /**
   * bt_action, at 2131296398, is the first inline bt_ name. It follows the camel-case bt names
   * because '_' (95) is above every uppercase letter.
   */
  public static final int bt_action = 2131296398;

  public static final int bt_add_friends = 2131296399;

  public static final int bt_bot_premium = 2131296400;

  public static final int bt_coin_balance = 2131296401;

  public static final int bt_coin_price = 2131296402;

  public static final int bt_continue = 2131296403;

  public static final int bt_cta = 2131296404;

  public static final int bt_cta_large_banner = 2131296405;

  public static final int bt_doNotAskAgain = 2131296406;

  public static final int bt_follow = 2131296407;

  public static final int bt_get_more_coins = 2131296408;

  public static final int bt_invite_friends = 2131296409;

  public static final int bt_leave = 2131296410;

  public static final int bt_login_service = 2131296411;

  public static final int bt_negative = 2131296412;

  public static final int bt_neutral = 2131296413;

  public static final int bt_participants = 2131296414;

  public static final int bt_party_now = 2131296415;

  public static final int bt_positive = 2131296416;

  public static final int bt_price = 2131296417;

  public static final int bt_remindMeLater = 2131296418;

  public static final int bt_resync = 2131296419;

  public static final int bt_secondary_cta = 2131296420;

  public static final int bt_service_upgrade = 2131296421;

  public static final int bt_upgrade = 2131296422;

  /**
   * btn_change_photo (2131296423) follows bt_upgrade (2131296422) because, at the third character,
   * '_' (95) is below 'n' (110). The similarly named btChangePhoto is a separate blank field at
   * 2131296392.
   */
  public static final int btn_change_photo = 2131296423;

  public static final int btn_clear_text = 2131296424;

  public static final int btn_connect = 2131296425;

  public static final int btn_external_service = 2131296426;

  public static final int btn_feedback_done = 2131296427;

  public static final int btn_feedback_submit = 2131296428;

  public static final int btn_follow = 2131296429;

  public static final int btn_got_it = 2131296430;

  public static final int btn_invite_friends = 2131296431;

  public static final int btn_join_session = 2131296432;

  public static final int btn_login_to_facebook = 2131296433;

  public static final int btn_rejoin_session = 2131296434;

  public static final int btn_save = 2131296435;

  public static final int btn_user_attribution = 2131296436;

  public static final int button = 2131296437;

  public static final int buttonGroup = 2131296438;

  public static final int buttonPanel = 2131296439;

  public static final int button_skip = 2131296440;

  public static final int cache_measures = 2131296441;

  public static final int cancel_action = 2131296442;

  public static final int cancel_button = 2131296443;

  public static final int cb_follow_all = 2131296444;

  public static final int cb_friend_follow = 2131296445;

  public static final int cb_friend_invite = 2131296446;

  public static final int center = 2131296447;

  public static final int centerCrop = 2131296448;

  public static final int centerInside = 2131296449;

  public static final int center_horizontal = 2131296450;

  public static final int center_vertical = 2131296451;

  public static final int chain = 2131296452;

  public static final int chains = 2131296453;

  public static final int chat_follow_button = 2131296454;

  public static final int chat_pill_layout = 2131296455;

  public static final int chat_video_toggle_button = 2131296456;

  public static final int checkbox = 2131296457;

  public static final int checked = 2131296458;

  /**
   * chip (2131296459) precedes chip1 to chip3 (2131296460 to 2131296462), and chip_group
   * (2131296463) comes last because '3' (51) is below '_' (95).
   */
  public static final int chip = 2131296459;

  public static final int chip1 = 2131296460;

  public static final int chip2 = 2131296461;

  public static final int chip3 = 2131296462;

  public static final int chip_group = 2131296463;

  public static final int chk_rating_selected = 2131296464;

  public static final int chronometer = 2131296465;

  public static final int circle_center = 2131296466;

  public static final int circular = 2131296467;

  /**
   * clToolbar is a blank field set to 2131296468 in the static initializer. It sits between
   * circular (2131296467) and cl_autosync_multi_progress (2131296469) because 'ci' sorts before
   * 'cl' and 'T' sorts before '_'.
   */
  public static final int clToolbar;

  public static final int cl_autosync_multi_progress = 2131296469;

  public static final int cl_body = 2131296470;

  public static final int cl_bottom_bar = 2131296471;

  public static final int cl_connecting = 2131296472;

  public static final int cl_disconnected = 2131296473;

  public static final int cl_full = 2131296474;

  public static final int cl_initial = 2131296475;

  public static final int cl_join = 2131296476;

  public static final int cl_main_layout = 2131296477;

  public static final int cl_paywall_layout = 2131296478;

  public static final int cl_permissions = 2131296479;

  public static final int cl_tiles_container = 2131296480;

  public static final int cl_unavailable = 2131296481;

  public static final int cl_user_list_item_container = 2131296482;

  public static final int cl_video_conf = 2131296483;

  public static final int clear_config_overrides = 2131296484;

  public static final int clear_location_button = 2131296485;

  public static final int clear_text = 2131296486;

  public static final int clip_horizontal = 2131296487;

  public static final int clip_vertical = 2131296488;

  public static final int clockwise = 2131296489;

  public static final int collapseActionView = 2131296490;

  public static final int collapsed = 2131296491;

  /**
   * collapsingToolbar is a blank field set to 2131296492, between collapsed (2131296491) and
   * collapsing_toolbar (2131296493). The two collapsing names differ only in 'T' against '_', so
   * they are separate fields whose values differ by one.
   */
  public static final int collapsingToolbar;

  public static final int collapsing_toolbar = 2131296493;

  public static final int com_facebook_body_frame = 2131296494;

  public static final int com_facebook_button_xout = 2131296495;

  public static final int com_facebook_device_auth_instructions = 2131296496;

  public static final int com_facebook_fragment_container = 2131296497;

  public static final int com_facebook_login_fragment_progress_bar = 2131296498;

  public static final int com_facebook_smart_instructions_0 = 2131296499;

  public static final int com_facebook_smart_instructions_or = 2131296500;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296501;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296502;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296503;

  public static final int com_spotify_sdk_login_webview = 2131296504;

  public static final int com_spotify_sdk_login_webview_container = 2131296505;

  /**
   * The config_ names run from 2131296506 to 2131296514, ordered by the word after config_:
   * boolean, category, collection, number, string, unsupported. Within each word, edit_text or
   * switch sorts before title.
   */
  public static final int config_boolean_switch = 2131296506;

  public static final int config_boolean_title = 2131296507;

  public static final int config_category_title = 2131296508;

  public static final int config_collection_title = 2131296509;

  public static final int config_number_edit_text = 2131296510;

  public static final int config_number_title = 2131296511;

  public static final int config_string_edit_text = 2131296512;

  public static final int config_string_title = 2131296513;

  public static final int config_unsupported_title = 2131296514;

  public static final int configurations_view_layout = 2131296515;

  public static final int confirm_button = 2131296516;

  public static final int confirmation_code = 2131296517;

  public static final int connectLogo = 2131296518;

  public static final int connectText = 2131296519;

  public static final int connection_status_banner = 2131296520;

  public static final int connection_status_title = 2131296521;

  public static final int contact = 2131296522;

  public static final int container = 2131296523;

  public static final int content = 2131296524;

  public static final int contentPanel = 2131296525;

  public static final int contiguous = 2131296526;

  public static final int coordinator = 2131296527;

  public static final int cos = 2131296528;

  public static final int counterclockwise = 2131296529;

  public static final int crash_app = 2131296530;

  public static final int cropImageView = 2131296531;

  /**
   * The crop_image_menu_ names take 2131296532 to 2131296537. flip precedes flip_horizontally and
   * flip_vertically because it is their prefix, and rotate_left precedes rotate_right because 'l'
   * is below 'r'.
   */
  public static final int crop_image_menu_crop = 2131296532;

  public static final int crop_image_menu_flip = 2131296533;

  public static final int crop_image_menu_flip_horizontally = 2131296534;

  public static final int crop_image_menu_flip_vertically = 2131296535;

  public static final int crop_image_menu_rotate_left = 2131296536;

  public static final int crop_image_menu_rotate_right = 2131296537;

  public static final int cta_permission = 2131296538;

  public static final int current_profile_button = 2131296539;

  public static final int custom = 2131296540;

  public static final int customPanel = 2131296541;

  public static final int custom_view_container = 2131296542;

  public static final int cut = 2131296543;

  public static final int dark = 2131296544;

  public static final int date = 2131296545;

  public static final int date_picker_actions = 2131296546;

  /**
   * The debug_ names occupy 2131296547 to 2131296569, twenty-three consecutive values, ordered by
   * the text after debug_, from api_canary to wifi_discovery.
   */
  public static final int debug_api_canary = 2131296547;

  public static final int debug_api_version = 2131296548;

  public static final int debug_ble_discovery = 2131296549;

  public static final int debug_content = 2131296550;

  public static final int debug_drawer = 2131296551;

  public static final int debug_drawer_layout = 2131296552;

  public static final int debug_native_discovery = 2131296553;

  public static final int debug_network_endpoint = 2131296554;

  public static final int debug_network_home_status = 2131296555;

  public static final int debug_offset_info = 2131296556;

  public static final int debug_online_discovery = 2131296557;

  public static final int debug_parse_canary = 2131296558;

  public static final int debug_parse_discovery = 2131296559;

  public static final int debug_profile_v2 = 2131296560;

  public static final int debug_record_aac = 2131296561;

  public static final int debug_record_enable_analytics = 2131296562;

  public static final int debug_record_micro_pcm = 2131296563;

  public static final int debug_show_rssi = 2131296564;

  public static final int debug_social_party_god_mode = 2131296565;

  public static final int debug_toast_event = 2131296566;

  public static final int debug_tv_offset = 2131296567;

  public static final int debug_version_name = 2131296568;

  public static final int debug_wifi_discovery = 2131296569;

  public static final int decelerate = 2131296570;

  public static final int decelerateAndComplete = 2131296571;

  public static final int decor_content_parent = 2131296572;

  public static final int default_activity_button = 2131296573;

  public static final int deltaRelative = 2131296574;

  public static final int demote_common_words = 2131296575;

  public static final int demote_rfc822_hostnames = 2131296576;

  public static final int dependency_ordering = 2131296577;

  public static final int desc = 2131296578;

  public static final int design_bottom_sheet = 2131296579;

  public static final int design_menu_item_action_area = 2131296580;

  public static final int design_menu_item_action_area_stub = 2131296581;

  public static final int design_menu_item_text = 2131296582;

  public static final int design_navigation_view = 2131296583;

  public static final int desktopTutorialLink = 2131296584;

  public static final int dialog_button = 2131296585;

  public static final int dimensions = 2131296586;

  public static final int direct = 2131296587;

  public static final int disableHome = 2131296588;

  public static final int disablePostScroll = 2131296589;

  public static final int disableScroll = 2131296590;

  public static final int discovery_view = 2131296591;

  public static final int disjoint = 2131296592;

  public static final int display_always = 2131296593;

  /**
   * doneButton is a blank field set to 2131296594. It falls after display_always (2131296593)
   * because 'i' is below 'o', and before dragDown (2131296595) because 'o' is below 'r'.
   */
  public static final int doneButton;

  /**
   * The six drag names take 2131296595 to 2131296600 in the order Down, End, Left, Right, Start,
   * Up, which is set by the first letter after 'drag'.
   */
  public static final int dragDown = 2131296595;

  public static final int dragEnd = 2131296596;

  public static final int dragLeft = 2131296597;

  public static final int dragRight = 2131296598;

  public static final int dragStart = 2131296599;

  public static final int dragUp = 2131296600;

  public static final int dropdown_menu = 2131296601;

  public static final int easeIn = 2131296602;

  public static final int easeInOut = 2131296603;

  public static final int easeOut = 2131296604;

  public static final int edit_query = 2131296605;

  public static final int elastic = 2131296606;

  public static final int email = 2131296607;

  public static final int emoji_image_view = 2131296608;

  public static final int empty_image = 2131296609;

  public static final int empty_library = 2131296610;

  public static final int end = 2131296611;

  public static final int endToStart = 2131296612;

  public static final int end_padder = 2131296613;

  public static final int enterAlways = 2131296614;

  public static final int enterAlwaysCollapsed = 2131296615;

  public static final int et_feedback_issue_mutable_detail = 2131296616;

  public static final int et_message = 2131296617;

  public static final int et_search = 2131296618;

  /**
   * exit is a blank field set to 2131296619, between et_search (2131296618) and exitUntilCollapsed
   * (2131296620). 't' is below 'x', and a name that is a prefix of a longer one sorts first.
   */
  public static final int exit;

  public static final int exitUntilCollapsed = 2131296620;

  /**
   * The exomedia_ names take twenty values, 2131296621 to 2131296640. The exomedia_controls_ names
   * come before exomedia_video_ because 'c' is below 'v'.
   */
  public static final int exomedia_controls_current_time = 2131296621;

  public static final int exomedia_controls_description = 2131296622;

  public static final int exomedia_controls_end_time = 2131296623;

  public static final int exomedia_controls_extra_container = 2131296624;

  public static final int exomedia_controls_fast_forward_btn = 2131296625;

  public static final int exomedia_controls_interactive_container = 2131296626;

  public static final int exomedia_controls_leanback_ripple = 2131296627;

  public static final int exomedia_controls_next_btn = 2131296628;

  public static final int exomedia_controls_parent = 2131296629;

  public static final int exomedia_controls_play_pause_btn = 2131296630;

  public static final int exomedia_controls_previous_btn = 2131296631;

  public static final int exomedia_controls_rewind_btn = 2131296632;

  public static final int exomedia_controls_sub_title = 2131296633;

  public static final int exomedia_controls_text_container = 2131296634;

  public static final int exomedia_controls_title = 2131296635;

  public static final int exomedia_controls_video_loading = 2131296636;

  public static final int exomedia_controls_video_progress = 2131296637;

  public static final int exomedia_controls_video_seek = 2131296638;

  public static final int exomedia_video_preview_image = 2131296639;

  public static final int exomedia_video_view = 2131296640;

  public static final int expand_activities_button = 2131296641;

  public static final int expanded = 2131296642;

  public static final int expanded_menu = 2131296643;

  public static final int fabulousLayout = 2131296644;

  public static final int fade = 2131296645;

  public static final int faq_version_separator = 2131296646;

  public static final int fb_twit_separator = 2131296647;

  public static final int feedback_root = 2131296648;

  public static final int fg_nav_item_disabled = 2131296649;

  public static final int fill = 2131296650;

  public static final int fill_horizontal = 2131296651;

  public static final int fill_vertical = 2131296652;

  public static final int filled = 2131296653;

  public static final int find_fb_friends_invite_friends_separator = 2131296654;

  public static final int find_music_toolbar = 2131296655;

  public static final int fit = 2131296656;

  public static final int fitCenter = 2131296657;

  public static final int fitToContents = 2131296658;

  public static final int fitXY = 2131296659;

  public static final int fixed = 2131296660;

  /**
   * flEmptyState is a blank field set to 2131296661. Together with flRecentlyPlayed (2131296662),
   * it sorts ahead of fl_activity_webview (2131296663) because its third character is uppercase.
   */
  public static final int flEmptyState;

  /**
   * flRecentlyPlayed is a blank field set to 2131296662, one above flEmptyState because 'R' (82)
   * is above 'E' (69).
   */
  public static final int flRecentlyPlayed;

  public static final int fl_activity_webview = 2131296663;

  public static final int fl_bt_container = 2131296664;

  public static final int fl_btn_continue = 2131296665;

  public static final int fl_close_button = 2131296666;

  public static final int fl_content = 2131296667;

  public static final int fl_count = 2131296668;

  public static final int fl_cover_container = 2131296669;

  public static final int fl_cover_video_container = 2131296670;

  public static final int fl_friend_loading = 2131296671;

  public static final int fl_icon = 2131296672;

  public static final int fl_loading_overlay = 2131296673;

  public static final int fl_main_layout = 2131296674;

  public static final int fl_new_messages = 2131296675;

  public static final int fl_no_mixing = 2131296676;

  public static final int fl_participants_bubble = 2131296677;

  public static final int fl_party_queue_container = 2131296678;

  public static final int fl_party_settings = 2131296679;

  public static final int fl_party_status_banner = 2131296680;

  public static final int fl_pill = 2131296681;

  public static final int fl_player = 2131296682;

  public static final int fl_player_chat_container = 2131296683;

  public static final int fl_player_content = 2131296684;

  public static final int fl_player_guest_muted = 2131296685;

  public static final int fl_player_host_paused = 2131296686;

  public static final int fl_player_paused_overlay = 2131296687;

  public static final int fl_playlist = 2131296688;

  public static final int fl_pricing = 2131296689;

  public static final int fl_profile_container = 2131296690;

  public static final int fl_profile_picture = 2131296691;

  public static final int fl_queue_fragment = 2131296692;

  public static final int fl_queued_songs_bubble = 2131296693;

  public static final int fl_save_container = 2131296694;

  public static final int fl_search_fragment = 2131296695;

  public static final int fl_send_msg = 2131296696;

  public static final int fl_service_login_pill = 2131296697;

  public static final int fl_song_info = 2131296698;

  public static final int fl_song_status = 2131296699;

  public static final int fl_user_info = 2131296700;

  public static final int fl_webviews_container = 2131296701;

  /**
   * flip (2131296702) follows fl_webviews_container (2131296701) because '_' (95) is below 'i'
   * (105), and it precedes fll_category (2131296703) because 'i' is below 'l'.
   */
  public static final int flip = 2131296702;

  public static final int fll_category = 2131296703;

  public static final int floating = 2131296704;

  public static final int followers = 2131296705;

  public static final int followersPictureGroup = 2131296706;

  public static final int following = 2131296707;

  public static final int followingAlphaBar = 2131296708;

  public static final int foreground = 2131296709;

  public static final int forever = 2131296710;

  public static final int fragment_chat_holder = 2131296711;

  public static final int fragment_container_view_tag = 2131296712;

  public static final int fragment_layout = 2131296713;

  public static final int fragment_party_info_holder = 2131296714;

  public static final int fragment_player_holder = 2131296715;

  public static final int frame = 2131296716;

  public static final int friend_name = 2131296717;

  public static final int friend_profile_image = 2131296718;

  public static final int friends_layout = 2131296719;

  public static final int fullButton = 2131296720;

  public static final int ghost_view = 2131296721;

  public static final int ghost_view_holder = 2131296722;

  public static final int gl_participants_pictures = 2131296723;

  public static final int gone = 2131296724;

  public static final int graph = 2131296725;

  public static final int graph_wrap = 2131296726;

  public static final int group_divider = 2131296727;

  public static final int grouping = 2131296728;

  public static final int groups = 2131296729;

  public static final int guestHeader = 2131296730;

  public static final int guideline = 2131296731;

  public static final int guidelineGradientTop = 2131296732;

  public static final int guidelineHeader = 2131296733;

  public static final int guideline_end = 2131296734;

  public static final int guideline_start = 2131296735;

  public static final int gv_share = 2131296736;

  public static final int hardware = 2131296737;

  public static final int header_about = 2131296738;

  public static final int header_account = 2131296739;

  public static final int header_connect = 2131296740;

  public static final int header_everyone_else = 2131296741;

  public static final int header_layout = 2131296742;

  public static final int header_new_followers = 2131296743;

  public static final int header_title = 2131296744;

  public static final int hidden = 2131296745;

  public static final int hideable = 2131296746;

  public static final int home = 2131296747;

  public static final int homeAsUp = 2131296748;

  public static final int home_header_banner = 2131296749;

  public static final int home_layout = 2131296750;

  public static final int honorRequest = 2131296751;

  public static final int horizontal = 2131296752;

  /**
   * horizontalRule is a blank field set to 2131296753. It is one above horizontal (2131296752),
   * whose name is its prefix, and one below host_section (2131296754), because 'r' is below 's'.
   */
  public static final int horizontalRule;

  public static final int host_section = 2131296754;

  public static final int html = 2131296755;

  public static final int ib_back = 2131296756;

  public static final int ib_clear = 2131296757;

  public static final int ib_close = 2131296758;

  public static final int ib_dropdown = 2131296759;

  public static final int ib_search = 2131296760;

  /**
   * icon is a blank field set to 2131296761. It precedes icon_group, icon_only and icon_uri
   * (2131296762 to 2131296764) because it is their prefix, and it follows ib_search because 'b' is
   * below 'c'.
   */
  public static final int icon;

  public static final int icon_group = 2131296762;

  public static final int icon_only = 2131296763;

  public static final int icon_uri = 2131296764;

  public static final int ifRoom = 2131296765;

  public static final int ignore = 2131296766;

  public static final int ignoreRequest = 2131296767;

  public static final int image = 2131296768;

  public static final int img_checkmark = 2131296769;

  public static final int img_toggle_button = 2131296770;

  public static final int index_entity_types = 2131296771;

  public static final int info = 2131296772;

  public static final int inline = 2131296773;

  public static final int input_layout_username = 2131296774;

  public static final int instant_message = 2131296775;

  public static final int intent_action = 2131296776;

  public static final int intent_activity = 2131296777;

  public static final int intent_data = 2131296778;

  public static final int intent_data_id = 2131296779;

  public static final int intent_extra_data = 2131296780;

  public static final int invisible = 2131296781;

  public static final int inward = 2131296782;

  public static final int italic = 2131296783;

  public static final int item_touch_helper_previous_elevation = 2131296784;

  /**
   * ivBackground is a blank field set to 2131296785. It comes after
   * item_touch_helper_previous_elevation (2131296784) because, at the third character, 't' is
   * below 'v'.
   */
  public static final int ivBackground;

  /**
   * ivHeader and ivImage (2131296786 and 2131296787) are inline constants, although the
   * ivBackground, ivProfile and ivStatus fields around them are blank. Whether a field is a
   * compile-time constant must therefore be read from its own declaration, not guessed from its
   * neighbours.
   */
  public static final int ivHeader = 2131296786;

  public static final int ivImage = 2131296787;

  /**
   * ivProfile is a blank field set to 2131296788, one above ivImage because 'I' (73) is below 'P'
   * (80).
   */
  public static final int ivProfile;

  /**
   * ivStatus (2131296789) is the last camel-case iv name. The inline iv_amp_logo follows at
   * 2131296790.
   */
  public static final int ivStatus;

  public static final int iv_amp_logo = 2131296790;

  public static final int iv_arrow = 2131296791;

  public static final int iv_background = 2131296792;

  public static final int iv_background_cover = 2131296793;

  public static final int iv_blocked = 2131296794;

  public static final int iv_blue_pill = 2131296795;

  public static final int iv_bluetooth_connected = 2131296796;

  public static final int iv_blurred_track_album_art = 2131296797;

  public static final int iv_camera_off = 2131296798;

  public static final int iv_camera_on = 2131296799;

  public static final int iv_collapse = 2131296800;

  public static final int iv_contacts_logo = 2131296801;

  public static final int iv_cover = 2131296802;

  public static final int iv_cover_play = 2131296803;

  public static final int iv_cta_large_banner = 2131296804;

  /**
   * iv_current_participant is a blank field set to 2131296805. It sits after iv_cta_large_banner
   * (2131296804), where 't' beats 'u', and before iv_empty_participants (2131296806).
   */
  public static final int iv_current_participant;

  public static final int iv_empty_participants = 2131296806;

  public static final int iv_empty_queue = 2131296807;

  public static final int iv_fb_logo = 2131296808;

  public static final int iv_friend_picture = 2131296809;

  public static final int iv_friends_arrow = 2131296810;

  public static final int iv_google_logo = 2131296811;

  public static final int iv_header_background = 2131296812;

  public static final int iv_header_image = 2131296813;

  public static final int iv_icon = 2131296814;

  public static final int iv_intent_info = 2131296815;

  public static final int iv_issue_fetching = 2131296816;

  public static final int iv_local_lib = 2131296817;

  public static final int iv_logo = 2131296818;

  public static final int iv_micro_off = 2131296819;

  public static final int iv_micro_on = 2131296820;

  public static final int iv_minus = 2131296821;

  public static final int iv_more_options = 2131296822;

  public static final int iv_mute = 2131296823;

  public static final int iv_nav_item_disabled_info = 2131296824;

  public static final int iv_onboarding_emoji = 2131296825;

  /**
   * iv_participant is a blank field set to 2131296826. The inline iv_participants, at 2131296827,
   * differs only by a trailing 's', and the shorter name sorts first.
   */
  public static final int iv_participant;

  public static final int iv_participants = 2131296827;

  public static final int iv_party_paused_pill = 2131296828;

  public static final int iv_party_settings = 2131296829;

  public static final int iv_paused = 2131296830;

  public static final int iv_pill = 2131296831;

  public static final int iv_playlist = 2131296832;

  public static final int iv_plus = 2131296833;

  public static final int iv_profile_picture = 2131296834;

  public static final int iv_profiles_picture = 2131296835;

  public static final int iv_queue_all = 2131296836;

  public static final int iv_reaction = 2131296837;

  public static final int iv_right_arrow = 2131296838;

  public static final int iv_service = 2131296839;

  public static final int iv_service_icon = 2131296840;

  public static final int iv_service_logo = 2131296841;

  public static final int iv_shuffle_all = 2131296842;

  public static final int iv_soundcloud_go_plus_logo = 2131296843;

  public static final int iv_stars = 2131296844;

  /**
   * iv_stars (2131296844) is followed by iv_stars1 to iv_stars3 (2131296845 to 2131296847). The
   * digit matches the offset from iv_stars here only because the digits run 1 to 3 in sequence.
   */
  public static final int iv_stars1 = 2131296845;

  public static final int iv_stars2 = 2131296846;

  public static final int iv_stars3 = 2131296847;

  public static final int iv_sticker = 2131296848;

  public static final int iv_sweet_spot = 2131296849;

  public static final int iv_track_album_art = 2131296850;

  public static final int iv_track_album_art_full = 2131296851;

  public static final int iv_user = 2131296852;

  public static final int iv_verified_badge = 2131296853;

  public static final int iv_watermark_player_service = 2131296854;

  public static final int iv_watermark_service = 2131296855;

  public static final int jumpToEnd = 2131296856;

  public static final int jumpToStart = 2131296857;

  public static final int la_player_animation = 2131296858;

  public static final int la_playing = 2131296859;

  public static final int labelGroup = 2131296860;

  public static final int labeled = 2131296861;

  public static final int large = 2131296862;

  public static final int largeLabel = 2131296863;

  public static final int large_icon_uri = 2131296864;

  public static final int launch_invite_paywall = 2131296865;

  public static final int launch_paywall = 2131296866;

  public static final int launch_simplified_paywall = 2131296867;

  public static final int launch_slider_paywall = 2131296868;

  public static final int layout = 2131296869;

  public static final int layoutStepOne = 2131296870;

  /**
   * layoutStepThree takes 2131296871, below layoutStepTwo at 2131296872, because 'h' (104) is
   * below 'w' (119). The values follow spelling, not the counting order the words suggest.
   */
  public static final int layoutStepThree = 2131296871;

  public static final int layoutStepTwo = 2131296872;

  public static final int layout_card_perm_login = 2131296873;

  public static final int layout_feedback_choices = 2131296874;

  public static final int layout_feedback_confirm = 2131296875;

  public static final int layout_search_bar = 2131296876;

  public static final int layout_search_bar_content = 2131296877;

  public static final int layout_search_bar_down = 2131296878;

  public static final int layout_search_text_login = 2131296879;

  public static final int left = 2131296880;

  public static final int leftToRight = 2131296881;

  public static final int legal_separator = 2131296882;

  public static final int light = 2131296883;

  /**
   * line1 and line3 take consecutive values, 2131296884 and 2131296885, so digits inside names do
   * not predict values: adding 2 to line1 gives linear (2131296886), not line3.
   */
  public static final int line1 = 2131296884;

  public static final int line3 = 2131296885;

  public static final int linear = 2131296886;

  public static final int linearLayout = 2131296887;

  public static final int linked_accounts_separator = 2131296888;

  public static final int listMode = 2131296889;

  public static final int list_item = 2131296890;

  public static final int llCreateParty = 2131296891;

  public static final int llHeartCount = 2131296892;

  public static final int llName = 2131296893;

  public static final int ll_activity_share = 2131296894;

  public static final int ll_activity_share_bg = 2131296895;

  public static final int ll_advantages = 2131296896;

  public static final int ll_body = 2131296897;

  public static final int ll_bottom_content = 2131296898;

  public static final int ll_bullet_point = 2131296899;

  public static final int ll_chat_profile = 2131296900;

  public static final int ll_container = 2131296901;

  public static final int ll_cta_large_banner = 2131296902;

  public static final int ll_empty_queue = 2131296903;

  public static final int ll_empty_results = 2131296904;

  public static final int ll_fb_friend_list_item = 2131296905;

  public static final int ll_followers = 2131296906;

  public static final int ll_following = 2131296907;

  public static final int ll_fragment_webview = 2131296908;

  public static final int ll_host_player_controls = 2131296909;

  public static final int ll_hotspot_group = 2131296910;

  public static final int ll_main_layout = 2131296911;

  public static final int ll_message_container = 2131296912;

  /**
   * ll_multi_paywall_package_left is a blank field set to 2131296913, one below the inline
   * ll_multi_paywall_package_right (2131296914) because 'l' is below 'r'. Of the two, only the
   * right-hand field can be a switch case label.
   */
  public static final int ll_multi_paywall_package_left;

  public static final int ll_multi_paywall_package_right = 2131296914;

  public static final int ll_music_result_action_buttons_container = 2131296915;

  public static final int ll_offline_group = 2131296916;

  public static final int ll_packages = 2131296917;

  public static final int ll_participants_count = 2131296918;

  public static final int ll_party_paused_pill = 2131296919;

  public static final int ll_playable_container = 2131296920;

  public static final int ll_queue_all = 2131296921;

  public static final int ll_recently_played_no_contents = 2131296922;

  public static final int ll_recently_played_no_internet = 2131296923;

  public static final int ll_recently_played_placeholder = 2131296924;

  public static final int ll_share_dialog = 2131296925;

  public static final int ll_shuffle_all = 2131296926;

  public static final int ll_song_progress = 2131296927;

  public static final int ll_title_section = 2131296928;

  public static final int ll_toolbar = 2131296929;

  public static final int ll_user_attribution = 2131296930;

  public static final int loading_layout = 2131296931;

  public static final int loading_layout_progress_bar = 2131296932;

  public static final int location_button = 2131296933;

  public static final int location_latitude = 2131296934;

  public static final int location_longitude = 2131296935;

  public static final int login_btn = 2131296936;

  public static final int lottie_animation = 2131296937;

  public static final int lottie_layer_name = 2131296938;

  public static final int lv_services = 2131296939;

  public static final int manage_account_separator = 2131296940;

  public static final int margin_frame = 2131296941;

  public static final int masked = 2131296942;

  public static final int match_global_nicknames = 2131296943;

  public static final int material_clock_display = 2131296944;

  public static final int material_clock_face = 2131296945;

  public static final int material_clock_hand = 2131296946;

  public static final int material_clock_period_am_button = 2131296947;

  public static final int material_clock_period_pm_button = 2131296948;

  public static final int material_clock_period_toggle = 2131296949;

  public static final int material_hour_text_input = 2131296950;

  public static final int material_hour_tv = 2131296951;

  public static final int material_label = 2131296952;

  public static final int material_minute_text_input = 2131296953;

  public static final int material_minute_tv = 2131296954;

  public static final int material_textinput_timepicker = 2131296955;

  public static final int material_timepicker_cancel_button = 2131296956;

  public static final int material_timepicker_container = 2131296957;

  public static final int material_timepicker_edit_text = 2131296958;

  public static final int material_timepicker_mode_button = 2131296959;

  public static final int material_timepicker_ok_button = 2131296960;

  public static final int material_timepicker_view = 2131296961;

  public static final int material_value_index = 2131296962;

  /**
   * The md_ names take 2131296963 to 2131296978. md_title precedes md_titleFrame because a prefix
   * sorts first, and md_buttonDefault names lead because 'b' is the lowest first letter after md_.
   */
  public static final int md_buttonDefaultNegative = 2131296963;

  public static final int md_buttonDefaultNeutral = 2131296964;

  public static final int md_buttonDefaultPositive = 2131296965;

  public static final int md_content = 2131296966;

  public static final int md_contentListViewFrame = 2131296967;

  public static final int md_contentRecyclerView = 2131296968;

  public static final int md_contentScrollView = 2131296969;

  public static final int md_control = 2131296970;

  public static final int md_customViewFrame = 2131296971;

  public static final int md_icon = 2131296972;

  public static final int md_label = 2131296973;

  public static final int md_minMax = 2131296974;

  public static final int md_promptCheckbox = 2131296975;

  public static final int md_root = 2131296976;

  public static final int md_title = 2131296977;

  public static final int md_titleFrame = 2131296978;

  public static final int media_actions = 2131296979;

  public static final int menu_background = 2131296980;

  public static final int message = 2131296981;

  public static final int messenger_send_button = 2131296982;

  public static final int middle = 2131296983;

  public static final int mini = 2131296984;

  public static final int month_grid = 2131296985;

  public static final int month_navigation_bar = 2131296986;

  public static final int month_navigation_fragment_toggle = 2131296987;

  public static final int month_navigation_next = 2131296988;

  public static final int month_navigation_previous = 2131296989;

  public static final int month_title = 2131296990;

  public static final int motion_base = 2131296991;

  public static final int mtrl_anchor_parent = 2131296992;

  public static final int mtrl_calendar_day_selector_frame = 2131296993;

  public static final int mtrl_calendar_days_of_week = 2131296994;

  public static final int mtrl_calendar_frame = 2131296995;

  public static final int mtrl_calendar_main_pane = 2131296996;

  public static final int mtrl_calendar_months = 2131296997;

  public static final int mtrl_calendar_selection_frame = 2131296998;

  public static final int mtrl_calendar_text_input_frame = 2131296999;

  public static final int mtrl_calendar_year_selector_frame = 2131297000;

  public static final int mtrl_card_checked_layer_id = 2131297001;

  public static final int mtrl_child_content_container = 2131297002;

  public static final int mtrl_internal_children_alpha_tag = 2131297003;

  public static final int mtrl_motion_snapshot_view = 2131297004;

  public static final int mtrl_picker_fullscreen = 2131297005;

  public static final int mtrl_picker_header = 2131297006;

  public static final int mtrl_picker_header_selection_text = 2131297007;

  public static final int mtrl_picker_header_title_and_selection = 2131297008;

  public static final int mtrl_picker_header_toggle = 2131297009;

  public static final int mtrl_picker_text_input_date = 2131297010;

  public static final int mtrl_picker_text_input_range_end = 2131297011;

  public static final int mtrl_picker_text_input_range_start = 2131297012;

  public static final int mtrl_picker_title_text = 2131297013;

  public static final int mtrl_view_tag_bottom_padding = 2131297014;

  public static final int multiply = 2131297015;

  public static final int navigation_header_container = 2131297016;

  public static final int never = 2131297017;

  public static final int never_display = 2131297018;

  public static final int noScroll = 2131297019;

  public static final int none = 2131297020;

  public static final int normal = 2131297021;

  public static final int notification_background = 2131297022;

  public static final int notification_friend_starts_party = 2131297023;

  public static final int notification_main_column = 2131297024;

  public static final int notification_main_column_container = 2131297025;

  public static final int notification_new_music = 2131297026;

  public static final int notification_someone_follows_me = 2131297027;

  public static final int off = 2131297028;

  public static final int offset_layout = 2131297029;

  public static final int omnibox_title_section = 2131297030;

  public static final int omnibox_url_section = 2131297031;

  public static final int on = 2131297032;

  public static final int onTouch = 2131297033;

  public static final int onboardingLayout = 2131297034;

  public static final int onboardingText = 2131297035;

  public static final int onboardingVideo = 2131297036;

  public static final int open_graph = 2131297037;

  public static final int outline = 2131297038;

  public static final int outward = 2131297039;

  public static final int oval = 2131297040;

  public static final int packed = 2131297041;

  public static final int page = 2131297042;

  public static final int parallax = 2131297043;

  public static final int parent = 2131297044;

  public static final int parentPanel = 2131297045;

  public static final int parentRelative = 2131297046;

  public static final int parent_matrix = 2131297047;

  public static final int particle_layout = 2131297048;

  public static final int party_settings_animation = 2131297049;

  public static final int party_settings_permission_desc = 2131297050;

  public static final int party_settings_permission_title = 2131297051;

  public static final int party_settings_seek_bar = 2131297052;

  public static final int party_settings_who_can_be_dj = 2131297053;

  public static final int password_toggle = 2131297054;

  public static final int path = 2131297055;

  public static final int pathRelative = 2131297056;

  /**
   * pbDeleteAccount is a blank field set to 2131297057, between pathRelative (2131297056) and
   * pb_connecting (2131297058). 'a' beats 'b' at the second character, and 'D' beats '_' at the
   * third.
   */
  public static final int pbDeleteAccount;

  public static final int pb_connecting = 2131297058;

  public static final int pb_friend_loading = 2131297059;

  public static final int pb_loading = 2131297060;

  public static final int pb_music_row = 2131297061;

  public static final int pb_player_info_full_progress = 2131297062;

  public static final int pb_recently_played = 2131297063;

  public static final int pb_search_music = 2131297064;

  public static final int pb_sticker_cool_down = 2131297065;

  public static final int pb_webview_loading = 2131297066;

  public static final int peekHeight = 2131297067;

  public static final int percent = 2131297068;

  public static final int pill_login_btn_icn = 2131297069;

  public static final int pill_login_btn_text = 2131297070;

  public static final int pin = 2131297071;

  public static final int placeholder_bottom_line = 2131297072;

  public static final int placeholder_context_button = 2131297073;

  public static final int placeholder_middle_line = 2131297074;

  public static final int placeholder_profile = 2131297075;

  public static final int placeholder_thumb = 2131297076;

  public static final int placeholder_top_line = 2131297077;

  public static final int plain = 2131297078;

  public static final int player_info_view = 2131297079;

  public static final int player_next_btn = 2131297080;

  /**
   * player_play_btn (2131297081) comes before player_previous_btn (2131297082) because 'l' is
   * below 'r'. The player_volume_ names close the group at 2131297088.
   */
  public static final int player_play_btn = 2131297081;

  public static final int player_previous_btn = 2131297082;

  public static final int player_repeat = 2131297083;

  public static final int player_sliding_up_panel = 2131297084;

  public static final int player_song_info = 2131297085;

  public static final int player_volume_btn = 2131297086;

  public static final int player_volume_seek_bar = 2131297087;

  public static final int player_volume_seek_bar_container = 2131297088;

  public static final int pop_in_app = 2131297089;

  public static final int position = 2131297090;

  public static final int postLayout = 2131297091;

  public static final int premium_service_banner = 2131297092;

  public static final int profile_Host = 2131297093;

  public static final int profile_container = 2131297094;

  public static final int profile_picture_button = 2131297095;

  public static final int progress = 2131297096;

  /**
   * progressBar is a blank field set to 2131297097, between progress (2131297096) and the inline
   * progress_bar (2131297098). The two bar names differ only in 'B' against '_', so picking the
   * wrong one compiles and yields the neighbouring number.
   */
  public static final int progressBar;

  public static final int progress_bar = 2131297098;

  public static final int progress_circular = 2131297099;

  public static final int progress_horizontal = 2131297100;

  public static final int progress_loading = 2131297101;

  public static final int push_notifications_separator = 2131297102;

  public static final int queue_bar_back_btn = 2131297103;

  public static final int radio = 2131297104;

  public static final int rate_fb_separator = 2131297105;

  public static final int ratio = 2131297106;

  public static final int reaction_layout = 2131297107;

  public static final int reaction_start_point = 2131297108;

  public static final int rectangle = 2131297109;

  public static final int rectangles = 2131297110;

  public static final int recycler_people_to_follow = 2131297111;

  public static final int recycler_view = 2131297112;

  public static final int relative_layout_container = 2131297113;

  public static final int report_bug_separator = 2131297114;

  public static final int report_security_separator = 2131297115;

  public static final int report_user = 2131297116;

  public static final int restart = 2131297117;

  public static final int result_content_fragment = 2131297118;

  public static final int reverse = 2131297119;

  public static final int reverseSawtooth = 2131297120;

  public static final int reward_layout = 2131297121;

  public static final int rfc822 = 2131297122;

  public static final int right = 2131297123;

  public static final int rightToLeft = 2131297124;

  public static final int right_icon = 2131297125;

  public static final int right_side = 2131297126;

  public static final int rl_action_bar = 2131297127;

  public static final int rl_music_result_row = 2131297128;

  public static final int rl_permissions_row = 2131297129;

  public static final int rounded = 2131297130;

  public static final int row_index_key = 2131297131;

  /**
   * rvRecentlyPlayed is a blank field set to 2131297132, after row_index_key (2131297131) and
   * before rv_coins (2131297133), because 'o' is below 'v' and 'R' is below '_'.
   */
  public static final int rvRecentlyPlayed;

  public static final int rv_coins = 2131297133;

  public static final int rv_configurations = 2131297134;

  public static final int rv_feedback_choices = 2131297135;

  public static final int rv_friends = 2131297136;

  public static final int rv_friends_list = 2131297137;

  public static final int rv_global = 2131297138;

  public static final int rv_nearby = 2131297139;

  /**
   * rv_participants is a blank field set to 2131297140. The inline rv_participants_view, whose
   * name extends it, follows at 2131297141.
   */
  public static final int rv_participants;

  public static final int rv_participants_view = 2131297141;

  public static final int rv_party_queue = 2131297142;

  public static final int rv_person_view = 2131297143;

  public static final int rv_recently_played = 2131297144;

  public static final int rv_search_music_results = 2131297145;

  public static final int save_non_transition_alpha = 2131297146;

  public static final int save_overlay_view = 2131297147;

  public static final int sawtooth = 2131297148;

  public static final int scale = 2131297149;

  public static final int screen = 2131297150;

  public static final int scroll = 2131297151;

  public static final int scrollIndicatorDown = 2131297152;

  public static final int scrollIndicatorUp = 2131297153;

  public static final int scrollView = 2131297154;

  public static final int scrollable = 2131297155;

  public static final int search_badge = 2131297156;

  public static final int search_bar = 2131297157;

  public static final int search_bar_back_btn = 2131297158;

  public static final int search_bar_image = 2131297159;

  public static final int search_bar_text = 2131297160;

  public static final int search_button = 2131297161;

  public static final int search_close_btn = 2131297162;

  public static final int search_edit_frame = 2131297163;

  public static final int search_go_btn = 2131297164;

  public static final int search_mag_icon = 2131297165;

  public static final int search_music_empty = 2131297166;

  public static final int search_offline = 2131297167;

  public static final int search_plate = 2131297168;

  public static final int search_result_fragment = 2131297169;

  public static final int search_src_text = 2131297170;

  public static final int search_voice_btn = 2131297171;

  public static final int section_about_body = 2131297172;

  public static final int section_account_body = 2131297173;

  public static final int section_connect_body = 2131297174;

  public static final int section_linked_accounts_body = 2131297175;

  public static final int seekBar = 2131297176;

  public static final int select_dialog_listview = 2131297177;

  public static final int selected = 2131297178;

  public static final int selection_type = 2131297179;

  public static final int separator = 2131297180;

  public static final int separator_bottom = 2131297181;

  public static final int separator_music_out = 2131297182;

  public static final int separator_soundcloud = 2131297183;

  public static final int separator_spotify = 2131297184;

  public static final int separator_top = 2131297185;

  public static final int service_switcher = 2131297186;

  public static final int settings = 2131297187;

  /**
   * settingsDeleteAccount is a blank field set to 2131297188, between settings (2131297187) and
   * settings_auto_follow (2131297189). The inline settings_delete_account, at 2131297198, is a
   * different field with a different value.
   */
  public static final int settingsDeleteAccount;

  /**
   * The settings_auto_follow names run from 2131297189 to 2131297194: the bare name first, then
   * the suffixes all, contacts, fb_friends, google and nearby in character order.
   */
  public static final int settings_auto_follow = 2131297189;

  public static final int settings_auto_follow_all = 2131297190;

  public static final int settings_auto_follow_contacts = 2131297191;

  public static final int settings_auto_follow_fb_friends = 2131297192;

  public static final int settings_auto_follow_google = 2131297193;

  public static final int settings_auto_follow_nearby = 2131297194;

  public static final int settings_change_name = 2131297195;

  public static final int settings_copyright_btn = 2131297196;

  public static final int settings_deezer_logout_btn = 2131297197;

  public static final int settings_delete_account = 2131297198;

  public static final int settings_faq_btn = 2131297199;

  public static final int settings_find_friends = 2131297200;

  public static final int settings_follow_twitter = 2131297201;

  public static final int settings_invite_friends = 2131297202;

  public static final int settings_layout = 2131297203;

  public static final int settings_legal = 2131297204;

  public static final int settings_like_facebook = 2131297205;

  public static final int settings_linked_accounts = 2131297206;

  public static final int settings_manage_account_follow = 2131297207;

  public static final int settings_open_source = 2131297208;

  public static final int settings_privacy_btn = 2131297209;

  public static final int settings_push_notifications = 2131297210;

  public static final int settings_rate_btn = 2131297211;

  public static final int settings_report_bug_btn = 2131297212;

  public static final int settings_report_security_btn = 2131297213;

  public static final int settings_security = 2131297214;

  public static final int settings_soundcloud_logout_btn = 2131297215;

  public static final int settings_spotify_logout_btn = 2131297216;

  public static final int settings_subscribe = 2131297217;

  public static final int settings_terms_btn = 2131297218;

  public static final int settings_user_rights = 2131297219;

  public static final int share = 2131297220;

  public static final int shortcut = 2131297221;

  public static final int showCustom = 2131297222;

  public static final int showHome = 2131297223;

  public static final int showTitle = 2131297224;

  public static final int show_cancel_dialog = 2131297225;

  public static final int show_events = 2131297226;

  public static final int sin = 2131297227;

  public static final int skipCollapsed = 2131297228;

  public static final int slide = 2131297229;

  public static final int sliding_tabs = 2131297230;

  public static final int small = 2131297231;

  public static final int smallLabel = 2131297232;

  public static final int snackbar_action = 2131297233;

  public static final int snackbar_text = 2131297234;

  public static final int snap = 2131297235;

  public static final int snapMargins = 2131297236;

  public static final int software = 2131297237;

  public static final int spacer = 2131297238;

  public static final int speaker_mode_overlay = 2131297239;

  public static final int special_effects_controller_view_tag = 2131297240;

  public static final int spline = 2131297241;

  public static final int split_action_bar = 2131297242;

  public static final int spread = 2131297243;

  public static final int spread_inside = 2131297244;

  public static final int square = 2131297245;

  public static final int src_atop = 2131297246;

  public static final int src_in = 2131297247;

  public static final int src_over = 2131297248;

  public static final int standard = 2131297249;

  public static final int start = 2131297250;

  public static final int startHorizontal = 2131297251;

  public static final int startToEnd = 2131297252;

  public static final int startVertical = 2131297253;

  public static final int start_auto_sync = 2131297254;

  public static final int start_multi_auto_sync = 2131297255;

  public static final int staticLayout = 2131297256;

  public static final int staticPostLayout = 2131297257;

  /**
   * statusDesc is a blank field set to 2131297258. It comes after staticPostLayout (2131297257)
   * because, at the fifth character, 'i' is below 'u'.
   */
  public static final int statusDesc;

  /**
   * statusTitle (2131297259) sits between statusDesc and status_bar_latest_event_content
   * (2131297260) because 'D' is below 'T', which is below '_'.
   */
  public static final int statusTitle;

  public static final int status_bar_latest_event_content = 2131297260;

  public static final int stepThreeNumber = 2131297261;

  public static final int sticker_foreground_id = 2131297262;

  public static final int sticker_holder = 2131297263;

  public static final int sticker_layout = 2131297264;

  public static final int stop = 2131297265;

  public static final int stretch = 2131297266;

  public static final int submenuarrow = 2131297267;

  public static final int submit = 2131297268;

  public static final int submitBtnText = 2131297269;

  public static final int submit_area = 2131297270;

  public static final int sv_discovery_view = 2131297271;

  public static final int sv_music = 2131297272;

  /**
   * The switch_auto_follow_ names take 2131297273 to 2131297278. fb_friends precedes friends
   * because 'b' is below 'r', so the values differ from those of the settings_auto_follow_ names
   * despite the shared suffixes.
   */
  public static final int switch_auto_follow_all = 2131297273;

  public static final int switch_auto_follow_contacts = 2131297274;

  public static final int switch_auto_follow_fb_friends = 2131297275;

  public static final int switch_auto_follow_friends = 2131297276;

  public static final int switch_auto_follow_google = 2131297277;

  public static final int switch_auto_follow_nearby = 2131297278;

  public static final int switch_friend_starts_party = 2131297279;

  public static final int switch_hotspot = 2131297280;

  public static final int switch_new_music = 2131297281;

  public static final int switch_offline_mode = 2131297282;

  public static final int switch_private_party = 2131297283;

  public static final int switch_someone_follows_me = 2131297284;

  public static final int syncTutorialLink = 2131297285;

  public static final int tabMode = 2131297286;

  /**
   * The tag_ names take 2131297287 to 2131297299, from tag_accessibility_actions to
   * tag_window_insets_animation_callback, ordered by the text after tag_.
   */
  public static final int tag_accessibility_actions = 2131297287;

  public static final int tag_accessibility_clickable_spans = 2131297288;

  public static final int tag_accessibility_heading = 2131297289;

  public static final int tag_accessibility_pane_title = 2131297290;

  public static final int tag_on_apply_window_listener = 2131297291;

  public static final int tag_on_receive_content_listener = 2131297292;

  public static final int tag_on_receive_content_mime_types = 2131297293;

  public static final int tag_screen_reader_focusable = 2131297294;

  public static final int tag_state_description = 2131297295;

  public static final int tag_transition_group = 2131297296;

  public static final int tag_unhandled_key_event_manager = 2131297297;

  public static final int tag_unhandled_key_listeners = 2131297298;

  public static final int tag_window_insets_animation_callback = 2131297299;

  public static final int test_checkbox_android_button_tint = 2131297300;

  public static final int test_checkbox_app_button_tint = 2131297301;

  public static final int test_radiobutton_android_button_tint = 2131297302;

  public static final int test_radiobutton_app_button_tint = 2131297303;

  /**
   * text (2131297304) precedes text1, text2 and textEnd (2131297305 to 2131297307), because '1'
   * and '2' (49 and 50) are below 'E' (69).
   */
  public static final int text = 2131297304;

  public static final int text1 = 2131297305;

  public static final int text2 = 2131297306;

  public static final int textEnd = 2131297307;

  public static final int textSpacerNoButtons = 2131297308;

  public static final int textSpacerNoTitle = 2131297309;

  public static final int textStart = 2131297310;

  public static final int textTop = 2131297311;

  public static final int textView = 2131297312;

  public static final int text_input_end_icon = 2131297313;

  public static final int text_input_error_icon = 2131297314;

  public static final int text_input_start_icon = 2131297315;

  public static final int text_title = 2131297316;

  public static final int textinput_counter = 2131297317;

  public static final int textinput_error = 2131297318;

  public static final int textinput_helper_text = 2131297319;

  public static final int textinput_placeholder = 2131297320;

  public static final int textinput_prefix_text = 2131297321;

  public static final int textinput_suffix_text = 2131297322;

  public static final int thing_proto = 2131297323;

  public static final int time = 2131297324;

  public static final int title = 2131297325;

  public static final int titleDividerNoCustom = 2131297326;

  public static final int titleGroup = 2131297327;

  public static final int title_template = 2131297328;

  public static final int tl_container = 2131297329;

  public static final int toast_layout_root = 2131297330;

  public static final int toggle = 2131297331;

  /**
   * toolbar is a blank field set to 2131297332, between toggle (2131297331), where 'g' beats 'o',
   * and top (2131297333), where 'o' beats 'p'.
   */
  public static final int toolbar;

  public static final int top = 2131297333;

  public static final int topPanel = 2131297334;

  public static final int topSeparator = 2131297335;

  public static final int top_chat_message_container = 2131297336;

  public static final int top_separator = 2131297337;

  public static final int touch_outside = 2131297338;

  public static final int track_name_text_view = 2131297339;

  public static final int transitionToEnd = 2131297340;

  public static final int transitionToStart = 2131297341;

  public static final int transition_current_scene = 2131297342;

  public static final int transition_layout_save = 2131297343;

  public static final int transition_position = 2131297344;

  public static final int transition_scene_layoutid_cache = 2131297345;

  public static final int transition_transform = 2131297346;

  public static final int triangle = 2131297347;

  /**
   * tutorialComputerLayout is a blank field set to 2131297348. 'C' puts it first among the
   * tutorial names, ahead of the inline tutorialLayout at 2131297349.
   */
  public static final int tutorialComputerLayout;

  public static final int tutorialLayout = 2131297349;

  public static final int tutorialLogo = 2131297350;

  /**
   * tutorialStepOne is a blank field set to 2131297351, one below the inline tutorialStepThree
   * (2131297352) because 'O' (79) is below 'T' (84).
   */
  public static final int tutorialStepOne;

  public static final int tutorialStepThree = 2131297352;

  /**
   * tutorialSyncLayout is a blank field set to 2131297353, after tutorialStepThree because 't' is
   * below 'y'.
   */
  public static final int tutorialSyncLayout;

  public static final int tutorialTitle = 2131297354;

  /**
   * tutorialToolbar is a blank field set to 2131297355, after the inline tutorialTitle
   * (2131297354) because 'i' is below 'o'.
   */
  public static final int tutorialToolbar;

  /**
   * tvBullet1 to tvBullet3 are blank fields set to 2131297356 to 2131297358. They open the
   * camel-case tv run, which ends with tvTitle at 2131297369, ahead of tv_artist_name_expanded
   * (2131297370).
   */
  public static final int tvBullet1;

  public static final int tvBullet2;

  public static final int tvBullet3;

  /**
   * tvDesc is a blank field set to 2131297359, after tvBullet3 because 'B' is below 'D'.
   */
  public static final int tvDesc;

  /**
   * This is an inline constant amid blank tv names, and tvHeartCount, tvMoto and tvName below are
   * inline too. The blank fields in this run are tvBullet1 to tvBullet3, tvDesc, tvEdit, tvOffset,
   * tvPricingAfter, tvSubtitle, tvTermsOfService and tvTitle.
   */
  public static final int tvEarnFreeParties = 2131297360;

  /**
   * tvEdit is a blank field set to 2131297361, above tvEarnFreeParties (2131297360) because 'a' is
   * below 'd'.
   */
  public static final int tvEdit;

  public static final int tvHeartCount = 2131297362;

  public static final int tvMoto = 2131297363;

  public static final int tvName = 2131297364;

  /**
   * tvOffset is a blank field set to 2131297365. It is separate from the inline tv_offset
   * (2131297416) and debug_tv_offset (2131296567), so each of the three names yields its own
   * value.
   */
  public static final int tvOffset;

  public static final int tvPricingAfter;

  public static final int tvSubtitle;

  public static final int tvTermsOfService;

  /**
   * tvTitle is a blank field set to 2131297369, after tvTermsOfService (2131297368) because 'e' is
   * below 'i'. The inline tv_title, at 2131297450, is a different field.
   */
  public static final int tvTitle;

  public static final int tv_artist_name_expanded = 2131297370;

  public static final int tv_auto_follow_friends = 2131297371;

  public static final int tv_cant_mix = 2131297372;

  public static final int tv_category = 2131297373;

  public static final int tv_coin_amount = 2131297374;

  public static final int tv_coin_reward = 2131297375;

  public static final int tv_congrats = 2131297376;

  public static final int tv_connecting = 2131297377;

  public static final int tv_count = 2131297378;

  public static final int tv_cta_large_banner = 2131297379;

  /**
   * tv_current_participant is a blank field set to 2131297380, after tv_cta_large_banner
   * (2131297379) because 't' is below 'u'.
   */
  public static final int tv_current_participant;

  public static final int tv_debug_total_offset = 2131297381;

  public static final int tv_desc = 2131297382;

  public static final int tv_description = 2131297383;

  public static final int tv_disconnected = 2131297384;

  public static final int tv_empty_participants = 2131297385;

  public static final int tv_empty_queue = 2131297386;

  public static final int tv_empty_results = 2131297387;

  public static final int tv_extra_info = 2131297388;

  public static final int tv_feedback_issue_mutable_text = 2131297389;

  public static final int tv_feedback_text = 2131297390;

  public static final int tv_feedback_title = 2131297391;

  public static final int tv_find_friends = 2131297392;

  public static final int tv_followers_count = 2131297393;

  public static final int tv_friend_empty_result = 2131297394;

  public static final int tv_friend_name = 2131297395;

  public static final int tv_friend_parties_title = 2131297396;

  public static final int tv_full = 2131297397;

  public static final int tv_global_parties_title = 2131297398;

  public static final int tv_hotspot_hint = 2131297399;

  public static final int tv_intent_info = 2131297400;

  public static final int tv_invite_friends = 2131297401;

  public static final int tv_invite_txt = 2131297402;

  public static final int tv_join = 2131297403;

  public static final int tv_main_title = 2131297404;

  public static final int tv_message = 2131297405;

  public static final int tv_more_info = 2131297406;

  public static final int tv_musicLibrary = 2131297407;

  public static final int tv_music_cat_all_btn = 2131297408;

  public static final int tv_nav_item = 2131297409;

  public static final int tv_nav_item_image = 2131297410;

  public static final int tv_nav_item_text = 2131297411;

  public static final int tv_nearby_parties_title = 2131297412;

  public static final int tv_new_messages = 2131297413;

  public static final int tv_notification_bubble = 2131297414;

  public static final int tv_offline_hint = 2131297415;

  public static final int tv_offset = 2131297416;

  public static final int tv_onboarding_text_body = 2131297417;

  /**
   * tv_participant is a blank field set to 2131297418. The inline tv_participant_count follows at
   * 2131297419 because its name extends this one.
   */
  public static final int tv_participant;

  public static final int tv_participant_count = 2131297419;

  public static final int tv_participant_name = 2131297420;

  public static final int tv_participants_bubble = 2131297421;

  public static final int tv_participants_title = 2131297422;

  public static final int tv_party_host_name = 2131297423;

  public static final int tv_paywall_subtitle = 2131297424;

  public static final int tv_paywall_title = 2131297425;

  public static final int tv_permission_text = 2131297426;

  public static final int tv_pill = 2131297427;

  /**
   * It is declared here, between tv_pill and tv_playlist_count, but the static initializer gives
   * it 2131297431. That value places it between tv_profile_name (2131297430) and tv_properties
   * (2131297432), since 'prom' sorts after 'prof' and before 'prop'. Where a field is declared has
   * no effect on its value, so the source order here differs from the value order.
   */
  public static final int tv_promoted_pill;

  /**
   * Its value, 2131297428, comes directly after tv_pill (2131297427), because tv_promoted_pill's
   * number lies further on.
   */
  public static final int tv_playlist_count = 2131297428;

  public static final int tv_price = 2131297429;

  /**
   * tv_profile_name, at 2131297430, is one below tv_promoted_pill's value because 'f' is below
   * 'm'.
   */
  public static final int tv_profile_name = 2131297430;

  /**
   * tv_properties takes 2131297432, one above tv_promoted_pill, because 'm' is below 'p'.
   */
  public static final int tv_properties = 2131297432;

  public static final int tv_queue_all = 2131297433;

  public static final int tv_queue_count_bubble = 2131297434;

  public static final int tv_queue_title = 2131297435;

  public static final int tv_reaction = 2131297436;

  public static final int tv_recently_played_no_content_yet = 2131297437;

  public static final int tv_remaining_cool_down = 2131297438;

  public static final int tv_service_name = 2131297439;

  public static final int tv_slide_volume = 2131297440;

  public static final int tv_song_title = 2131297441;

  public static final int tv_song_title_expanded = 2131297442;

  public static final int tv_stickers = 2131297443;

  public static final int tv_subtitle = 2131297444;

  public static final int tv_takebacks = 2131297445;

  public static final int tv_terms_of_service = 2131297446;

  public static final int tv_text = 2131297447;

  public static final int tv_time_left = 2131297448;

  public static final int tv_time_right = 2131297449;

  public static final int tv_title = 2131297450;

  public static final int tv_title_coins = 2131297451;

  public static final int tv_unavailable = 2131297452;

  public static final int tv_upgrade = 2131297453;

  public static final int tv_user_name = 2131297454;

  public static final int tv_wallet_amount = 2131297455;

  public static final int tv_you = 2131297456;

  public static final int twit_find_fb_friends_separator = 2131297457;

  public static final int txt_bt_cta = 2131297458;

  public static final int txt_count = 2131297459;

  public static final int txt_title = 2131297460;

  public static final int txt_username = 2131297461;

  public static final int unblock_user = 2131297462;

  public static final int unchecked = 2131297463;

  public static final int uniform = 2131297464;

  public static final int unknown = 2131297465;

  public static final int unlabeled = 2131297466;

  public static final int unlink_fb = 2131297467;

  public static final int unlink_google = 2131297468;

  public static final int up = 2131297469;

  public static final int url = 2131297470;

  public static final int useLogo = 2131297471;

  public static final int v_check_circle = 2131297472;

  public static final int v_cover_loader = 2131297473;

  public static final int verified_layout = 2131297474;

  public static final int verified_textview = 2131297475;

  public static final int version_name = 2131297476;

  public static final int vertical = 2131297477;

  public static final int vi_bottom_gradient = 2131297478;

  public static final int vi_bottom_placeholder = 2131297479;

  public static final int vi_center = 2131297480;

  public static final int vi_picture_placeholder = 2131297481;

  public static final int vi_speaker_frame = 2131297482;

  public static final int vi_stop = 2131297483;

  public static final int vi_top_gradient = 2131297484;

  public static final int video_container = 2131297485;

  public static final int video_texture_view = 2131297486;

  public static final int video_view = 2131297487;

  public static final int video_view_api_impl_stub = 2131297488;

  public static final int video_view_container = 2131297489;

  public static final int view_background = 2131297490;

  public static final int view_offset_helper = 2131297491;

  public static final int view_stub_empty_participants = 2131297492;

  public static final int view_stub_empty_queue = 2131297493;

  public static final int view_tree_lifecycle_owner = 2131297494;

  public static final int view_tree_saved_state_registry_owner = 2131297495;

  public static final int view_tree_view_model_store_owner = 2131297496;

  public static final int viewpager = 2131297497;

  public static final int visible = 2131297498;

  public static final int visible_removing_fragment_view_tag = 2131297499;

  public static final int waiting_for_song_text = 2131297500;

  public static final int wallet_status_background = 2131297501;

  public static final int webview_external = 2131297502;

  public static final int wide = 2131297503;

  public static final int withText = 2131297504;

  public static final int withinBounds = 2131297505;

  public static final int wrap = 2131297506;

  public static final int wrapText = 2131297507;

  public static final int wrap_content = 2131297508;

  /**
   * zero_corner_chip holds the highest value, 2131297509, which is 16186138 below
   * Integer.MAX_VALUE (2147483647). In int arithmetic, adding 16186139 or more wraps to a negative
   * number: 2131297509 + 16186139 becomes Integer.MIN_VALUE.
   */
  public static final int zero_corner_chip = 2131297509;

  static {
    // Runs once, when the class is initialized, and assigns the blank fields declared above. Java
    // requires each blank static final to be definitely assigned exactly once here, so dropping or
    // duplicating a line fails compilation instead of leaving a default zero. No assignment reads
    // another field, so their order within the block changes no value.
    appBar = 2131296353;
    // The five broadcast assignments give 2131296381 to 2131296385 in a row, filling the gap
    // between box_count and broadcast_pill.
    broadcastDescription = 2131296381;
    broadcastDescriptionLogo = 2131296382;
    broadcastLogo = 2131296383;
    broadcastRecyclerView = 2131296384;
    broadcastTitle = 2131296385;
    // The six bt assignments give 2131296392 to 2131296397, filling the gap between
    // browser_actions_menu_view (2131296391) and bt_action (2131296398).
    btChangePhoto = 2131296392;
    btGoPremium = 2131296393;
    btInviteFriends = 2131296394;
    btLeave = 2131296395;
    btSkipText = 2131296396;
    btStartTrial = 2131296397;
    clToolbar = 2131296468;
    collapsingToolbar = 2131296492;
    doneButton = 2131296594;
    exit = 2131296619;
    flEmptyState = 2131296661;
    flRecentlyPlayed = 2131296662;
    horizontalRule = 2131296753;
    icon = 2131296761;
    ivBackground = 2131296785;
    ivProfile = 2131296788;
    ivStatus = 2131296789;
    // iv_current_participant is the first snake-case name assigned here. It follows ivStatus
    // because the block runs in character-code order, where uppercase letters sort below '_'.
    iv_current_participant = 2131296805;
    iv_participant = 2131296826;
    ll_multi_paywall_package_left = 2131296913;
    pbDeleteAccount = 2131297057;
    progressBar = 2131297097;
    rvRecentlyPlayed = 2131297132;
    rv_participants = 2131297140;
    settingsDeleteAccount = 2131297188;
    statusDesc = 2131297258;
    statusTitle = 2131297259;
    toolbar = 2131297332;
    // The four tutorial assignments skip 2131297349, 2131297350, 2131297352 and 2131297354, which
    // belong to the inline tutorialLayout, tutorialLogo, tutorialStepThree and tutorialTitle.
    tutorialComputerLayout = 2131297348;
    tutorialStepOne = 2131297351;
    tutorialSyncLayout = 2131297353;
    tutorialToolbar = 2131297355;
    // The tv assignments from here to tvTitle skip the inline tvEarnFreeParties, tvHeartCount,
    // tvMoto and tvName (2131297360 and 2131297362 to 2131297364).
    tvBullet1 = 2131297356;
    tvBullet2 = 2131297357;
    tvBullet3 = 2131297358;
    tvDesc = 2131297359;
    tvEdit = 2131297361;
    tvOffset = 2131297365;
    tvPricingAfter = 2131297366;
    tvSubtitle = 2131297367;
    tvTermsOfService = 2131297368;
    tvTitle = 2131297369;
    tv_current_participant = 2131297380;
    tv_participant = 2131297418;
    // It is assigned last because 2131297431 is the highest value in this block, even though the
    // field is declared before tv_playlist_count.
    tv_promoted_pill = 2131297431;
  }

  /**
   * The constructor is private and empty, so no instance can be created outside this class. Every
   * member is static, so an instance would carry no data.
   */
  private R$id() {}
}
