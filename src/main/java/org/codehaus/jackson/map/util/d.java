/*
 * Node holding a value and an int index, linked through c.
 */
package org.codehaus.jackson.map.util;

final class d<T>
{
    d<T> c;

    final T a;

    final int b;
    
    public d(T value, int index)
    {
        this.a = value;
        this.b = index;
    }
}
