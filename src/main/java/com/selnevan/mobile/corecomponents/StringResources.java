/*
 * Maps readable names to int IDs for string resources, with one public static final int per
 * string; the class has no methods and holds no text. Callers read a field and pass its number to
 * whatever resolves strings. Most fields are constant expressions with the value written inline.
 * Twenty-three are blank finals that the static initializer at the end assigns when the class is
 * first initialized. Fields are listed by name, not by value, so adjacent lines can hold distant
 * numbers: abc_toolbar_collapse_description is 2131296274, yet the next field, about, is
 * 2131296383.
 */
package com.selnevan.mobile.corecomponents;

/**
 * String resource IDs.
 */
public final class StringResources {
    /**
     * A blank final with no initializer, so it is not a constant expression; the static block sets
     * it to 2131296381. Unlike a_z, it cannot be a switch case label or an annotation element
     * value. When another class reads it, this class must initialize first, which runs the static
     * block.
     */
    public static final int _for;
    /**
     * A constant expression, so the compiler copies 2131296382 into every class that reads a_z.
     * Those classes see a changed number only after they are recompiled too. Reading a_z from
     * elsewhere does not make this class initialize.
     */
    public static final int a_z = 2131296382;
    /**
     * The abc_ names hold the lowest values in the class, 2131296256 through 2131296274, one apart
     * in declaration order. Values 2131296256 to 2131296380 are numbered group by group (abc_,
     * common_, two single entries, crop__, dgts__, tw__, then part of com_facebook_). Fields
     * valued 2131296381 and above rise in step with the alphabetical declaration order.
     */
    public static final int abc_action_bar_home_description = 2131296256;
    public static final int abc_action_bar_home_description_format = 2131296257;
    public static final int abc_action_bar_home_subtitle_description_format = 2131296258;
    public static final int abc_action_bar_up_description = 2131296259;
    public static final int abc_action_menu_overflow_description = 2131296260;
    public static final int abc_action_mode_done = 2131296261;
    public static final int abc_activity_chooser_view_see_all = 2131296262;
    public static final int abc_activitychooserview_choose_application = 2131296263;
    public static final int abc_capital_off = 2131296264;
    public static final int abc_capital_on = 2131296265;
    public static final int abc_search_hint = 2131296266;
    public static final int abc_searchview_description_clear = 2131296267;
    public static final int abc_searchview_description_query = 2131296268;
    public static final int abc_searchview_description_search = 2131296269;
    public static final int abc_searchview_description_submit = 2131296270;
    public static final int abc_searchview_description_voice = 2131296271;
    public static final int abc_shareactionprovider_share_with = 2131296272;
    public static final int abc_shareactionprovider_share_with_application = 2131296273;
    public static final int abc_toolbar_collapse_description = 2131296274;
    /**
     * about, at 2131296383, starts the name-ordered run in the declaration list. In numeric order,
     * _for (2131296381) and a_z (2131296382) come before it.
     */
    public static final int about = 2131296383;
    public static final int account = 2131296384;
    public static final int action_example = 2131296385;
    public static final int action_settings = 2131296386;
    public static final int action_sign_in = 2131296387;
    public static final int action_sign_in_short = 2131296388;
    public static final int add_business = 2131296389;
    public static final int add_caps = 2131296390;
    public static final int add_category = 2131296391;
    public static final int add_comment = 2131296392;
    public static final int add_menu = 2131296393;
    public static final int add_photo = 2131296394;
    public static final int add_photo_caps = 2131296395;
    public static final int add_to_bucket_list = 2131296396;
    public static final int add_to_myfab5 = 2131296397;
    public static final int added = 2131296398;
    public static final int added_photo = 2131296399;
    public static final int address = 2131296400;
    public static final int address_hint = 2131296401;
    public static final int agree_terms = 2131296402;
    public static final int already_have_account = 2131296403;
    public static final int and = 2131296404;
    public static final int api_label = 2131296405;
    /**
     * Within the name-ordered run each field is usually one more than the previous one:
     * action_example is 2131296385 and app_name is 2131296406, twenty-one fields later.
     */
    public static final int app_name = 2131296406;
    public static final int appbar_scrolling_view_behavior = 2131296407;
    public static final int at_least_six = 2131296408;
    public static final int attach_photo = 2131296409;
    public static final int auth_google_play_services_client_facebook_display_name = 2131296410;
    public static final int auth_google_play_services_client_google_display_name = 2131296411;
    public static final int bad_auth = 2131296412;
    public static final int be_the_first = 2131296413;
    public static final int before_we_get_started = 2131296414;
    public static final int best_of = 2131296415;
    public static final int bio_hint = 2131296416;
    /**
     * A blank final set to 2131296417 in the static block. That fits between bio_hint at
     * 2131296416 and bucket_list_caps at 2131296418, so the run stays unbroken even though the
     * value is not written on this line.
     */
    public static final int bucket_list;
    public static final int bucket_list_caps = 2131296418;
    public static final int bucket_list_created = 2131296419;
    public static final int bucket_listed_places = 2131296420;
    public static final int busines_name_hint = 2131296421;
    public static final int business_address = 2131296422;
    public static final int business_name = 2131296423;
    public static final int business_prefix = 2131296424;
    public static final int business_ranking = 2131296425;
    public static final int by = 2131296426;
    public static final int by_connecting = 2131296427;
    /**
     * A blank final that the static block sets to 2131296428, between by_connecting (2131296427)
     * and cancel (2131296429). Reading camera from another class triggers class initialization,
     * but reading cancel does not.
     */
    public static final int camera;
    public static final int cancel = 2131296429;
    public static final int category = 2131296430;
    public static final int category_added = 2131296431;
    public static final int change_password = 2131296432;
    public static final int changed_ranking = 2131296433;
    public static final int character_counter_pattern = 2131296434;
    public static final int checked_places = 2131296435;
    /**
     * A blank final that takes 2131296436 in the static block. It sits between checked_places at
     * 2131296435 and city at 2131296437.
     */
    public static final int choose_phone_gallery;
    public static final int city = 2131296437;
    public static final int clear = 2131296438;
    public static final int close_app = 2131296439;
    public static final int closed = 2131296440;
    public static final int collaborator = 2131296441;
    public static final int collaborators = 2131296442;
    /**
     * The com_facebook_ names split between the two numbering schemes. Ten hold 2131296371 through
     * 2131296380 in the low, group-ordered range. like_button_liked, like_button_not_liked,
     * loginview_log_in_button_long, send_button_text, share_button_text and tooltip_default take
     * 2131296444 through 2131296449, among the alphabetical entries.
     */
    public static final int com_facebook_image_download_unknown_error = 2131296371;
    public static final int com_facebook_internet_permission_error_message = 2131296372;
    public static final int com_facebook_internet_permission_error_title = 2131296373;
    /**
     * 2131296444 follows collaborators at 2131296442 because com_facebook_ sorts after
     * collaborators and before coming_soon. No field here holds 2131296443.
     */
    public static final int com_facebook_like_button_liked = 2131296444;
    public static final int com_facebook_like_button_not_liked = 2131296445;
    public static final int com_facebook_loading = 2131296374;
    public static final int com_facebook_loginview_cancel_action = 2131296375;
    public static final int com_facebook_loginview_log_in_button = 2131296376;
    public static final int com_facebook_loginview_log_in_button_long = 2131296446;
    public static final int com_facebook_loginview_log_out_action = 2131296377;
    public static final int com_facebook_loginview_log_out_button = 2131296378;
    public static final int com_facebook_loginview_logged_in_as = 2131296379;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131296380;
    public static final int com_facebook_send_button_text = 2131296447;
    public static final int com_facebook_share_button_text = 2131296448;
    public static final int com_facebook_tooltip_default = 2131296449;
    public static final int coming_soon = 2131296450;
    /**
     * The common_ group continues straight on from abc_, running 2131296275 through 2131296306. It
     * is followed numerically by messenger_send_button_text (2131296307) and
     * status_bar_notification_info_overflow (2131296308), which are declared elsewhere by name.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131296275;
    public static final int common_android_wear_update_text = 2131296276;
    public static final int common_android_wear_update_title = 2131296277;
    public static final int common_google_play_services_api_unavailable_text = 2131296278;
    public static final int common_google_play_services_enable_button = 2131296279;
    public static final int common_google_play_services_enable_text = 2131296280;
    public static final int common_google_play_services_enable_title = 2131296281;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131296282;
    public static final int common_google_play_services_install_button = 2131296283;
    public static final int common_google_play_services_install_text_phone = 2131296284;
    public static final int common_google_play_services_install_text_tablet = 2131296285;
    public static final int common_google_play_services_install_title = 2131296286;
    public static final int common_google_play_services_invalid_account_text = 2131296287;
    public static final int common_google_play_services_invalid_account_title = 2131296288;
    public static final int common_google_play_services_needs_enabling_title = 2131296289;
    public static final int common_google_play_services_network_error_text = 2131296290;
    public static final int common_google_play_services_network_error_title = 2131296291;
    public static final int common_google_play_services_notification_needs_update_title = 2131296292;
    public static final int common_google_play_services_notification_ticker = 2131296293;
    public static final int common_google_play_services_sign_in_failed_text = 2131296294;
    public static final int common_google_play_services_sign_in_failed_title = 2131296295;
    public static final int common_google_play_services_unknown_issue = 2131296296;
    public static final int common_google_play_services_unsupported_text = 2131296297;
    public static final int common_google_play_services_unsupported_title = 2131296298;
    public static final int common_google_play_services_update_button = 2131296299;
    public static final int common_google_play_services_update_text = 2131296300;
    public static final int common_google_play_services_update_title = 2131296301;
    public static final int common_google_play_services_updating_text = 2131296302;
    public static final int common_google_play_services_updating_title = 2131296303;
    public static final int common_open_on_phone = 2131296304;
    public static final int common_signin_button_text = 2131296305;
    public static final int common_signin_button_text_long = 2131296306;
    public static final int community = 2131296451;
    public static final int confirm_business_creation = 2131296452;
    public static final int confirm_close = 2131296453;
    public static final int confirm_comment_delete = 2131296454;
    public static final int confirm_delete_bucket_list = 2131296455;
    public static final int confirm_logout = 2131296456;
    public static final int confirm_new_password = 2131296457;
    public static final int confirm_photo_delete = 2131296458;
    public static final int confirm_ranking_delete = 2131296459;
    public static final int connect = 2131296460;
    public static final int connected = 2131296461;
    public static final int contacting = 2131296462;
    public static final int continue_as_guest = 2131296463;
    /**
     * The crop__ group holds 2131296309 through 2131296313, directly after
     * status_bar_notification_info_overflow and before the dgts__ group.
     */
    public static final int crop__cancel = 2131296309;
    public static final int crop__done = 2131296310;
    public static final int crop__pick_error = 2131296311;
    public static final int crop__saving = 2131296312;
    public static final int crop__wait = 2131296313;
    public static final int current_location = 2131296464;
    public static final int current_password = 2131296465;
    public static final int deep_link_url_scheme = 2131296466;
    public static final int delete = 2131296467;
    public static final int delete_confirm_bucket_list_item = 2131296468;
    public static final int delete_failed = 2131296469;
    public static final int delete_success = 2131296470;
    public static final int deleted = 2131296471;
    public static final int deleting_bucket_list = 2131296472;
    public static final int deleting_photo = 2131296473;
    public static final int deleting_ranking = 2131296474;
    public static final int description_op = 2131296475;
    public static final int details = 2131296476;
    /**
     * The dgts__ and dgts_ names hold 2131296314 through 2131296357, with one exception.
     * dgts__country_spinner_format is 2131296477, which falls in the alphabetical run between
     * details (2131296476) and directions (2131296478).
     */
    public static final int dgts__cancel = 2131296314;
    public static final int dgts__communication_error = 2131296315;
    public static final int dgts__confirmation_code = 2131296316;
    public static final int dgts__confirmation_edit_hint = 2131296317;
    public static final int dgts__confirmation_error = 2131296318;
    public static final int dgts__confirmation_error_alternative = 2131296319;
    public static final int dgts__confirmation_expired = 2131296320;
    public static final int dgts__confirmation_send_text = 2131296321;
    public static final int dgts__confirmation_sending_text = 2131296322;
    public static final int dgts__confirmation_sent_text = 2131296323;
    public static final int dgts__confirmation_sms = 2131296324;
    /**
     * Its value belongs to the alphabetical numbering, not to the dgts__ group above and below it,
     * so it is not a member of the 2131296314 to 2131296357 block.
     */
    public static final int dgts__country_spinner_format = 2131296477;
    public static final int dgts__create_account_text = 2131296325;
    public static final int dgts__creating_account_text = 2131296326;
    public static final int dgts__digits_logo_desc = 2131296327;
    public static final int dgts__digits_logo_name_desc = 2131296328;
    public static final int dgts__dismiss = 2131296329;
    public static final int dgts__find_your_friends = 2131296330;
    public static final int dgts__image_header_description = 2131296331;
    public static final int dgts__login_digits_text = 2131296332;
    public static final int dgts__network_error = 2131296333;
    public static final int dgts__not_now = 2131296334;
    public static final int dgts__okay = 2131296335;
    public static final int dgts__phone_number_edit_hint = 2131296336;
    public static final int dgts__phone_number_text = 2131296337;
    public static final int dgts__pin_code_verification_title = 2131296338;
    public static final int dgts__resend = 2131296339;
    public static final int dgts__resend_confirmation_text = 2131296340;
    public static final int dgts__sign_in = 2131296341;
    public static final int dgts__sign_in_error = 2131296342;
    public static final int dgts__sign_in_twitter = 2131296343;
    public static final int dgts__signing_in = 2131296344;
    public static final int dgts__success_desc = 2131296345;
    public static final int dgts__terms_text = 2131296346;
    public static final int dgts__terms_text_create = 2131296347;
    public static final int dgts__terms_text_sign_in = 2131296348;
    public static final int dgts__try_again = 2131296349;
    public static final int dgts__try_again_confirmation = 2131296350;
    public static final int dgts__try_again_phone_number = 2131296351;
    public static final int dgts__try_another_phone = 2131296352;
    public static final int dgts__upload_contacts = 2131296353;
    public static final int dgts__verification_code = 2131296354;
    public static final int dgts_pin_code_terms = 2131296355;
    public static final int dgts_verify = 2131296356;
    public static final int dgts_verifying = 2131296357;
    public static final int directions = 2131296478;
    public static final int discard = 2131296479;
    public static final int discover = 2131296480;
    public static final int discovered_on_instagram = 2131296481;
    /**
     * A blank final set to 2131296482. Because it is not a constant expression, any class reading
     * it gets the value at run time from this class rather than a copy made at compile time.
     */
    public static final int dismiss;
    public static final int distance = 2131296483;
    public static final int distance_mi = 2131296484;
    public static final int doe = 2131296485;
    public static final int done = 2131296486;
    public static final int duplicate_item = 2131296487;
    public static final int edit = 2131296488;
    public static final int edit_profile = 2131296489;
    public static final int email = 2131296490;
    public static final int email_or_username = 2131296491;
    /**
     * A blank final set to 2131296492. It shares the name-ordered sequence with
     * error_field_required at 2131296493, which is a constant expression.
     */
    public static final int error;
    public static final int error_field_required = 2131296493;
    public static final int error_incorrect_password = 2131296494;
    public static final int error_invalid_email = 2131296495;
    public static final int error_invalid_password = 2131296496;
    public static final int error_invalid_user_token = 2131296497;
    public static final int error_passwords_do_not_match = 2131296498;
    /**
     * A blank final set to 2131296499 in the static block, between error_passwords_do_not_match
     * (2131296498) and explore (2131296500).
     */
    public static final int exclude;
    public static final int explore = 2131296500;
    public static final int facebook = 2131296501;
    public static final int facebook_app_id = 2131296502;
    public static final int favorite_categories = 2131296503;
    public static final int feedback = 2131296504;
    public static final int feedback_sent = 2131296505;
    public static final int filter = 2131296506;
    public static final int find_myfab5_friends = 2131296507;
    public static final int first_name = 2131296508;
    public static final int flag_photo = 2131296509;
    public static final int follow = 2131296510;
    public static final int followers = 2131296511;
    public static final int following = 2131296512;
    public static final int forgot_password = 2131296513;
    /**
     * gcm_sender_id is 2131296515 and forgot_password is 2131296513. No field in this class holds
     * 2131296514, so the run skips one step here.
     */
    public static final int gcm_sender_id = 2131296515;
    public static final int getting_location = 2131296516;
    /**
     * A blank final set to 2131296517 by the static block. It cannot be used where Java demands a
     * constant, such as a case label.
     */
    public static final int go_back;
    public static final int go_to = 2131296518;
    public static final int hello_blank_fragment = 2131296519;
    public static final int hello_world = 2131296520;
    public static final int hidden_categories = 2131296521;
    public static final int hoko_subdomain = 2131296522;
    public static final int home_nav_close = 2131296523;
    public static final int home_nav_open = 2131296524;
    public static final int hours = 2131296525;
    public static final int i_dont_like = 2131296526;
    /**
     * This and the next field are blank finals set to 2131296527 and 2131296528, between
     * i_dont_like (2131296526) and in (2131296529).
     */
    public static final int image_capture_cancelled;
    public static final int image_capture_failed;
    /**
     * A blank final named in, set to 2131296529 in the static block. The name is legal because in
     * is not a reserved word in Java.
     */
    public static final int in;
    public static final int instagram = 2131296530;
    /**
     * instagram_error and instagram_photos are blank finals set to 2131296531 and 2131296532,
     * following instagram at 2131296530.
     */
    public static final int instagram_error;
    public static final int instagram_photos;
    public static final int intro = 2131296533;
    public static final int john = 2131296534;
    public static final int john_doe = 2131296535;
    public static final int john_doe_email = 2131296536;
    public static final int join = 2131296537;
    public static final int kit_name = 2131296538;
    public static final int last_added = 2131296539;
    public static final int last_name = 2131296540;
    public static final int library_acknowledgements = 2131296541;
    public static final int list = 2131296542;
    public static final int location = 2131296543;
    public static final int location_failed = 2131296544;
    public static final int location_hint = 2131296545;
    public static final int location_set_to_city_center = 2131296546;
    public static final int location_updated = 2131296547;
    public static final int log_out = 2131296548;
    public static final int login = 2131296549;
    public static final int login_failed = 2131296550;
    public static final int lyft_intent = 2131296551;
    public static final int many = 2131296552;
    public static final int map = 2131296553;
    public static final int map_select_hint = 2131296554;
    public static final int menu = 2131296555;
    public static final int menu_item = 2131296556;
    public static final int menu_item_optional = 2131296557;
    public static final int menu_items = 2131296558;
    /**
     * At 2131296307, this value belongs to the low, group-ordered range, even though the field is
     * declared among the m names.
     */
    public static final int messenger_send_button_text = 2131296307;
    public static final int mi = 2131296559;
    public static final int missing_business = 2131296560;
    public static final int more = 2131296561;
    public static final int more_info = 2131296562;
    public static final int move_failed = 2131296563;
    public static final int move_pin = 2131296564;
    public static final int move_success = 2131296565;
    public static final int multiple_locations = 2131296566;
    public static final int my = 2131296567;
    public static final int my_places_for = 2131296568;
    public static final int my_profile = 2131296569;
    public static final int my_ranking_for = 2131296570;
    public static final int my_rankings_for = 2131296571;
    public static final int myfab5 = 2131296572;
    public static final int myfab5_host = 2131296573;
    /**
     * nearby (2131296574) and network_error (2131296576) are blank finals. nearby_places
     * (2131296575) between them is written inline, and the three still form an unbroken run of
     * values.
     */
    public static final int nearby;
    public static final int nearby_places = 2131296575;
    public static final int network_error;
    public static final int never_show_me = 2131296577;
    public static final int new_bucket_list = 2131296578;
    public static final int new_notifications = 2131296579;
    public static final int new_password = 2131296580;
    public static final int next = 2131296581;
    public static final int no = 2131296582;
    public static final int no_activity_other = 2131296583;
    public static final int no_activity_user = 2131296584;
    public static final int no_bucket_list_items = 2131296585;
    public static final int no_bucket_lists_other = 2131296586;
    public static final int no_bucket_lists_user = 2131296587;
    public static final int no_business_location = 2131296588;
    public static final int no_businesses_user = 2131296589;
    public static final int no_categories_user = 2131296590;
    public static final int no_changes_user = 2131296591;
    public static final int no_details = 2131296592;
    public static final int no_followers_other = 2131296593;
    public static final int no_followers_user = 2131296594;
    public static final int no_following_other = 2131296595;
    public static final int no_following_user = 2131296596;
    public static final int no_friends_on_myfab5 = 2131296597;
    /**
     * A blank final set to 2131296598, between no_friends_on_myfab5 (2131296597) and no_location
     * (2131296599).
     */
    public static final int no_instagram;
    public static final int no_location = 2131296599;
    public static final int no_location_nearby = 2131296600;
    public static final int no_phone = 2131296601;
    public static final int no_photos_other = 2131296602;
    public static final int no_photos_user = 2131296603;
    public static final int no_places_other = 2131296604;
    public static final int no_places_user = 2131296605;
    public static final int no_plan_other = 2131296606;
    public static final int no_plan_user = 2131296607;
    public static final int no_rank_yet = 2131296608;
    public static final int no_ranking_other = 2131296609;
    public static final int no_ranking_user = 2131296610;
    public static final int no_tagged_photos = 2131296611;
    public static final int none_of_these = 2131296612;
    public static final int notifications = 2131296613;
    public static final int notifications_closed = 2131296614;
    public static final int notifications_open = 2131296615;
    public static final int of = 2131296616;
    public static final int okay = 2131296617;
    public static final int old_password = 2131296618;
    public static final int open = 2131296619;
    public static final int open_now = 2131296620;
    public static final int open_source_libraries = 2131296621;
    public static final int optional = 2131296622;
    public static final int or = 2131296623;
    public static final int other_rankings = 2131296624;
    public static final int parking = 2131296625;
    public static final int password = 2131296626;
    public static final int payment_options = 2131296627;
    public static final int period = 2131296628;
    public static final int personal_bucket_list = 2131296629;
    public static final int phone = 2131296630;
    public static final int phone_caps = 2131296631;
    /**
     * phone_gallery (2131296632) and photo_flagged (2131296634) are blank finals. phone_hint and
     * photo_prefix hold the values in between and after.
     */
    public static final int phone_gallery;
    public static final int phone_hint = 2131296633;
    public static final int photo_flagged;
    public static final int photo_prefix = 2131296635;
    public static final int photo_upload_failed = 2131296636;
    public static final int photos = 2131296637;
    public static final int pick_a_location = 2131296638;
    public static final int pick_category_or_business = 2131296639;
    /**
     * A blank final set to 2131296640, between pick_category_or_business (2131296639) and places
     * (2131296641).
     */
    public static final int pick_image;
    public static final int places = 2131296641;
    public static final int places_for = 2131296642;
    public static final int possible_matches = 2131296643;
    public static final int preference_saved = 2131296644;
    public static final int price_range = 2131296645;
    public static final int privacy_policy = 2131296646;
    public static final int pro_tip = 2131296647;
    public static final int pro_tip_hidden_categories = 2131296648;
    public static final int profile = 2131296649;
    public static final int profile_picture_error = 2131296650;
    public static final int profile_picture_uploaded = 2131296651;
    public static final int prompt_email = 2131296652;
    public static final int prompt_password = 2131296653;
    /**
     * public_photos (2131296654), ranked_in (2131296658) and rankings_cap (2131296664) are blank
     * finals spread through this alphabetical stretch. Each takes the value left free by its
     * inline neighbours.
     */
    public static final int public_photos;
    public static final int rank = 2131296655;
    public static final int rank_caps = 2131296656;
    public static final int rank_superscript = 2131296657;
    public static final int ranked_in;
    public static final int ranking = 2131296659;
    public static final int ranking_for = 2131296660;
    public static final int ranking_request = 2131296661;
    public static final int ranking_tip = 2131296662;
    public static final int rankings = 2131296663;
    public static final int rankings_cap;
    public static final int read_terms = 2131296665;
    public static final int recent_images = 2131296666;
    public static final int request_location = 2131296667;
    public static final int request_password = 2131296668;
    public static final int required = 2131296669;
    public static final int reset_key = 2131296670;
    public static final int retry = 2131296671;
    public static final int ride_caps = 2131296672;
    public static final int ride_picker = 2131296673;
    public static final int sample_distance = 2131296674;
    public static final int save = 2131296675;
    public static final int saving_ranking = 2131296676;
    public static final int search = 2131296677;
    public static final int search_businesses = 2131296678;
    public static final int search_categories = 2131296679;
    public static final int search_fragment = 2131296680;
    public static final int search_locations = 2131296681;
    public static final int search_profile = 2131296682;
    public static final int search_username = 2131296683;
    public static final int search_users = 2131296684;
    /**
     * see_all_bucket_list_places is 2131296686 and search_users is 2131296684. No field here holds
     * 2131296685.
     */
    public static final int see_all_bucket_list_places = 2131296686;
    public static final int see_more = 2131296687;
    public static final int services = 2131296688;
    public static final int settings = 2131296689;
    public static final int share = 2131296690;
    /**
     * The last blank final in declaration order, set to 2131296691 between share (2131296690) and
     * shared_bucket_list (2131296692).
     */
    public static final int share_to;
    public static final int shared_bucket_list = 2131296692;
    public static final int sharing_tip = 2131296693;
    public static final int should_match_above = 2131296694;
    public static final int sign_up = 2131296695;
    public static final int sign_up_prompt = 2131296696;
    public static final int sign_up_with_email = 2131296697;
    public static final int sign_up_with_facebook = 2131296698;
    public static final int sign_up_with_instagram = 2131296699;
    public static final int similar_menu_items = 2131296700;
    public static final int skip = 2131296701;
    public static final int skipped_categories = 2131296702;
    public static final int social = 2131296703;
    public static final int social_networks = 2131296704;
    public static final int sort_by = 2131296705;
    public static final int sort_photos_by_category = 2131296706;
    public static final int sort_photos_by_date = 2131296707;
    public static final int sort_rankings_by_date = 2131296708;
    public static final int sort_rankings_by_location = 2131296709;
    public static final int specialties = 2131296710;
    /**
     * At 2131296308 this field sits in the low range, next to messenger_send_button_text. Its
     * alphabetical position among the s names says nothing about its value.
     */
    public static final int status_bar_notification_info_overflow = 2131296308;
    public static final int success_connect = 2131296711;
    public static final int success_disconnect = 2131296712;
    public static final int suggested_categories = 2131296713;
    public static final int support = 2131296714;
    public static final int tag_categories = 2131296715;
    public static final int tap_to_add_photo = 2131296716;
    public static final int tap_to_search = 2131296717;
    public static final int tempoarily_hide = 2131296718;
    public static final int terms_of_service = 2131296719;
    /**
     * thats_all is 2131296721 while terms_of_service is 2131296719. No field here takes
     * 2131296720.
     */
    public static final int thats_all = 2131296721;
    public static final int title = 2131296722;
    public static final int title_activity_bucket_list = 2131296723;
    public static final int title_activity_business = 2131296724;
    public static final int title_activity_category = 2131296725;
    public static final int title_activity_deep_link = 2131296726;
    public static final int title_activity_home = 2131296727;
    public static final int title_activity_login = 2131296728;
    public static final int title_activity_ranking = 2131296729;
    public static final int title_activity_search_location = 2131296730;
    public static final int title_activity_sign_up = 2131296731;
    public static final int title_activity_user = 2131296732;
    public static final int title_section1 = 2131296733;
    public static final int title_section2 = 2131296734;
    public static final int title_section3 = 2131296735;
    public static final int title_too_short = 2131296736;
    public static final int to = 2131296737;
    public static final int top5_full = 2131296738;
    /**
     * The tw__ group holds 2131296358 through 2131296370, right after the dgts_ names. The low
     * com_facebook_ entries continue at 2131296371.
     */
    public static final int tw__allow_btn_txt = 2131296358;
    public static final int tw__loading_tweet = 2131296359;
    public static final int tw__login_btn_txt = 2131296360;
    public static final int tw__not_now_btn_txt = 2131296361;
    public static final int tw__relative_date_format_long = 2131296362;
    public static final int tw__relative_date_format_short = 2131296363;
    public static final int tw__retweeted_by_format = 2131296364;
    public static final int tw__share_content_format = 2131296365;
    public static final int tw__share_email_desc = 2131296366;
    public static final int tw__share_email_title = 2131296367;
    public static final int tw__share_subject_format = 2131296368;
    public static final int tw__share_tweet = 2131296369;
    public static final int tw__tweet_content_description = 2131296370;
    /**
     * twitter, at 2131296739, resumes the alphabetical numbering after top5_full (2131296738); the
     * tw__ fields declared between them hold low-range values.
     */
    public static final int twitter = 2131296739;
    public static final int uber_intent = 2131296740;
    public static final int undo = 2131296741;
    public static final int update_successful = 2131296742;
    public static final int updating_deleted_photo = 2131296743;
    public static final int uploading_picture = 2131296744;
    public static final int user_activity = 2131296745;
    public static final int user_bio = 2131296746;
    public static final int user_name = 2131296747;
    public static final int user_prefix = 2131296748;
    public static final int user_search = 2131296749;
    public static final int username_taken = 2131296750;
    public static final int via = 2131296751;
    public static final int view = 2131296752;
    public static final int we_will_never_post = 2131296753;
    public static final int we_will_not_spam = 2131296754;
    public static final int website = 2131296755;
    public static final int website_hint = 2131296756;
    public static final int welcome = 2131296757;
    public static final int with = 2131296758;
    public static final int write_a_review = 2131296759;
    public static final int yes = 2131296760;
    /**
     * you_have, at 2131296761, is the largest value here, 505 above the smallest (2131296256).
     * Every value is positive and below Integer.MAX_VALUE (2147483647), so each fits in an int
     * without overflow.
     */
    public static final int you_have = 2131296761;

    // These IDs are assigned at class initialization rather than as compile-time constants.
    static {
        // Java requires each of the 23 blank finals to be assigned exactly once on every path
        // through this block, so dropping or repeating a line is a compile error. The block runs
        // once, when the class is first initialized. Assignments follow the declaration order
        // above, and each number fills the slot between its inline neighbours.
        _for = 2131296381;
        bucket_list = 2131296417;
        camera = 2131296428;
        choose_phone_gallery = 2131296436;
        dismiss = 2131296482;
        error = 2131296492;
        exclude = 2131296499;
        go_back = 2131296517;
        image_capture_cancelled = 2131296527;
        image_capture_failed = 2131296528;
        in = 2131296529;
        instagram_error = 2131296531;
        instagram_photos = 2131296532;
        // nearby and network_error take 2131296574 and 2131296576, on either side of the inline
        // nearby_places at 2131296575.
        nearby = 2131296574;
        network_error = 2131296576;
        no_instagram = 2131296598;
        phone_gallery = 2131296632;
        photo_flagged = 2131296634;
        pick_image = 2131296640;
        public_photos = 2131296654;
        ranked_in = 2131296658;
        rankings_cap = 2131296664;
        // The final assignment. After it, all 23 blank finals hold their values, and any later
        // read from any class sees those numbers.
        share_to = 2131296691;
    }
}
