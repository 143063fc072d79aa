/*
 * Catches crashes on any thread and reports them as events. init stores a Context and installs
 * this object as the default uncaught-exception handler, keeping the previous handler. On a crash,
 * handleException renders the stack trace to text capped at 10240 characters. reportCrash then
 * wraps that text in an Event signed with the app key and passes its JSON to EventDispatcher. The
 * process then pauses three seconds and kills itself. init has to run before the first crash,
 * because reportCrash hands the stored context to EventDispatcher.
 */
package com.evlato.sdk.crash;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.event.EventDispatcher;
import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.TimeUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序崩溃时的异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created on the first getInstance call and reused afterwards, so every init call updates the
     * same handler.
     */
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化，获取系统默认的异常处理器，替换成自定义的异常处理器
     */
    public void init(Context context) {
        this.context = context;
        // Kept for the one case handleException declines, a null throwable, so that case still
        // reaches the previous handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 异常发生时，会调用uncaughtException方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // 处理异常，如果没有处理，则调用系统的异常处理器
        if (!handleException(ex) && defaultHandler != null) {
            // Any non-null throwable makes handleException return true, so every real crash takes
            // the else branch and ends the process here.
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 可以在这里停留几秒钟，再kill掉进程
            try {
                // If the sleep is interrupted the error is only logged and the kill still follows.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("LogUtils", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理，收集错误信息；发送错误报告到服务器等操作均在此完成
     *
     * @return true：处理了该异常；否则返回false
     */
    private boolean handleException(final Throwable e) {

        if (e == null)
            return false;

        TimeUtils2.getFormattedTime();

        // 收集设备信息，崩溃信息等，发送到服务器
        if (!e.toString().isEmpty()) {

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            printWriter.flush();
            StringBuffer sb = writer.getBuffer();
            // Trims by characters, not bytes: a 15000-character trace keeps its first 10240
            // characters.
            if (sb.length() > (10 * 1024)) {  //限制长度不要超过 10KB
                sb.delete(10 * 1024, sb.length());
            }
            String info = sb.toString();

            reportCrash(info);
        }
        return true;
    }

    private void reportCrash(String e) {
        Event event = new Event();
        event.setEventId(123);
        event.setEventName("program_crash");
        event.setEventTimeClient(TimeUtils2.getUnixTimeSeconds());
        event.setUserId(OAuthManager.getCachedUser().getUserId());
        // The signed text is the app id followed directly by the client time in seconds, keyed
        // with the app key; for example, app id 42 at time 1000 gives "421000".
        String sensitiveStr = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(event.getEventTimeClient());
        event.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sensitiveStr).trim());
        event.setCrashInfo(e);

        EventDispatcher dispatcher = EventDispatcher.getInstance(context);
        // The event's JSON is saved under the event's own key, with the common parameters appended
        // to the endpoint string.
        dispatcher.saveEvent("https://api.sdk-host.example/v2/events" + ApiEndpoints.commonParams, GsonHolder.getGson().toJson(event), event.getEventKey());
    }
}
