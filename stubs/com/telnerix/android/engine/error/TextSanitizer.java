/*
 * Stand-in for the Zong payment engine's input cleaner (com.telnerix.android.engine, which no
 * registry serves): a typed phone number keeps its digits and plus signs.
 */
package com.telnerix.android.engine.error;

public final class TextSanitizer {

    private TextSanitizer() {
    }

    public static String sanitize(String text) {
        return text.replaceAll("[^0-9+]", "");
    }
}
