/*
 * Gives view resource identifiers named int constants, so other classes refer to a view by field
 * name instead of by raw number. The fields are sorted by case-sensitive name: uppercase letters
 * come before an underscore, and an underscore comes before lowercase letters. That order scatters
 * numerically close IDs across the class, so find a value by searching for it, not by its
 * position. Each field is public static final with a constant initialiser, and javac copies such
 * values into every class that reads them, so changing a number here has no effect on callers
 * until they are recompiled. There are no methods and no mutable state, so no call order applies.
 */
package com.selrania.resources;

/**
 * Resource IDs of the views.
 */
public final class ViewIds {

    /**
     * Every field is a constant expression, so it can be a case label in a switch over a view's
     * id. For example, one switch can branch on accept (2131165695) and decline (2131165696). Two
     * labels with the same value will not compile, so such a switch also exposes any collision
     * among the IDs it names.
     */
    public static final int accept = 2131165695;
    public static final int account_flirt_points = 2131165224;
    public static final int account_password = 2131165579;
    /**
     * addAlert (2131165693) and removeAlert (2131165694) are numeric neighbours of block
     * (2131165689), blockBack (2131165690), pleadForgiveness (2131165691) and reportAbuse
     * (2131165692). In this listing they sit far apart, because the fields are ordered by name,
     * not by value.
     */
    public static final int addAlert = 2131165693;
    public static final int add_photo_bar = 2131165362;
    public static final int additionalText = 2131165316;
    public static final int advertView = 2131165308;
    public static final int after_bid_fp = 2131165410;
    public static final int after_bid_img = 2131165409;
    public static final int after_bid_layout = 2131165408;
    public static final int age_gender = 2131165506;
    public static final int alertsBuzz = 2131165578;
    public static final int alertsNewFlirtograms = 2131165577;
    public static final int alertsOnline = 2131165576;
    public static final int allow_description = 2131165248;
    public static final int allow_heading = 2131165247;
    public static final int barContainer = 2131165288;
    public static final int base_root = 2131165270;
    /**
     * before_bid_layout, before_bid_img and before_bid_fp run from 2131165404 to 2131165406.
     * current_bid_img follows at 2131165407, and the after_bid trio fills 2131165408 to
     * 2131165410. current_bid_img has no layout or fp partner, so code that handles the three bid
     * states cannot treat them as identical triples.
     */
    public static final int before_bid_fp = 2131165406;
    public static final int before_bid_img = 2131165405;
    public static final int before_bid_layout = 2131165404;
    public static final int bid_intro = 2131165385;
    public static final int block = 2131165689;
    public static final int blockBack = 2131165690;
    public static final int bluePopup = 2131165287;
    /**
     * top, bottom, left and right take the consecutive values 2131165184 to 2131165187, in that
     * order. Alphabetical listing puts bottom here and top near the end. They are separate from
     * the bottom_bid, leftTitle and rightTitle fields, whose names only start the same way.
     */
    public static final int bottom = 2131165185;
    /**
     * Each bid tier holds layout, img, title and flirt_points in that numeric order.
     * top_bid_layout is 2131165386 through top_bid_flirt_points at 2131165389, middle runs from
     * 2131165390 to 2131165393, and bottom runs from 2131165394 to 2131165397. Reading each field
     * by name keeps code correct even if a tier's numbers shift.
     */
    public static final int bottom_bid_flirt_points = 2131165397;
    public static final int bottom_bid_img = 2131165395;
    public static final int bottom_bid_layout = 2131165394;
    public static final int bottom_bid_title = 2131165396;
    public static final int btnAccount = 2131165421;
    public static final int btnAll = 2131165261;
    public static final int btnBackstage = 2131165382;
    public static final int btnBid = 2131165368;
    /**
     * Several distinct views end in "cancel": cancel 2131165211, flirtbar_cancel 2131165200,
     * btnCancelRefine 2131165223, btnCancelGetFlirting 2131165263, btnCancel 2131165322 and
     * manageCancel 2131165541. A handler that tests one of them matches none of the others.
     */
    public static final int btnCancel = 2131165322;
    public static final int btnCancelGetFlirting = 2131165263;
    public static final int btnCancelRefine = 2131165223;
    public static final int btnCompetition = 2131165367;
    public static final int btnDateOfBirth = 2131165437;
    public static final int btnDelete = 2131165321;
    public static final int btnEarnCredit = 2131165235;
    public static final int btnFavourite = 2131165504;
    /**
     * btnFlirtBomb (2131165353) and flirtbombBtn (2131165538) are different IDs despite their
     * similar names. Wiring a listener to one leaves the other view unhandled.
     */
    public static final int btnFlirtBomb = 2131165353;
    public static final int btnFlirtPoints = 2131165357;
    public static final int btnGetFlirtingNext = 2131165266;
    public static final int btnGetFlirtingPrev = 2131165264;
    public static final int btnGift = 2131165503;
    public static final int btnHelp = 2131165450;
    public static final int btnHidden = 2131165383;
    public static final int btnJoinNow = 2131165449;
    public static final int btnList = 2131165555;
    public static final int btnMen = 2131165260;
    /**
     * btnMessages (2131165670) and btn_messages (2131165304) differ only by an underscore and
     * case, yet they name different views. Java keeps them as two separate constants.
     */
    public static final int btnMessages = 2131165670;
    public static final int btnMore = 2131165505;
    public static final int btnOKCheckList = 2131165190;
    public static final int btnOKDistance = 2131165193;
    public static final int btnPickNewLoc = 2131165563;
    public static final int btnProfile = 2131165226;
    public static final int btnPublic = 2131165381;
    public static final int btnRefineSearch = 2131165222;
    public static final int btnSave = 2131165320;
    public static final int btnSellBS = 2131165236;
    public static final int btnSetPrice = 2131165343;
    public static final int btnStats = 2131165227;
    public static final int btnTargets = 2131165366;
    public static final int btnTile = 2131165554;
    /**
     * Four top-up IDs coexist with different values: btnTopUp 2131165661, btnTopUps 2131165358,
     * buttonTopUp 2131165313 and menuItemTopUp 2131165701. Choose the one whose value matches the
     * inflated view.
     */
    public static final int btnTopUp = 2131165661;
    public static final int btnTopUps = 2131165358;
    public static final int btnWidgetRefresh = 2131165674;
    public static final int btnWomen = 2131165259;
    /**
     * This field follows btnWomen because an underscore (code 95) sorts after every uppercase
     * letter and before every lowercase one. New fields keep that rule, so a name such as btn_x
     * goes after the btnW fields.
     */
    public static final int btn_add_photo = 2131165345;
    public static final int btn_change_password = 2131165293;
    public static final int btn_deselect_all = 2131165458;
    public static final int btn_find_people = 2131165303;
    public static final int btn_get_contacts = 2131165249;
    public static final int btn_invite_friends = 2131165369;
    public static final int btn_library = 2131165468;
    public static final int btn_messages = 2131165304;
    public static final int btn_promo_bid = 2131165531;
    public static final int btn_real_kiss = 2131165428;
    public static final int btn_take_photo = 2131165467;
    public static final int button = 2131165494;
    public static final int buttonBackstageBuy = 2131165379;
    public static final int buttonBackstageRow = 2131165639;
    public static final int buttonBadgesRow = 2131165648;
    public static final int buttonDeleteFreaks = 2131165652;
    public static final int buttonGFSignIn = 2131165269;
    public static final int buttonGetFlirting = 2131165268;
    public static final int buttonGiftsRow = 2131165645;
    public static final int buttonLocateMe = 2131165238;
    public static final int buttonMyRating = 2131165643;
    public static final int buttonReportAbuse = 2131165631;
    public static final int buttonTopUp = 2131165313;
    public static final int buttonWhoCheckedMeOut = 2131165637;
    public static final int cancel = 2131165211;
    public static final int cannot_afford = 2131165400;
    public static final int caption = 2131165570;
    public static final int checkBoxContact = 2131165512;
    /**
     * sheet_checklist_title, checklist and btnOKCheckList hold 2131165188 to 2131165190.
     * sheet_distance_value, seekBar and btnOKDistance follow at 2131165191 to 2131165193.
     */
    public static final int checklist = 2131165189;
    public static final int comment = 2131165315;
    public static final int complaint = 2131165453;
    public static final int contact_list = 2131165457;
    public static final int content = 2131165273;
    public static final int contentHider = 2131165274;
    public static final int content_tool_tip = 2131165656;
    /**
     * Blocking appears under several separate IDs: flirtbar_block 2131165199, my_blocked
     * 2131165372, whos_blocked 2131165375, conv_block 2131165481 and block 2131165689. unblock is
     * 2131165688, one below block.
     */
    public static final int conv_block = 2131165481;
    public static final int cost = 2131165205;
    public static final int count = 2131165536;
    public static final int create_account_btn = 2131165348;
    public static final int credits_layout = 2131165354;
    public static final int current_bid_img = 2131165407;
    public static final int dashboard_main_view = 2131165300;
    public static final int date = 2131165482;
    public static final int decline = 2131165696;
    public static final int delete = 2131165682;
    public static final int deleteFreaksButtonContainer = 2131165310;
    public static final int description = 2131165549;
    public static final int discard = 2131165296;
    public static final int distance = 2131165550;
    /**
     * editProfileView is 2131165324, and the twelve edit_profile fields fill 2131165325 to
     * 2131165336 in a different order from the listing. flirtname is 325, flirts_with 326,
     * their_age 327, here_to 328, relationship_status 329, mood 330, opener 331, about_me 332,
     * into 333, bodytype 334, hair 335 and eyes 336.
     */
    public static final int editProfileView = 2131165324;
    public static final int editText = 2131165346;
    public static final int editTextBackstageCost = 2131165342;
    public static final int editText_first_name = 2131165497;
    public static final int editText_last_name = 2131165499;
    public static final int edit_confirm_password = 2131165292;
    /**
     * edit_current_password is 2131165290, edit_new_password 2131165291 and edit_confirm_password
     * 2131165292. btn_change_password (2131165293) and error (2131165294) come directly after.
     */
    public static final int edit_current_password = 2131165290;
    public static final int edit_new_password = 2131165291;
    public static final int edit_profile_about_me = 2131165332;
    public static final int edit_profile_bodytype = 2131165334;
    public static final int edit_profile_eyes = 2131165336;
    public static final int edit_profile_flirtname = 2131165325;
    public static final int edit_profile_flirts_with = 2131165326;
    public static final int edit_profile_hair = 2131165335;
    public static final int edit_profile_here_to = 2131165328;
    public static final int edit_profile_into = 2131165333;
    public static final int edit_profile_mood = 2131165330;
    public static final int edit_profile_opener = 2131165331;
    public static final int edit_profile_relationship_status = 2131165329;
    public static final int edit_profile_their_age = 2131165327;
    public static final int entered_bid_amount = 2131165398;
    public static final int error = 2131165294;
    public static final int extraContent = 2131165528;
    public static final int extraLeft = 2131165517;
    public static final int extraProgress = 2131165523;
    public static final int extraRight = 2131165522;
    public static final int facebook_connect = 2131165364;
    public static final int facebook_register_description = 2131165433;
    public static final int faqs_layout = 2131165349;
    public static final int find_flirt_no_result_view = 2131165560;
    public static final int flagImage = 2131165594;
    public static final int flirtBarSend = 2131165502;
    public static final int flirtLinkActiveDescription = 2131165574;
    public static final int flirtMessage = 2131165501;
    /**
     * Each flirt-place row uses three consecutive IDs: the row, its textView and its imageView.
     * Row1 is 2131165612, textViewFlirtPlaceRow1 2131165613 and imageViewFlirtPlaceRow1
     * 2131165614, and Row2 starts at 2131165615. The single-row trio is 2131165609 to 2131165611,
     * while flirtPlaceShowMoreButton sits apart at 2131165245.
     */
    public static final int flirtPlaceRow1 = 2131165612;
    public static final int flirtPlaceRow2 = 2131165615;
    public static final int flirtPlaceRow3 = 2131165618;
    public static final int flirtPlaceRow4 = 2131165621;
    public static final int flirtPlaceRow5 = 2131165624;
    public static final int flirtPlaceRow6 = 2131165627;
    public static final int flirtPlaceShowMoreButton = 2131165245;
    public static final int flirtPlacesSingleRow = 2131165609;
    public static final int flirtPoints = 2131165663;
    public static final int flirtPointsRow = 2131165662;
    public static final int flirtbar = 2131165500;
    public static final int flirtbar_backstage = 2131165198;
    public static final int flirtbar_block = 2131165199;
    public static final int flirtbar_cancel = 2131165200;
    /**
     * The flirtbar fields run from flirtbar_wink 2131165194 through kiss 195, supersnog 196, rate
     * 197, backstage 198 and block 199, to cancel 2131165200. list (2131165201) comes next.
     */
    public static final int flirtbar_kiss = 2131165195;
    public static final int flirtbar_rate = 2131165197;
    public static final int flirtbar_supersnog = 2131165196;
    public static final int flirtbar_wink = 2131165194;
    public static final int flirtbombBtn = 2131165538;
    public static final int flirtbox_counter = 2131165305;
    public static final int flirtlinkActive = 2131165573;
    public static final int flirtname = 2131165452;
    public static final int flirtnameTitle = 2131165451;
    public static final int flirtsOnlineFrame = 2131165307;
    public static final int flirtsOnlineValue = 2131165306;
    public static final int forgotPasswordButton = 2131165569;
    /**
     * An error field is not always one above its input. formEmail is 2131165438 and formPassword
     * 2131165439, but formEmailError is 2131165440 and formPasswordError 2131165441. formGender
     * and formFlirtWith, by contrast, each sit one below their error. Read an error ID by name,
     * never by adding an offset.
     */
    public static final int formEmail = 2131165438;
    public static final int formEmailError = 2131165440;
    /**
     * formFlirtName (2131165443) and formFlirtname (2131165566) differ only in the case of one
     * letter. Java treats them as separate fields, and they hold different values.
     */
    public static final int formFlirtName = 2131165443;
    public static final int formFlirtNameError = 2131165444;
    public static final int formFlirtWith = 2131165434;
    public static final int formFlirtWithError = 2131165435;
    public static final int formFlirtname = 2131165566;
    public static final int formForgotFlirtname = 2131165359;
    public static final int formForgotSend = 2131165360;
    public static final int formGender = 2131165431;
    public static final int formGenderError = 2131165432;
    public static final int formHelp = 2131165567;
    public static final int formNewsletter = 2131165445;
    public static final int formPassword = 2131165439;
    public static final int formPasswordError = 2131165441;
    public static final int formScreenNameDesc = 2131165442;
    public static final int formTandC = 2131165446;
    public static final int formTandCError = 2131165448;
    public static final int formTandCLink = 2131165447;
    public static final int galleryFrame = 2131165271;
    public static final int getFlirtingView = 2131165262;
    public static final int giftMessageContainer = 2131165485;
    public static final int gift_icon = 2131165487;
    public static final int gift_loading_view = 2131165206;
    public static final int gift_message = 2131165486;
    public static final int gift_percentage = 2131165207;
    public static final int google_account_bundle_layout = 2131165234;
    public static final int grid = 2131165257;
    public static final int gridSectioned = 2131165415;
    public static final int helpButton = 2131165284;
    public static final int help_intro = 2131165350;
    public static final int homeButton = 2131165281;
    public static final int image = 2131165202;
    /**
     * image1 to image4 take 2131165518 to 2131165521. They are bracketed by extraLeft at
     * 2131165517 and extraRight at 2131165522.
     */
    public static final int image1 = 2131165518;
    public static final int image2 = 2131165519;
    public static final int image3 = 2131165520;
    public static final int image4 = 2131165521;
    public static final int imageLeft = 2131165484;
    public static final int imageRight = 2131165489;
    public static final int imageViewFlirtPlaceRow1 = 2131165614;
    public static final int imageViewFlirtPlaceRow2 = 2131165617;
    public static final int imageViewFlirtPlaceRow3 = 2131165620;
    public static final int imageViewFlirtPlaceRow4 = 2131165623;
    public static final int imageViewFlirtPlaceRow5 = 2131165626;
    public static final int imageViewFlirtPlaceRow6 = 2131165629;
    public static final int imageViewFlirtPlaceSingleRow = 2131165611;
    public static final int imageViewGiftImage = 2131165204;
    public static final int imageViewHosted = 2131165472;
    public static final int imageViewHouseAd = 2131165471;
    public static final int imageViewLookAtMe = 2131165473;
    public static final int imageViewMapIndicator = 2131165243;
    public static final int imageViewbadgeImage = 2131165478;
    public static final int imgGetFlirting = 2131165265;
    public static final int img_arrow_down = 2131165659;
    public static final int img_arrow_up = 2131165655;
    public static final int img_gender_lips = 2131165425;
    public static final int img_point = 2131165529;
    public static final int img_supersnogicon = 2131165426;
    public static final int in_app_not_supported_view = 2131165232;
    public static final int in_app_supported_view = 2131165230;
    public static final int indexView = 2131165246;
    public static final int instruction1Generic = 2131165460;
    public static final int instruction1Targeted = 2131165459;
    public static final int instruction2 = 2131165462;
    public static final int isOnline = 2131165595;
    public static final int itemContent = 2131165477;
    public static final int jailBars = 2131165423;
    public static final int jailBarsContainter = 2131165422;
    public static final int known_title = 2131165250;
    public static final int layout_bid_placed = 2131165403;
    /**
     * The title-bar IDs are consecutive: leftTitleButton 2131165279, leftTitleImageButton 280,
     * homeButton 281, rightTitleButton 282, rightTitleImageButton 283, helpButton 284,
     * rightTitleToggleButton 285 and titleProgress 2131165286.
     */
    public static final int left = 2131165186;
    public static final int leftTitleButton = 2131165279;
    public static final int leftTitleImageButton = 2131165280;
    public static final int list = 2131165201;
    public static final int listNormal = 2131165416;
    public static final int listSectioned = 2131165417;
    public static final int listView = 2131165411;
    public static final int list_item_layout = 2131165546;
    public static final int loginButton = 2131165568;
    public static final int lookAtMe = 2131165669;
    public static final int lookAtMeRow = 2131165668;
    /**
     * Placed before main because uppercase O sorts before lowercase a.
     */
    public static final int mOceanAdvert = 2131165475;
    public static final int main = 2131165413;
    public static final int mainProfileLayout = 2131165418;
    public static final int manageAction = 2131165543;
    public static final int manageAll = 2131165542;
    public static final int manageBtn = 2131165539;
    public static final int manageCancel = 2131165541;
    public static final int map = 2131165241;
    public static final int map_popup = 2131165244;
    public static final int markRead = 2131165683;
    /**
     * The menuItem values do not form one block. menuItemViewProfile through
     * menuItemSendFlirtbombGeneric cover 2131165676 to 2131165681. Then delete (682) and markRead
     * (683) interrupt before menuItemYourCompetition (684), and unrelated fields such as remove
     * (687) come before menuItemEditProfile resumes the run at 2131165697. A numeric range test
     * would therefore catch non-menu views.
     */
    public static final int menuItemAddPhoto = 2131165698;
    public static final int menuItemBid = 2131165685;
    public static final int menuItemDeleteConversation = 2131165678;
    public static final int menuItemEditProfile = 2131165697;
    public static final int menuItemHome = 2131165700;
    public static final int menuItemInviteFriends = 2131165686;
    public static final int menuItemJoin = 2131165703;
    public static final int menuItemSendFlirtbombGeneric = 2131165681;
    public static final int menuItemSendFlirtbombTargeted = 2131165680;
    public static final int menuItemSendGift = 2131165677;
    /**
     * menuItemSignIn's 2131165704 lies 16317943 below Integer.MAX_VALUE (2147483647), so a plain
     * int holds it. A decimal int literal above that limit does not compile.
     */
    public static final int menuItemSignIn = 2131165704;
    public static final int menuItemSignOut = 2131165679;
    public static final int menuItemTopUp = 2131165701;
    public static final int menuItemViewPhotos = 2131165699;
    public static final int menuItemViewProfile = 2131165676;
    public static final int menuItemWallet = 2131165702;
    public static final int menuItemYourCompetition = 2131165684;
    public static final int message = 2131165461;
    public static final int middle_bid_flirt_points = 2131165393;
    public static final int middle_bid_img = 2131165391;
    public static final int middle_bid_layout = 2131165390;
    public static final int middle_bid_title = 2131165392;
    /**
     * missing_icon is 2131165495 and missing_icon1 is 2131165496, but missing_icon2 is 2131165498.
     * editText_first_name (2131165497) sits between them, and editText_last_name follows at
     * 2131165499.
     */
    public static final int missing_icon = 2131165495;
    public static final int missing_icon1 = 2131165496;
    public static final int missing_icon2 = 2131165498;
    public static final int moreProgress = 2131165553;
    public static final int moreText = 2131165552;
    public static final int myOtherFlirtsDefaultBtns = 2131165537;
    public static final int myOtherFlirtsEditBtns = 2131165540;
    public static final int myTrafficViews = 2131165635;
    public static final int my_backstage = 2131165371;
    public static final int my_blocked = 2131165372;
    public static final int my_favourites = 2131165370;
    public static final int my_profile_button = 2131165302;
    public static final int navbar = 2131165277;
    public static final int navbarHandle = 2131165278;
    public static final int newMessageContainer = 2131165351;
    public static final int newMessageTitle = 2131165352;
    public static final int next = 2131165535;
    public static final int noResultDescription = 2131165562;
    public static final int noResultTitle = 2131165561;
    public static final int notification_image = 2131165490;
    public static final int notification_text = 2131165493;
    public static final int notification_title = 2131165492;
    public static final int notification_title_text = 2131165491;
    public static final int options = 2131165463;
    public static final int payment_icon = 2131165544;
    public static final int payment_title = 2131165545;
    public static final int photo = 2131165508;
    /**
     * The photo-wrapper counters interleave with text views. photoWrapperNumberMessages 2131165582
     * precedes textViewNumberMessages 583, and photoWrapperNumberPhotos 586 precedes
     * textViewNumberPhotos 587. photoWrapperNumberGifts 590, however, neighbours
     * textViewNumberMainGifts 591, while textViewNumberGifts is the distant 2131165646.
     */
    public static final int photoWrapperBackstageAccess = 2131165585;
    public static final int photoWrapperIsFavourite = 2131165584;
    public static final int photoWrapperNumberBackstagePhotos = 2131165588;
    public static final int photoWrapperNumberGifts = 2131165590;
    public static final int photoWrapperNumberMessages = 2131165582;
    public static final int photoWrapperNumberPhotos = 2131165586;
    /**
     * photo_male_1 and photo_male_2 are 2131165251 and 2131165252, and the female pair follows at
     * 2131165253 and 2131165254. Name order lists the female fields first.
     */
    public static final int photo_female_1 = 2131165253;
    public static final int photo_female_2 = 2131165254;
    public static final int photo_male_1 = 2131165251;
    public static final int photo_male_2 = 2131165252;
    public static final int photo_upload_description = 2131165466;
    public static final int photo_upload_heading = 2131165465;
    public static final int place_bid_btn = 2131165399;
    public static final int pleadForgiveness = 2131165691;
    public static final int popupTitle = 2131165532;
    public static final int prev = 2131165534;
    public static final int prev_search_view = 2131165564;
    public static final int primary = 2131165526;
    public static final int profileChecklist = 2131165318;
    public static final int profileImage = 2131165548;
    public static final int profileViewLayout = 2131165420;
    public static final int profileViewScrollView = 2131165419;
    public static final int profile_item_toggle = 2131165547;
    public static final int profile_list_header = 2131165414;
    public static final int profile_list_layout = 2131165412;
    public static final int progress = 2131165571;
    public static final int progressBarNumberFreaks = 2131165653;
    public static final int progressBarPhotoUploadProgress = 2131165565;
    public static final int progressLocationNameLookup = 2131165240;
    public static final int progress_bar = 2131165361;
    public static final int pushNotificationSection = 2131165575;
    public static final int rateMeBar = 2131165209;
    public static final int rating = 2131165525;
    public static final int ratingContainer = 2131165524;
    public static final int ratingDescription = 2131165208;
    public static final int refineRefreshBtn = 2131165557;
    /**
     * The refine fields come in pairs starting at refine_online_only 2131165212 and
     * refine_online_toggle 213. They continue with age and age_text 214 and 215, gender 216 and
     * 217, distance 218 and 219, and here_to 220 and 221. btnRefineSearch (222) and
     * btnCancelRefine (223) close the run.
     */
    public static final int refine_age = 2131165214;
    public static final int refine_age_text = 2131165215;
    public static final int refine_distance = 2131165218;
    public static final int refine_distance_text = 2131165219;
    public static final int refine_gender = 2131165216;
    public static final int refine_gender_text = 2131165217;
    public static final int refine_here_to = 2131165220;
    public static final int refine_here_to_text = 2131165221;
    public static final int refine_online_only = 2131165212;
    public static final int refine_online_toggle = 2131165213;
    public static final int refine_refresh_img = 2131165558;
    public static final int refine_refresh_text = 2131165559;
    /**
     * The two optional register views are not adjacent: view_1 is 2131165430 and view_2 is
     * 2131165436, with the gender and flirt-with form fields between them.
     */
    public static final int register_optional_view_1 = 2131165430;
    public static final int register_optional_view_2 = 2131165436;
    public static final int rememberLocations = 2131165572;
    public static final int remove = 2131165687;
    public static final int removeAlert = 2131165694;
    public static final int reportAbuse = 2131165692;
    public static final int reportAbuseView = 2131165630;
    public static final int right = 2131165187;
    public static final int rightTitleButton = 2131165282;
    public static final int rightTitleImageButton = 2131165283;
    public static final int rightTitleToggleButton = 2131165285;
    public static final int rootFlipper = 2131165272;
    public static final int root_crop = 2131165295;
    /**
     * root_crop 2131165295, discard 296, rotateLeft 297, rotateRight 298 and save 2131165299 form
     * one consecutive run.
     */
    public static final int rotateLeft = 2131165297;
    public static final int rotateRight = 2131165298;
    public static final int save = 2131165299;
    public static final int scrollViewDeleteFreaks = 2131165309;
    public static final int scroll_edit_profile = 2131165323;
    public static final int scroll_place_bid = 2131165384;
    public static final int secondary = 2131165527;
    public static final int seekBar = 2131165192;
    public static final int select_description = 2131165456;
    public static final int select_heading = 2131165455;
    public static final int seqnum = 2131165533;
    public static final int sheet_checklist_title = 2131165188;
    public static final int sheet_distance_value = 2131165191;
    public static final int signoutButton = 2131165580;
    public static final int skip_friends = 2131165255;
    public static final int skip_photo = 2131165469;
    public static final int slidingDrawer = 2131165275;
    public static final int spinner_payment_options = 2131165231;
    public static final int splashLoadingView = 2131165464;
    public static final int statusChecklist = 2131165319;
    public static final int submit = 2131165454;
    public static final int submitRating = 2131165210;
    public static final int supersnogs = 2131165665;
    public static final int supersnogsRow = 2131165664;
    public static final int tabPeopleFilter = 2131165258;
    public static final int tabPhotoFilter = 2131165380;
    public static final int tabView = 2131165225;
    public static final int tabViewAnonymous = 2131165476;
    public static final int tabViewSearch = 2131165556;
    public static final int textNoPhotosInfo = 2131165338;
    public static final int textViewAboutContent = 2131165602;
    public static final int textViewAboutHeader = 2131165601;
    public static final int textViewBackstagePrompt = 2131165378;
    public static final int textViewBackstageRating = 2131165650;
    public static final int textViewBackstageSubscribers = 2131165640;
    public static final int textViewCallToSignUp = 2131165267;
    public static final int textViewChatupContent = 2131165600;
    public static final int textViewChatupHeader = 2131165599;
    public static final int textViewCount = 2131165516;
    public static final int textViewDate = 2131165514;
    public static final int textViewDeleteFreaksHeading = 2131165311;
    public static final int textViewDescription = 2131165480;
    public static final int textViewFPBalance = 2131165513;
    public static final int textViewFlirtPlaceHeader = 2131165607;
    public static final int textViewFlirtPlaceRow1 = 2131165613;
    public static final int textViewFlirtPlaceRow2 = 2131165616;
    public static final int textViewFlirtPlaceRow3 = 2131165619;
    public static final int textViewFlirtPlaceRow4 = 2131165622;
    public static final int textViewFlirtPlaceRow5 = 2131165625;
    public static final int textViewFlirtPlaceRow6 = 2131165628;
    public static final int textViewFlirtPlaceSingleRow = 2131165610;
    public static final int textViewFlirtname = 2131165510;
    public static final int textViewGiftValue = 2131165641;
    public static final int textViewHasMoreTranscations = 2131165356;
    public static final int textViewHeaderText = 2131165314;
    public static final int textViewImIntoContent = 2131165604;
    public static final int textViewImIntoHeader = 2131165603;
    public static final int textViewInfoLine = 2131165347;
    public static final int textViewLastMessage = 2131165634;
    public static final int textViewLocationName = 2131165239;
    public static final int textViewMyLooksContent = 2131165606;
    public static final int textViewMyLooksHeader = 2131165605;
    public static final int textViewMyNumbersHeading = 2131165642;
    public static final int textViewMyrating = 2131165644;
    public static final int textViewName = 2131165509;
    public static final int textViewNewMessageLeft = 2131165483;
    public static final int textViewNewMessageRight = 2131165488;
    public static final int textViewNewUser = 2131165593;
    public static final int textViewNumberBackstagePhotos = 2131165589;
    public static final int textViewNumberBadges = 2131165649;
    public static final int textViewNumberFreaksDeleteable = 2131165654;
    /**
     * textViewNumberGifts (2131165646) follows buttonGiftsRow at 645. textViewNumberSupersnogs is
     * 647, buttonBadgesRow 648 and textViewNumberBadges 649.
     */
    public static final int textViewNumberGifts = 2131165646;
    public static final int textViewNumberMainGifts = 2131165591;
    public static final int textViewNumberMessages = 2131165583;
    public static final int textViewNumberPhotos = 2131165587;
    public static final int textViewNumberSupersnogs = 2131165647;
    public static final int textViewPeeksThisWeek = 2131165636;
    public static final int textViewPoints = 2131165515;
    public static final int textViewProfileContent = 2131165598;
    public static final int textViewProfileHeader = 2131165597;
    public static final int textViewProfileName = 2131165592;
    public static final int textViewProfileSexAge = 2131165596;
    public static final int textViewTitle = 2131165479;
    public static final int textViewType = 2131165511;
    public static final int textViewVersionString = 2131165365;
    public static final int textViewWhoCheckedMeOut = 2131165638;
    public static final int textViewYouAndThemHeading = 2131165633;
    public static final int textViewflirtPlacesText = 2131165608;
    public static final int text_current_fp = 2131165401;
    public static final int text_min_bid = 2131165402;
    public static final int title = 2131165203;
    public static final int titleProgress = 2131165286;
    public static final int top = 2131165184;
    public static final int topUpContainer = 2131165312;
    public static final int top_bid_flirt_points = 2131165389;
    public static final int top_bid_img = 2131165387;
    public static final int top_bid_layout = 2131165386;
    public static final int top_bid_title = 2131165388;
    public static final int toprow = 2131165301;
    public static final int topups_layout = 2131165355;
    public static final int totalCount = 2131165551;
    public static final int txtBSPriceInfo = 2131165341;
    public static final int txtInAppIntro = 2131165229;
    public static final int txt_desc_tool_tip = 2131165658;
    public static final int txt_kiss_description = 2131165427;
    public static final int txt_kiss_header = 2131165424;
    public static final int txt_promo_desc = 2131165530;
    public static final int txt_title_tool_tip = 2131165657;
    public static final int unblock = 2131165688;
    public static final int uncaught_ok_btn = 2131165660;
    public static final int unreadCount = 2131165507;
    public static final int viewBackstagePhotosInfo = 2131165337;
    public static final int viewBackstagePhotosSellOff = 2131165339;
    public static final int viewBackstagePhotosSellOn = 2131165340;
    public static final int viewBackstagePrompt = 2131165376;
    public static final int viewBuyAsk = 2131165377;
    /**
     * The flipper IDs are unrelated numbers: viewFlipperGetCredits 2131165228, viewFlipper
     * 2131165256, rootFlipper 2131165272 and viewFlipperAdverts 2131165470.
     */
    public static final int viewFlipper = 2131165256;
    public static final int viewFlipperAdverts = 2131165470;
    public static final int viewFlipperGetCredits = 2131165228;
    public static final int viewGoToGallery = 2131165344;
    public static final int viewGroupPhotoState = 2131165317;
    public static final int viewLocationInfoBar = 2131165237;
    public static final int view_multitouch = 2131165429;
    public static final int viewsMyProfileOnly = 2131165651;
    public static final int viewsYouAndThem = 2131165632;
    public static final int wallet = 2131165276;
    public static final int webView = 2131165289;
    public static final int webViewAdContainer = 2131165474;
    public static final int webview_html = 2131165363;
    public static final int whoRatedMe = 2131165667;
    public static final int whoRatedMeRow = 2131165666;
    public static final int whos_backstage = 2131165374;
    public static final int whos_blocked = 2131165375;
    public static final int whos_favourites = 2131165373;
    /**
     * The widget fields run from widget_online_count 2131165671 through widget_layout 672,
     * widget_loading 673 and btnWidgetRefresh 674, to widgetRefreshDisabled at 2131165675.
     */
    public static final int widgetRefreshDisabled = 2131165675;
    public static final int widget_layout = 2131165672;
    public static final int widget_loading = 2131165673;
    public static final int widget_online_count = 2131165671;
    public static final int wrapper_view = 2131165581;
    /**
     * zong_account_bundle_layout (2131165233) precedes google_account_bundle_layout (2131165234),
     * and btnEarnCredit (235) and btnSellBS (236) follow them.
     */
    public static final int zong_account_bundle_layout = 2131165233;
    /**
     * zoomcontrols is 2131165242, between map (2131165241) and imageViewMapIndicator (2131165243),
     * with map_popup at 2131165244. As the last name in order, it marks where a new z-field would
     * go.
     */
    public static final int zoomcontrols = 2131165242;
}
