package com.evlato.sdk.utils;

import android.view.View;

/**
 * Click listener that drops a click coming within 500 ms of the last one, as BaseDialogView does.
 */
public abstract class ClickableBase implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only a click outside the 500 ms interval reaches onViewClick.
        if (!TimeUtils2.isWithinInterval(500)) {
            this.onViewClick(v);
        }
    }

    protected abstract void onViewClick(View v);
}
