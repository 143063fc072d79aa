package com.bradedex.track;

import java.lang.reflect.Method;

/**
 * Calls a method of the implementation class by name and exact parameter types.
 */
final class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * @param target null for a static method
     * @param types  null for a method without parameters
     */
    static Object invoke(Class<?> cls, Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        // Finds only methods declared on cls itself, not inherited ones. Types must match exactly,
        // so pass int.class, not Integer.class.
        Method method = cls.getDeclaredMethod(name, types == null ? new Class[0] : types);
        method.setAccessible(true);
        // An exception thrown by the called method arrives wrapped in InvocationTargetException.
        return method.invoke(target, args);
    }
}
