/*
 * Starts itself with the caller's bundle as its extras, then builds a WebViewDialog from the
 * ratio, orientation, webUrl and type extras. It shows the dialog only when NetWorkTools reports a
 * network. It finishes as soon as the dialog is dismissed, and dismisses a dialog still showing
 * when it is destroyed, so activity and dialog close together.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evlato.sdk.dialog.WebViewDialog;
import com.evlato.sdk.network.NetWorkTools;

/**
 * Hosts the web page dialog (an H5 pay page for type "jk_pay") and closes with it.
 */
public class WebViewActivity extends Activity {
    private WebViewDialog webViewDialog;

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        // The component is named in the calling activity's own package, so this activity must be
        // declared in that app.
        intent.setClassName(activity.getPackageName(), WebViewActivity.class.getName());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "WebViewActivity -- onCreate");
        Intent intent = getIntent();
        // A missing orientation extra defaults to 2 and so means landscape; any other value, such
        // as 1, gives portrait.
        boolean isLand = intent.getIntExtra("orientation", 2) == 2;
        webViewDialog = new WebViewDialog(this, intent.getFloatExtra("ratio", 1.0f), isLand,
                intent.getStringExtra("webUrl"), intent.getStringExtra("type"));
        if (!NetWorkTools.getSingleCase(this).isNetWork()) {
            // Without a network the dialog has cancelled itself while being built.
            finish();
            return;
        }
        // Closing the dialog by any means ends the activity, so no empty activity is left behind
        // it.
        webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        webViewDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Only a dialog still on screen is dismissed, so its window goes away with the activity.
        if (webViewDialog != null && webViewDialog.isShowing()) {
            webViewDialog.dismiss();
        }
        super.onDestroy();
    }
}
