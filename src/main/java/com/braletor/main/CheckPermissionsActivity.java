/*
 * Acts as a launch gate that works out which runtime permissions to request, asks for those not
 * yet granted, and then opens a target activity chosen from manifest meta-data and ad config.
 * onCreate merges the channel list from BillStartUp with the game list and resolves the target.
 * onResume then either forwards at once or checks permissions. Every path ends in
 * startActivity(boolean), which passes the grant outcome as the hasPushPermission extra and
 * finishes this activity.
 */
package com.braletor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;
import com.braletor.utils.AdSdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPermissionsActivity extends Activity {

    /**
     * Stays null when neither source yields permissions. onResume treats that the same as an empty
     * array.
     */
    protected String[] needPermissions ;
    private static final int PERMISSON_REQUESTCODE = 0;

    // 读权限
    public static final int OP_READ_EXTERNAL_STORAGE = 59;
    // 写权限
    public static final int OP_WRITE_EXTERNAL_STORAGE = 60;


    /**
     * Set in onCreate, and left null if reading the meta-data throws.
     */
    private String targetActivityName;//要跳转的游戏Activity


    private String[] channelPermissions;
    /**
     * Cleared after a denial, so that a later onResume does not request permissions again.
     */
    private boolean isNeedCheck  = true;
    private List<String> gamePermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("CheckPermissionsActivity--onCreate");
        try {
            // This is called here as well as in Application.init(). That method runs only after
            // the privacy agreement, so calling it here makes sure BillStartUp is set up before
            // getPermissions is read below.
            BillStartUp.initApplication(getApplication());

            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            targetActivityName = getTargetActivity(info);
            LogUtils.d("CheckPermissionsActivity--要跳转的Activity："+targetActivityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        channelPermissions = BillStartUp.getPermissions();
        gamePermissions = GamePermissionProvider.getNeedPermission();
        // For channel [A, B] and game [B, C], the result is [A, B, C]. Channel order is kept, and
        // only game entries not already present are appended. Arrays.asList is copied into an
        // ArrayList because the fixed-size list cannot grow. Duplicates inside the channel list
        // itself are kept.
        if (channelPermissions != null && channelPermissions.length > 0){
            List<String> strings = Arrays.asList(channelPermissions);
            List<String> channel = new ArrayList<>(strings);
            if (gamePermissions != null && gamePermissions.size() > 0){
                for (String temp : gamePermissions){
                    if(!channel.contains(temp)){
                        channel.add(temp);
                    }
                }
            }
            needPermissions = channel.toArray(new String[channel.size()]);
        }else if (gamePermissions != null && gamePermissions.size() > 0){
            needPermissions = gamePermissions.toArray(new String[gamePermissions.size()]);
        }
        // A blank white full-screen view is all this activity shows while the request or the
        // forward happens.
        FrameLayout frameLayout = new FrameLayout(CheckPermissionsActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.WHITE);
        setContentView(frameLayout);
    }



    /**
     * A LogoActivity configured as game_activity always wins. Otherwise, when a platform splash id
     * is set, the non-empty bradedex_splash_activity meta-data wins. After that, game_activity is
     * used, falling back to MainActivity when it is empty.
     */
    private String getTargetActivity(ApplicationInfo info) {
        // info.metaData is null when the manifest declares no meta-data. The resulting exception
        // is caught in onCreate.
        String splashActivityName = info.metaData.getString("game_activity");
        if ("com.braletor.main.LogoActivity".equals(splashActivityName)) {
            return splashActivityName;
        }

        // For example, with game_activity empty, a non-empty platform_ad_splash_id and no
        // bradedex_splash_activity, the result is com.zenvinia.game.MainActivity.
        String value = AdSdkConfig.getInstance().get("platform_ad_splash_id");
        if (!TextUtils.isEmpty(value)) {
            String adSplashActivityName = info.metaData.getString("bradedex_splash_activity");
            if (!TextUtils.isEmpty(adSplashActivityName)) {
                return adSplashActivityName;
            }
        }
        if (TextUtils.isEmpty(splashActivityName)) {
            splashActivityName = "com.zenvinia.game.MainActivity";
        }
        return splashActivityName;
    }

    @Override
    protected void onResume() {
        LogUtils.d("CheckPermissionsActivity--onResume isNeedCheck : "+isNeedCheck);
        super.onResume();
        // Below API 23, or when targetSdkVersion is below 23, permissions are granted at install
        // time, so no request is made. A null or empty list also forwards. In all these cases
        // hasPushPermission is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || null == needPermissions || needPermissions.length == 0){
            LogUtils.d("无需额外授权");
            startActivity(true);
        } else {
            if (isNeedCheck){
                checkPermissions(needPermissions);
            }
        }

    }

    private void checkPermissions(String... permissions) {

        LogUtils.d("CheckPermissionsActivity--checkPermissions");
        try {
            // Only the denied subset is requested. When nothing is denied, the method forwards at
            // once with true. Any throwable is only logged.
            List<String> needRequestPermissonList = findDeniedPermissions(permissions);
            LogUtils.d("CheckPermissionsActivity--checkPermissions--needRequestPermissonList : "+needRequestPermissonList.toString());
            if (null != needRequestPermissonList
                    && needRequestPermissonList.size() > 0) {
                String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(array, PERMISSON_REQUESTCODE);
                }
            } else {
                /*
                 * 说明所有权限都已经授权
                 * */
                startActivity(true);
            }
        } catch (Throwable e) {
           LogUtils.d("CheckPermissionsActivity--checkPermissions exception:"+e.getMessage());
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {

        LogUtils.d("CheckPermissionsActivity--findDeniedPermissions ");
        // The list is returned empty, never null, below API 23 or when targetSdkVersion is below
        // 23. If a check throws, the entries collected so far are kept.
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity--verifyPermissions");
        // An empty grantResults array counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] paramArrayOfGrantResult) {
        LogUtils.d("CheckPermissionsActivity---onRequestPermissionsResult");
        // Each denied permission is reported first, and the activity then forwards either way. A
        // single denial is enough to pass false and clear isNeedCheck.
        if (requestCode == PERMISSON_REQUESTCODE) {
            uploadEvent(paramArrayOfGrantResult, permissions);
            if (!verifyPermissions(paramArrayOfGrantResult)) {
                isNeedCheck = false;
                startActivity(false);
            } else {
                startActivity(true);
            }
        }

    }


    private void showMissingPermissionDialog() {
        LogUtils.d("CheckPermissionsActivity---showMissingPermissionDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckPermissionsActivity.this);

        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");

        builder.setNegativeButton("取消授权", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(GamePermissionProvider.isNeedPermission()){
                    finish();
                }else {

                    startActivity(true);
                }
            }
        });

        builder.setPositiveButton("打开权限", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isNeedCheck = true;
                startAppSettings();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {

        LogUtils.d("CheckPermissionsActivity---startAppSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. Pressing it closes this activity without forwarding.
        if (keyCode == 4) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startActivity(boolean hasPushPermission){
        // Event 7123 fires before the target class is loaded, so it fires even when loading fails.
        EventBus.getInstance().fireEvent(7123);
        try {
            // Loading through this activity's class loader turns the meta-data name into a Class
            // for the explicit intent. An unknown name is caught below and only logged, so this
            // activity stays open.
            Class<?> ourSubClass = this.getClassLoader().loadClass(targetActivityName);
            LogUtils.d("CheckPermissionsActivity---startActivity"+" 类名: "+ourSubClass.getName());
            Intent intent = new Intent(CheckPermissionsActivity.this,ourSubClass);
            intent.putExtra("hasPushPermission",hasPushPermission);
            startActivity(intent);
            finish();
            // Called right after finish, this turns off the transition animation between this
            // activity and the target.
            overridePendingTransition(0, 0);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.d("CheckPermissionsActivity---startActivity"+" Exception: "+e.getMessage());
        }
    }

    /**
     * 权限检测事件上报
     */
    private void uploadEvent(int[] paramArrayOfGrantResult, String[] permissions){
        // Denied entries are matched to permissions by index. Each denial sends custom event 193.
        // A null or empty results array reports nothing.
        if (paramArrayOfGrantResult==null || paramArrayOfGrantResult.length==0){
            return;
        }
        for (int i = 0; i<paramArrayOfGrantResult.length; i++){
            if(paramArrayOfGrantResult[i] != PackageManager.PERMISSION_GRANTED){
                UserCenterImpl.getInstance().customizeEvent(193, getReason(permissions[i]));
            }
        }
    }

    /**
     * 构造权限上报的reason内容
     */
    private String getReason(String permission){
        // For android.permission.CAMERA this yields a one-key JSON object whose "reason" value is
        // that permission name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason",permission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
