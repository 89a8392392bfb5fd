/*
 * Stand-in for the old Facebook Android SDK's dialog error, under its obfuscated name.
 */
package com.b.a;

public class a_2 extends Throwable {

    public a_2(String message) {
        super(message);
    }
}
