/*
 * Launch activity that picks one next activity from TrackSdkConfig settings, starts it and
 * finishes itself without a transition animation. onCreate parses the platform id and fills slot 4
 * of the class table from manifest meta-data. It then forwards the launching intent over the event
 * bus when this is not the task root, fires platform-specific init events, and jumps by the target
 * action. TrackSdkConfig.init must already have run; otherwise the platform id lookup returns null
 * and parsing throws.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.utils.TrackSdkConfig;
import com.zenvinia.game.MainActivity;

import java.lang.reflect.Method;

public class StartActivity extends Activity {
    /**
     * Indexed by the numeric target action: "1" is permissions, "2" is logo, "3" is MainActivity
     * and "4" is the meta-data class; slot 0 stays null.
     */
    private static Class[] sActivityClass = {null, CheckPermissionsActivity.class, LogoActivity.class, MainActivity.class, null};
    private Intent intent;
    private int platformId;
    private String targetAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("StartActivity--onCreate");
        // A missing or non-numeric platform_id throws NumberFormatException here, and onCreate
        // does not catch it.
        platformId = Integer.parseInt(TrackSdkConfig.getInstance().get(TrackSdkConfig.PLATFORM_ID));
        // Must run before jumpActivity so that action "4" finds its class in slot 4.
        setChannelActivity();


        // removeDuplicatesActivity returns true on every path, so SDK init and the jump always
        // follow.
        if (!removeDuplicatesActivity()) return;
        //初始化SDK
        initChannelSdk();
        //页面跳转
        jumpActivity();

    }

    /**
     * Loads the activity class named in manifest meta-data into slot 4; "bradedex_splash_activity" is
     * used when the target action is "4", otherwise "game_activity". A failed lookup only logs and
     * leaves slot 4 unchanged.
     */
    private void setChannelActivity() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String activityName;
            if ("4".equals(TrackSdkConfig.getInstance().get(TrackSdkConfig.TARGET_ACTION))) {
                activityName = applicationInfo.metaData.getString("bradedex_splash_activity");
            } else {
                activityName = applicationInfo.metaData.getString("game_activity");
            }
            Class<?> activityClazz = getClassLoader().loadClass(activityName);
            LogUtils.d("StartActivity---startActivity 类名: " + activityClazz.getName());
            sActivityClass[4] = activityClazz;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void jumpActivity() {
        try {
            targetAction = TrackSdkConfig.getInstance().get(TrackSdkConfig.TARGET_ACTION);
            // An empty, absent or literal "null" action falls back to "3"; event 7123 fires only
            // on this path.
            if (TextUtils.isEmpty(targetAction) || targetAction.equals("null") || "3".equals(targetAction)) {
                targetAction = "3";
                EventBus.getInstance().fireEvent(7123);
            }
            // For example, "2" starts LogoActivity; a non-numeric or out-of-range action throws
            // NumberFormatException or ArrayIndexOutOfBoundsException, which this catch does not
            // cover.
            intent = new Intent(this, sActivityClass[Integer.parseInt(targetAction)]);
            startActivity(intent);
            finish();
            // Follows finish so that neither the close nor the next activity's open is animated.
            overridePendingTransition(0, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initChannelSdk() {
        // Platform 62 only logs; 168 and 171 fire event -5 with this activity.
        if (platformId == 62) {
            LogUtils.d("StartActivity--tencent init");
        }
        if (platformId == 168 || platformId == 171) {
            LogUtils.d("StartActivity--fengqu tencent init  onCreate");
            EventBus.getInstance().fireEvent(-5, this);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("StartActivity--onNewIntent");

        // A new intent delivered to this running instance is forwarded as event -13, the same
        // event removeDuplicatesActivity posts.
        if (platformId == 62 || platformId == 168 || platformId == 171) {
            EventBus.getInstance().postEvent(-13, intent);
        }
    }

    private boolean removeDuplicatesActivity() {
        LogUtils.d("StartActivity--removeDuplicatesActivity");
        // When this is not the root activity of its task, the launching intent is posted as event
        // -13; the result is true either way.
        if (!isTaskRoot()) {
            LogUtils.d("StartActivity :not task root");
            EventBus.getInstance().postEvent(-13, getIntent());
        }
        return true;
    }

    private void initPangolin() {
        try {
            // Reflectively calls the static getChannel and getExtra with this context and only
            // logs their results; any failure, including an absent class, is caught and printed.
            Class<?> clazz = Class.forName("com.bytedance.reader_apk.PangolinSDK");
            Method getChannel = clazz.getDeclaredMethod("getChannel", Context.class);
            getChannel.setAccessible(true);
            LogUtils.i("PangolinSDK channel " + getChannel.invoke(null, this));
            Method getExtra = clazz.getDeclaredMethod("getExtra", Context.class);
            getExtra.setAccessible(true);
            LogUtils.i("PangolinSDK extra " + getExtra.invoke(null, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHumeSdk() {
        try {
            //初始化Hume SDK
            Class<?> clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method getChannel = clazz.getDeclaredMethod("getChannel", Context.class);
            getChannel.setAccessible(true);
            LogUtils.i("initHumeSdk channel " + getChannel.invoke(null, this));
            //获取versionCode
            Method getVersion = clazz.getDeclaredMethod("getVersion");
            getVersion.setAccessible(true);
            LogUtils.i("initHumeSdk extra " + getVersion.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
