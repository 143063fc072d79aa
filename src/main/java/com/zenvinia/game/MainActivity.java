/*
 * Hosts an Egret native game in one activity and connects it to the JKSdk account and payment SDK.
 * onCreate copies runtime-dex.jar from assets into internal storage once, creates the Egret
 * wrapper and starts the SDK. Only the SDK's load-success callback builds the game view, the
 * letterbox bars and the loading image, and then registers the SDK listeners and the JS message
 * handler. SDK events reach JavaScript as strings on "javaNativeFun", and the game sends
 * "command=arg=..." strings on "getNativeFun", which setCallFun dispatches. Lifecycle callbacks
 * are passed to JKSdk after the framework call, while key presses go to JKSdk first.
 */
package com.zenvinia.game;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.IsFirstRunListener;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    /**
     * Every bridge call and the layout go through this object. It stays null if the runtime copy
     * fails, because onCreate returns before creating it.
     */
    private EgretNativeAndroid nativeAndroid;

    /**
     * Loading image laid over all content. It is created in initializeEgretGame and hidden by the
     * first message from JavaScript.
     */
    private ImageView image;
    private ActionBar.LayoutParams params1;

    /**
     * Letterbox bars. They are set to null once a viewBol=0 message removes them, so later
     * messages skip them.
     */
    private View topView;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //从assets复制Runtime jar到应用内部目录
        File runtimeFile = new File(getFilesDir(), "runtime-dex.jar");
        // The copy runs only when the file is absent, so an existing file is never refreshed from
        // assets.
        if (!runtimeFile.exists()) {
            try (InputStream is = getAssets().open("runtime-dex.jar");
                 FileOutputStream fos = new FileOutputStream(runtimeFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial file lets the exists() check retry the copy on the next
                // launch. Returning here skips both the Egret wrapper and the SDK setup.
                runtimeFile.delete();
                return;
            }
            // 设置为只读
            runtimeFile.setReadOnly();
        }
        // 创建 EgretView
        nativeAndroid = new EgretNativeAndroid(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置常亮

        // The game view is built only from onSuccess. onFail calls init again with no retry limit,
        // so game setup waits until a load succeeds.
        JKSdk.init(); // SDK 初始化
        JKSdk.onCreate(this, savedInstanceState);
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override
            public void onSuccess() {
                Log.i("信息::", "SDK加载成功");
                initializeEgretGame();
            }

            @Override
            public void onFail() {
                JKSdk.init();
            }
        });
    }

    private void initializeEgretGame() {
        // Each early return in this method leaves the activity with no content view, because
        // setContentView comes later.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // 配置项初始化
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // 初始化 NativeAndroid
        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        final int screenWidth;
        final int screenHeight;

        //获取屏幕分辨率大小
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Despite their names, these hold the screen width and height as floats. Their ratio is
        // compared with the 640x1136 design ratio.
        final float density = screenWidth * 1.0f;
        final float scale = screenHeight * 1.0f;
        //gameW、gameH 为游戏的设计宽高
        final float gameW = 640;
        final float gameH = 1136;
        final boolean isClip;

        int orientation;
        // The orientation value decides where the bars go, not the device rotation. For example,
        // 1080x2340 gives 0.4615, which is below 0.5634, so the bars go top and bottom. 1536x2048
        // gives 0.75, so the bars go left and right.
        if (density / scale > gameW / gameH) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            isClip = false;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            isClip = true;
        }

        //计算留边尺寸
        int clipSize;
        int layoutMargin;
        if (isClip) {
            // clipSize is the game height when the game is fitted to the full width, or the game
            // width when fitted to the full height. Portrait: 1080 * 1136 / 640 = 1917, so the
            // margin is (2340 - 1917) / 2 = 211. Landscape: 2048 * 640 / 1136 = 1153, so the
            // margin is (1536 - 1153) / 2 = 191.
            clipSize = (int) (screenWidth * gameH / gameW);
        } else {
            clipSize = (int) (screenHeight * gameW / gameH);
        }
        layoutMargin = isClip ? (screenHeight - clipSize) / 2 : (screenWidth - clipSize) / 2;

        // 创建布局并 EgretView 添加到布局
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The game view fills the whole layout. The bars are added after it, so they are drawn
        // over its edges.
        relativeLayout.addView(nativeAndroid.getRootFrameLayout(), params);

        //顶部背景
        topView = new View(this);
        topView.setBackgroundResource(orientation == Configuration.ORIENTATION_PORTRAIT ? R.drawable.bgt : R.drawable.bgl);
        // In the portrait case each bar is full width and margin tall; otherwise it is margin wide
        // and full height.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : layoutMargin,
                orientation == Configuration.ORIENTATION_PORTRAIT ? layoutMargin : ViewGroup.LayoutParams.MATCH_PARENT);
        params2.addRule(orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addView(topView, params2);
        //底部背景
        bottomView = new View(this);
        bottomView.setBackgroundResource(orientation == Configuration.ORIENTATION_PORTRAIT ? R.drawable.bgb : R.drawable.bgr);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : layoutMargin,
                orientation == Configuration.ORIENTATION_PORTRAIT ? layoutMargin : ViewGroup.LayoutParams.MATCH_PARENT);
        params3.addRule(orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(bottomView, params3);

        setContentView(relativeLayout);

        //贴一张加载图
        params1 = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.FILL;
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.sanguobg);
        addContentView(image, params1);


        //初始化SDK回调
        initSdk();

        //设置JS回调给原生
        setCallFun();
    }

    /**
     * sdk回调
     */
    private void initSdk() {
        JKSdk.setIsFirstRunListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                // Sends isNewZhh_1 or isNewZhh_0 to the game.
                nativeAndroid.callExternalInterface("javaNativeFun", "isNewZhh_" + (isFirstRun ? 1 : 0));
            }
        });
        JKSdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(int code, String msg) {
                Log.i("信息::", "登录成功");
                try {
                    // msg must be JSON. A missing access_token sends "sendTokens_token=" with an
                    // empty value, while a parse failure is only logged and JavaScript gets
                    // nothing.
                    JSONObject jsonObject = new JSONObject(msg);
                    String token = "token=" + jsonObject.optString("access_token", "");
                    // 记录token消息
                    Log.d("token消息::", token);
                    nativeAndroid.callExternalInterface("javaNativeFun", "sendTokens_" + token);
                } catch (JSONException e) {
                    Log.e(TAG, "JSON parse error: " + e.getMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.i("信息::", "登录失败");
                // Tells the game that login failed so it can ask for login again.
                nativeAndroid.callExternalInterface("javaNativeFun", "cxLoginGame");
            }

            @Override
            public void onLogout(int code, String msg) {
                Log.i("信息::", "退出账号");
                // Tells the game that the account logged out.
                nativeAndroid.callExternalInterface("javaNativeFun", "jiemianshuax");
            }
        });
        // Payment results are only logged and are not forwarded to the game.
        JKSdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int i, String s) {
                Log.i("信息::", "支付成功");
            }

            @Override
            public void onFail(int i, String s) {
                Log.i("信息::", "支付失败");
            }

            @Override
            public void onCancel(int code, String msg) {
                Log.i("xyz", "jksdk pay cancel:" + msg);
            }

            @Override
            public void onProcessing(int code, String msg) {}
        });
    }

    /**
     * js回调
     */
    private void setCallFun() {
        nativeAndroid.setExternalInterface("getNativeFun", message -> {
            // split drops trailing empty strings, so "viewBol=" yields one element, and reading
            // split[1] then throws. Each case that reads split[n] needs at least that many parts,
            // and an argument containing '=' is broken into extra parts.
            String[] split = message.split("=");
            Log.d("js消息::", message);
            // This runs for every message before the switch, so the first message of any kind
            // hides the loading image.
            gameStartEnd();
            switch (split[0]) {
                case "loadStart": // 加载中
                    JKSdk.showLogin(this);
                    break;
                case "loadPro": // 加载进度
                    String progress = split.length > 1 ? split[1] : "?";
                    Log.d(TAG, "loadProgress: " + progress);
                    break;
                case "loadComplete": // 加载完成
                    Log.d(TAG, "Game loaded");
                    break;
                case "loginWithServerId":
                    // Expects loginWithServerId=<int>=<text>. A non-integer first argument throws
                    // NumberFormatException out of the handler.
                    JKSdk.customizeEvent(Integer.parseInt(split[1]), split[2]);
                    break;
                case "login":
                case "loginPf1":
                    break;
                case "toLogOut":
                    JKSdk.logout();
                    break;
                case "viewBol":
                    // Only the value 0 removes the bars. The null checks make repeated messages do
                    // nothing.
                    if (split[1].equals("0")) {
                        if (topView != null && topView.getParent() != null) {
                            ((ViewGroup) topView.getParent()).removeView(topView);
                            topView = null; // 释放对象
                        }
                        if (bottomView != null && bottomView.getParent() != null) {
                            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
                            bottomView = null; // 释放对象
                        }
                    }
                    break;
                case "exitGame":
                    finish();
                    break;
                case "showKf":
                case "createRole":
                    JKSdk.getConfigKeys();
                    break;
                case "pay":
                    Log.d("充值::", message);
                    // Needs 14 parts: "pay" plus 13 arguments, with parts 4, 6, 10, 11 and 12
                    // parsed as integers. The argument order must follow the order of launchPay's
                    // parameters.
                    JKSdk.launchPay(
                            split[1],
                            split[2],
                            split[3],
                            Integer.parseInt(split[4]),
                            split[5],
                            Integer.parseInt(split[6]),
                            split[7],
                            split[8],
                            split[9],
                            Integer.parseInt(split[10]),
                            Integer.parseInt(split[11]),
                            Integer.parseInt(split[12]),
                            split[13]);
                    break;
                case "onBackPressed":
                    onBackPressed();
                    break;
                case "onBackPressedFail":
                    break;
                case "toGameICPXT":
                    // Without a URL part the message is ignored rather than starting an empty
                    // intent.
                    if (split.length > 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(split[1]));
                        startActivity(intent);
                    }
                    break;
                case "delWanj":
                    JKSdk.cancelAccountData();
                    break;
                case "toWanjYsiXX":
                    // Requires a second part, which is passed to the privacy SDK as it stands.
                    JkPrivacyAgreementSDK.showPrivacyAgreement(this, split[1]);
                    break;
                case "ynInput":
                    // Copies split[1] to the clipboard. Any text after a further '=' is not
                    // copied.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", split[1]);
                    clipboard.setPrimaryClip(clip);
                    break;
                case "ynwanjddianXX":
                    break;
                default:
                    Log.d(TAG, "Unhandled JS message: " + message);
                    break;
            }
        });
    }


    /**
     * 游戏开始结束
     */
    public void gameStartEnd() {
        // image is assigned in initializeEgretGame before setCallFun registers the handler, so
        // calls from the bridge find it set.
        image.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JKSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JKSdk.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JKSdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (JKSdk.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JKSdk.onSaveInstanceState(this, outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees each key event first. A true result consumes the event before the
        // Activity's default handling.
        if (JKSdk.onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JKSdk.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JKSdk.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JKSdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JKSdk.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JKSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
