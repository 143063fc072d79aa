/*
 * Activity lifecycle callbacks for a component; only onCreate, onResume and onPause receive the
 * Activity, onActivityResult comes with and without its arguments, and onBackPressed returns a
 * boolean.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Intent;

public interface ILifeCycle {
    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume(Activity activity);

    void onSaveInstanceState();

    void onNewIntent();

    void onPause(Activity activity);

    void onStop();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult();

    boolean onBackPressed();
}
