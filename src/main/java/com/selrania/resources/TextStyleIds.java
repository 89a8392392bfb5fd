/*
 * Holds 42 int constants for text and background style ids. Fields are listed in name order but
 * their values are not: each number from 2131427328 to 2131427369 is used exactly once, so no id
 * can be found from a neighbour's by an offset. As compile-time constants they are copied into
 * using classes when those are compiled.
 */
package com.selrania.resources;

/**
 * Resource ids of the text and background styles.
 */
public final class TextStyleIds {
	public static final int actionSheetTextShadow = 2131427351;
	public static final int body1 = 2131427333;
	public static final int body2 = 2131427334;
	public static final int body3 = 2131427335;
	public static final int button1 = 2131427337;
	public static final int button1Notification = 2131427339;
	/**
	 * button1Wallet is 2131427338, one below button1Notification at 2131427339, though declared
	 * after it, so value order and listed order differ.
	 */
	public static final int button1Wallet = 2131427338;
	public static final int button2 = 2131427340;
	public static final int button3 = 2131427341;
	public static final int chatBubbleNewBackground = 2131427349;
	public static final int chatBubbleNewText = 2131427350;
	public static final int error = 2131427358;
	public static final int flirtBarSendMessageText = 2131427359;
	public static final int focused1 = 2131427362;
	public static final int focused2 = 2131427363;
	public static final int formFieldBorder = 2131427367;
	public static final int galleryButton = 2131427336;
	public static final int groupedTableHeaderBackground = 2131427369;
	/**
	 * header1 to header5 take the five lowest values, 2131427328 to 2131427332, so header1 plus n
	 * - 1 gives header n for n up to 5 only; header6 is 2131427368.
	 */
	public static final int header1 = 2131427328;
	public static final int header2 = 2131427329;
	public static final int header3 = 2131427330;
	public static final int header4 = 2131427331;
	public static final int header5 = 2131427332;
	public static final int header6 = 2131427368;
	public static final int lookAtMeAdvertBackground = 2131427357;
	public static final int lookAtMeAdvertLabel = 2131427355;
	public static final int lookAtMeFaceLabel = 2131427356;
	public static final int lookAtMePointsLabel = 2131427353;
	public static final int lookAtMePointsLabelBackground = 2131427354;
	public static final int mapOverlay = 2131427346;
	public static final int mapOverlayBackground = 2131427347;
	public static final int mapProfileClusterCircle = 2131427348;
	public static final int photoCaptionBackground = 2131427360;
	public static final int pressed1 = 2131427364;
	public static final int pressed2 = 2131427365;
	public static final int pressedForeground = 2131427366;
	public static final int separator = 2131427352;
	public static final int thumbCaptionForeground = 2131427361;
	public static final int wallet1 = 2131427342;
	public static final int wallet2 = 2131427343;
	public static final int walletBackground = 2131427344;
	public static final int walletBackgroundAlternate = 2131427345;
}
