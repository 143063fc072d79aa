/*
 * Shows short toasts; above Android Q they go straight to Toast.show, while on Q or lower a new
 * toast is dropped while an earlier toast's view is still attached to a window. The shared static
 * flag is cleared when that view attaches and set again when it detaches, so calls made while a
 * toast is visible show nothing.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    private static boolean canShowToast = true;

    public static void showToast(Context context, String message) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            if (canShowToast) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // getView can return null; then no listener is added, the toast still shows and
                // the flag stays true, so the next call is not blocked.
                if (toast.getView() != null) {
                    toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            canShowToast = false;
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            canShowToast = true;
                        }
                    });
                }
                toast.show();
            }
        }
    }
}
