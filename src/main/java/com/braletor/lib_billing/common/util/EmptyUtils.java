/*
 * Tests whether a value is null or has no elements, covering strings, arrays, collections, maps
 * and Android sparse containers, and can log when it is.
 */
package com.braletor.lib_billing.common.util;

import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    /**
     * True for null or any supported container of length zero; any other object, such as the
     * Integer 0, gives false.
     */
    public static boolean checkObject(Object o) {
        if (null == o) {
            return true;
        }
        if (o instanceof CharSequence && ((CharSequence) o).length() == 0)
            return true;

        // Array.getLength also works on primitive arrays such as int[], which cannot be cast to
        // Object[].
        if (o.getClass().isArray() && Array.getLength(o) == 0)
            return true;

        if (o instanceof Collection && ((Collection) o).isEmpty())
            return true;

        if (o instanceof Map && ((Map) o).isEmpty())
            return true;
        if (o instanceof SparseArray && ((SparseArray) o).size() == 0)
            return true;

        if (o instanceof SparseBooleanArray && ((SparseBooleanArray) o).size() == 0)
            return true;

        if (o instanceof SparseIntArray && ((SparseIntArray) o).size() == 0)
            return true;
        if (o instanceof SparseLongArray && ((SparseLongArray) o).size() == 0)
            return true;
        if (o instanceof LongSparseArray && ((LongSparseArray) o).size() == 0)
            return true;

        if (o instanceof LongSparseArray && ((LongSparseArray) o).size() == 0)
            return true;
        return false;
    }

    /**
     * Whitespace-only text counts as non-empty.
     */
    public static boolean checkText(String text){
        if (text == null || text.length() == 0){
            return true;
        }
        return false;
    }

    public static void checkNullBack(Object o) {
        checkObject(o);
    }

    /**
     * Logs defaultMessage at info level under Constant.TAG only when checkObject reports the value
     * as empty; nothing is returned.
     */
    public static void checkNullBack(Object o,String defaultMessage) {
        if (checkObject(o)) {
            Log.i(Constant.TAG, defaultMessage);
        }
    }
}
