package com.quanorix.utils;

import com.evlato.sdk.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * Calls the plugin's members by name; private members are reached too. A null target means a
 * static member.
 */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    public static Object invoke(Class clazz, Object target, String methodName, Class[] parameterTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Failures of the called method itself come out as InvocationTargetException.
        return ReflectUtils.invokeMethod(clazz, target, methodName, parameterTypes, args);
    }

    /**
     * The no-argument form: args is empty.
     */
    public static Object invoke(Class clazz, Object target, String methodName, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // An empty type list matches only a method with no parameters.
        return invoke(clazz, target, methodName, new Class[0], args);
    }

    public static Object getField(Class clazz, Object target, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only clazz itself, not its superclasses, so pass the class
        // that declares the field.
        Field field = clazz.getDeclaredField(fieldName);
        // Needed for private fields; without it, get() throws IllegalAccessException.
        field.setAccessible(true);
        return field.get(target);
    }
}
