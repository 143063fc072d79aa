/*
 * Launch activity that puts entry to the game activity behind a privacy agreement, an optional
 * permission explanation dialog, a runtime permission request and a signature check. Control
 * passes through callbacks: the agreement's close() leads either to a remote dialog switch or
 * straight to tryToEnterGame. On API 23 and later that goes through checkAndRequestPermission
 * before gotoGame. Two booleans in the "PrivacyAgreement" preferences file, permission_tips_dialog
 * and isUserAgree, stop the dialog and the permission request from repeating once they are
 * recorded. gotoGame starts the activity named in manifest meta-data and finishes this one.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.dialog.PermissionTipsDialog;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.GetPermissionApplyConfigUtil;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.util.SignCheck;
import com.bradedex.demand.agreement.util.TimeUtils;
import com.bradedex.demand.agreement.view.PrivacyAgreementViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 模板凭证Activity 主要用于启动APP
 */
public class FirstActivity extends Activity {
    private static final String TAG = "LogUtils_" + FirstActivity.class.getName();

    private SharedPreferences mPreferences;
    private boolean checkPermissionApply;


    /**
     * Applies the window flag value 1024 and the UI visibility value 5894 to the decor view. It
     * runs before super.onCreate and again in onRestart, so the activity comes back in the same
     * window mode.
     */
    private void setFlagWindow() {
            getWindow().setFlags(1024,
                    1024);// 全屏（隐藏状态栏）
            View decorView = getWindow().getDecorView();
            int uiOptions = 5894;
            decorView.setSystemUiVisibility(uiOptions);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFlagWindow();
        super.onCreate(savedInstanceState);

        // The layout id is resolved from its resource name at runtime.
        setContentView(TimeUtils.getIdentifierId(this, "activity_first", "layout"));
        Logger.e(TAG, "onCreate");

        PlatformConfig.init(FirstActivity.this);

        // Read once before the agreement is shown. True means the explanation dialog was confirmed
        // on an earlier launch, so close() skips the remote switch lookup.
        checkPermissionApply = getPermissionTipsDialog();

        PrivacyAgreement.init(this).show(new JkPrivacyAgreement.JkPrivacyAgreementListener() {
            @Override
            public void close() {
                Logger.e(TAG, "用户授权许可协议，用户同意，界面关闭..");
                if (!checkPermissionApply) {
                    getPermissionApplySwitch();
                } else {
                    tryToEnterGame();
                }
            }
        });
    }


    /**
     * Asks GetPermissionApplyConfigUtil whether to show the explanation dialog. Both callbacks
     * post their work through runOnUiThread, so dialogs and activity starts happen on the UI
     * thread. An isShow of 0 skips the dialog. Any other value, or a failed lookup (with empty
     * content), shows the dialog unless the activity is finishing.
     */
    private void getPermissionApplySwitch() {
        GetPermissionApplyConfigUtil.getInstance().getConfig(this, new GetPermissionApplyConfigUtil.OnGetConfigCallBack() {
            @Override
            public void onSuccess(final int isShow,final String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 展示提示权限申请理由的权限
                        if (isShow == 0){
                            // 不需要展示权限描述界面
                            tryToEnterGame();
                        } else{
                            // isFinishing keeps a dialog from being shown on an activity that is
                            // being torn down; the flow then continues without the dialog.
                            if (!isFinishing()) {
                                openPermissionApplyDescDialog(FirstActivity.this, content).show();
                            }else{
                                tryToEnterGame();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            openPermissionApplyDescDialog(FirstActivity.this, "").show();
                        }else{
                            tryToEnterGame();
                        }
                    }
                });
            }
        });



    }

    /**
     * Runtime permission checks apply from API 23 (M). Below that level the game starts directly.
     */
    private void tryToEnterGame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            gotoGame();
        }
    }

    /**
     * Builds the dialog without showing it; callers call show(). Pressing next stores the shown
     * flag before continuing, so later launches skip this dialog.
     */
    private PermissionTipsDialog openPermissionApplyDescDialog(Context context, String content) {
        return new PermissionTipsDialog(context,content).setOnClickListener(new PermissionTipsDialog.OnClickListener() {
            @Override
            public void onNext() {
                // 记录权限描述界面已展示
                storagePermissionTipsDialog();
                tryToEnterGame();
            }
        });
    }

    /*
     记录权限提示弹窗已展示
     */
    private void storagePermissionTipsDialog() {
        // mPreferences is created lazily by whichever of the three preference methods runs first.
        // All three open the same file name.
        if (mPreferences == null) {
            mPreferences = getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("permission_tips_dialog",true);
        // apply writes to disk in the background, but the new value is visible to the next
        // getBoolean at once.
        editor.apply();
    }

    private boolean getPermissionTipsDialog() {
        if (mPreferences == null) {
            mPreferences = getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getBoolean("permission_tips_dialog",false);
    }


    // 前往游戏界面
    private void gotoGame() {
        // Reached from every permission path. It proceeds when SignCheck.signinfoCheck accepts the
        // jk_sign_info string, or when the config key check_sigininfo_sha holds anything other
        // than "1" (null included). Otherwise only SignCheck.showDialog runs and this activity
        // stays open.
        Logger.e(TAG, "gotoGame");
        PrivacyAgreement.init(this).traverseApplicationListener();
        //签名校验完成 进行游戏
        if (SignCheck.signinfoCheck(this.getApplicationContext(), getString(TimeUtils.getIdentifierId(FirstActivity.this, "jk_sign_info", "string")))
                || (!"1".equals(PlatformConfig.getInstance().get("check_sigininfo_sha")))) {
            Intent intent = new Intent();
            // readActivity throws IllegalStateException when the target class name is not
            // configured, so a misconfigured build fails here.
            intent.setClassName(getPackageName(), readActivity());
            String fromPackage = getIntent().getStringExtra("fromPackage");
            if ("com.vivo.game".equals(fromPackage)) {
                intent.putExtra("fromPackage", fromPackage);
            }
            boolean bFromOgc = getIntent().getBooleanExtra("key_launch_from_ogc", false);
            if (bFromOgc) {
                intent.putExtra("key_launch_from_ogc", bFromOgc);
            }

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            Logger.e(TAG,"----isTaskRoot()"+isTaskRoot());
            ysdkHandleIntent();

            // If this activity is not the task root, has no extras and has neither launch marker,
            // the target is not started again. In that case finish() only removes this activity.
            if (isTaskRoot() || "com.vivo.game".equals(fromPackage) || bFromOgc || null != extras) {
                startActivity(intent);
            }
            finish();
        } else {
            SignCheck.showDialog(FirstActivity.this);
        }
    }

    /**
     * Empty hook for subclasses. It runs after the launch intent is built and before it is
     * started.
     */
    protected void ysdkHandleIntent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        PrivacyAgreement.init(FirstActivity.this).onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        setFlagWindow();
        Logger.e(TAG, "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static teardown calls on the helper classes used during launch.
        PrivacyAgreement.onDestroy();
        PrivacyAgreementViewV2.onDestory();
        PrivacyAgreementToolSupport.onDestory();
        ReportEventSdk.onDestroy();
    }

    /**
     * 解析manifest中配置的启动游戏
     */
    private String readActivity() {
        // Reads the target class name from the meta-data key com.bradedex.demand.agreement. A null
        // metaData bundle throws inside the try and the exception is caught, leaving value null.
        // So a missing bundle, a missing key or an empty string all end in the
        // IllegalStateException below.
        String value = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString("com.bradedex.demand.agreement", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || "".equals(value)) {
            throw new IllegalStateException("请检查配置 <meta-data> name = ‘ com.bradedex.demand.agreement ’ 是否配置");
        }
        return value;
    }

    /**
     * 判断权限是否已经 授予
     */
    private void checkAndRequestPermission() {
        // isUserAgree is set to true before any request is made, so permissions are checked only
        // on the first call. On later launches gotoGame runs without checking grants.
        Logger.e(TAG, "checkAndRequestPermission");

        if (mPreferences == null) {
            mPreferences = getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        boolean isAgree = mPreferences.getBoolean("isUserAgree", false);

        if (isAgree) {
            gotoGame();
            return;
        }else{
            mPreferences.edit().putBoolean("isUserAgree", true).apply();
        }

        final List<String> lackedPermission = new ArrayList<String>();

        String[] permissions = PrivacyAgreementToolSupport.init(this).getPermissions();
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                // Each permission that is not yet granted is reported as applied for and queued
                // for the request; granted ones are skipped.
                if (checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    lackedPermission.add(permission);

                    ReportEventSdk.getPermissionsReport(this).applyForPermissions(permission);
                }
            }
        }
        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            gotoGame();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1028 is the request code that onRequestPermissionsResult filters on.
            requestPermissions(requestPermissions, 1028);
        }
    }

    /**
     * 判断申请的权限数据是否被授权了。
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i(TAG, "onRequestPermissionsResult");
        // The requestCode test in the loop condition skips reporting for any other request.
        for (int i = 0; i < permissions.length && requestCode == 1028; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                ReportEventSdk.getPermissionsReport(this).refusedToPermissions(permissions[i]);
            }else{
                ReportEventSdk.getPermissionsReport(this).agreePermissions(permissions[i]);
            }
        }
        // Both outcomes for request code 1028 call gotoGame; the test only chooses the log line.
        // Other request codes do nothing here.
        if (requestCode == 1028 && hasAllPermissionsGranted(grantResults)) {
            Logger.i(TAG, "权限申请成功");
            gotoGame();
        } else if (requestCode == 1028) {
            Logger.e(TAG, "权限申请失败，也可以进入游戏");
            gotoGame();// 权限申请失败，也可以进入游戏
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(TAG,"onConfigurationChanged--->");
        // Calling the overridden getResources resets fontScale before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {// 限制系统字体大小，大字体适配。
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
