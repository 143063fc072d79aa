/*
 * Shows short toasts from any thread by posting the work to the main looper. Above Android Q a
 * plain toast is shown each time. On Q and older, a shared flag blocks a new toast while an
 * earlier one is still attached to the window.
 */
package com.braletor.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static boolean sClickable = true;

    public static void show(final Context context, final String text) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                } else {
                    // The flag is cleared when a toast view attaches and set again when it
                    // detaches, so calls made during display are dropped, not queued.
                    if (sClickable) {
                        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                        toast.setText(text);
                        toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                sClickable = false;
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                sClickable = true;
                            }
                        });
                        toast.show();
                    }
                }
            }
        });
    }
}
