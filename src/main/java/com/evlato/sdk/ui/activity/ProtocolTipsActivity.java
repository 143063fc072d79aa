/*
 * Shows ProtocolTipsDialog as its only content and reports the user's choice. Agreeing posts the
 * string "protocolTipsResult" on EventBus2 and then finishes; disagreeing only finishes, so
 * subscribers hear nothing on refusal.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.ui.widget.loginv2.ProtocolTipsDialog;

public class ProtocolTipsActivity extends Activity {

    private ProtocolTipsDialog loginView;

    public static void start(Context context) {
        // A context that is not an Activity is ignored, and nothing starts.
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), ProtocolTipsActivity.class.getName());
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Always null on a fresh instance, so each onCreate builds the dialog, attaches the
        // listener and shows it.
        if (loginView == null) {
            loginView = new ProtocolTipsDialog(this);
            loginView.setListener(new ProtocolTipsDialog.ProtocolDialogListener() {
                @Override
                public void onAgree() {
                    Log.i("LogUtils", "agree protocol");
                    EventBus2.getInstance().post("protocolTipsResult");
                    finish();
                }

                @Override
                public void onDisagree() {
                    finish();
                    Log.i("LogUtils", "un agree protocol");
                }
            });
        }

        loginView.show();
    }
}
