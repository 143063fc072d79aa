package com.braletor.limit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanorix.Initialization;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A game activity with LimitUtils set up on it, and the SDK's replies as TrackSDK posts them. */
final class LimitRig {
    static final int IS_VERIFICATION = 314, THIRD_VERIFICATION = 315, IDCARD_VERIFICATION = 316, PAY_RECORD = 320;

    private LimitRig() {
    }

    /** A fresh LimitUtils on a new activity, as JKSdkCallImpl.initLimitUnits sets it up, logged in. */
    static Activity start(String... config) throws Exception {
        if (dialog() != null) {
            dialog().dismiss();
        }
        Field instance = LimitUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LimitConfig.configMap = null;
        LimitTipsDialog.content = "";
        ChargeHistory.historyRecords.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitUtils.getInstance().init(activity, "bradedex");
        for (int i = 0; i < config.length; i += 2) {
            LimitConfig.configMap.put(config[i], config[i + 1]);
        }
        LimitUtils.getInstance().checkIsVerify("open-1");
        return activity;
    }

    /** What TrackSDK posts to Initialization for a reply of the platform: what, "<prefix>_code" 0, "<prefix>_result". */
    static void reply(int what, String prefix, Object json) {
        post(what, prefix, 0, json);
    }

    /** A refusal as TrackSDK posts it: code 1, the platform's {code, message} as the result. */
    static void refuse(int what, String prefix, int code, String message) throws Exception {
        post(what, prefix, 1, new JSONObject().put("code", code).put("message", message));
    }

    private static void post(int what, String prefix, int code, Object json) {
        Bundle bundle = new Bundle();
        if (what == PAY_RECORD) {
            bundle.putString("GET_PAY_RECORD", json.toString());
        } else {
            bundle.putInt(prefix + "_code", code);
            bundle.putString(prefix + "_result", json.toString());
        }
        Message message = Message.obtain();
        message.what = what;
        message.obj = bundle;
        Initialization.mainHandler.sendMessage(message);
        idle();
    }

    /** The real-name state the platform answers (age 0: not verified), for a play day or not, at hh:mm today. */
    static JSONObject user(int age, boolean playDay, int hour, int minute) throws Exception {
        long now = LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
        JSONObject json = new JSONObject().put("code", 0).put("verification_open", true).put("limit_open", true)
                .put("verified", age > 0).put("verify_state", age > 0 ? 0 : -1).put("age", age)
                .put("guardian_verification_open", true).put("guardian_verify_state", -1)
                .put("current_time_second", now).put("day_type", playDay ? 2 : 1).put("holiday_limit_minute", 60)
                .put("underage_service_time", new JSONObject().put("start_time", "20:00:00").put("end_time", "21:00:00"))
                .put("remaining_second_1", 3600).put("remaining_second_2", 3600);
        if (age > 0 && age < 18) {
            int single = age < 8 ? 0 : age < 16 ? 50 : 100;
            JSONArray limits = new JSONArray();
            if (single > 0) {
                limits.put(new JSONObject().put("stat_period_day", 30).put("total_amount_limit", single * 4));
            }
            json.put("max_amount_single", single).put("total_amount_limit_array", limits);
        }
        return json;
    }

    /** The newest dialog, if it is showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All texts a view shows. */
    static String text(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static String text(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
