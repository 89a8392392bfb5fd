/*
 * Walks an array from first to last, acting as both the Iterable and its own Iterator. Because
 * iterator() hands back this same cursor, a second loop over one instance sees no elements.
 */
package org.codehaus.jackson.map.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator<T>
    implements Iterable<T>, Iterator<T>
{
    private final T[] a;

    /**
     * Index of the next element to return, from 0 up to the array length.
     */
    private int b;

    public ArrayIterator(T[] items)
    {
        this.a = items;
        b = 0;
    }

    /*
    ///////////////////////////////////////////////
    // Iterator implementation
    ///////////////////////////////////////////////
     */
    
    final public boolean hasNext() {
        return b < a.length;
    }

    final public T next() {
        // Checked here so that reading past the end throws NoSuchElementException rather than an
        // array index error.
        if (b >= a.length) {
            throw new NoSuchElementException();
        }
        return a[b++];
    }

    final public void remove() {
        throw new UnsupportedOperationException();
    }

    final public Iterator<T> iterator() {
        return this;
    }
}
