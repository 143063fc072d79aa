/*
 * Turns SDK calls into Event and DurationEvent objects and hands them to one shared
 * EventDispatcher. Numbered game events are filled by reflection from positional values, login
 * steps are timed against stored timestamps, foreground time is sampled on a timer, and page enter
 * and exit calls add up a session length kept in preferences. All state is static, so the
 * dispatcher given to the first getInstance call is used by every static method, and sender stays
 * null until then. Custom events are signed, merged with caller JSON and posted as strings. Login
 * and behaviour times are Unix seconds, while page times are milliseconds.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.AccountManager;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.model.account.RoleInfo;
import com.evlato.sdk.data.model.event.DurationEvent;
import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.JsonObjectCopier;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.TimeUtils2;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报
 */
public class EventReporter {

    /**
     * Set only by onPageEnter. checkOpenDuration returns early while it is null, and the
     * preference writes in uploadRole, reportPageRevisit and saveSessionTimes use it.
     */
    private static Context context;
    private static EventReporter instance;
    /**
     * Assigned by the constructor and used by every posting method below.
     */
    private static EventDispatcher sender;

    /**
     * Start of the current unsent foreground interval in Unix seconds. resumeBehaviour resets it,
     * and so does every call to sendBehaviourEvent.
     */
    private static long behaviourStartTime;
    private static long currentBehaviourTime;
    private static int behaviourIntervalSeconds = 30;  //行为数据定时上传间隔（秒）
    /**
     * behaviourActive is true between resumeBehaviour and pauseBehaviour, and behaviourEnabled
     * mirrors the open_sdk_duration preference. The timer task sends only when both are true.
     */
    private static boolean behaviourActive;
    private static boolean behaviourEnabled;

    /**
     * A value of -1 means no measurement is pending. Each report method posts only when its start
     * is not -1 and then sets it back to -1, so one mark yields at most one report.
     */
    private static long loginStartTime = -1;
    private static long openLoginStartTime = -1;
    private static long authStartTime = -1;

    private static long loginEndTime;
    private static long openLoginEndTime;
    private static long authEndTime;

    /**
     * reportLoginStep treats values of 0 or below as not recorded and falls back to another
     * baseline.
     */
    private static long activateTime = -1;
    private static long loginPageShowTime = -1;
    private static long channelLoginSuccessTime = -1;

    /**
     * Unix-second marks filled by the setters and by reportThirdLogin and reportLoginStep. They
     * start at 0.
     */
    private static long sdkLoginStartTime;
    private static long sdkLoginTime;
    private static long channelLoginStartTime;
    private static long channelRequestTime;
    private static long thirdLoginSuccessTime;


    private static EventFieldRegistry eventFieldRegistry = new EventFieldRegistry();

    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process alive.
     */
    private static Timer behaviourTimer = new Timer(true);


    /**
     * The first call builds the instance with the given dispatcher and initialises ConfigManager
     * with the host context. Later calls return the existing instance and ignore their argument.
     */
    public static EventReporter getInstance(EventDispatcher value) {
        if (instance == null) {
            instance = new EventReporter(value);
            ConfigManager.init(TrackSDK.mHostContext);
        }
        return instance;
    }

    private EventReporter(EventDispatcher value) {
        sender = value;
        String sessionDuration = ConfigManager.getInstance().getString("open_upload_session");
        // Only the exact string "true" enables session-length uploads. Any other value or null
        // leaves uploadSessionEnabled false.
        if ("true".equals(sessionDuration)) {
            uploadSessionEnabled = true;
        }
    }


    /**
     * The keys are Class.toString() results, which gives "class java.lang.String" for reference
     * types and the bare name, such as "int", for primitives. Primitive and boxed keys map to the
     * boxed class because values reach setEventField boxed inside a LinkedList. For example, an
     * int field with an Integer value looks up "int" and gets Integer.class, so the value is
     * accepted. Field types missing here, such as float, are rejected.
     */
    static final Map<String, Class> fieldTypeMap = new HashMap<String, Class>();

    static {
        fieldTypeMap.put("class java.lang.String", String.class);
        fieldTypeMap.put("class java.lang.Long", Long.class);
        fieldTypeMap.put("long", Long.class);
        fieldTypeMap.put("class java.lang.Integer", Integer.class);
        fieldTypeMap.put("int", Integer.class);
        fieldTypeMap.put("class java.lang.Double", Double.class);
        fieldTypeMap.put("double", Double.class);
        fieldTypeMap.put("class java.lang.Boolean", Boolean.class);
        fieldTypeMap.put("boolean", Boolean.class);
        fieldTypeMap.put("class java.util.Date", Date.class);
        fieldTypeMap.put("class java.lang.Short", Short.class);
        fieldTypeMap.put("short", Short.class);

    }


    /**
     * 事件分发
     */
    public static void dispatchEvent(int eventId, LinkedList fieldValues) {
        // Maps each supported id to its event name and forwards the values unchanged. For 114 the
        // call is only logged, and an id not listed does nothing.
        switch (eventId) {
            case 112:
                Log.i("LogUtils", "ROLE REGISTER");
                reportEventWithFields(112, "role_register", fieldValues);
                break;
            case 114:
                Log.i("LogUtils", "ROLE LOGOUT");
                break;
            case 113:
                Log.i("LogUtils", "ROLE LOGIN");
                reportEventWithFields(113, "role_login", fieldValues);
                break;
            case 115:
                Log.i("LogUtils", "PAY SUCCESS");
                reportEventWithFields(115, "recharge_success", fieldValues);
                break;
            case 118:
                Log.i("LogUtils", "PAY REQUEST");
                reportEventWithFields(118, "recharge_request", fieldValues);
                break;
            case 117:
                Log.i("LogUtils", "PAY CANCEL");
                reportEventWithFields(117, "recharge_cancel", fieldValues);
                break;
            case 116:
                Log.i("LogUtils", "PAY FAIL");
                reportEventWithFields(116, "recharge_failed", fieldValues);
                break;
            case 124:
                //move the first (EventId,EventName) to get the right value
            case 125:
                Log.i("LogUtils", "VIRTUAL CURRENCY");
                // The caller's list is changed in place. For [125, "x", a, b], the event is
                // reported as id 125 under name "x" with values [a, b], so the values left over
                // must match the field count of that id.
                Integer eventIdVCoin = (Integer) fieldValues.getFirst();
                fieldValues.removeFirst();
                String eventNameVCoin = (String) fieldValues.getFirst();
                fieldValues.removeFirst();
                reportEventWithFields(eventIdVCoin, eventNameVCoin, fieldValues);
                break;
            case 144:
                Log.i("LogUtils", "OPERATION_FINAL");
                reportEventWithFields(144, "final_operation", fieldValues);
                break;
            case 134:
                Log.i("LogUtils", "STEP START");
                reportEventWithFields(134, "step_start", fieldValues);
                break;
            case 135:
                Log.i("LogUtils", "STEP END");
                reportEventWithFields(135, "step_end", fieldValues);
                break;
            case 136:
                Log.i("LogUtils", "TASK START");
                reportEventWithFields(136, "task_start", fieldValues);
                break;
            case 137:
                Log.i("LogUtils", "TASK PROCESSING");
                reportEventWithFields(137, "task_processing", fieldValues);
                break;
            case 138:
                Log.i("LogUtils", "TASK FINISH");
                reportEventWithFields(138, "task_finish", fieldValues);
                break;
            case 123:
                Log.i("LogUtils", "CRASH");
                reportEventWithFields(123, "program_crash", fieldValues);
                break;
            case 141:
                Log.i("LogUtils", "ERROR_LOG");
                reportEventWithFields(141, "error_log", fieldValues);
                break;
        }

    }

    /**
     * 是否开启行为数据上传
     */
    public static void checkOpenDuration() {
        // Nothing happens until onPageEnter has stored a context. Only the value "1" enables
        // reporting. Enabling sends the pending interval at once and adds another repeating task
        // to behaviourTimer on each such call.
        if (context == null) {
            return;
        }
        String openDuration = PreferenceUtils.getString2(context, "open_sdk_duration");
        Log.i("LogUtils", "-----openDuration:" + openDuration);
        if ("1".equals(openDuration)) {
            behaviourEnabled = true;
            //启动上报
            sendBehaviourEvent();
            scheduleBehaviourSend();
        } else {
            behaviourEnabled = false;
        }
    }

    public static void pauseBehaviour() {
        if (behaviourEnabled) {
            //视为应用退出到后台时，直接发送当前的行为数据
            sendBehaviourEvent();
        }
        behaviourActive = false;
    }

    public static void resumeBehaviour() {
        // Restarting the interval here means only time after returning to the foreground is
        // measured.
        behaviourStartTime = TimeUtils2.getUnixTimeSeconds();
        behaviourActive = true;
    }

    /**
     * 发送行为数据事件
     */
    private static void sendBehaviourEvent() {
        // The duration is now minus behaviourStartTime in seconds, and it is posted only when it
        // is between 1 and 39. For example, a start of 1000 and a tick at 1030 post 30. If
        // resumeBehaviour never ran, the start is 0, the difference is huge and nothing is posted.
        // The start moves to now in both cases, so the next interval begins from this call.
        currentBehaviourTime = TimeUtils2.getUnixTimeSeconds();
        int duration = (int) (currentBehaviourTime - behaviourStartTime);
        Log.i("LogUtils", "-----startBehaviourSend");
        if (duration > 0 && duration < 40) {
            DurationEvent durationEvent = new DurationEvent();
            durationEvent.setEventTime(TimeUtils2.getUnixTimeSeconds());
            durationEvent.setEventType(173);
            durationEvent.setSessionDuration(duration);
            durationEvent.setUserId(OAuthManager.getCachedUser().getUserId());

            sender.addPageTime(durationEvent);
        }
        behaviourStartTime = currentBehaviourTime;
    }

    /**
     * 定时上传行为数据
     */
    private static void scheduleBehaviourSend() {
        try {
            // The first run comes after 0 ms, then one every behaviourIntervalSeconds * 1000 =
            // 30000 ms. Each tick checks both flags, so a paused or disabled reporter skips
            // sending without stopping the timer. Timer.schedule throws IllegalStateException once
            // the timer is cancelled, which the catch below logs.
            behaviourTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (behaviourActive && behaviourEnabled) {
                        sendBehaviourEvent();
                    }
                }
            }, 0L, behaviourIntervalSeconds * 1000);
        } catch (Exception e) {
            Log.i("LogUtils", "----scheduleBehaviourSend Exception:" + e.getMessage());
        }

    }


    /**
     * 记录登录请求开始时间
     */
    public static void markLoginStart() {
        loginStartTime = TimeUtils2.getUnixTimeSeconds();
    }

    /**
     * 上报登录请求事件
     */
    public static void reportLoginRequest() {
        // Posts type 131 with the whole seconds between markLoginStart and now. For example, a
        // mark at 200 and a report at 204 give 4.
        if (loginStartTime != -1) {
            loginEndTime = TimeUtils2.getUnixTimeSeconds();
            int duration = (int) (loginEndTime - loginStartTime);

            Event event = new Event(duration);
            event.setEventType(131);
            event.setEventName("request_login");
            event.setEventTime(loginEndTime);
            event.setOpenId("");
            event.setUserId(OAuthManager.getCachedUser().getUserId());
            sender.postEvent(event);
            loginStartTime = -1;
        }
    }

    /**
     * 记录登录账号请求开始时间
     */
    public static void markOpenLoginStart() {
        openLoginStartTime = TimeUtils2.getUnixTimeSeconds();
        // This also marks the start for the non-third-party duration in reportPlatformLogin.
        sdkLoginStartTime = TimeUtils2.getUnixTimeSeconds();
    }

    /**
     * 上报登录账号耗时
     */
    public static void reportOpenLogin() {
        // Measures from markOpenLoginStart and posts type 132, then disarms so that a second call
        // without a new mark posts nothing.
        if (openLoginStartTime != -1) {
            openLoginEndTime = TimeUtils2.getUnixTimeSeconds();
            int duration = (int) (openLoginEndTime - openLoginStartTime);

            Event event = new Event(duration);
            event.setEventType(132);
            event.setEventName("open_login");
            event.setEventTime(openLoginEndTime);
            event.setOpenId("");
            event.setUserId(OAuthManager.getCachedUser().getUserId());

            sender.postEvent(event);
            openLoginStartTime = -1;
        }
    }

    /**
     * 记录账号认证开始时间
     */
    public static void markAuthStart() {
        authStartTime = TimeUtils2.getUnixTimeSeconds();
    }

    /**
     * 上报账号认证耗时
     */
    public static void reportAccountAuthentication() {
        // Measures from markAuthStart and posts type 133. Unlike the two login reports above, it
        // sets no open id.
        if (authStartTime != -1) {
            authEndTime = TimeUtils2.getUnixTimeSeconds();
            int duration = (int) (authEndTime - authStartTime);

            Event event = new Event(duration);
            event.setEventType(133);
            event.setEventName("account_authentication");
            event.setEventTime(authEndTime);
            event.setUserId(OAuthManager.getCachedUser().getUserId());

            sender.postEvent(event);
            authStartTime = -1;
        }
    }


    /**
     * Sets the baseline that login step 100007 measures from.
     */
    public static void setSdkLoginTime(long value) {
        sdkLoginTime = value;
    }

    /**
     * 上报账号鉴权请求耗时
     */
    public static void reportPlatformLogin(boolean thirdLogin) {
        // The end time also becomes sdkLoginTime, so a later step 100007 measures from this
        // moment. A third-party login measures from thirdLoginSuccessTime, which reportThirdLogin
        // sets for code 181. Any other login measures from sdkLoginStartTime set by
        // markOpenLoginStart and first posts step 100006. For example, a mark at 500 and a call at
        // 503 give 3 seconds.
        long endTime = TimeUtils2.getUnixTimeSeconds();
        sdkLoginTime = endTime;
        int duration;
        if (thirdLogin) {
            duration = (int) (endTime - thirdLoginSuccessTime);
        } else {
            duration = (int) (endTime - sdkLoginStartTime);
            reportLoginStep(100006, endTime);
        }

        //记录账号鉴权耗时
        Event event = new Event();
        event.setEventType(183);
        event.setEventName("nova_login_request");
        event.setEventTime(sdkLoginTime);
        event.setOpenId("");
        event.setDuration(duration);
        event.setUserId(OAuthManager.getCachedUser().getUserId());

        sender.postEvent(event);
    }

    /**
     * Baseline for third-login codes 181 and 182 and for login step 100005.
     */
    public static void setChannelLoginStartTime(long time) {
        channelLoginStartTime = time;
    }

    /**
     * Baseline for code 180 and for steps 100002 to 100004, and the last fallback for step 100006.
     */
    public static void setChannelRequestTime(long time) {
        channelRequestTime = time;
    }

    /**
     * 上报第三方登录回调
     */
    public static void reportThirdLogin(int event, long callbackTime, String msg) {
        // Every code posts an event stamped now with the callback's duration. A code other than
        // 180, 181 or 182 posts an event with no type or name set and a duration of 0.
        Event eventObj = new Event();
        eventObj.setEventTime(TimeUtils2.getUnixTimeSeconds());
        eventObj.setOpenId("");
        int duration = 0;
        eventObj.setDuration(0);
        eventObj.setUserId(OAuthManager.getCachedUser().getUserId());

        switch (event) {
            // Posts step 100004 as well. Both events measure callbackTime minus
            // channelRequestTime, so a request at 1000 and a callback at 1005 give 5 seconds each.
            case 180:
                eventObj.setEventType(180);
                eventObj.setEventName("third_login_request");
                //发起渠道登录耗时
                duration = (int) (callbackTime - channelRequestTime);
                reportLoginStep(100004, callbackTime);
                break;
            case 181:
                eventObj.setEventType(181);
                // Step 100005 also stores callbackTime as channelLoginSuccessTime, and that
                // becomes the preferred baseline of step 100006.
                eventObj.setEventName("third_login_success");
                // This must be stored before reportPlatformLogin(true) below, because that call
                // measures from it.
                thirdLoginSuccessTime = callbackTime;
                //渠道登录成功耗时
                duration = (int) (callbackTime - channelLoginStartTime);
                //上报渠道中间步骤
                reportLoginStep(100005, callbackTime);
                break;
            // A failure posts only this event, with the given message, and no login step.
            case 182:
                eventObj.setEventType(182);
                eventObj.setEventName("third_login_fail");
                eventObj.setFailMessage(msg);
                //渠道登录失败耗时
                duration = (int) (callbackTime - channelLoginStartTime);
                break;
        }

        eventObj.setDuration(duration);
        sender.postEvent(eventObj);

        // Posted after the 181 event itself, so event 183 follows it and measures from the
        // callbackTime stored above.
        if (event == 181) {
            //自动触发账号鉴权上报
            reportPlatformLogin(true);
        }
    }

    public static void setActivateTime(long time) {
        activateTime = time;
    }

    /**
     * 上报登录中间过程的耗时
     *
     * @param endTime 步骤结束时间
     */
    public static void reportLoginStep(int step, long endTime) {
        // Every step posts type 177 stamped now, except 100002, which uses endTime. Durations are
        // endTime minus a stored mark in seconds, and an unknown step posts 0.
        Event eventObj = new Event();
        eventObj.setEventType(177);
        eventObj.setEventTime(TimeUtils2.getUnixTimeSeconds());
        eventObj.setUserId(OAuthManager.getCachedUser().getUserId());
        eventObj.setOpenId("");
        eventObj.setLoginStep(step);
        switch (step) {
            case 100001: {
                eventObj.setLoginStepName("激活");
                int duration = 0;
                // With activateTime 100 and endTime 160, the duration is 60. If activation was
                // never recorded, it stays 0.
                if (activateTime > 0) {
                    duration = (int) (endTime - activateTime);
                }
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            case 100002: {
                // The event time is overridden with endTime for this step only.
                eventObj.setEventTime(endTime);
                eventObj.setLoginStepName("到达隐私协议");
                //已激活时耗时记为0，否则按发起渠道登录时间计算
                int duration = 0;
                if (activateTime <= 0) {
                    duration = (int) (endTime - channelRequestTime);
                }
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            case 100003: {
                eventObj.setLoginStepName("展示登录界面");
                int duration = 0;
                // Falls back to channelRequestTime while no login page time has been recorded.
                if (loginPageShowTime > 0) {
                    duration = (int) (endTime - loginPageShowTime);
                } else {
                    duration = (int) (endTime - channelRequestTime);
                }
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            case 100004: {
                eventObj.setLoginStepName("发起渠道登录");
                int duration = (int) (endTime - channelRequestTime);
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            case 100005: {
                // Stored before posting so that a later step 100006 measures from channel success.
                channelLoginSuccessTime = endTime;
                eventObj.setLoginStepName("渠道登录成功");
                int duration = (int) (endTime - channelLoginStartTime);
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            // Also makes endTime the baseline of step 100007.
            case 100006: {
                //记录发起账号鉴权的时间
                setSdkLoginTime(endTime);
                eventObj.setLoginStepName("发起诺瓦登录");
                int duration = 0;
                // Takes the first baseline that is greater than 0, in the order channel success,
                // login page shown, channel request. For example, with the first two at 0,
                // channelRequestTime 990 and endTime 1000, the duration is 10.
                if (channelLoginSuccessTime > 0) {
                    duration = (int) (endTime - channelLoginSuccessTime);
                } else if (loginPageShowTime > 0) {
                    duration = (int) (endTime - loginPageShowTime);
                } else {
                    duration = (int) (endTime - channelRequestTime);
                }
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            case 100007: {
                eventObj.setLoginStepName("诺瓦登录成功");
                // sdkLoginTime is the last value set by setSdkLoginTime, step 100006 or
                // reportPlatformLogin. If none has run, it is 0.
                int duration = (int) (endTime - sdkLoginTime);
                eventObj.setDuration(duration);
                sender.postEvent(eventObj);
            }
            break;
            default:
                eventObj.setDuration(0);
                sender.postEvent(eventObj);
                break;
        }
    }


    /**
     * 设置字段值进行上报，每种事件的字段值都是特定的
     */
    public static void reportEventWithFields(int eventId, String eventName, LinkedList fieldValues) {
        // Throws RuntimeException from the registry when no field is bound to eventId, and this
        // method does not catch it. Values are positional: value i goes to the i-th sorted
        // binding. For example, an id with three bindings and two values logs a mismatch and posts
        // nothing. A null value also stops the whole event, while a value of the wrong type only
        // skips that field and the event is still posted.
        List<FieldBinding> fieldList = eventFieldRegistry.getFieldsForEvent(eventId);
        Event eventObject = new Event();

        eventObject.setEventType(eventId);
        eventObject.setEventTime(TimeUtils2.getUnixTimeSeconds());
        eventObject.setEventName(eventName);
        eventObject.setUserId(OAuthManager.getCachedUser().getUserId());

        //传入值数量与字段数量
        final int fieldValuesSize = fieldValues.size();
        final int fieldSize = fieldList.size();
        //如果传入的字段数量不一致，报错
        if (fieldValuesSize != fieldSize) {
            Log.i("LogUtils", "The number of fields entered by the " + eventName + " event does not match");
            return;
        }
        //开始设置值
        for (int i = 0; i < fieldSize; i++) {
            //获取字段
            Field fi = fieldList.get(i).field;
            //设置可访问的权限
            fi.setAccessible(true);

            //从传入的值List中获取值并构造
            Object eventValue = fieldValues.get(i);
            if (eventValue == null) {
                Log.i("LogUtils", eventName + " " + fi.getName() + " is Null");
                return;
            }

            // The same object is always returned, so this reassignment keeps the reference
            // unchanged.
            eventObject = setEventField(fi, eventObject, eventName, eventValue);
        }
        //判断是否为角色上报的相关事件，是则保存角色信息
        if (eventId == 113 || eventId == 112) {
            Log.i("LogUtils", "initRole");
            uploadRole(eventObject);
        }

        if (sender != null) {
            sender.postEvent(eventObject);
        }
    }

    /**
     * 给返回的对象设置值
     */
    private static Event setEventField(Field field, Event eventObject, String eventName, Object eventValue) {
        // The value's runtime class must equal the mapped class exactly, with no widening. For
        // example, an Integer given for a long field looks up "long", gets Long.class, does not
        // match, and the field is skipped with a log.
        if (eventValue == null) {
            Log.i("LogUtils", "eventValue is  null");
            return eventObject;
        }

        field.setAccessible(true);
        String fieldName = field.getType().toString();
        Class clz = fieldTypeMap.get(fieldName);
        if (clz == null) {
            Log.i("LogUtils", eventName + " " + field.getName() + " type  wrong");
            return eventObject;
        }
        if (eventValue.getClass() != clz) {
            Log.i("LogUtils", "eventValue is  type  wrong");
            return eventObject;
        }
        try {
            // Field.set unboxes the wrapper when the target field is primitive.
            field.set(eventObject, eventValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return eventObject;
    }

    /**
     * 保存角色信息到AccountManager中，同时将信息写入本地存储
     */
    private static void uploadRole(Event eventObject) {
        // Stores the role on AccountManager, then serialises the stored RoleInfo with Gson into
        // the role_data preference. postAppUseTime reads it back on a later launch to fill the
        // session event.
        AccountManager.getInstance().setRoleInfo(
                new RoleInfo()
                        .setZoneId(eventObject.getZoneId())
                        .setRoleId(eventObject.getRoleId())
                        .setRoleName(eventObject.getRoleName())
                        .setServerId(eventObject.getServerId())
                        .setRoleLevel(eventObject.getRoleLevel())
                        .setVipLevel(eventObject.getVipLevel())
                        .setPartyId(eventObject.getPartyId())
                        .setCombatPower(eventObject.getCombatPower())
                        .setProfessionId(eventObject.getProfessionId())
                        .setServerName(eventObject.getServerName())
                        .setRoleGender(eventObject.getRoleGender())
        );

        Gson gson = GsonHolder.getGson();
        String roleJson = gson.toJson(AccountManager.getInstance().getRoleInfo());

        PreferenceUtils.putString2(context, "role_data", roleJson);

    }

    /**
     * accumulatedDuration and totalDuration are milliseconds summed over the page visits of one
     * session.
     */
    private static long accumulatedDuration;//初始值为0，正常上报为会话的时长
    private static long totalDuration;
    /**
     * An enter has no matching exit yet. While this is true, reportPageRevisit does nothing.
     */
    private static boolean pageSessionActive = false;
    private static long pageStartTime = 0L;
    private static String currentPageName = null;
    private static long pageEndTime = 0L;
    private static long pageDuration = 0L;//初始值为0，正常上报为会话的时长
    private static long pageCheckTime = 0L;
    /**
     * accumulatePageDuration clears this map before each put, so it holds at most one entry: the
     * running total under the last page name.
     */
    private static LinkedHashMap<String, Long> pageDurationMap = new LinkedHashMap<>();

    /**
     * Set only in the constructor. It gates the type 126 session posts, but a stored session is
     * cleared either way.
     */
    private static boolean uploadSessionEnabled;

    /**
     * 上报上次会话的时长，首次启动时只记录启动标记
     */
    public static void postAppUseTime(Context context) {
        Log.i("LogUtils", "postAppUseTime");
        try {

            // The isFirstRun flag is written true on the launch where it does not read true, so
            // only later launches take this branch and report.
            if (PreferenceUtils.getBoolean2(context, "isFirstRun")) {
                //非首次启动时，上报上次保存的会话时长

                //上次会话的时长(单次)
                int sessionTime = PreferenceUtils.getInt2(context, "TOTAL_TIME");
                String roleData = PreferenceUtils.getString2(context, "role_data");
                // -9999 marks that no session is stored. The value is reset right after reading
                // and before the role check, so a stored time is used up once, even if role data
                // is missing or uploads are off.
                if (sessionTime == -9999) {
                    Log.d("LogUtils", "session_duration is not data");
                    return;
                }
                PreferenceUtils.putInt2(context, "TOTAL_TIME", -9999);

                if (roleData.isEmpty()) {
                    Log.d("LogUtils", "roleData is null");
                    return;
                }

                DurationEvent durationEvent = new DurationEvent();
                // Any exception in this block, such as a failed number conversion, is caught
                // below, and nothing is posted.
                RoleInfo roleInfo = GsonHolder.getGson().fromJson(roleData, RoleInfo.class);

                // TOTAL_TIME is stored in milliseconds, so 45000 is reported as 45 seconds.
                durationEvent.setSessionDuration(sessionTime / 1000);
                durationEvent.setUserId(OAuthManager.getCachedUser().getUserId());
                // This is the Unix-second time that saveSessionTimes wrote at the last page exit,
                // not the current time.
                durationEvent.setEventTime(PreferenceUtils.getLong2(context, "EVENT_TIME_CLIENT"));//获取最后一次请求时间
                durationEvent.setZoneId(Integer.valueOf(roleInfo.getZoneId()));
                durationEvent.setRoleId(roleInfo.getRoleId());
                durationEvent.setRoleName(roleInfo.getRoleName());
                durationEvent.setServerId(Integer.valueOf(roleInfo.getServerId()));
                durationEvent.setRoleLevel(Integer.valueOf(roleInfo.getRoleLevel()));
                durationEvent.setPartyId(Integer.valueOf(roleInfo.getPartyId()));
                durationEvent.setVipLevel(Integer.valueOf(roleInfo.getVipLevel()));
                durationEvent.setCombatPower(Integer.valueOf(roleInfo.getCombatPower()));
                durationEvent.setProfessionId(Integer.valueOf(roleInfo.getProfessionId()));
                durationEvent.setServerName(roleInfo.getServerName());
                durationEvent.setRoleGender(Integer.valueOf(roleInfo.getRoleGender()));
                durationEvent.setEventType(126);

                if (sender != null && uploadSessionEnabled) {
                    sender.addPageTime(durationEvent);
                }

            } else {
                PreferenceUtils.putBoolean2(context, "isFirstRun", true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面重新进入时，若距上次退出超过30秒，则上报上次保存的会话时长
     *
     * @param page page_name
     */
    private static void reportPageRevisit(String page) {
        //应用退到后台再返回同一页面时，判断和最后退出时间是否大于30秒
        if (!pageSessionActive && page.equals(currentPageName)) {
            // Reached only when the same page is entered again with no session open. A gap of more
            // than 30000 ms reports the stored total and resets the accumulation. For example, an
            // exit at 10000 and a re-entry at 45000 are 35000 apart, so the total is reported. A
            // shorter gap lets the next exit keep adding to the same total.
            pageCheckTime = System.currentTimeMillis();
            if (pageCheckTime - pageEndTime > 30 * 1000) {
                //发送上一次的时长并清空累计时长
                DurationEvent durationEvent = new DurationEvent();
                // TOTAL_TIME is stored in milliseconds. 45000 becomes 45 seconds. The launch path
                // converts it the same way.
                int tTime = PreferenceUtils.getInt2(context, "TOTAL_TIME") / 1000;//得出秒
                durationEvent.setSessionDuration(tTime);
                durationEvent.setUserId(OAuthManager.getCachedUser().getUserId());
                durationEvent.setEventTime(PreferenceUtils.getLong2(context, "EVENT_TIME_CLIENT"));//获取最后一次请求时间
                durationEvent.setEventType(126);

                // When uploads are off, the map and the accumulated time are still cleared below,
                // so that session is dropped.
                if (uploadSessionEnabled) {
                    sender.addPageTime(durationEvent);
                }
                // With both cleared, the next accumulatePageDuration starts from 0 and adds only
                // the new page's time.
                pageDurationMap.clear();
                accumulatedDuration = 0L;
            }
        }
    }

    /**
     * 进入页面时调用
     */
    public static void onPageEnter(Context context, String PageName) {
        // The revisit check must run before the fields below change, because it compares against
        // the previous page name and needs pageSessionActive to still be false.
        EventReporter.context = context;
        reportPageRevisit(PageName);
        pageSessionActive = true;
        pageStartTime = System.currentTimeMillis();
        currentPageName = PageName;

    }

    /**
     * 退出页面时调用
     */
    public static void onPageExit() {
        // Measures only when an enter is open. The reset always runs and sets pageStartTime to 0,
        // so a second exit without a new enter adds nothing.
        if (pageSessionActive && !TextUtils.isEmpty(currentPageName) && pageStartTime > 0) {
            pageEndTime = System.currentTimeMillis();
            pageDuration = pageEndTime - pageStartTime;
            accumulatePageDuration();
        }
        resetPageSession();

    }

    /**
     * 累计计算某个页面的时间
     */
    private static void accumulatePageDuration() {
        // Picks up the previous running total from the single map entry. For example, a stored
        // total of 20000 ms plus a 5000 ms visit gives 25000, which is stored under the current
        // page and saved. After a revisit reset the map is empty and accumulatedDuration is 0.
        if (pageDurationMap.size() > 0) {
            Collection<Long> collection = pageDurationMap.values();
            if (collection.size() == 1) {//如果map中有一个page，accumulatedDuration就取map中老page的value，就是之前page的时长
                for (Long value : collection) {
                    accumulatedDuration = value;
                }
            }
        }
        pageDurationMap.clear();
        totalDuration = accumulatedDuration + pageDuration;//当是第一次上报时accumulatedDuration为0，此时totalDuration=pageDuration
        pageDurationMap.put(currentPageName, totalDuration);

        saveSessionTimes(totalDuration);

    }

    /**
     * 保存当前活动会话的持续时间
     *
     * @param totalDuration 毫秒
     */
    private static void saveSessionTimes(long totalDuration) {
        try {
            // Saves the time in Unix seconds but the total in milliseconds. The int cast holds
            // totals up to 2147483647 ms, about 24.8 days.
            PreferenceUtils.putLong2(context, "EVENT_TIME_CLIENT", TimeUtils2.getUnixTimeSeconds());//记录本次的上报时间
            PreferenceUtils.putInt2(context, "TOTAL_TIME", (int) totalDuration);//记录本次会话时长
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用切换至后台或者某一page 退出
     * 重置page重新进入的信息
     */
    private static void resetPageSession() {
        pageSessionActive = false;
        pageStartTime = 0L;
    }


    /**
     * 处理自定义事件并上报给服务器
     */
    public static void reportCustomizeEvent(LinkedList fieldValues) {

        // Values are positional: index 0 is an Integer custom id, index 1 the event content
        // string, and index 2 an optional extra string. Any further values are ignored. A null at
        // index 0 or 1 stops the event, while a wrong type only logs and keeps the default. The
        // sign is hmacSha1 over the app key and the app id joined with the event time, so app id
        // 42 at time 1000 gives "421000". The event name carries the cached user's session key.
        Event eventObject = new Event();
        eventObject.setEventTime(TimeUtils2.getUnixTimeSeconds());
        eventObject.setUserId(OAuthManager.getCachedUser().getUserId());
        String appKey = DeviceInfo.getAppKey();
        String appId = String.valueOf(DeviceInfo.getAppId());
        String appSecret = appId + String.valueOf(eventObject.getEventTime());
        String sign = CryptoUtils.hmacSha1(appKey, appSecret).trim();
        eventObject.setSign(sign);
        eventObject.setOpenId(OAuthManager.getCachedUser().getOpenId());
        eventObject.setEventName(OAuthManager.getCachedUser().getSessionKey());

        //保存data字段
        String strData = "";
        //保存extraData字段
        String extraData = "";
        //保存customizeEvent字段
        String strCustomizeEvent = "";

        boolean adEvent = false;

        //传入值数量
        final int fieldValuesSize = fieldValues.size();
        if (fieldValuesSize > 0) {
            //开始设置值
            for (int i = 0; i < fieldValuesSize; i++) {
                Object eventValue = fieldValues.get(i);
                if (i == 0) {
                    if (eventValue instanceof Integer) {
                        eventObject.setCustomEventId((Integer) eventValue);
                    } else if (eventValue == null) {
                        Log.i("LogUtils", "Customize Event EventId is null");
                        return;
                    } else {
                        Log.i("LogUtils", "Customize Event EventId field is error");
                    }
                } else if (i == 1) {
                    if (eventValue instanceof String) {
                        strCustomizeEvent = (String) eventValue;
                    } else if (eventValue == null) {
                        Log.i("LogUtils", "Customize Event customizeEvent is null");
                        return;
                    } else {
                        Log.i("LogUtils", "Customize Event customizeEvent field is error");
                    }
                } else if (i == 2) {
                    if (eventValue instanceof String) {
                        extraData = (String) eventValue;
                    }
                }
            }
        }

        // A content of "ad" flags an ad event and sends no data. Any other content, including "",
        // becomes the data string for buildEventJson.
        if (strCustomizeEvent.equals("ad")) {
            adEvent = true;
        } else {
            //非ad事件时，以customizeEvent字段内容为事件数据
            strData = strCustomizeEvent;
        }

        //extraData为ad时同样视为ad事件
        if (extraData.equals("ad")) {
            adEvent = true;
        }

        //直接发送消息
        if (eventObject.getStatusCode() == 200) {
            // Every sending branch passes the ad flag as 1 or 0. When no branch sends, the event
            // is dropped without a log.
            sendCustomizeEvent(eventObject, strData, adEvent ? 1 : 0);
        } else {

            //判断是否开启重传机制
            if (!RetryControl.enabled) {
                //未开启时只发送错误码列表中包含的事件
                if (!RetryControl.enabled && RetryControl.getInstance().getStatusCodes().contains(eventObject.getStatusCode())) {
                    sendCustomizeEvent(eventObject, strData, adEvent ? 1 : 0);
                }
            } else {
                //已开启重传机制
                sendCustomizeEvent(eventObject, strData, adEvent ? 1 : 0);
            }

        }

    }

    /**
     * buildEventJson returns null when required fields are missing or the data is not valid JSON,
     * and the event is then dropped after its log.
     */
    private static void sendCustomizeEvent(Event eventObject, String strData, int adEvent) {
        String json = buildEventJson(eventObject, strData);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (sender != null) {
            sender.postCustomizeEvent(json, adEvent);
        }
    }


    /**
     * With no data, returns the Gson JSON of the event unless eventId is a key in
     * NetConstants.requiredFields, in which case it returns null. Otherwise the data is parsed as
     * a JSON object or, failing that, as an array, and merged over the event JSON. Caller keys
     * replace base keys with the same name: base {"a":1,"b":2} with data {"b":3,"c":4} gives
     * {"a":1,"b":3,"c":4}.
     */
    public static String buildEventJson(Event eventObject, String strData) {
        Gson gson = GsonHolder.getGson();
        String json = gson.toJson(eventObject);

        if (TextUtils.isEmpty(strData)) {
            if (eventObject.eventId != null
                    && NetConstants.requiredFields.indexOfKey(eventObject.eventId) >= 0) {
                Log.e("event_error", "event_id:" + eventObject.eventId + "  missing required fields");
                return null;
            }

            return json;
        }

        JSONObject baseData = getJSONData(json);
        if (baseData == null) {
            return null;
        }

        JSONObject parseJsonDate = null;
        // A parse failure here is expected for array input, so it is swallowed and the array parse
        // below decides.
        try {
            parseJsonDate = new JSONObject(strData);
        } catch (JSONException e) {
            //不是JSON对象时按JSON数组解析
        }


        if (parseJsonDate != null) {
            return mergeEventJson(eventObject.eventId, baseData, parseJsonDate);
        } else {
            JSONArray parseJsonArray = getJSONArray(strData);
            if (parseJsonArray == null) {
                Log.e("event_error", "event_id:" + eventObject.eventId +
                        "  INVALID JSON, PLEASE CHECK THE SYNTAX, ORIGIN INPUT ARG:" + strData);
                return null;
            }

            return mergeEventJsonArray(eventObject.eventId, baseData, parseJsonArray);
        }

    }

    /**
     * Returns null when the source is not a JSON object.
     */
    private static JSONObject getJSONData(String source) {

        JSONObject object = null;

        try {
            object = new JSONObject(source);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return object;
    }

    private static String mergeEventJson(
            Integer eventId,
            JSONObject baseData, JSONObject customizeData) {
        JSONObject result = mergeJsonObjects(eventId, baseData, customizeData);
        return result == null ? null : result.toString();
    }

    /**
     * Elements that are not objects are skipped, so [{"x":1},5,{"y":2}] gives two merged objects.
     * The base is copied for each element because mergeJsonObjects changes its argument, and
     * without the copy keys from earlier elements would carry into later ones. An empty result
     * returns null.
     */
    private static String mergeEventJsonArray(
            Integer eventId,
            JSONObject baseData, JSONArray customizeDataArr) {
        JSONArray resultArr = new JSONArray();

        int len = customizeDataArr.length();
        for (int i = 0; i < len; i++) {

            JSONObject customizeObj = customizeDataArr.optJSONObject(i);

            if (customizeObj == null) {
                continue;
            }

            JSONObject baseCopy = JsonObjectCopier.copy(baseData);
            JSONObject result = mergeJsonObjects(eventId, baseCopy, customizeObj);

            if (result != null) {
                resultArr.put(result);
            }

        }

        return resultArr.length() == 0 ? null : resultArr.toString();

    }

    // merge customizeData to baseData
    private static JSONObject mergeJsonObjects(
            Integer eventId,
            JSONObject baseData, JSONObject customizeData) {

        // Writes every key of customizeData into baseData and returns that same object. A
        // JSONException from any put, such as a non-finite number, makes the whole merge return
        // null.
        Iterator<String> i = customizeData.keys();
        while (i.hasNext()) {
            String key = i.next();

            try {
                baseData.put(key, customizeData.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        return baseData;

    }


    /**
     * Returns null when the source is not a JSON array, and buildEventJson treats that as invalid
     * input.
     */
    private static JSONArray getJSONArray(String source) {
        JSONArray data;

        try {
            data = new JSONArray(source);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    /**
     * Forwards the flush to the dispatcher, and does nothing before getInstance has set sender.
     */
    public static void flushSpCustomizeEvents() {
        Log.i("LogUtils", "postSpCustomizeEvent");
        if (sender != null) {
            sender.postSpCustomizeEvent();
        }
    }


}
