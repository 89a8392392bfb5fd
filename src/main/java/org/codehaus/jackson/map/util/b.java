package org.codehaus.jackson.map.util;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.EnumSet;

/**
 * This class is needed to retrieve Enum value types for {@link EnumSet}
 * and {@link EnumMap} instances. JDK does not provide any direct
 * access method, so Reflection is needed.
 */
final class b
{
    /**
     * Built once at class load; both field lookups happen in the constructor.
     */
    final static b a = new b();

    /**
     * Field in which EnumSet class stores type information
     */
    private final Field b;

    /**
     * Field in which EnumMap class stores type information
     */
    private final Field c;


    private b() {
        b = a(EnumSet.class, "elementType", Class.class);
        c = a(EnumMap.class, "elementType", Class.class);
    }

    @SuppressWarnings("unchecked")
    public final Class<? extends Enum<?>> a(EnumSet<?> s) {
        // A null field means the constructor's lookup found nothing usable, so no EnumSet type can
        // be read.
        if (b == null) {
            throw new IllegalStateException("Can not figure out type for EnumSet (odd JDK platform?)");
        }
        return (Class<? extends Enum<?>>) a(s, b);
    }

    @SuppressWarnings("unchecked")
    public final Class<? extends Enum<?>> a(EnumMap<?,?> m) {
        if (c == null) {
            throw new IllegalStateException("Can not figure out type for EnumMap (odd JDK platform?)");
        }
        return (Class<? extends Enum<?>>) a(m, c);
    }

    /**
     * Any reflective failure, including access denial, surfaces as IllegalArgumentException
     * wrapping the cause.
     */
    private static Object a(Object bean, Field f)
    {
        try {
            return f.get(bean);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Looks first for a field matching both name and type; failing that, takes the only field of
     * the expected type. If two or more have that type it returns null, and so does a class with
     * none.
     */
    private static Field a(Class<?> fromClass, String fieldName, Class<?> expectedType)
    {
        Field found = null;
        Field[] fields = fromClass.getDeclaredFields();
        for (Field f : fields) {
            if (fieldName.equals(f.getName()) && f.getType() == expectedType) {
                found = f;
                break;
            }
        }
        // If no such field, any more?
        if (found == null) {
            for (Field f : fields) {
                // fail if more than one
                if (f.getType() == expectedType) {
                    if (found != null) {
                        found = null;
                        break;
                    }
                    found = f;
                }
            }
        }
        // setAccessible may be refused at runtime; the failure is swallowed and any later read
        // then fails in the accessor below.
        if (found != null) {
            try {
                found.setAccessible(true);
            } catch (Throwable t) {
            }
        }
        return found;
    }
}
