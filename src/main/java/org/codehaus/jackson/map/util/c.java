/*
 * Pairs an object array with a link to another node, b.
 */
package org.codehaus.jackson.map.util;

final class c
{
    c b;

    final Object[] a;

    public c(Object[] values)
    {
        this.a = values;
    }
}
