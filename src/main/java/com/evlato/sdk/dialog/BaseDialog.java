/*
 * A white dialog base with rounded corners that stays open on outside touches and, on every start,
 * asks its window to hide the status and navigation bars in sticky immersive mode. Subclasses
 * inherit this by calling through to onCreate and onStart.
 */
package com.evlato.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evlato.sdk.drawable.UniformRoundDrawable;

public class BaseDialog extends Dialog {
    private Context context;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key can still cancel, since only outside-touch cancelling is turned off here.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new UniformRoundDrawable(Color.WHITE, 30));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // These flags are reapplied on each start and replace any earlier window flags, so the
        // bars stay hidden even after the dialog is hidden and shown again.
        int uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        attributes.systemUiVisibility = uiOptions;
        window.setAttributes(attributes);
    }
}
