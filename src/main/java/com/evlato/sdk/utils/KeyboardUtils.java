package com.evlato.sdk.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard of the window the view is in; a detached view has none to hide.
     */
    public static void hideSoftInput(Context context, View view) {
        // A null view and a view not attached to a window both return here, before the manager is
        // touched.
        IBinder token = view == null ? null : view.getWindowToken();
        if (token == null) {
            return;
        }
        // Once a token exists, context must be non-null.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(token, 0);
    }
}
