/*
 * Holds one string and returns it unchanged from toString.
 */
package com.veldetor.apptimiser;

final class IdHolder {

    private String value;

    @Override
    public final String toString() {
        return this.value;
    }
}
