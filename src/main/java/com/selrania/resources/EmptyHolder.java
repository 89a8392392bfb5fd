/*
 * Declares a final class that has no fields, methods or state.
 */
package com.selrania.resources;

public final class EmptyHolder {

}
