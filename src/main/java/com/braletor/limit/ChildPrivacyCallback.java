/*
 * Handles the two outcomes of the child privacy dialog for a RealNameActivity. Refusal reports
 * CHILD_STATEMENT_NOT and posts DelayedExitTask to run 500 ms later. Agreement saves
 * childAgreenPrivacy as true, shows the activity's content layout and reports GUIDIAN_REAL.
 */
package com.braletor.limit;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.braletor.limit.real.RealNameActivity;

public class ChildPrivacyCallback implements ChildPrivacyDialog.ChildPrivacyListener{
    public final RealNameActivity activity;
    public ChildPrivacyCallback(RealNameActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNotAgreen() {
        LimitHelper.sendEvent(LimitHelper.EventName.CHILD_STATEMENT_NOT);
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new DelayedExitTask(this), 500);
    }

    @Override
    public void onAgreen() {
        SharedPreferences.Editor editor = LimitUtils.getInstance().getSP().edit();
        editor.putBoolean("childAgreenPrivacy", true);
        editor.apply();
        activity.contentLayout.setVisibility(View.VISIBLE);
        LimitHelper.sendEvent(LimitHelper.EventName.GUIDIAN_REAL);
    }

}
