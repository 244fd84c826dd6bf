/*
 * Holds integer view identifiers as public static final fields. The adapters' view holders pass
 * them to findViewById to find child views, and compare them with View.getId() in click handlers.
 * Every field is initialized with a literal, so each is a compile-time constant. That lets a field
 * appear as a case label, as in PhotoViewHolder.onClick, and its value is copied into the calling
 * code when that code is compiled. No field is assigned at run time and the class has no methods,
 * so nothing here can change between reads.
 */
package com.selnevan.mobile.corecomponents;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and no instance is ever needed.
 */
public final class IdResources {
    /**
     * Reading any of these fields from another class compiles to the literal value, so it does not
     * load or initialize IdResources. The other side of this is that editing a value here has no
     * effect on callers that are already compiled until they are recompiled too.
     */
    public static final int action0 = 2131820934;
    /**
     * Fields are listed in name order, and the values do not follow that order. For example,
     * action0 above is 2131820934 while action_bar here is 2131820665, so no code should assume
     * that neighbouring fields hold neighbouring numbers.
     */
    public static final int action_bar = 2131820665;
    public static final int action_bar_activity_content = 2131820544;
    public static final int action_bar_container = 2131820664;
    public static final int action_bar_root = 2131820660;
    public static final int action_bar_spinner = 2131820545;
    public static final int action_bar_subtitle = 2131820634;
    public static final int action_bar_title = 2131820633;
    public static final int action_context_bar = 2131820666;
    public static final int action_divider = 2131820937;
    public static final int action_menu_divider = 2131820546;
    public static final int action_menu_presenter = 2131820547;
    public static final int action_mode_bar = 2131820662;
    public static final int action_mode_bar_stub = 2131820661;
    public static final int action_mode_close_button = 2131820635;
    public static final int activity_chooser_view_content = 2131820636;
    public static final int add_business = 2131820826;
    public static final int adjust_height = 2131820599;
    public static final int adjust_width = 2131820600;
    public static final int alertTitle = 2131820648;
    public static final int always = 2131820591;
    public static final int attach_photo = 2131820891;
    public static final int auto = 2131820610;
    public static final int automatic = 2131820626;
    public static final int back_button = 2131820702;
    public static final int beginning = 2131820597;
    public static final int blurred_background = 2131820816;
    public static final int bottom = 2131820572;
    public static final int box_count = 2131820623;
    public static final int btn_cancel = 2131820727;
    public static final int btn_done = 2131820728;
    public static final int business_name = 2131820705;
    public static final int button = 2131820624;
    public static final int buttonPanel = 2131820643;
    public static final int cancel_action = 2131820892;
    public static final int card_info = 2131820834;
    public static final int center = 2131820573;
    public static final int center_horizontal = 2131820574;
    public static final int center_vertical = 2131820575;
    public static final int changing = 2131820592;
    public static final int checkbox = 2131820657;
    public static final int chronometer = 2131820940;
    public static final int clear_button = 2131820824;
    public static final int clip_horizontal = 2131820587;
    public static final int clip_vertical = 2131820588;
    public static final int collapseActionView = 2131820604;
    public static final int com_facebook_body_frame = 2131820720;
    public static final int com_facebook_button_xout = 2131820722;
    public static final int com_facebook_fragment_container = 2131820718;
    public static final int com_facebook_login_activity_progress_bar = 2131820719;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131820724;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131820723;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131820721;
    public static final int comment = 2131820763;
    public static final int container = 2131820682;
    public static final int contentPanel = 2131820649;
    public static final int controls = 2131820701;
    public static final int crop_image = 2131820726;
    public static final int current_location = 2131820697;
    public static final int custom = 2131820655;
    public static final int customPanel = 2131820654;
    public static final int dark = 2131820611;
    public static final int decor_content_parent = 2131820663;
    public static final int default_activity_button = 2131820639;
    public static final int design_menu_item_action_area = 2131820736;
    public static final int design_menu_item_action_area_stub = 2131820735;
    public static final int design_menu_item_text = 2131820734;
    public static final int design_navigation_view = 2131820733;
    /**
     * Fields that share a prefix, such as the dgts__ and tw__ entries, sit together only because
     * of name order, and their values are not contiguous. For example, dgts__confirmationEditText
     * is 2131820737 while the next one, dgts__countryCode, is 2131820750.
     */
    public static final int dgts__confirmationEditText = 2131820737;
    public static final int dgts__countryCode = 2131820750;
    public static final int dgts__createAccount = 2131820738;
    public static final int dgts__dismiss_button = 2131820748;
    public static final int dgts__error_text = 2131820747;
    public static final int dgts__error_title = 2131820746;
    public static final int dgts__find_your_friends = 2131820742;
    public static final int dgts__header_image = 2131820741;
    public static final int dgts__logo_icon = 2131820754;
    public static final int dgts__logo_name = 2131820755;
    public static final int dgts__not_now = 2131820744;
    public static final int dgts__okay = 2131820745;
    public static final int dgts__phoneNumberEditText = 2131820751;
    public static final int dgts__resendConfirmation = 2131820739;
    public static final int dgts__sendCodeButton = 2131820752;
    public static final int dgts__state_button = 2131820756;
    public static final int dgts__state_progress = 2131820757;
    public static final int dgts__state_success = 2131820758;
    public static final int dgts__termsText = 2131820753;
    public static final int dgts__termsTextCreateAccount = 2131820740;
    public static final int dgts__try_another_phone = 2131820749;
    public static final int dgts__upload_contacts = 2131820743;
    public static final int disableHome = 2131820558;
    public static final int display_always = 2131820627;
    public static final int done = 2131820761;
    public static final int done_cancel_bar = 2131820725;
    public static final int drop_toolbar = 2131820696;
    public static final int edit_query = 2131820667;
    public static final int end = 2131820576;
    public static final int end_padder = 2131820943;
    public static final int enterAlways = 2131820565;
    public static final int enterAlwaysCollapsed = 2131820566;
    public static final int exitUntilCollapsed = 2131820567;
    public static final int expand_activities_button = 2131820637;
    public static final int expanded_menu = 2131820656;
    public static final int facebook_login_button = 2131820759;
    public static final int fill = 2131820589;
    public static final int fill_horizontal = 2131820590;
    public static final int fill_vertical = 2131820577;
    public static final int filter = 2131820946;
    public static final int fixed = 2131820617;
    public static final int height = 2131820631;
    public static final int home = 2131820548;
    public static final int homeAsUp = 2131820559;
    public static final int hybrid = 2131820601;
    public static final int icon = 2131820641;
    public static final int icon_only = 2131820607;
    public static final int ifRoom = 2131820605;
    public static final int image = 2131820638;
    public static final int imageView = 2131820949;
    public static final int image_intent = 2131820844;
    public static final int image_source = 2131820871;
    public static final int image_thumbnail = 2131820842;
    public static final int info = 2131820930;
    public static final int inline = 2131820625;
    public static final int item_touch_helper_previous_elevation = 2131820549;
    public static final int large = 2131820629;
    public static final int left = 2131820578;
    public static final int light = 2131820612;
    public static final int line1 = 2131820938;
    public static final int line3 = 2131820942;
    public static final int listMode = 2131820555;
    public static final int list_item = 2131820640;
    public static final int location_search_view = 2131820698;
    public static final int locations = 2131820699;
    public static final int media_actions = 2131820936;
    public static final int messenger_send_button = 2131820933;
    public static final int middle = 2131820598;
    public static final int mini = 2131820594;
    public static final int multiply = 2131820582;
    public static final int navigation_header_container = 2131820732;
    public static final int never = 2131820593;
    public static final int never_display = 2131820628;
    public static final int none = 2131820560;
    public static final int normal = 2131820556;
    public static final int open_graph = 2131820620;
    public static final int page = 2131820621;
    public static final int pager = 2131820712;
    public static final int parallax = 2131820570;
    public static final int parent = 2131820715;
    public static final int parentPanel = 2131820645;
    /**
     * PhotoViewHolder passes this to findViewById to get its photo ImageView and also uses it as
     * the case label in onClick, so one value serves both the lookup and the click test. If the
     * inflated row has no view with this id, findViewById returns null and the setOnClickListener
     * call there throws NullPointerException.
     */
    public static final int photo = 2131820717;
    public static final int pin = 2131820571;
    public static final int profile_picture = 2131820767;
    public static final int progress_bar = 2131820681;
    public static final int progress_circular = 2131820550;
    public static final int progress_horizontal = 2131820551;
    public static final int radio = 2131820659;
    public static final int ranking = 2131820846;
    public static final int recent_images = 2131820845;
    public static final int recycler_view = 2131820774;
    public static final int refresh = 2131820790;
    public static final int remove_image = 2131820843;
    public static final int right = 2131820579;
    public static final int row_button = 2131820945;
    public static final int row_parent = 2131820912;
    public static final int row_subtext = 2131820944;
    public static final int row_text = 2131820868;
    public static final int satellite = 2131820602;
    public static final int screen = 2131820583;
    public static final int scroll = 2131820568;
    public static final int scrollIndicatorDown = 2131820653;
    public static final int scrollIndicatorUp = 2131820650;
    public static final int scrollView = 2131820651;
    public static final int scrollable = 2131820618;
    public static final int search_badge = 2131820669;
    public static final int search_bar = 2131820668;
    public static final int search_button = 2131820670;
    public static final int search_close_btn = 2131820675;
    public static final int search_edit_frame = 2131820671;
    public static final int search_go_btn = 2131820677;
    public static final int search_items = 2131820895;
    public static final int search_mag_icon = 2131820672;
    public static final int search_plate = 2131820673;
    public static final int search_src_text = 2131820674;
    public static final int search_view = 2131820823;
    public static final int search_voice_btn = 2131820678;
    public static final int secondary_recycler_view = 2131820965;
    public static final int select_dialog_listview = 2131820679;
    public static final int seperator = 2131820788;
    public static final int share = 2131820970;
    public static final int shortcut = 2131820658;
    public static final int showCustom = 2131820561;
    public static final int showHome = 2131820562;
    public static final int showTitle = 2131820563;
    public static final int small = 2131820630;
    public static final int snackbar_action = 2131820731;
    public static final int snackbar_text = 2131820730;
    public static final int snap = 2131820569;
    public static final int spacer = 2131820644;
    public static final int split_action_bar = 2131820552;
    public static final int src_atop = 2131820584;
    public static final int src_in = 2131820585;
    public static final int src_over = 2131820586;
    public static final int standard = 2131820608;
    public static final int start = 2131820580;
    public static final int status_bar_latest_event_content = 2131820935;
    public static final int sub_text = 2131820764;
    public static final int submit_area = 2131820676;
    public static final int tabMode = 2131820557;
    public static final int terrain = 2131820603;
    public static final int text = 2131820729;
    public static final int text2 = 2131820941;
    public static final int textSpacerNoButtons = 2131820652;
    public static final int time = 2131820939;
    public static final int title = 2131820642;
    public static final int title_template = 2131820647;
    public static final int top = 2131820581;
    public static final int topPanel = 2131820646;
    public static final int tw__allow_btn = 2131820952;
    public static final int tw__author_attribution = 2131820964;
    public static final int tw__not_now_btn = 2131820951;
    public static final int tw__share_email_desc = 2131820950;
    public static final int tw__spinner = 2131820948;
    public static final int tw__tweet_author_avatar = 2131820956;
    public static final int tw__tweet_author_full_name = 2131820957;
    public static final int tw__tweet_author_screen_name = 2131820960;
    public static final int tw__tweet_author_verified = 2131820958;
    public static final int tw__tweet_media = 2131820954;
    public static final int tw__tweet_retweeted_by = 2131820955;
    public static final int tw__tweet_share = 2131820963;
    public static final int tw__tweet_text = 2131820962;
    public static final int tw__tweet_timestamp = 2131820961;
    public static final int tw__tweet_view = 2131820953;
    public static final int tw__twitter_logo = 2131820959;
    public static final int tw__web_view = 2131820947;
    public static final int unknown = 2131820622;
    public static final int up = 2131820553;
    public static final int useLogo = 2131820564;
    public static final int user_name = 2131820768;
    public static final int view_details = 2131820869;
    public static final int view_offset_helper = 2131820554;
    public static final int web_oauth = 2131820847;
    public static final int wide = 2131820609;
    public static final int width = 2131820632;
    public static final int withText = 2131820606;
    public static final int wrap_content = 2131820619;
}
