/*
 * Holds 351 int constants for drawable resource ids. Reading down, names are in sorted character
 * order and each value is one above the one before, from 2130837504 for account_white to
 * 2130837854 for zong_icon_dropdown, so a field's value is 2130837504 plus its zero-based
 * position. Related names get neighbouring values only when no other name sorts between them. Each
 * field is a compile-time constant, so classes that use it hold a copy of the number and see a
 * change only after they are recompiled.
 */
package com.selrania.resources;

/**
 * Resource ids of the drawables.
 */
public final class DrawableIds {
	/**
	 * Base of the whole range: since ids step by one, a field's position counted from zero is its
	 * value minus 2130837504, e.g. rating1 at 2130837765 is position 261.
	 */
	public static final int account_white = 2130837504;
	public static final int add = 2130837505;
	public static final int animate_block = 2130837506;
	public static final int au_flag = 2130837507;
	public static final int background_bar_button = 2130837508;
	public static final int background_bar_toggle_btn = 2130837509;
	public static final int backstage = 2130837510;
	/**
	 * The seventeen badge_ fields fill 2130837511 to 2130837527 with no gap, as no other name
	 * sorts among them; badge_nobadge and badge_red sit in that run by spelling, at 2130837522 and
	 * 2130837523.
	 */
	public static final int badge_allears = 2130837511;
	public static final int badge_celeb = 2130837512;
	public static final int badge_entourage = 2130837513;
	public static final int badge_etiquette = 2130837514;
	public static final int badge_generous = 2130837515;
	public static final int badge_highroller = 2130837516;
	public static final int badge_icebreaker = 2130837517;
	public static final int badge_judge = 2130837518;
	public static final int badge_lifeandsoul = 2130837519;
	public static final int badge_model = 2130837520;
	public static final int badge_nightowl = 2130837521;
	public static final int badge_nobadge = 2130837522;
	public static final int badge_red = 2130837523;
	public static final int badge_sociable = 2130837524;
	public static final int badge_socialite = 2130837525;
	/**
	 * badge_solialite and badge_socialite above are two separate fields, 2130837526 and
	 * 2130837525; the name used decides which id is read.
	 */
	public static final int badge_solialite = 2130837526;
	public static final int badge_superstar = 2130837527;
	public static final int bar_button = 2130837528;
	public static final int bar_button_on = 2130837529;
	public static final int block_red = 2130837530;
	public static final int blue_action_sheet_bg = 2130837531;
	public static final int bsp_red = 2130837532;
	public static final int bsp_white = 2130837533;
	public static final int bsphoto_placeholder = 2130837534;
	public static final int bsphoto_placeholder_large = 2130837535;
	public static final int bsphoto_red = 2130837536;
	public static final int bsphoto_white = 2130837537;
	public static final int button_darkblue = 2130837538;
	public static final int button_darkblue_off = 2130837539;
	/**
	 * Each 9-suffixed field sorts right after the name it extends, so it is one above it:
	 * 2130837539 to 2130837540 for off, and button_darkblue_on9 is likewise 2130837542 after
	 * button_darkblue_on at 2130837541.
	 */
	public static final int button_darkblue_off9 = 2130837540;
	public static final int button_darkblue_on = 2130837541;
	public static final int button_darkblue_on9 = 2130837542;
	public static final int button_default_light = 2130837543;
	public static final int button_default_light_selected = 2130837544;
	public static final int buzz_red = 2130837545;
	public static final int ca_flag = 2130837546;
	public static final int camera_crop_height = 2130837547;
	public static final int camera_crop_width = 2130837548;
	/**
	 * The four chat_bubble_v2 fields run 2130837550 to 2130837553 as plain, flipped,
	 * flipped_unread, unread, so the unread form is one above the flipped one but three above the
	 * plain one.
	 */
	public static final int chat_blue = 2130837549;
	public static final int chat_bubble_v2 = 2130837550;
	public static final int chat_bubble_v2_flipped = 2130837551;
	public static final int chat_bubble_v2_flipped_unread = 2130837552;
	public static final int chat_bubble_v2_unread = 2130837553;
	public static final int chat_red = 2130837554;
	public static final int checkbox_selected = 2130837555;
	public static final int checkbox_unselected = 2130837556;
	public static final int close = 2130837557;
	public static final int company_logo = 2130837558;
	/**
	 * counter_0 to counter_9 are ten consecutive ids, so counter_0 plus a digit d from 0 to 9
	 * gives counter_d; for d = 7, 2130837559 + 7 = 2130837566, the value of counter_7, while d =
	 * 10 lands on credit_white.
	 */
	public static final int counter_0 = 2130837559;
	public static final int counter_1 = 2130837560;
	public static final int counter_2 = 2130837561;
	public static final int counter_3 = 2130837562;
	public static final int counter_4 = 2130837563;
	public static final int counter_5 = 2130837564;
	public static final int counter_6 = 2130837565;
	public static final int counter_7 = 2130837566;
	public static final int counter_8 = 2130837567;
	public static final int counter_9 = 2130837568;
	public static final int credit_white = 2130837569;
	/**
	 * The 28 dashboard_ fields form seven groups of four, each ordered plain, _button, focus
	 * state, _pressed since b, f and p sort that way; group k, from 0 at contestants, starts at
	 * 2130837570 + 4k, so lookatme, group 4, starts at 2130837586 and its pressed form is
	 * 2130837589.
	 */
	public static final int dashboard_contestants = 2130837570;
	public static final int dashboard_contestants_button = 2130837571;
	/**
	 * This field, grid_on_focussed and list_on_focussed spell focussed with a double s, while the
	 * other dashboard_ focus fields use focused, so a name built from one pattern does not match
	 * every group.
	 */
	public static final int dashboard_contestants_focussed = 2130837572;
	public static final int dashboard_contestants_pressed = 2130837573;
	public static final int dashboard_earncredits = 2130837574;
	public static final int dashboard_earncredits_button = 2130837575;
	public static final int dashboard_earncredits_focused = 2130837576;
	public static final int dashboard_earncredits_pressed = 2130837577;
	public static final int dashboard_findaflirt = 2130837578;
	public static final int dashboard_findaflirt_button = 2130837579;
	public static final int dashboard_findaflirt_focused = 2130837580;
	public static final int dashboard_findaflirt_pressed = 2130837581;
	public static final int dashboard_flirtbox = 2130837582;
	public static final int dashboard_flirtbox_button = 2130837583;
	public static final int dashboard_flirtbox_focused = 2130837584;
	public static final int dashboard_flirtbox_pressed = 2130837585;
	public static final int dashboard_lookatme = 2130837586;
	public static final int dashboard_lookatme_button = 2130837587;
	public static final int dashboard_lookatme_focused = 2130837588;
	public static final int dashboard_lookatme_pressed = 2130837589;
	public static final int dashboard_myflirts = 2130837590;
	public static final int dashboard_myflirts_button = 2130837591;
	public static final int dashboard_myflirts_focused = 2130837592;
	public static final int dashboard_myflirts_pressed = 2130837593;
	public static final int dashboard_myprofile = 2130837594;
	public static final int dashboard_myprofile_button = 2130837595;
	public static final int dashboard_myprofile_focused = 2130837596;
	public static final int dashboard_myprofile_pressed = 2130837597;
	/**
	 * The flag fields are spread through the list by their prefixes, e.g. au_flag at 2130837507,
	 * de_flag at 2130837598 and us_flag at 2130837839, so no fixed offset links them and choosing
	 * among them means naming each field.
	 */
	public static final int de_flag = 2130837598;
	public static final int edittext = 2130837599;
	public static final int edittext_focused = 2130837600;
	public static final int edittext_normal = 2130837601;
	public static final int es_flag = 2130837602;
	public static final int facebook = 2130837603;
	public static final int facebook_close = 2130837604;
	public static final int facebook_connect = 2130837605;
	public static final int facebook_connect_button = 2130837606;
	public static final int facebook_connect_pressed = 2130837607;
	public static final int facebook_icon = 2130837608;
	public static final int favourite_red = 2130837609;
	public static final int favourite_white = 2130837610;
	/**
	 * The ten flirtbar_ fields run 2130837611 to 2130837620; the button_ and icon_ sets list
	 * favourite, gift and more in the same order, so each flirtbar_icon_ id is its
	 * flirtbar_button_ id plus 3, e.g. gift 2130837616 and 2130837619.
	 */
	public static final int flirtbar_actions_bg = 2130837611;
	public static final int flirtbar_bg = 2130837612;
	public static final int flirtbar_blue_bg = 2130837613;
	public static final int flirtbar_button = 2130837614;
	public static final int flirtbar_button_favourite = 2130837615;
	public static final int flirtbar_button_gift = 2130837616;
	public static final int flirtbar_button_more = 2130837617;
	public static final int flirtbar_icon_favourite = 2130837618;
	public static final int flirtbar_icon_gift = 2130837619;
	public static final int flirtbar_icon_more = 2130837620;
	public static final int flirtbomb = 2130837621;
	public static final int flirtbomb_blue = 2130837622;
	public static final int flirtbomb_white = 2130837623;
	public static final int flirtbox_favourite = 2130837624;
	public static final int flirtbox_new_white = 2130837625;
	public static final int flirtbox_online = 2130837626;
	public static final int flirtbox_standard = 2130837627;
	public static final int flirtbox_unread = 2130837628;
	public static final int flirtbox_white = 2130837629;
	public static final int flirtplace_red = 2130837630;
	public static final int flirtplace_white = 2130837631;
	public static final int form_checkbox_button = 2130837632;
	public static final int friend_red = 2130837633;
	public static final int gallery_ask = 2130837634;
	public static final int gallery_buy = 2130837635;
	public static final int gallery_load = 2130837636;
	/**
	 * gift_category_0 to gift_category_8 are nine consecutive ids, so gift_category_0 plus n gives
	 * category n for n from 0 to 8, e.g. 2130837637 + 8 = 2130837645; n = 9 gives 2130837646,
	 * which is gift_mask.
	 */
	public static final int gift_category_0 = 2130837637;
	public static final int gift_category_1 = 2130837638;
	public static final int gift_category_2 = 2130837639;
	public static final int gift_category_3 = 2130837640;
	public static final int gift_category_4 = 2130837641;
	public static final int gift_category_5 = 2130837642;
	public static final int gift_category_6 = 2130837643;
	public static final int gift_category_7 = 2130837644;
	public static final int gift_category_8 = 2130837645;
	public static final int gift_mask = 2130837646;
	public static final int gift_red = 2130837647;
	public static final int gift_shadow = 2130837648;
	public static final int gift_white = 2130837649;
	public static final int grid_list_toggle_button = 2130837650;
	public static final int grid_on = 2130837651;
	public static final int grid_on_focussed = 2130837652;
	public static final int grid_on_pressed = 2130837653;
	/**
	 * Each grouped_ position has a _with_selection form: for bottom, middle and top it is the next
	 * id, e.g. 2130837654 then 2130837655, but for standalone it is two higher, 2130837665 to
	 * 2130837667, since grouped_standalone_shade sorts between.
	 */
	public static final int grouped_bottom = 2130837654;
	public static final int grouped_bottom_with_selection = 2130837655;
	public static final int grouped_button_bg = 2130837656;
	public static final int grouped_edittext_bottom = 2130837657;
	public static final int grouped_edittext_middle = 2130837658;
	public static final int grouped_edittext_top = 2130837659;
	/**
	 * These headers are numbered 3, 4 and 6 yet hold the consecutive values 2130837660 to
	 * 2130837662, so the number in the name is no offset: header6 is just one above header4.
	 */
	public static final int grouped_foreground_header3 = 2130837660;
	public static final int grouped_foreground_header4 = 2130837661;
	public static final int grouped_foreground_header6 = 2130837662;
	public static final int grouped_middle = 2130837663;
	public static final int grouped_middle_with_selection = 2130837664;
	public static final int grouped_standalone = 2130837665;
	public static final int grouped_standalone_shade = 2130837666;
	public static final int grouped_standalone_with_selection = 2130837667;
	public static final int grouped_top = 2130837668;
	public static final int grouped_top_with_selection = 2130837669;
	public static final int help_icon = 2130837670;
	public static final int hidden_white = 2130837671;
	public static final int home_bg = 2130837672;
	public static final int home_dashboard_layer = 2130837673;
	public static final int home_white = 2130837674;
	public static final int icon = 2130837675;
	public static final int indicator_autocrop = 2130837676;
	public static final int info_texture = 2130837677;
	public static final int international_flag = 2130837678;
	public static final int it_flag = 2130837679;
	public static final int kiss_red = 2130837680;
	public static final int lips = 2130837681;
	public static final int list_on = 2130837682;
	public static final int list_on_focussed = 2130837683;
	public static final int list_on_pressed = 2130837684;
	public static final int list_white = 2130837685;
	public static final int livenow = 2130837686;
	public static final int livenow_promo = 2130837687;
	public static final int load_gift = 2130837688;
	/**
	 * loading follows load_gift and precedes locate_white because an underscore sorts before
	 * lowercase letters; the same rule puts every tab_ field ahead of the table_ fields.
	 */
	public static final int loading = 2130837689;
	public static final int locate_white = 2130837690;
	public static final int location = 2130837691;
	public static final int location_promo = 2130837692;
	public static final int lookatme_bg = 2130837693;
	public static final int lookatme_mask = 2130837694;
	public static final int lookatme_shadow = 2130837695;
	public static final int main_button_foreground = 2130837696;
	public static final int manage = 2130837697;
	public static final int map_popup_arrow = 2130837698;
	public static final int map_popup_background = 2130837699;
	public static final int map_white = 2130837700;
	/**
	 * market_icon_dropdown is one above market_icon, 2130837701 to 2130837702, as
	 * zong_icon_dropdown is one above zong_icon.
	 */
	public static final int market_icon = 2130837701;
	public static final int market_icon_dropdown = 2130837702;
	/**
	 * The 21 menu_ fields fill 2130837703 to 2130837723 with no other name among them.
	 */
	public static final int menu_add_photo = 2130837703;
	public static final int menu_bid_now = 2130837704;
	public static final int menu_competition = 2130837705;
	public static final int menu_delete_convo = 2130837706;
	public static final int menu_edit_all = 2130837707;
	public static final int menu_flirtbomb = 2130837708;
	public static final int menu_home = 2130837709;
	public static final int menu_invite_friends = 2130837710;
	public static final int menu_join_now = 2130837711;
	public static final int menu_location = 2130837712;
	public static final int menu_manage_alerts = 2130837713;
	public static final int menu_power_search = 2130837714;
	public static final int menu_profile = 2130837715;
	public static final int menu_refresh = 2130837716;
	public static final int menu_send_gift = 2130837717;
	public static final int menu_settings = 2130837718;
	public static final int menu_sign_in = 2130837719;
	public static final int menu_sign_out = 2130837720;
	public static final int menu_top_up = 2130837721;
	public static final int menu_view_photos = 2130837722;
	public static final int menu_wallet = 2130837723;
	public static final int minus = 2130837724;
	public static final int missing_field = 2130837725;
	public static final int myshape = 2130837726;
	/**
	 * The two nav_bar_ fields come before the six navigation_bar fields because the underscore
	 * after nav sorts before the i of navigation; the sets hold separate ids, e.g.
	 * nav_bar_button_back 2130837728 and navigation_bar_button_back 2130837731.
	 */
	public static final int nav_bar_button = 2130837727;
	public static final int nav_bar_button_back = 2130837728;
	public static final int navigation_bar = 2130837729;
	public static final int navigation_bar_button = 2130837730;
	public static final int navigation_bar_button_back = 2130837731;
	public static final int navigation_bar_button_back_on = 2130837732;
	public static final int navigation_bar_button_drag = 2130837733;
	public static final int navigation_bar_button_on = 2130837734;
	public static final int nearme = 2130837735;
	public static final int nearme_promo = 2130837736;
	public static final int new_message_gradient = 2130837737;
	public static final int new_message_gradient_bg = 2130837738;
	/**
	 * no_pic_f and no_pic_m each have a _584x584 form one id higher, 2130837740 to 2130837741 and
	 * 2130837742 to 2130837743; plain no_pic at 2130837739 has none.
	 */
	public static final int no_pic = 2130837739;
	public static final int no_pic_f = 2130837740;
	public static final int no_pic_f_584x584 = 2130837741;
	public static final int no_pic_m = 2130837742;
	public static final int no_pic_m_584x584 = 2130837743;
	public static final int online_large = 2130837744;
	public static final int online_small = 2130837745;
	public static final int online_white = 2130837746;
	public static final int options_red = 2130837747;
	public static final int password = 2130837748;
	public static final int photo_load = 2130837749;
	public static final int photo_load_medium = 2130837750;
	public static final int photo_mask = 2130837751;
	public static final int photo_shadow = 2130837752;
	public static final int photo_white = 2130837753;
	public static final int photo_wrap_left = 2130837754;
	public static final int photo_wrap_right = 2130837755;
	public static final int point = 2130837756;
	public static final int profile_white = 2130837757;
	public static final int promo_contestants = 2130837758;
	public static final int pt_flag = 2130837759;
	public static final int rate_me_bar = 2130837760;
	public static final int rate_me_bar_image_background = 2130837761;
	public static final int rate_red = 2130837762;
	public static final int rate_slider = 2130837763;
	public static final int rate_slider_handle = 2130837764;
	/**
	 * The rating fields sort as text, so rating10 and rating11 fall between rating1 and rating2:
	 * rating1 is 2130837765, rating10 2130837766, rating11 2130837767, and for n from 2 to 9
	 * rating n is 2130837766 + n, e.g. rating5 = 2130837771. Adding n - 1 to rating1 gives the
	 * field for rating n only when n is 1.
	 */
	public static final int rating1 = 2130837765;
	public static final int rating10 = 2130837766;
	public static final int rating11 = 2130837767;
	public static final int rating2 = 2130837768;
	public static final int rating3 = 2130837769;
	public static final int rating4 = 2130837770;
	public static final int rating5 = 2130837771;
	public static final int rating6 = 2130837772;
	public static final int rating7 = 2130837773;
	public static final int rating8 = 2130837774;
	public static final int rating9 = 2130837775;
	public static final int receive_gift = 2130837776;
	public static final int refine = 2130837777;
	public static final int refresh = 2130837778;
	public static final int rotate_left_white = 2130837779;
	public static final int rotate_right_white = 2130837780;
	public static final int search_bg = 2130837781;
	public static final int search_white = 2130837782;
	public static final int seekbar_background = 2130837783;
	public static final int seekbar_inset_background = 2130837784;
	public static final int seekbar_progress = 2130837785;
	/**
	 * The six smileys_ fields are consecutive, 2130837786 to 2130837791, ordered grin, heart,
	 * long, sad, smile, tongue.
	 */
	public static final int smileys_grin = 2130837786;
	public static final int smileys_heart = 2130837787;
	public static final int smileys_long = 2130837788;
	public static final int smileys_sad = 2130837789;
	public static final int smileys_smile = 2130837790;
	public static final int smileys_tongue = 2130837791;
	public static final int snog_red = 2130837792;
	public static final int splash = 2130837793;
	public static final int stats_white = 2130837794;
	public static final int status_bar_icon = 2130837795;
	/**
	 * tab_left, tab_middle and tab_right each take three ids ordered plain, _off, _on, so position
	 * p from 0 at left starts at 2130837796 + 3p; for right, p = 2 gives 2130837802, with _off
	 * 2130837803 and _on 2130837804.
	 */
	public static final int tab_left = 2130837796;
	public static final int tab_left_off = 2130837797;
	public static final int tab_left_on = 2130837798;
	public static final int tab_middle = 2130837799;
	public static final int tab_middle_off = 2130837800;
	public static final int tab_middle_on = 2130837801;
	public static final int tab_right = 2130837802;
	public static final int tab_right_off = 2130837803;
	public static final int tab_right_on = 2130837804;
	/**
	 * Each table_ field with a _touch form is followed by it, so the touch id is the plain id plus
	 * one for 1, bottom, middle and top, e.g. table_top 2130837814 and table_top_touch 2130837815;
	 * table_2, table_arrow and table_tick have none.
	 */
	public static final int table_1 = 2130837805;
	public static final int table_1_touch = 2130837806;
	public static final int table_2 = 2130837807;
	public static final int table_arrow = 2130837808;
	public static final int table_bottom = 2130837809;
	public static final int table_bottom_touch = 2130837810;
	public static final int table_middle = 2130837811;
	public static final int table_middle_touch = 2130837812;
	public static final int table_tick = 2130837813;
	public static final int table_top = 2130837814;
	public static final int table_top_touch = 2130837815;
	public static final int temp = 2130837816;
	public static final int temp_icon = 2130837817;
	public static final int text_box_x = 2130837818;
	/**
	 * texture_grey, texture_red, texture_white and texture_yellow are each followed by a _bg form
	 * one higher, e.g. 2130837822 and 2130837823 for red; texture_darkgrey has none, and
	 * texture_red_bg_states follows texture_red_bg at 2130837824.
	 */
	public static final int texture_darkgrey = 2130837819;
	public static final int texture_grey = 2130837820;
	public static final int texture_grey_bg = 2130837821;
	public static final int texture_red = 2130837822;
	public static final int texture_red_bg = 2130837823;
	public static final int texture_red_bg_states = 2130837824;
	public static final int texture_white = 2130837825;
	public static final int texture_white_bg = 2130837826;
	public static final int texture_yellow = 2130837827;
	public static final int texture_yellow_bg = 2130837828;
	public static final int thumb_down = 2130837829;
	public static final int thumb_up = 2130837830;
	public static final int tile_white = 2130837831;
	/**
	 * tool_tip_box and tool_tips_box are two fields, 2130837832 and 2130837835, with the two
	 * tool_tips_arrow_ fields between them because the underscore after tool_tip sorts before the
	 * s of tool_tips.
	 */
	public static final int tool_tip_box = 2130837832;
	public static final int tool_tips_arrow_down = 2130837833;
	public static final int tool_tips_arrow_up = 2130837834;
	public static final int tool_tips_box = 2130837835;
	public static final int uk_flag = 2130837836;
	public static final int unread_indicator = 2130837837;
	public static final int upload_photo = 2130837838;
	public static final int us_flag = 2130837839;
	public static final int wallet_button = 2130837840;
	public static final int wallet_button_bg = 2130837841;
	public static final int wallet_button_bg_pressed = 2130837842;
	public static final int white_arrow_left = 2130837843;
	public static final int white_arrow_right = 2130837844;
	public static final int white_circle = 2130837845;
	public static final int widget_background = 2130837846;
	public static final int widget_refresh = 2130837847;
	public static final int widget_refresh_button = 2130837848;
	public static final int widget_refresh_pressed = 2130837849;
	public static final int wink_red = 2130837850;
	public static final int yellow_circle = 2130837851;
	public static final int zong = 2130837852;
	public static final int zong_icon = 2130837853;
	/**
	 * The last field holds the highest value, 2130837854, which is 2130837504 + 350 for 351
	 * fields.
	 */
	public static final int zong_icon_dropdown = 2130837854;
}
