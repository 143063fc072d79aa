package com.braletor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braletor.engine_common.utils.LogUtils;
import com.zenvinia.game.MainActivity;

/**
 * Splash: shows the app's logo for SPLASH_TIME ms, then opens the game activity with the extras it
 * was given and finishes. With the splash turned off (isOpenSplash false) the game opens at once.
 */
public class LogoActivity extends Activity {
    private static final long SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("LogoActivity--onCreate");
        // An absent key shows the splash; only a stored false skips it.
        boolean openSplash = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getBoolean("isOpenSplash", true);
        if (!openSplash) {
            startGame();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        ImageView logo = new ImageView(this);
        // The logo is the application icon from the manifest.
        logo.setImageResource(getApplicationInfo().icon);
        frameLayout.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frameLayout);
        // This delayed start is never cancelled; the isFinishing check in startGame stops it from
        // opening the game a second time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startGame();
            }
        }, SPLASH_TIME);
    }

    private void startGame() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // putExtras(Intent) copies only the extras, not the action or data of the launch intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
        // Called right after finish so the switch to the game runs without an animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be skipped with Back.
    }
}
