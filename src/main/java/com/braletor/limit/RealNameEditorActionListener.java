/*
 * Editor action listener that ignores its activity argument and always returns false, so each IME
 * action falls through to the text view's default handling.
 */
package com.braletor.limit;

import android.view.KeyEvent;
import android.widget.TextView;

import com.braletor.limit.real.RealNameActivity;

public class RealNameEditorActionListener implements TextView.OnEditorActionListener {
    public RealNameEditorActionListener(RealNameActivity activity) {
    }
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }
}
