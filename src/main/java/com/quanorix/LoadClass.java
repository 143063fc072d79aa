/*
 * Bridges the game to a channel implementation that is loaded by class name at run time, and
 * forwards each call to it through ReflectionHelper. getObject must run first. It resolves the
 * main channel class and the page-tracking class from TrackConstants, calls the main class's init
 * method with a context and Initialization.mainHandler, and reads the class's sInstance field.
 * Every other method checks that the class it needs is loaded, builds a parameter-type array and a
 * matching value array, and invokes a channel method by name, either on mTrackObject or with a
 * null receiver. Exceptions from a forwarded call are logged and swallowed, so callers never see
 * them; a few entry points set flags in Initialization instead when nothing is loaded yet.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.quanorix.utils.ReflectionHelper;
import com.quanorix.utils.TrackConstants;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

/**
 * 渠道代码加载器类
 */
public class LoadClass {
    /**
     * Main channel class. It stays null until getObject completes, and every method that reaches
     * the channel class tests it to decide whether to make the call at all.
     */
    private static Class mTrackClass;
    /**
     * Page-tracking class, used only by onPageStart and onPageEnd, which call it with a null
     * receiver. It can be set while mTrackClass is still null, because getObject assigns it before
     * running init.
     */
    private static Class mTrackGAClass;
    /**
     * Value of the channel class's sInstance field, read once after init and passed as the
     * receiver for instance-style calls. If the field held null, this stays null and the next
     * getObject call runs init again.
     */
    private static Object mTrackObject;

    /**
     * 反射得到渠道中的对象，并初始化
     *
     * @param context
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static void getObject(Context context) throws ClassNotFoundException,
            IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        // Works on a local copy so that mTrackClass is published only at the end. If either
        // forName, the init call or the sInstance read throws, the exception propagates to the
        // caller and mTrackClass stays null. That keeps every other method on its not-loaded path
        // and lets a later getObject call retry.
        Class mTrackClass_temp = mTrackClass;
        // Once mTrackClass is set this starts from it, so a second call keeps the loaded class
        // and skips the lookup; init still runs only while mTrackObject is null.
        if (null == mTrackClass) {
            mTrackClass_temp = Class.forName(TrackConstants.TRACK_CLASS_NAME);
        }
        // Loaded independently of the main class. Once found it is kept even if the init step
        // below throws, so page tracking can run while mTrackClass is still null.
        if (null == mTrackGAClass) {
            mTrackGAClass = Class.forName(TrackConstants.TRACK_GA_CLASS_NAME);
        }
        // The Class array (Context, Handler) must match the channel's init signature exactly and
        // in this order, or the lookup fails and the exception reaches the caller of getObject.
        if (null == mTrackObject) {
            ReflectionHelper.invoke(mTrackClass_temp, null,
                    TrackConstants.INIT_METHOD_NAME, new Class[] { Context.class,Handler.class },
                    new Object[] { context ,Initialization.mainHandler});
            // Read after init so the value reflects whatever init stored in sInstance; reading it
            // before the call would get the field's earlier value.
            mTrackObject = ReflectionHelper.getField(mTrackClass_temp, null,
                    "sInstance");
        }
        // Published last. From this point on, the forwarding methods stop returning early.
        mTrackClass = mTrackClass_temp;
    }

    /**
     * 请求权限
     * @param activity
     */
    public static void showPermissions(Activity activity) {
        // Before getObject succeeds, no request is sent. Only Initialization.isShowPermissions is
        // set to true; the activity argument is not stored.
        if(mTrackClass == null) {
            Initialization.isShowPermissions = true;
            return;
        }
        Class<?>[] parameterTypes = {Activity.class};
        Object[] parameterValues = {activity};
        try {
            // Invoked with a null receiver rather than mTrackObject, unlike most forwarding
            // methods here. The single Activity.class entry must match a requestPermissions method
            // taking one Activity.
            ReflectionHelper.invoke(mTrackClass, null, "requestPermissions", parameterTypes, parameterValues);
        } catch (Exception e) {
            // Only the cause is logged. For an InvocationTargetException the cause is the
            // exception thrown inside the channel method; for lookup failures such as
            // NoSuchMethodException it is normally null.
            Log.i("LogUtils", "requestPermissions error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * 设置浮标初始位置
     * @param init 初始位置
     */
    public static void setFloatViewLocation(int init) {
        Log.i("LogUtils", "LoadClass--setFloatViewLocation");
        // Uses its own flag, isSetFloatViewLocation, separate from the one the three-argument
        // overload sets, so the two overloads are tracked independently. The init value itself is
        // not kept.
        if(mTrackClass == null) {
            Initialization.isSetFloatViewLocation = true;
            return;
        }
        // int.class, not Integer.class, so the lookup finds a method declared with a primitive
        // int. The boxed value in parameterValues is unboxed by reflection when the call is made.
        Class<?>[] parameterTypes = {int.class};
        Object[] parameterValues = {init};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "setFloatViewLocation", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "setFloatViewLocation error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 设置浮标初始位置
     * @param init 初始位置
     * @param x  浮标x坐标
     * @param y 浮标y坐标
     */
    public static void setFloatViewLocation(int init, int x, int y) {
        Log.i("LogUtils", "LoadClass--setFloatViewLocation");
        if(mTrackClass == null) {
            // Sets only the isSetFloatViewLocationXY flag; init, x and y are all dropped when
            // nothing is loaded.
            Initialization.isSetFloatViewLocationXY = true;
            return;
        }
        // Three int.class entries select the three-argument setFloatViewLocation, so the same
        // method name resolves to a different overload than the single-int call above. For
        // example, init=1, x=0, y=200 is sent as (1, 0, 200).
        Class<?>[] parameterTypes = {int.class, int.class, int.class};
        Object[] parameterValues = {init, x, y};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "setFloatViewLocation", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "setFloatViewLocation error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 请求登陆
     *
     * @param activity
     */
    public static void showLogin(Activity activity) {
        Log.d("LogUtils", "LoadClass-showLogin");
        if(mTrackClass == null) {
            // Sets the isShowLogin flag and returns when no channel class is loaded.
            Initialization.isShowLogin = true;
            return;
        }
        Class<?>[] parameterTypes = {Activity.class};
        Object[] parameterValues = {activity};
        try {
            // Uses a null receiver, like requestPermissions.
            ReflectionHelper.invoke(mTrackClass, null, "showLogin", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "showLogin1 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 登出账号
     */
    public static void logout() {
        // Unlike showLogin and the onCreate and onResume hooks, this sets no Initialization flag,
        // so a logout before loading leaves no trace.
        if(mTrackClass == null) {
            return;
        }
        try {
            // The four-argument invoke overload, with no type array, is used for no-argument
            // channel methods.
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "logout", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "logout error : " + e.getCause());
        }
    }

    /**
     * onCreate() 方法之后执行
     *
     * @param activity
     */
    public static void onActivityCreate(Activity activity) {
        if(mTrackClass == null) {
            // Records isRunOnCreate when nothing is loaded; the activity passed in is not kept.
            Initialization.isRunOnCreate = true;
            return;
        }
        Class<?>[] parameterTypes = {Activity.class};
        Object[] parameterValues = {activity};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityCreate", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityCreate error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onResume() 方法之后执行
     */
    public static void onActivityResume() {
        if(mTrackClass == null) {
            // Sets isRunOnResume the same way. The restart, pause, stop and destroy hooks below
            // set no flag and are simply dropped when nothing is loaded.
            Initialization.isRunOnResume = true;
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityResume", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "onActivityResume error : " + e.getCause());
        }
    }

    /**
     * onRestart() 方法时执行
     */
    public static void onActivityRestart() {
        if(mTrackClass == null) {
            return;
        }
        try {
            // Forwarded on mTrackObject with no arguments. A channel class without this method
            // shows up only as a logged error.
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityRestart", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityRestart error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * onPause() 方法之前执行
     */
    public static void onActivityPause() {
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityPause", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityPause error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onStop() 方法之前执行
     */
    public static void onActivityStop() {
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityStop", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityStop error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onDestroy() 方法之后执行
     */
    public static void onActivityDestroy() {
        // Same guard and no-argument call as the other lifecycle hooks. An exception thrown by the
        // channel never reaches the calling activity.
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityDestroy", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityDestroy error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onConfigurationChanged() 方法之前执行
     *
     * @param newConfig
     */
    public static void onConfigurationChanged(Configuration newConfig){
        if(mTrackClass == null) {
            return;
        }
        // Configuration.class must match the channel's declared parameter type exactly. A null
        // newConfig is still sent, since only the class array drives the method lookup.
        Class<?>[] parameterTypes = {Configuration.class};
        Object[] parameterValues = {newConfig};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onConfigurationChanged", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "onConfigurationChanged error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onActivityResult() 执行
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LogUtils", "LoadClass--onActivityResult");
        if(mTrackClass == null) {
            return;
        }
        // Two int.class entries followed by Intent.class. requestCode and resultCode are boxed
        // into the value array in the same order, and a null data Intent is passed on as null.
        Class<?>[] parameterTypes = {int.class, int.class, Intent.class};
        Object[] parameterValues = {requestCode, resultCode, data};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onActivityResult", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityResult error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onRequestPermissionsResult() 执行
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("LogUtils", "LoadClass--onActivityResult");
        if(mTrackClass == null) {
            return;
        }
        // String[].class and int[].class match the array types of Android's permission-result
        // callback, where permissions[i] pairs with grantResults[i]. Both arrays are forwarded as
        // given.
        Class<?>[] parameterTypes = {int.class, String[].class, int[].class};
        Object[] parameterValues = {requestCode, permissions, grantResults};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "onRequestPermissionsResult", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "onRequestPermissionsResult error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 统计打点/页面跳转
     *
     * @param activity  上下文
     * @param PageName  页面名字
     */
    public static void onPageStart(Activity activity, String PageName) {
        // Guarded by mTrackGAClass, not mTrackClass, so page events can be sent when only the
        // tracking class has loaded.
        if(mTrackGAClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {Context.class, String.class};
        // getApplicationContext runs before the try block, so activity must be non-null. The
        // application context, not the activity, fills the Context.class slot.
        Object[] parameterValues = {activity.getApplicationContext(), PageName};
        try {
            // Null receiver: onPageStart is invoked without any instance of the tracking class.
            ReflectionHelper.invoke(mTrackGAClass, null, "onPageStart", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "onPageStart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Sends no page name, so this call carries nothing that ties it to a particular onPageStart;
     * it is guarded by mTrackGAClass in the same way.
     */
    public static void onPageEnd() {
        if(mTrackGAClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackGAClass, null, "onPageEnd", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onPageEnd error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * 账号认证完成回调
     */
    public static void accountAuth() {
        if(mTrackClass == null) {
            return;
        }
        try {
            // The channel method reached here is accountAuthEnd, not a method named accountAuth.
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "accountAuthEnd", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "accountAuthEnd error : " + e.getCause());
        }
    }

    /**
     * 获取手机刘海信息
     *
     * @return 刘海信息
     */
    public static String getPhoneNotchInfo() {
        // Returns the empty string both when nothing is loaded and when the call fails, so callers
        // cannot tell those cases apart from an empty answer.
        if(mTrackClass == null) {
            return "";
        }
        try {
            // The result is cast to String. A null return passes through as null, and a non-String
            // return throws ClassCastException inside the try; that is caught and becomes the
            // empty string returned below.
            return (String) ReflectionHelper.invoke(mTrackClass, null,
                    "getPhoneNotchInfo", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getPhoneNotchInfo error : " + e.getCause());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取手机信息
     *
     * @return 手机信息
     */
    public static String getPhoneMessages() {
        if(mTrackClass == null) {
            return "";
        }
        // Starts as the empty string so that a failed call returns empty. A successful call that
        // returns null replaces it with null.
        String message = "";
        try {
            message = (String) ReflectionHelper.invoke(mTrackClass, null,
                    "getPhoneMessages", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getPhoneMessages error : " + e.getCause());
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 打开网页
     * @param url   跳转网页的链接
     * @param type  跳转类型
     */
    public static void goToWeb(String url,int type) {
        Log.d("LogUtils", "LoadClass goToWeb");
        if(mTrackClass == null) {
            return;
        }
        // url and type are sent as (String, int). goToWebDialog below uses the same signature
        // under a different channel method name.
        Class<?>[] parameterTypes = {String.class, int.class};
        Object[] parameterValues = {url, type};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "goToWeb", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "goToWeb error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     *　通知渠道生成内嵌H5
     * @param url   跳转网页的链接
     * @param type  跳转网页类型
     */
    public static void goToWebDialog(String url,int type) {
        Log.d("LogUtils", "LoadClass goToWebDialog");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class, int.class};
        Object[] parameterValues = {url, type};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "goToWebDialog", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "goToWeb error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * 角色登录
     * @param user
     */
    public static void roleLogin(Object... user) {
        Log.i("LogUtils", "LoadClass roleLogin");
        // user is handed to onEvent as the varargs array itself, not wrapped in another array, so
        // each argument becomes one list element under index 113. With no arguments, an empty list
        // is sent.
        onEvent(113, user);
    }

    /**
     * 角色注册
     *
     * @param user
     */
    public static void roleRegister(Object... user) {
        Log.i("LogUtils", "LoadClass roleRegister");
        // Same path as roleLogin, with index 112.
        onEvent(112, user);
    }

    public static void roleLogout(Object... user) {

    }

    /**
     * 计费请求
     *
     * @param user
     */
    public static void payRequest(Object... user) {
        Log.i("LogUtils", "LoadClass payRequest");
        // The index values are plain literals written into each wrapper. Changing one means
        // editing that wrapper, since no table here maps names to indexes.
        onEvent(118, user);
    }

    /**
     * 支付成功
     *
     * @param user
     */
    public static void paySuccess(Object... user) {
        Log.i("LogUtils", "LoadClass paySuccess");
        onEvent(115, user);
    }

    /**
     * 支付失败
     *
     * @param user
     */
    public static void payFail(Object... user) {
        Log.i("LogUtils", "LoadClass payFail");
        onEvent(116, user);
    }

    /**
     * 支付取消
     *
     * @param user
     */
    public static void payCancel(Object... user) {
        Log.i("LogUtils", "LoadClass payCancel");
        onEvent(117, user);
    }

    /**
     * 游戏崩溃（捕获异常）
     *
     * @param user
     */
    public static void postCrashLog(Object... user) {
        Log.i("LogUtils", "LoadClass postCrashLog");
        // Crash details take the same event path as gameplay events, so they are dropped without
        // any error when the channel class is not loaded.
        onEvent(123, user);
    }

    /**
     * 第一个参数为事件类型
     *
     * @param user
     */
    public static synchronized void alterCurrency(Object... user) {
        // Synchronized on the LoadClass class object, so concurrent alterCurrency calls run one at
        // a time. The other wrappers are not synchronized.
        Log.i("LogUtils", "LoadClass alterCurrency");
        // The LinkedList copy is used only to read the first element. onEvent receives the
        // original array, first element included.
        LinkedList<Object> listeventType = new LinkedList<>();
        for (Object object : user) {
            listeventType.add(object);
        }
        // The first argument must be a non-null Integer. An empty call throws
        // NoSuchElementException from getFirst, a null throws NullPointerException on unboxing,
        // and any other type throws ClassCastException; none of these are caught here. For
        // example, alterCurrency(120, "gold", 50) sends index 120 with the list [120, gold, 50].
        int eventInt = (Integer) listeventType.getFirst();
        onEvent(eventInt, user);
    }

    /**
     * 任务：开始步骤
     *
     * @param user
     */
    public static void startStep(Object... user) {
        Log.i("LogUtils", "LoadClass startStep");
        // These wrappers do not check mTrackClass themselves. onEvent does, after the log line
        // here, so the log appears even when nothing is sent.
        onEvent(134, user);
    }

    /**
     * 任务：完成步骤
     *
     * @param user
     */
    public static void finishStep(Object... user) {
        Log.i("LogUtils", "LoadClass finishStep");
        onEvent(135, user);
    }

    /**
     * 任务：开始任务
     *
     * @param user
     */
    public static void startTask(Object... user) {
        Log.i("LogUtils", "LoadClass startTask");
        onEvent(136, user);
    }

    /**
     * 任务：进行任务
     *
     * @param user
     */
    public static void processingTask(Object... user) {
        Log.i("LogUtils", "LoadClass processingTask");
        onEvent(137, user);
    }

    /**
     * 任务：完成任务
     *
     * @param user
     */
    public static void finishTask(Object... user) {
        Log.i("LogUtils", "LoadClass finishTask");
        onEvent(138, user);
    }

    /**
     * 最终操作
     *
     * @param user
     */
    public static void operateFinal(Object... user) {
        Log.i("LogUtils", "LoadClass operateFinal");
        onEvent(144, user);
    }


    /**
     * 游戏错误信息
     *
     * @param user
     */
    public static void postErrorLog(Object... user) {
        Log.i("LogUtils", "LoadClass postErrorLog");
        // Index 141. As with postCrashLog, the arguments are not inspected before forwarding.
        onEvent(141, user);
    }

    /**
     * Common sink for the indexed wrappers. It copies the varargs into a new LinkedList in order
     * and calls the channel's onEvent(int, LinkedList) on mTrackObject.
     */
    private static void onEvent(int index, Object... eventName) {
        if(mTrackClass == null) {
            return;
        }
        // A LinkedList is built because the lookup names LinkedList.class exactly; an array or
        // another List type would not fit that parameter.
        LinkedList<Object> event = new LinkedList<>();
        for (Object object : eventName) {
            event.add(object);
        }
        try {
            // index is boxed to Integer in the value array and matched against int.class. For
            // example, onEvent(113, "r1", 5) sends (113, [r1, 5]).
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "onEvent",
                    new Class[] { int.class, LinkedList.class }, new Object[] {index, event });
        } catch (Exception e) {
            Log.i("LogUtils", "onEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 添加其他用户的信息
     *
     * @param sex           性别
     * @param user_id       用户ID
     * @param user_name     用户的昵称
     * @param user_level    用户的等级
     * @param user_vip      用户的vip等级
     * @param user_balance  用户的余额
     * @param curSer        当前的服务器
     * @param server        用户属于的服务器
     */
    public static void addThirdUser(int sex, String user_id, String user_name, String user_level, String user_vip, String user_balance, String curSer, String server) {
        Log.d("LogUtils", "LoadClass addThirdUser");
        if(mTrackClass == null) {
            return;
        }
        // Eight entries: sex is the only int, and the other seven are Strings in the declared
        // order. Swapping two String arguments would still match the signature, so callers have to
        // keep the order right.
        Class<?>[] parameterTypes = {int.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class};
        Object[] parameterValues = {sex, user_id, user_name, user_level, user_vip, user_balance, curSer, server};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "addThirdUser", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "addThirdUser error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * 广告事件
     *
     * @param key  事件名称
     */
    public static void adCustomizeEvent(Object... key) {
        Log.d("LogUtils", "LoadClass adCustomizeEvent");
        if(mTrackClass == null) {
            return;
        }
        LinkedList<Object> customizeKey = new LinkedList<>();
        for (Object object : key) {
            customizeKey.add(object);
        }
        // The marker "ad" is appended after the caller's keys, so the channel's customizeEvent
        // receives the same list as customizeEvent below plus one final element. For example,
        // ("reward", 3) becomes [reward, 3, ad].
        customizeKey.add("ad");
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "customizeEvent", new Class[] {LinkedList.class }, new Object[] { customizeKey });
        } catch (Exception e) {
            Log.i("LogUtils", "customizeEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件
     *
     * @param key  事件名称
     */
    public static void customizeEvent(Object... key) {
        Log.d("LogUtils", "LoadClass customizeEvent");
        if(mTrackClass == null) {
            return;
        }
        // Same copy as adCustomizeEvent without the trailing marker, sent to the same channel
        // method.
        LinkedList<Object> customizeKey = new LinkedList<>();
        for (Object object : key) {
            customizeKey.add(object);
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "customizeEvent", new Class[] {LinkedList.class }, new Object[] { customizeKey });
        } catch (Exception e) {
            Log.i("LogUtils", "customizeEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件上传阿里云
     */
    public static void customizeEventToALiYun(Object... key) {
        Log.d("LogUtils", "LoadClass customizeEventToALiYun");
        if(mTrackClass == null) {
            return;
        }
        // Copies the keys unchanged and sends them to a separate channel method,
        // customizeEventToALiYun, with the same single-LinkedList signature.
        LinkedList<Object> customizeKey = new LinkedList<>();
        for (Object object : key) {
            customizeKey.add(object);
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "customizeEventToALiYun", new Class[] {LinkedList.class }, new Object[] { customizeKey });
        } catch (Exception e) {
            Log.i("LogUtils", "customizeEventToALiYun error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 阿里云初始化参数
     *
     * @param key
     * @param one_connection
     * @param two_connection
     */
    public static void initAliyunParameter(String key, String one_connection, String two_connection) {
        Log.d("LogUtils", "LoadClass initAliyunParameter");
        if(mTrackClass == null) {
            return;
        }
        // Three Strings in the order key, one_connection, two_connection. Nothing is validated
        // here, so null or empty values reach the channel unchanged.
        Class<?>[] parameterTypes = {String.class, String.class, String.class};
        Object[] parameterValues = {key, one_connection, two_connection};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "initAliyunParameter", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "initAliyunParameter error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards five Strings in the order category, sub, key, value, other, with no local checks. A
     * failure is only logged and is not reported to the caller.
     */
    public static void sendAliyun(String category, String sub, String key, String value, String other) {
        Log.d("LogUtils", "LoadClass sendAliyun");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class, String.class, String.class, String.class, String.class};
        Object[] parameterValues = {category, sub, key, value, other};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "sendAliyun", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "customizeEventToALiYunX8 error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * 前往市场
     */
    public static void gotoMarket() {
        Log.d("LogUtils", "LoadClass gotoMarket");
        if(mTrackClass == null) {
            return;
        }
        try {
            // Null receiver, as with the sensor and location starters below.
            ReflectionHelper.invoke(mTrackClass, null,
                    "gotoMarket", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "gotoMarket error : " + e.getCause());
        }
    }

    /**
     * 开始重力传感器的传输数据
     */
    public static void startGravitySensor() {
        Log.d("LogUtils", "LoadClass startGravitySensor");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, null,
                    "startGravitySensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "startGravitySensor error : " + e.getCause());
        }
    }

    /**
     * 开始陀螺仪传感器传输数据
     */
    public static void startGyroscopeSensor() {
        Log.d("LogUtils", "LoadClass startGyroscopeSensor");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, null,
                    "startGyroscopeSensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "startGyroscopeSensor error : " + e.getCause());
        }
    }

    /**
     * 震动
     *
     * @param num 震动的时长
     */
    public static void startVibrate(long num) {
        Log.d("LogUtils", "LoadClass startVibrate");
        if(mTrackClass == null) {
            return;
        }
        // long.class selects a method declared with a primitive long. An int argument such as
        // startVibrate(200) widens to long at the call site and is boxed to Long here.
        Class<?>[] parameterTypes = {long.class};
        Object[] parameterValues = {num};
        try {
            // Unlike the sensor starters, this call passes mTrackObject as the receiver.
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "startVibrate", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "startVibrate error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 定位
     */
    public static void startLocation() {
        Log.d("LogUtils", "LoadClass startLocation");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, null,
                    "startLocation", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "startLocation error : " + e.getCause());
        }
    }

    /**
     * @param orderId              订单号
     * @param payName              支付的名字
     * @param channelPayName       渠道名字
     * @param channelPrice         支付的价格
     * @param role                 用户名字
     * @param userId               用户id
     * @param productId            商品id
     * @param productDesc          产品描述
     * @param channelCardPrice     渠道充值额度
     * @param channelManageId      渠道管理id
     * @param channelProportion    分成比例
     * @param channelUnitid        渠道unitid
     */
    public static void launchPurchase(String orderId, String payName, String channelPayName,
                                      int channelPrice, String role, int userId, String productId,
                                      String productDesc, int channelCardPrice, int channelManageId,
                                      int channelProportion, String channelUnitid) {
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass == null) {
            return;
        }
        // The type array picks which of the channel's launchPurchase overloads runs. This
        // twelve-entry form has ints at positions 4, 6, 9, 10 and 11 and ends with the String
        // channelUnitid.
        Class<?>[] parameterTypes = {String.class, String.class, String.class, int.class, String.class,
                int.class, String.class, String.class, int.class, int.class, int.class, String.class};
        Object[] parameterValues = {orderId, payName, channelPayName, channelPrice, role,
                userId, productId, productDesc, channelCardPrice, channelManageId,
                channelProportion, channelUnitid};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "launchPurchase", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 重启游戏
     */
    public static void restartApp() {
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,
                    "restartApp", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "restart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 登录第三方账号
     *
     * @param msg   用户信息
     */
    public static void loginThirdAccount(String msg) {
        Log.d("LogUtils", "LoadClass loginThirdAccount");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {msg};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "loginThirdAccount", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "loginThirdAccount error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     *
     * @param orderId 商户定义的订单编号
     * @param payName 渠道支付名称
     * @param orderDesc 传递的透传参数
     * @param price 商品价格
     * @param roleName 角色名称
     * @param roleId 角色id
     * @param serverId 区服ID
     * @param productName 商品名称
     * @param code 商品编号
     * @param count 商品数量
     * @param payCallbackUrl 支付回调参数
     * @param openId  用户在渠道的唯一标识
     * @param token 用户登录后服务端生成的唯一身份标识
     * @param appUserId 应用内用户id
     */
    public static void launchPurchase(String orderId, String payName, String orderDesc,
                                      int price, String roleName, int roleId, String serverId,
                                      String productName, String code, int count, int payCallbackUrl,
                                      int openId, String token, String appUserId) {
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass == null) {
            return;
        }
        // Fourteen types ending in two Strings, token and appUserId. payCallbackUrl and openId are
        // int here, matching this method's declared parameters.
        Class<?>[] parameterTypes = {String.class, String.class, String.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class, int.class, int.class,
                String.class,String.class};
        Object[] parameterValues = {orderId, payName, orderDesc, price, roleName,
                roleId, serverId, productName, code, count, payCallbackUrl, openId, token,appUserId};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "launchPurchase", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     *
     * @param orderId 商户定义的订单编号
     * @param payName 渠道支付名称
     * @param orderDesc 传递的透传参数
     * @param price 商品价格
     * @param roleName 角色名称
     * @param roleId 角色id
     * @param serverId 区服ID
     * @param productName 商品名称
     * @param code 商品编号
     * @param count 商品数量
     * @param payCallbackUrl 支付回调参数
     * @param openId  用户在渠道的唯一标识
     * @param token 用户登录后服务端生成的唯一身份标识
     */
    public static void launchPurchase(String orderId, String payName, String orderDesc,
                                      int price, String roleName, int roleId, String serverId,
                                      String productName, String code, int count, int payCallbackUrl,
                                      int openId, String token) {
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass == null) {
            return;
        }
        // Same as the fourteen-argument form without appUserId, so this overload resolves only if
        // the channel has a thirteen-parameter launchPurchase.
        Class<?>[] parameterTypes = {String.class, String.class, String.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class, int.class, int.class,
                String.class};
        Object[] parameterValues = {orderId, payName, orderDesc, price, roleName,
                roleId, serverId, productName, code, count, payCallbackUrl, openId, token};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "launchPurchase", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 支付
     * @param orderId 订单号
     * @param payName 商品名称
     * @param channelPayName 支付备注
     * @param channelPrice 金额
     * @param role 角色名称
     * @param userId 角色ID
     * @param productId 商品ID
     * @param code 商品编号
     * @param count 购买数量
     * @param channelProportion 充值比例
     * @param channelManageId 渠道ID
     * @param channelUnitid 渠道UnitId
     */
    public static void toPay(String orderId, String payName, String channelPayName, int channelPrice,
                             String role, int userId, String productId, String code, String count,
                             int channelProportion, int channelManageId, int channelUnitid, String orderPaidAmount) {
        Log.d("LogUtils", "LoadClass toPay");
        if(mTrackClass == null) {
            return;
        }
        // Thirteen types. Here count is a String and channelUnitid an int, the reverse of how
        // launchPurchase types similar values, so the array must follow this method's own
        // parameter list.
        Class<?>[] parameterTypes = {String.class, String.class, String.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class, int.class, int.class,String.class};
        Object[] parameterValues = {orderId, payName, channelPayName, channelPrice, role,
                userId, productId, code, count, channelProportion, channelManageId, channelUnitid, orderPaidAmount};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "toPay", parameterTypes, parameterValues);
        } catch (Exception e) {
            // Logged at error level with the exception as the throwable argument, so logcat shows
            // the full stack trace rather than only the cause.
            Log.e("LogUtils", "toPay error : " , e);
            e.printStackTrace();
        }
    }

    /**
     * 购买接口
     * @param orderInfo 订单信息
     */
    public static void launchPurchase(String orderInfo) {
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass == null) {
            return;
        }
        // A single String.class entry selects the one-argument launchPurchase; orderInfo is passed
        // on as one opaque value.
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {orderInfo};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "launchPurchase", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 获取签名
     *
     * @param orderId          订单编号
     * @param entryDiy         自定义信息
     */
    public static void obtainSign(String orderId, String entryDiy) {
        Log.d("LogUtils", "LoadClass obtainSign");

        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class, String.class};
        Object[] parameterValues = {orderId, entryDiy};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "obtainSign", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "obtainSign error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 查询订单
     */
    public static void queryOrder(String entryDiy) {
        Log.d("LogUtils", "LoadClass queryOrder");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {entryDiy};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "queryOrder", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "queryOrder error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 二代验证
     * @param url 接口url
     */
    public static void commonPayVerify(String url) {
        Log.d("LogUtils", "LoadClass commonPayVerify");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {url};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "commonPayVerify", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "commonPayVerify error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 重新提交二代验证
     * @param url 接口url
     */
    public static void renewPostCommonPayVerify(String url) {
        Log.d("LogUtils", "LoadClass renewPostCommonPayVerify");
        if(mTrackClass == null) {
            return;
        }
        // Takes the same single url String as commonPayVerify and differs only in the channel
        // method name it calls.
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {url};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "renewPostCommonPayVerify", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "renewPostCommonPayVerify error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * No-argument call on mTrackObject. The value returned by invoke is not read.
     */
    public static void jumpPhotoAlbum() {
        Log.d("LogUtils", "LoadClass jumpPhotoAlbum");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "jumpPhotoAlbum", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "jumpPhotoAlbum error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     *
     * @param productId 商品名称
     */
    public static void tomSelectPay(String productId) {
        Log.d("LogUtils", "LoadClass tomSelectPay");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {productId};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "tomSelectPay", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "tomSelectPay error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 获取订单号
     * @return 订单号
     */
    public static String tomGetOrderId() {
        // Returns the empty string both when no channel is loaded and when the call fails. A null
        // result from the channel is returned as null.
        if(mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectionHelper.invoke(mTrackClass, mTrackObject, "tomGetOrderId", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "tomGetOrderId error : " + e.getCause());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取热更配置
     * @param type  服务器类型
     */
    public static void getHotUpdateConfig(int type) {
        Log.d("LogUtils", "LoadClass getHotUpdateConfig");
        if(mTrackClass == null) {
            return;
        }
        // type is boxed and matched against int.class; the return value of invoke is discarded.
        Class<?>[] parameterTypes = {int.class};
        Object[] parameterValues = {type};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getHotUpdateConfig", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "getHotUpdateConfig error : " + e.getCause());
            e.printStackTrace();
        }
    }


    /**
     * ABTest
     */
    public static void getABTestVersion() {
        Log.d("LogUtils", "LoadClass getABTestVersion");
        if(mTrackClass == null) {
            return;
        }
        // Declared void, so whatever the channel method returns is discarded.
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getABTestVersion", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getABTestVersion error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void getVerificationInfo() {
        Log.d("LogUtils", "LoadClass getVerificationInfo");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getVerificationInfo", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getVerificationInfo error : " + e.getCause());
            e.printStackTrace();
        }
    }
    /**
     * Declared void despite the query-style name. The return value of invoke is dropped, so this
     * class never holds the answer.
     */
    public static void isRealNameVerification() {
        Log.d("LogUtils", "LoadClass isRealNameVerification");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "isRealNameVerification", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "isRealNameVerification error : " + e.getCause());
            e.printStackTrace();
        }
    }
    public static void startVerifyActivity() {
        Log.d("LogUtils", "LoadClass startVerifyActivity");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "startVerifyActivity", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "startVerifyActivity error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 游戏实名认证
     * @param index 认证参数
     */
    public static void thirdVerificationInfo(int index) {
        Log.d("LogUtils", "LoadClass thirdVerificationInfo");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {int.class};
        Object[] parameterValues = {index};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "thirdVerificationInfo", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "thirdVerificationInfo error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     *
     * @param user_name 用户身份信息
     *
     */
    public static void thirdVerificationPi(String user_name) {
        Log.d("LogUtils", "LoadClass thirdVerificationPi");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {user_name};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "thirdVerificationPi", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "thirdVerificationPi error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Two-String form. The three-argument overload below appends an int and reaches a different
     * channel overload through its type array.
     */
    public static void IdCardVerification(String type, String uuid) {
        Log.d("LogUtils", "LoadClass IdCardVerification");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class, String.class};
        Object[] parameterValues = {type, uuid};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "IdCardVerification", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "IdCardVerification error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void IdCardVerification(String type, String uuid, int index) {
        Log.d("LogUtils", "LoadClass IdCardVerification 2");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class, String.class,int.class};
        Object[] parameterValues = {type, uuid,index};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "IdCardVerification", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "IdCardVerification 2 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 设置是否为单机游戏
     */
    public static void isSingleGame(boolean index) {
        Log.d("LogUtils", "LoadClass isSingleGame");
        if(mTrackClass == null) {
            return;
        }
        // boolean.class, so the channel method must take a primitive boolean; a method declared
        // with Boolean would not be found.
        Class<?>[] parameterTypes = {boolean.class};
        Object[] parameterValues = {index};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "isSingleGame", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "isSingleGame error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     *显示浮标
     */
    public static void showFloatView() {
        Log.d("LogUtils", "LoadClass showFloatView");
        if(mTrackClass == null) {
            return;
        }
        try {
            // showFloatView and hiddenFloatView are independent calls; no visibility state is kept
            // here.
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "showFloatView", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "showFloatView error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 隐藏浮标
     */
    public static void hiddenFloatView() {
        Log.d("LogUtils", "LoadClass hiddenFloatView");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "hiddenFloatView", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "hiddenFloatView error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 暴露调渠道个人中心接口
     */
    public static void startUserCenter(){
        Log.d("LogUtils", "LoadClass startUserCenter");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "startUserCenter", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "startUserCenter error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void setLogFileEnable(boolean flag, int logLevel) {
        Log.d("LogUtils", "LoadClass setLogFileEnable");
        if(mTrackClass == null) {
            return;
        }
        // Sent as (boolean, int). The range of logLevel is not checked here.
        Class<?>[] parameterTypes = {boolean.class, int.class};
        Object[] parameterValues = {flag, logLevel};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "setLogFileEnable", parameterTypes, parameterValues);
        } catch (Exception e) {
            // Passes the exception as the throwable argument, so logcat shows its full stack
            // trace.
            Log.i("LogUtils", "setLogFileEnable error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 传递o7的用户id
     * @param uid o7用户id
     */
    public static void bindO7UID(String uid) {
        // bindO7UID and setO7Uid below both take one String uid, but they reach different channel
        // methods.
        Log.d("LogUtils", "LoadClass bindO7UID");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {uid};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "bindO7UID", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "bindO7UID error : ", e);
            e.printStackTrace();
        }
    }

    public static void launchPurchaseWithNotifyUrl(String orderId, String payName, String orderDesc,
                                                   int price, String roleName, int roleId, String serverId,
                                                   String productName, String code, int count,
                                                   int partnerInfo, int obtainSign, String payNotifyUrl,
                                                   String customUrl) {
        Log.d("LogUtils", "LoadClass launchPurchaseWithNotifyUrl");
        if(mTrackClass == null) {
            return;
        }
        // Same fourteen-entry type array as the fourteen-argument launchPurchase, but under a
        // different method name, so the name alone chooses the channel entry point. partnerInfo
        // and obtainSign fill int slots 11 and 12.
        Class<?>[] parameterTypes = {String.class, String.class, String.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class, int.class, int.class,
                String.class,String.class};
        Object[] parameterValues = {orderId, payName, orderDesc, price, roleName,
                roleId, serverId, productName, code, count, partnerInfo, obtainSign, payNotifyUrl, customUrl};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "launchPurchaseWithNotifyUrl", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "launchPurchaseWithNotifyUrl error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void cancelAccountData() {
        Log.d("LogUtils", "LoadClass cancelAccountData");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject,"cancelAccountData", new Object[0]);
        } catch (Exception e) {
            Log.e("LogUtils", "cancelAcountData error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 传递oaid
     * @param oaid
     */
    public static void setOAID(String oaid) {
        Log.d("LogUtils", "LoadClass set OAID");
        if(mTrackClass == null) {
            return;
        }
        // oaid is forwarded unchanged; null or empty values are not filtered out.
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {oaid};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "setOAID", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "oaid error : ", e);
            e.printStackTrace();
        }
    }

    public static void setClickId(String click_id) {
        Log.d("LogUtils", "LoadClass set setClickId");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {click_id};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "setClickId", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "setClickId error : ", e);
            e.printStackTrace();
        }
    }

    /*
     * 行为打点跳转
     */
    public static void getBehaviourJump() {
        Log.d("LogUtils", "LoadClass getBehaviourJump");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getBehaviourJump", new Object[0]);
        } catch (Exception e) {
            Log.e("LogUtils", "getBehaviourJump error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void setO7Uid(String uid) {
        Log.d("LogUtils", "LoadClass setO7Uid");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {uid};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "setO7Uid", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.e("LogUtils", "set o7 uid", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the channel's String on success, the empty string when nothing is loaded, and the
     * exception message on failure. A caller cannot tell an error message from an order payload by
     * type.
     */
    public static String queryRawOrder(String orderId) {
        Log.d("LogUtils", "LoadClass queryRAWOrder");
        if(mTrackClass == null) {
            return "";
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {orderId};
        try {
            return (String) ReflectionHelper.invoke(mTrackClass, mTrackObject, "queryRawOrder", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "queryRawOrder error : ", e);
            e.printStackTrace();
            // getMessage can be null, for example for a lookup exception created without a
            // message, so this path may return null.
            return  e.getMessage();
        }
    }

    /**
     * Uses the same three-way return as queryRawOrder, keyed by openId.
     */
    public static String queryOrderFromOpenId(String openId) {
        Log.d("LogUtils", "LoadClass queryOrderFromOpenId");
        if(mTrackClass == null) {
            return "";
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {openId};
        try {
            return (String) ReflectionHelper.invoke(mTrackClass, mTrackObject, "queryOrderFromOpenId", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "queryOrderFromOpenId error : ", e);
            e.printStackTrace();
            return  e.getMessage();
        }
    }

    /**
     * Declared void, so the value invoke returns for this openId is discarded.
     */
    public static void getThirdVerifyAge(String openId) {
        Log.d("LogUtils", "LoadClass getThirdVerifyAge");
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class};
        Object[] parameterValues = {openId};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getThirdVerifyAge", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "getThirdVerifyAge error : ", e);
            e.printStackTrace();
        }
    }

    public static void addPayRecord(String orderId, int orderStatus, String orderType, String openId, String region,String payType, String currency, String value) {
        // orderStatus is logged before the guard, so the line appears even when nothing is sent.
        // It is the only int among the eight values.
        Log.i("LogUtils", "LoadClass addPayRecord " + orderStatus);
        if(mTrackClass == null) {
            return;
        }
        Class<?>[] parameterTypes = {String.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class};
        Object[] parameterValues = {orderId, orderStatus, orderType, openId, region, payType, currency, value};
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "addPayRecord", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.e("LogUtils", "addPayRecord error : ", e);
            e.printStackTrace();
        }
    }

    public static void getPayRecord() {
        Log.d("LogUtils", "LoadClass getPayRecord");
        if(mTrackClass == null) {
            return;
        }
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getPayRecord", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getPayRecord error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏强制更新配置
     */
    public static void getGameMandatoryUpdateConfig() {
        Log.d("LogUtils", "LoadClass getGameMandatoryUpdateConfig");
        if(mTrackClass == null) {
            return;
        }
        // No-argument call on mTrackObject; the result of invoke is not read.
        try {
            ReflectionHelper.invoke(mTrackClass, mTrackObject, "getGameMandatoryUpdateConfig", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getGameMandatoryUpdateConfig error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * 获取配置地址
     * @param type 配置类型
     * @return 配置地址，出错时为异常信息
     */
    public static String getConfigUrl(int type) {
        Log.d("LogUtils", "LoadClass getConfigUrl");
        if(mTrackClass == null) {
            return "";
        }
        // type is boxed and matched against int.class. Like queryRawOrder, a failure returns the
        // exception message instead of a URL.
        Class<?>[] parameterTypes = {int.class};
        Object[] parameterValues = {type};
        try {
            return (String) ReflectionHelper.invoke(mTrackClass, mTrackObject, "getConfigUrl", parameterTypes, parameterValues);
        } catch (Exception e) {
            Log.i("LogUtils", "getConfigUrl error : ", e);
            e.printStackTrace();
            return  e.getMessage();
        }
    }
}
