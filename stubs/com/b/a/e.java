/*
 * Stand-in for the old Facebook Android SDK's Facebook error, under its obfuscated name.
 */
package com.b.a;

public class e extends RuntimeException {

    public e(String message) {
        super(message);
    }
}
