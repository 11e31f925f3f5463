/*
 * Two static slots for reflected methods, named by their argument count; both start as null.
 */
package compat;

import java.lang.reflect.Method;

public final class ReflectCache {
    public static Method threeArgMethod;
    public static Method twoArgMethod;
}
