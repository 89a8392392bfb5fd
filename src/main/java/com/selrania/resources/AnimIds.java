/*
 * Holds int constants for 25 animation resource ids, with names in sorted order and values rising
 * by one from 2130968576 to 2130968600. Each is a compile-time constant, so classes that use it
 * keep a copy of the number and see a change only after they are recompiled.
 */
package com.selrania.resources;

/**
 * Resource ids of the animations.
 */
public final class AnimIds {
	public static final int blue_popup_in = 2130968576;
	public static final int blue_popup_out = 2130968577;
	public static final int dashboard_in = 2130968578;
	public static final int expand_y = 2130968579;
	public static final int fade_in = 2130968580;
	public static final int fade_out = 2130968581;
	/**
	 * Each shrink_from_ field is its same-direction grow_from_ field plus 12, because both sets of
	 * six sort alike, e.g. grow_from_top 2130968585 and shrink_from_top 2130968597.
	 */
	public static final int grow_from_bottom = 2130968582;
	public static final int grow_from_bottomleft_to_topright = 2130968583;
	public static final int grow_from_bottomright_to_topleft = 2130968584;
	public static final int grow_from_top = 2130968585;
	public static final int grow_from_topleft_to_bottomright = 2130968586;
	public static final int grow_from_topright_to_bottomleft = 2130968587;
	public static final int in_from_left = 2130968588;
	public static final int in_from_right = 2130968589;
	public static final int jailbars_slide = 2130968590;
	public static final int out_to_left = 2130968591;
	public static final int out_to_right = 2130968592;
	public static final int out_to_top = 2130968593;
	public static final int shrink_from_bottom = 2130968594;
	public static final int shrink_from_bottomleft_to_topright = 2130968595;
	public static final int shrink_from_bottomright_to_topleft = 2130968596;
	public static final int shrink_from_top = 2130968597;
	public static final int shrink_from_topleft_to_bottomright = 2130968598;
	public static final int shrink_from_topright_to_bottomleft = 2130968599;
	public static final int shrink_y = 2130968600;
}
