/*
 * Holds one int constant, kiss_03, whose value no other constant shown repeats.
 */
package com.selrania.resources;

public final class Anims {
    public static final int kiss_03 = 2131099648;
}
