/*
 * Holds one int constant per layout name, 93 in all, with values climbing by exactly one from
 * 2130903040 to 2130903132 in the character-code order of the names. This range lies apart from
 * the values in Ids, Anims, Styles and Styleables, so no layout constant equals one of theirs. All
 * fields are static final primitives with constant initializers, so callers compile the numbers in
 * and must be rebuilt when any value changes.
 */
package com.selrania.resources;

public final class Layouts {
    /**
     * Offset 0 of the run. Any entry's offset is its value minus 2130903040; for example,
     * actionsheet_refine_search at 2130903049 is offset 9, the last of the ten actionsheet_ names.
     */
    public static final int actionsheet_checklist = 2130903040;
    public static final int actionsheet_distance = 2130903041;
    public static final int actionsheet_flirtbar_more_actions = 2130903042;
    public static final int actionsheet_gift_categories = 2130903043;
    public static final int actionsheet_gift_category_item = 2130903044;
    public static final int actionsheet_gift_full = 2130903045;
    public static final int actionsheet_gift_item = 2130903046;
    public static final int actionsheet_gift_items = 2130903047;
    public static final int actionsheet_rate_me = 2130903048;
    public static final int actionsheet_refine_search = 2130903049;
    /**
     * The activity_ names take offsets 10 through 48, one unbroken block of 39 values:
     * activity_account at 2130903050 is 10 and activity_who_rated_me at 2130903088 is 48.
     */
    public static final int activity_account = 2130903050;
    public static final int activity_add_flirt_place = 2130903051;
    public static final int activity_allow_friends = 2130903052;
    public static final int activity_anonymous_user = 2130903053;
    public static final int activity_base = 2130903054;
    /**
     * activity_base at offset 14 comes just before activity_base_webview at 15 because a name that
     * is a prefix of another sorts first.
     */
    public static final int activity_base_webview = 2130903055;
    public static final int activity_change_password = 2130903056;
    public static final int activity_checklist_setting = 2130903057;
    public static final int activity_cropimage = 2130903058;
    public static final int activity_dashboard = 2130903059;
    public static final int activity_delete_freaks = 2130903060;
    public static final int activity_edit_photo = 2130903061;
    public static final int activity_edit_profile = 2130903062;
    public static final int activity_edit_text_setting = 2130903063;
    public static final int activity_facebook_connect = 2130903064;
    public static final int activity_faqs = 2130903065;
    public static final int activity_flirtbox = 2130903066;
    public static final int activity_flirtpoint_history = 2130903067;
    public static final int activity_forgot_password = 2130903068;
    public static final int activity_full_screen_gift = 2130903069;
    public static final int activity_gallery = 2130903070;
    public static final int activity_html_view = 2130903071;
    public static final int activity_login = 2130903072;
    public static final int activity_look_at_me = 2130903073;
    public static final int activity_my_flirts = 2130903074;
    public static final int activity_photo_browser = 2130903075;
    public static final int activity_place_bid = 2130903076;
    public static final int activity_profile_badges = 2130903077;
    public static final int activity_profile_gifts = 2130903078;
    public static final int activity_profile_list = 2130903079;
    public static final int activity_profile_view = 2130903080;
    public static final int activity_real_kiss = 2130903081;
    public static final int activity_register = 2130903082;
    public static final int activity_report_abuse = 2130903083;
    public static final int activity_select_friends = 2130903084;
    public static final int activity_send_flirtbomb = 2130903085;
    public static final int activity_splash_screen = 2130903086;
    public static final int activity_upload_photo = 2130903087;
    public static final int activity_who_rated_me = 2130903088;
    /**
     * advert_view at 2130903089 resumes right after the activity_ block at offset 49, leaving no
     * gap.
     */
    public static final int advert_view = 2130903089;
    public static final int anonymous_bar = 2130903090;
    public static final int badge_list_item = 2130903091;
    public static final int conversation_header_view = 2130903092;
    public static final int conversation_item = 2130903093;
    public static final int conversation_list = 2130903094;
    public static final int custom_notification = 2130903095;
    public static final int delete_freaks_button = 2130903096;
    public static final int edit_text_for_blue_sheet = 2130903097;
    public static final int edit_text_send_invite = 2130903098;
    public static final int emphasized_header1 = 2130903099;
    /**
     * emphasized_header4 takes the very next value after emphasized_header1, 2130903100, since no
     * other emphasized_ name sits between them.
     */
    public static final int emphasized_header4 = 2130903100;
    public static final int flirtbar = 2130903101;
    public static final int flirtbox_item = 2130903102;
    public static final int grouped_button = 2130903103;
    public static final int list_item_contact = 2130903104;
    public static final int list_item_fphistory = 2130903105;
    public static final int list_item_profile_gift = 2130903106;
    /**
     * Names starting list_item_ come before those starting listitem_ because the underscore has a
     * lower character code than the letter i, so list_item_profile_gift at offset 66 is followed
     * by listitem_4col_photo at 67.
     */
    public static final int listitem_4col_photo = 2130903107;
    public static final int listitem_header_profilegroup = 2130903108;
    public static final int listitem_header_rating = 2130903109;
    public static final int listitem_header_subtitle = 2130903110;
    public static final int look_at_me_promo = 2130903111;
    public static final int map_popup = 2130903112;
    public static final int my_flirts_main_screen_list_item = 2130903113;
    public static final int my_or_other_flirts_bar = 2130903114;
    public static final int payment_list_item = 2130903115;
    public static final int profile_list_item = 2130903116;
    public static final int profile_tab_holder = 2130903117;
    public static final int search_bar = 2130903118;
    public static final int search_header = 2130903119;
    public static final int sheet_location_selection = 2130903120;
    public static final int sheet_photo_source_selection = 2130903121;
    public static final int sheet_photo_upload_progress = 2130903122;
    public static final int sign_in_layout = 2130903123;
    public static final int sliding_gallery = 2130903124;
    public static final int tab_profile_account_screen = 2130903125;
    public static final int tab_profile_main_screen = 2130903126;
    public static final int tab_profile_stats_screen = 2130903127;
    /**
     * table_header at offset 88 follows the tab_profile_ entries for the same reason: the
     * underscore in tab_ orders before the l in table.
     */
    public static final int table_header = 2130903128;
    public static final int tool_tip = 2130903129;
    public static final int uncaught_exception_view = 2130903130;
    public static final int wallet = 2130903131;
    /**
     * widget_layout closes the run at 2130903132, offset 92, which gives the count of 93 names.
     */
    public static final int widget_layout = 2130903132;
}
