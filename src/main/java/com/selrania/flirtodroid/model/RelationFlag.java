/*
 * Lists relationship flags, each carrying an int bit mask that is tested against a user's
 * relationship status value.
 */
package com.selrania.flirtodroid.model;

public enum RelationFlag {
    /**
     * With no bits set, an all-bits test against 0 matches any stored status.
     */
    Normal(0),              //   0b0000000000000000,
    Blocker(1),             //   0b0000000000000001,
    Blocked(2),             //   0b0000000000000010,
    Favourite(4),           //   0b0000000000000100,
    Backstage(8),           //   0b0000000000001000,
    FavouriteOf(16),        //   0b0000000000010000,
    BackstageOf(32),        //   0b0000000000100000,
    /**
     * 66 is 64 plus 2, so this mask includes Blocked's bit, and an all-bits test needs both bits
     * set.
     */
    Forgiveness(66),        //   0b0000000001000010,
    Alert(128),             //   0b0000000010000000,
    AlertOf(256),           //   0b0000000100000000,
    MyReferrer(512),        //   0b0000001000000000,
    Referred(1024),         //   0b0000010000000000,
    MyPimp(2048),           //   0b0000100000000000,
    MyBitch(4096),          //   0b0001000000000000,
    BeFriends(8192),        //   0b0010000000000000,
    BeFriendedBy(16384);    //   0b0100000000000000;

    public final int value;
    RelationFlag(int value) { this.value = value; }
    public final int getValue() { return value; }
}
