/*
 * Wraps a push manager from the push library behind one shared object, controlled by the config
 * key "push_xinge" (on only for "0"). initPush must run first to obtain the manager. Every other
 * method returns early while the switch is off or the manager is still null; getToken returns ""
 * in that case. setPushListener turns raw push events into a single message string for the engine
 * listener. registerPush reports its outcome through the listener stored by setPushListener, so
 * setting the listener first lets registration results be delivered.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.bradedex.pushlib.base.BasePushManager;
import com.bradedex.pushlib.eventbus.EventListener;
import com.bradedex.pushlib.xinge.XinGePushManager;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import org.json.JSONObject;

/**
 * ClassName: PushImpl
 * Function: 信鸽推送sdk封装类
 */
public class PushImpl {
    /**
     * Stays null until initPush runs with the switch on. Every method below checks it.
     */
    private XinGePushManager xg;

    private static final String OPEN_XIN_GE_SDK = "0";
    private static PushImpl sPushImpl;

    private boolean isOpenXinGe = false;

    /**
     * Stored by setPushListener and read by registerPush's callbacks, so it must be set before
     * registering for results to reach the engine.
     */
    private IPushListener mIPushListener;

    public static PushImpl getInstance() {
        if (sPushImpl == null) {
            synchronized (PushImpl.class) {
                if (sPushImpl == null) {
                    sPushImpl = new PushImpl();
                }
            }
        }
        return sPushImpl;
    }

    private PushImpl() {
        isOpenXinGe = OPEN_XIN_GE_SDK.equals(SdkConfig.getInstance().getKey("push_xinge"));
        LogUtils.d("PushImpl--openXinGe : " + isOpenXinGe);
    }


    public void initPush(Context context) {
        LogUtils.d("PushImpl--init");
        if (!isOpenXinGe) {
            return;
        }
        xg = XinGePushManager.getInstance(context);
    }

    public void setPushListener(final IPushListener iPushListener) {
        LogUtils.d("PushImpl--setPushListener");
        // Returns before storing the listener when not initialised, so a listener set before
        // initPush is lost.
        if (!isOpenXinGe || xg == null) {
            return;
        }
        mIPushListener = iPushListener;
        xg.addEventListener(new EventListener() {
            @Override
            public void onEvent(int action, Object obj) {
                try {
                    String msg = "";
                    // Actions 1 and 4 pass obj through as text. Action 5 extracts JSON content
                    // only when the text contains "}". Action 3 always parses JSON. Action 2 and
                    // unknown actions leave msg as "", yet onMessage is still called with "".
                    switch (action){
                        case 2: {
                            LogUtils.d("ON_NOTIFACTION_CLICKED");
                            break;
                        }
                        case 1: {
                            LogUtils.d("ON_PUSH_MESSAGE");
                            msg = (String)obj;
                            break;
                        }
                        case 5: {
                            LogUtils.d("MEIZU_PUSH_MESSAGE");
                            msg = (String)obj;
                            // For example, {"content":"hi"} becomes "hi", while plain hello stays
                            // hello. optString gives "" when there is no content key.
                            if (msg.contains("}")){
                                // JSON格式的消息只取content字段
                                JSONObject jsonObject = new JSONObject(msg);
                                msg = jsonObject.optString("content");
                            }
                            break;
                        }
                        case 4: {
                            LogUtils.d("XIAOMI_PUSH_MESSAGE");
                            msg = (String)obj;
                            break;
                        }
                        case 3: {
                            LogUtils.d("HUAWEI_PUSH_MESSAGE");
                            msg = (String)obj;
                            // Text that is not JSON throws here. The catch below logs it, and
                            // onMessage is skipped for that event.
                            JSONObject jsonObject = new JSONObject(msg);
                            msg = jsonObject.optString("content");
                            break;
                        }
                    }

                    // Uses the captured parameter, not the field, so a later setPushListener call
                    // does not redirect this handler.
                    if (iPushListener != null){
                        iPushListener.onMessage(msg);
                    }
                } catch (Exception e) {
                    LogUtils.d("PushImpl--setPushListener error : "+e.getCause());
                    e.printStackTrace();
                }
            }
        });
    }

    public void registerPush() {
        LogUtils.d("PushImpl--registerPush");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        // Success passes o.toString() to the listener. Failure passes only the message text and
        // drops the integer code.
        xg.register(new BasePushManager.OnRegisterPushListener() {
            @Override
            public void onRegisterSuccess(Object o) {
                LogUtils.d("PushImpl--onRegisterSuccess");
                if (mIPushListener != null) {
                    mIPushListener.onRegisterSuccess(o.toString());
                }
            }

            @Override
            public void onRegisterFail(int i, String s) {
                LogUtils.d("PushImpl--onRegisterFail : " + s);
                if (mIPushListener != null) {
                    mIPushListener.onRegisterFail(s);
                }
            }
        });
    }

    public void addLocalNotification(Context context, String content) {
        LogUtils.d("PushImpl--addLocalNotification");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        xg.addLocalNotification(context, content);
    }

    public void clearLocalNotifications(Context context) {
        LogUtils.d("PushImpl--clearLocalNotifications");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        xg.clearLocalNotifications(context);
    }

    /**
     * Makes the same clearLocalNotifications call as the method above.
     */
    public void cancelAllNotifaction(Context context) {
        LogUtils.d("PushImpl--cancelAllNotifaction");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        xg.clearLocalNotifications(context);
    }

    public String getToken() {
        LogUtils.d("PushImpl--getToken");
        if (!isOpenXinGe || xg == null) {
            // Returns "" rather than null when push is off or not initialised.
            return "";
        }
        String token = xg.getToken();
        return token;
    }

    public void bindAccount(int type, String account) {
        LogUtils.d("PushImpl--bindAccount");
        if (!isOpenXinGe || xg == null) {
            return;
        }
        xg.bindAccount(type, account);
    }
}
