/*
 * Keeps a reflected service and method in static fields, and invokes a given method while ignoring
 * access and invocation failures. Argument and null errors still propagate.
 */
package camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ShutterMuter {

    public static Object service;
    public static Method method;

    public static void invoke(Method method, Object target, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }
}
