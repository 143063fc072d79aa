package com.braletor.lib_billing.common;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for a channel's adapter and the channel SDK behind it (not part of this build); a channel
 * build selects it with lib_billing_reflex_class_name=ChannelPurchaseManager and single=3. Its login
 * signs the channel's user in as a channel SDK hands one to the app: event 1100 with
 * third_login_message, the user's id and a new session token. The platform's order for the channel
 * (event 1106) is paid in the channel's pay screen: it answers unpaid unless a test sets paid.
 */
public class ChannelPurchaseManager extends CommonPurchase implements EventListener {
    /** The channel's user on this device. */
    public static String userId = "channel-user-1";
    /** Whether the player pays in the channel's pay screen; only a test sets it. */
    public static boolean paid;

    @Override
    public void initSdk(Activity activity) {
        EventBus.getInstance().addListener(1106, this);
    }

    @Override
    public void login() {
        try {
            JSONObject user = new JSONObject().put("uid", userId).put("session", UUID.randomUUID().toString());
            JSONObject message = new JSONObject().put("extra_str", user.toString()).put("account_type", 10001);
            EventBus.getInstance().fireEvent(1100, Collections.singletonMap("third_login_message", message.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventType, Object order) {
        if (payListener == null) {
            return;
        }
        if (paid) {
            payListener.paySuccess(String.valueOf(order));
        } else {
            payListener.payFail("unpaid: " + order);
        }
    }
}
