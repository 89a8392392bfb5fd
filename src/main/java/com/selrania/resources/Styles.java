/*
 * Maps 80 style names to int constants that together fill every value from 2131492864 to
 * 2131492943 once, with no gap and no repeat. Names sharing a prefix are not contiguous in value,
 * so an entry cannot be placed by reading the neighbouring lines. The fields are static final
 * compile-time constants, so callers hold copies of the numbers and need recompiling if any value
 * changes.
 */
package com.selrania.resources;

/**
 * Style resource ids, with type byte 0x0C: 2131492864 is 0x7F0C0000, entry 0. Here the entry order
 * does not follow name order. SelraniaTheme is entry 0 and navbarToggleButton is entry 79
 * (0x4F). Every value must therefore be checked against the resource table, not derived from its
 * neighbours.
 */
public final class Styles {
    /**
     * The Animations entries take offsets 46 to 54, but within each menu group Left and Right
     * precede Center: Animations_PopDownMenu_Left is 2131492912, Right is 2131492913 and Center is
     * 2131492914.
     */
    public static final int Animations = 2131492910;
    public static final int Animations_PopDownMenu = 2131492911;
    public static final int Animations_PopDownMenu_Center = 2131492914;
    public static final int Animations_PopDownMenu_Left = 2131492912;
    public static final int Animations_PopDownMenu_Right = 2131492913;
    /**
     * Animations_PopUpMenu at 2131492915 repeats that pattern, with Left, Right and Center at
     * 2131492916, 2131492917 and 2131492918.
     */
    public static final int Animations_PopUpMenu = 2131492915;
    public static final int Animations_PopUpMenu_Center = 2131492918;
    public static final int Animations_PopUpMenu_Left = 2131492916;
    public static final int Animations_PopUpMenu_Right = 2131492917;
    public static final int FlirtbarButtonText = 2131492870;
    /**
     * SelraniaTheme holds offset 0, the lowest value in the class, though it is listed among the
     * capitalised names rather than first.
     */
    public static final int SelraniaTheme = 2131492864;
    public static final int NotificationText = 2131492908;
    public static final int NotificationTitle = 2131492909;
    /**
     * The tab button styles run from TabButtonHolder at offset 2 to TabButtonText at 5, in the
     * order Holder, Button, Layout, Text rather than name order.
     */
    public static final int TabButton = 2131492867;
    public static final int TabButtonHolder = 2131492866;
    public static final int TabButtonLayout = 2131492868;
    public static final int TabButtonText = 2131492869;
    public static final int actionSheetButton = 2131492905;
    public static final int actionSheetDescription = 2131492878;
    public static final int actionSheetSubTitle = 2131492874;
    public static final int actionSheetTitle = 2131492873;
    public static final int barButtonWithImage = 2131492919;
    public static final int body1 = 2131492880;
    public static final int body1_bold = 2131492881;
    public static final int body2 = 2131492882;
    public static final int body2_bold = 2131492883;
    public static final int body3 = 2131492884;
    public static final int button1 = 2131492887;
    public static final int button1Grouped = 2131492893;
    public static final int button1Wallet = 2131492891;
    public static final int button2 = 2131492888;
    public static final int buttonDarkBlue = 2131492906;
    public static final int dashboard_button = 2131492903;
    public static final int edittext = 2131492904;
    public static final int error = 2131492894;
    public static final int flirtbar = 2131492865;
    public static final int flirtbarButtonWithImage = 2131492920;
    public static final int flirtbarOptionButton = 2131492898;
    public static final int formCheckbox = 2131492941;
    public static final int formError = 2131492924;
    public static final int formField = 2131492921;
    public static final int formLabel = 2131492922;
    public static final int formLabelInline = 2131492923;
    public static final int galleryButton = 2131492885;
    public static final int groupedButtonBottom = 2131492935;
    /**
     * The grouped button styles spread over offsets 66 to 72, with groupedViewStandalone at 68
     * between groupedButtonMain at 67 and groupedButtonTop at 69.
     */
    public static final int groupedButtonMain = 2131492931;
    public static final int groupedButtonMainShade = 2131492936;
    public static final int groupedButtonMiddle = 2131492934;
    public static final int groupedButtonStandaloneAction = 2131492930;
    public static final int groupedButtonTop = 2131492933;
    public static final int groupedEditTextBottom = 2131492939;
    public static final int groupedEditTextMain = 2131492940;
    public static final int groupedEditTextMiddle = 2131492938;
    public static final int groupedEditTextTop = 2131492937;
    public static final int groupedField = 2131492925;
    public static final int groupedFieldBottom = 2131492928;
    public static final int groupedFieldMiddle = 2131492927;
    public static final int groupedFieldStandalone = 2131492929;
    public static final int groupedFieldTop = 2131492926;
    public static final int groupedViewStandalone = 2131492932;
    /**
     * Other styles break up the header values: header1 is offset 8, actionSheetTitle and
     * actionSheetSubTitle take 9 and 10, so header2 is 11, and actionSheetDescription at 14
     * separates header4 at 13 from header5 at 15.
     */
    public static final int header1 = 2131492872;
    public static final int header2 = 2131492875;
    public static final int header3 = 2131492876;
    public static final int header4 = 2131492877;
    public static final int header5 = 2131492879;
    public static final int header_base = 2131492871;
    public static final int listHeader = 2131492907;
    public static final int lookAtMeAdvertLabel = 2131492886;
    public static final int lookAtMePointsLabel = 2131492896;
    public static final int mainBlueButton = 2131492892;
    public static final int mapOverlay = 2131492895;
    /**
     * navbarToggleButton holds the highest value, offset 79, next to standAloneCheckbox at 78 and
     * formCheckbox at 77.
     */
    public static final int navbarToggleButton = 2131492943;
    public static final int navbarbutton = 2131492897;
    public static final int profileAgeSex = 2131492899;
    public static final int seekBar = 2131492902;
    public static final int standAloneCheckbox = 2131492942;
    public static final int totalChatBubbleText = 2131492901;
    public static final int unreadChatBubbleText = 2131492900;
    public static final int wallet1 = 2131492889;
    public static final int wallet2 = 2131492890;
}
