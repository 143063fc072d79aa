/*
 * Sets up process-wide state when the app starts, then starts the SDK wrappers once the privacy
 * agreement has been accepted. onCreate stores a static context and gives each non-main process
 * its own WebView data directory. It then loads the config singletons and runs init() either at
 * once, when a stored flag shows acceptance, or later from the agreement listener. init() starts
 * the wrapper singletons in a fixed sequence, may swap the framework's Instrumentation, loads
 * config-listed library classes by reflection, and registers lifecycle callbacks that forward
 * resume and pause to several wrappers.
 */
package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.braletor.engine_common.SdkImpl.AiqiyiImpl;
import com.braletor.engine_common.SdkImpl.BaiduImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.HioImpl;
import com.braletor.engine_common.SdkImpl.HuaweianaImpl;
import com.braletor.engine_common.SdkImpl.KuaishouImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShuiyunImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.TrackingIoImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.litepal.LitePal;

public class Application extends android.app.Application {
    /**
     * Assigned in onCreate, so getAppContext returns null to any caller that runs before
     * Application.onCreate.
     */
    private static Context appContext; 
    private String [ ] permissionsExternal={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,};
    private String [ ] permissionsExternalPhone={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
    private static final String COM_BRALETOR_CALL_JKSDKPLUGIN = "com.braletor.call.JKSDKPlugin";
    private Class<?> sJKSDKPluginClass;
    private Object sJKSDKPluginObject;

    /**
     * Shared with the lifecycle callbacks registered in init(). They are assigned only there, so
     * they stay null until the privacy agreement has been accepted.
     */
    public static GdtImpl mGdtImpl;
    public static ToutiaoImpl mToutiaoImpl;
    public static ShuiyunImpl mShuiYunImpl;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing the secondary dex files here, before onCreate, lets onCreate load classes
        // that are outside the primary dex. A failure is only printed and startup continues.
        try {
            MultiDex.install(base);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        //非主进程使用独立的WebView数据目录
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The config singletons are loaded before either init path because init(), adInit and
        // hookStartActivity all read values such as app_id, open_ad and tobid_ad_scheme from them.
        LogConfig.init(getApplicationContext());
        SdkConfig.getInstance();
        SdkConfig.init(getApplicationContext());//初始化配置文件
        TrackSdkConfig.getInstance().init(getApplicationContext());//跟踪统计的配置文件
        AdSdkConfig.getInstance().init(getApplicationContext());//配置文件

        PrivacyAgreementBuild privacyAgreementBuild = new PrivacyAgreementBuild();
        privacyAgreementBuild.setDebug(true);

        // The listener below writes this flag as true. Once it is set, later launches run init()
        // directly and never register the agreement SDK.
        Boolean agreePrivacyAgreement = (Boolean) SharedPreferencesUtils.getSpBoolean(this, "agree_privacy_agreement");
        if (agreePrivacyAgreement) {
            LogUtils.d("Application--agree_privacy_agreement");
            init();
        } else {
            JkPrivacyAgreementSDK.registerInit(this, privacyAgreementBuild);
            // Acceptance is persisted before init() is called, so the choice survives restarts.
            // init() runs whenever the SDK calls agreementAccept, which can be well after onCreate
            // has returned.
            JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
                @Override
                public void agreementAccept() {
                    SharedPreferencesUtils.putSpBoolean(Application.this, "agree_privacy_agreement", true);
                    LogUtils.d("Application--init");
                    Application.this.init();
                }
            });
        }
        // This runs on every launch after either branch, whether or not the agreement has been
        // accepted.
        BaiduImpl.getInstance().init(this);
    }
    private void init(){
        // The static wrappers must be assigned before registerActivityLifecycleCallbacks at the
        // end of this method, because the callbacks dereference them.
        mToutiaoImpl = ToutiaoImpl.getInstance();
        mToutiaoImpl.init(this);

        UserCenterImpl.getInstance().init(getApplicationContext());

        // Only the app_id values 53, 56 and 74 start the O7SdkImpl application setup. For example,
        // 56 matches the second test, while 271 or a null value skips it.
        String appId = TrackSdkConfig.getInstance().get("app_id");
        if ("53".equals(appId) || "56".equals(appId) || "74".equals(appId)){
            O7SdkImpl.getInstance().initApplication(this,true,"uc");
        }
        BillStartUp.initApplication(this);

        mGdtImpl = GdtImpl.getInstance();
        mGdtImpl.init(this);

        TrackingIoImpl.getInstance().init(this);

        mShuiYunImpl = ShuiyunImpl.getInstance();
        mShuiYunImpl.init(this);

        HioImpl.getInstance().init(this);

        KuaishouImpl.getInstance().init(this);

        AiqiyiImpl.getInstance().init(this);

        LitePal.initialize(this);

        HuaweianaImpl.getInstance().initPush(this);

        adInit();

        // hookStartActivity does its work only when tobid_ad_scheme is "1". It runs after the SDK
        // wrappers have been initialised.
        hookStartActivity();

        // Event -1000 is fired with this Application as its payload, after every wrapper above has
        // been initialised.
        EventBus.getInstance().fireEvent(-1000,this);

        // The value is read once and captured by the callbacks as a final local. Every later
        // resume uses the value from this moment.
        final boolean screenAlwaysOn = "1".equals(TrackSdkConfig.getInstance().get("screen_always_on"));
        LogUtils.i("screenAlwaysOn: "+screenAlwaysOn);

        // Library classes named in jk_library are initialised after the event, and before the
        // lifecycle callbacks are registered.
        calllibrary();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // When the flag is on and the activity has no window, the method returns before
                // forwarding onResume to the wrappers. When the flag is off, the window is never
                // checked.
                if (screenAlwaysOn) {
                    Window window = activity.getWindow();
                    if (null != window) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        LogUtils.i("activity no window " + activity);
                        return;
                    }
                }

                mToutiaoImpl.onResume(activity);

                mGdtImpl.startApp(activity);

                mShuiYunImpl.onResume(activity);

                KuaishouImpl.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // These pause calls mirror the resume forwarding above, except that mGdtImpl has
                // no pause counterpart.
                mToutiaoImpl.onPause(activity);
                mShuiYunImpl.onPause(activity);
                KuaishouImpl.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This is called for every destroyed activity, not only the last one.
                mShuiYunImpl.onDestroy();
            }
        });
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void hookStartActivity(){
        // Only a tobid_ad_scheme value of exactly "1" installs the hook. Any other value,
        // including null, returns without touching the framework.
        if (!"1".equals(TrackSdkConfig.getInstance().get("tobid_ad_scheme"))) {
            return;
        }
        Class<?> activityThreadClz;
        try {
            // Reads the static sCurrentActivityThread of the hidden ActivityThread class. It then
            // replaces that object's mInstrumentation with an InstrumentationProxy built around
            // the current instance, so the framework calls the proxy in its place. Each reflection
            // failure is printed, and the original Instrumentation remains.
            activityThreadClz = Class.forName("android.app.ActivityThread");

            Field activityThreadField = activityThreadClz.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(null);

            Field instrumentationField = activityThreadClz.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation)instrumentationField.get(activityThread);
            instrumentationField.set(activityThread, new InstrumentationProxy(instrumentation));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    private synchronized Object reflect(String methodName, Class[] parameterTypes, Object ... args){
        LogUtils.i("App--reflect--"+methodName);
        Class clsApplication = null;
        try{
            clsApplication = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN.replace("JKSDKPlugin","JKApplication"));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (clsApplication!=null){
            LogUtils.i("found JKApplication");
        }
        try {
            if (sJKSDKPluginClass == null) {
                sJKSDKPluginClass = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN);
            }
            if (sJKSDKPluginObject == null) {
                sJKSDKPluginObject = sJKSDKPluginClass.newInstance();
            }
            Method method = sJKSDKPluginClass.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
         return  method.invoke(sJKSDKPluginObject,args);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(methodName+" error : ");
            return null;
        }
    }
    private void calllibrary(){
        // jk_library holds a comma-separated list of class names. For "a.B, c.D", each name is
        // trimmed and its static init(Application) is invoked with this. Empty entries, such as
        // the one between ",,", are skipped. A missing class or method only logs an error, and the
        // loop moves on to the next name.
        String libraryString = TrackSdkConfig.getInstance().get("jk_library");
        if (libraryString==null){
            return;
        }
        String[] libraryArray = libraryString.split(",");
        for (String str : libraryArray){
            try{
                if (str==null){
                    continue;
                }
                str = str.trim();
                if (TextUtils.isEmpty(str)){
                    continue;
                }
                Class cls = Class.forName(str);
                Method method = cls.getDeclaredMethod("init",android.app.Application.class);
                method.setAccessible(true);
                // The null target means init must be static. An instance method throws here and is
                // treated like any other failure.
                method.invoke(null,this);
            }catch (Exception e){
                Log.e("UNITYCALL","LIB ERROR");
            }

        }
    }
    private void adInit(){
        // An open_ad value of "1" skips the whole method, including both the reflective call and
        // the first-launch flags. Any other value, including null, runs them.
        if ("1".equals(SdkConfig.getInstance().getKey("open_ad"))){
            return;
        }
        try {
            // getMethod finds only a public initApplicatcion(Application), and the null target
            // requires it to be static. Any failure is printed, and the flag logic below still
            // runs.
            Class<?> clas = Class.forName("com.braletor.ads.AdStarUp");
            Method method = clas.getMethod("initApplicatcion", android.app.Application.class);
            method.invoke(null, this);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only for app_id 271, and only while is_first_launcher_app is false, is isOpenSplash
        // stored as false and is_first_launcher_app set to true. This makes it happen once per
        // install; other app ids write nothing here.
        if (!SpUtils.getBoolean(this,"is_first_launcher_app")){
            if (!"271".equals(TrackSdkConfig.getInstance().get("app_id"))){
            }else {
                SpUtils.putBoolean(this,"isOpenSplash",false);
                SpUtils.putBoolean(this,"is_first_launcher_app",true);
            }
        }

    }
    private void initLeBian(){
        if (!"56".equals(TrackSdkConfig.getInstance().get("app_id"))&&!"74".equals(TrackSdkConfig.getInstance().get("app_id"))){
            return;//乐变
        }
        if(setPrivacyPolicyAccepted() == false){
            setPrivacyPolicyAccepted();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                try{
                    Class socialClazz = Class.forName("com.excelliance.lbsdk.LebianSdk");
                    Method method = socialClazz.getDeclaredMethod("setPrivacyChecked", android.app.Application.class,Context.class);
                    method.setAccessible(true);
                    Object result = method.invoke(null,Application.this, Application.this);
                    Log.d("UNITYCALL","initLeBian--"+result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UNITYCALL","initLeBian: "+e);
                }
            }

        });
    }

    private boolean setPrivacyPolicyAccepted(){
        boolean result = false;
        try {
            Class socialClazz = Class.forName("com.excelliance.kxqp.nat.PrivacyPolicyHelper");
            Method method = socialClazz.getDeclaredMethod("onPrivacyPolicyAccepted");
            result = (boolean)method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
