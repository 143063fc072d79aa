/*
 * Calls a method by name through reflection. The lookup covers only methods declared on the given
 * class itself, private ones included, made callable with setAccessible.
 */
package com.evlato.sdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * 通过反射调用方法
     **/
    public static Object invokeMethod(Class clazz, Object object, String methodName, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method0 = clazz.getDeclaredMethod(methodName, parameterTypes);
        method0.setAccessible(true);
        // For a static method object may be null; an exception thrown inside the target surfaces
        // wrapped in InvocationTargetException.
        return method0.invoke(object, args);
    }
}
