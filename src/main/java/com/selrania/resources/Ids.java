/*
 * Maps 18 names to int constants that climb by one from 2131558400 in the character-code order of
 * the names. For example, conversation is offset 0 and signed_out is offset 17; callers compile
 * these static final values in.
 */
package com.selrania.resources;

public final class Ids {
    public static final int conversation = 2131558400;
    public static final int dashboard = 2131558401;
    public static final int find_a_flirt = 2131558402;
    public static final int flirtbox = 2131558403;
    public static final int flirtbox_context = 2131558404;
    public static final int look_at_me = 2131558405;
    /**
     * my_flirts sorts ahead of the longer my_flirts_ names because a name that is a prefix of
     * another comes first.
     */
    public static final int my_flirts = 2131558406;
    public static final int my_flirts_backstage_given_context = 2131558407;
    public static final int my_flirts_block_context = 2131558408;
    public static final int my_flirts_favourites_context = 2131558409;
    public static final int my_flirts_friends_context = 2131558410;
    public static final int my_flirts_list = 2131558411;
    public static final int my_flirts_pending_requests_context = 2131558412;
    public static final int my_profile = 2131558413;
    public static final int other_profile = 2131558414;
    public static final int other_profile_photos = 2131558415;
    public static final int signed_in = 2131558416;
    public static final int signed_out = 2131558417;
}
