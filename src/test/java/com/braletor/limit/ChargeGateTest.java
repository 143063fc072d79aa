package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.reply;
import static com.braletor.limit.LimitRig.text;
import static com.braletor.limit.LimitRig.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.lib_billing.common.BillStartUp;
import com.quanorix.Initialization;
import com.zenvinia.game.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16, first half: the game's pay request passes the charge-limit gate before the channel or the SDK cashier. */
@RunWith(RobolectricTestRunner.class)
public class ChargeGateTest {

    @Test
    public void aChildsPayRequestOverTheLimitReachesTheGameAsAFailure() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the configured channel is the platform's own", BillStartUp.isBradedex);
        Bundle loaded = new Bundle();
        loaded.putInt(JKSdk.LOADER_CODE, 0);
        Message message = Message.obtain();
        message.what = 0;
        message.obj = loaded;
        ((Handler) field(null, JKSdk.class, "mainHandle")).sendMessage(message);
        LimitRig.idle();
        List<String> results = new ArrayList<>();
        JKSdk.setPayListener(new Listener.PayListener() {
            public void onSuccess(int code, String msg) { results.add("success " + msg); }
            public void onFail(int code, String msg) { results.add("fail " + msg); }
            public void onCancel(int code, String msg) { results.add("cancel " + msg); }
            public void onProcessing(int code, String msg) { results.add("processing " + msg); }
        });

        Bundle login = new Bundle();
        login.putString("mode", "2");
        login.putString("account_name", "kid");
        login.putInt("account_type", 4);
        login.putString("open_id", "open-kid");
        login.putString("access_token", "tok-kid");
        message = Message.obtain();
        message.what = 200;
        message.obj = login;
        Initialization.mainHandler.sendMessage(message);
        LimitRig.idle();
        reply(LimitRig.IS_VERIFICATION, "is_verification", user(12, true, 20, 30));

        EgretNativeAndroid engine = (EgretNativeAndroid) field(game, MainActivity.class, "nativeAndroid");
        engine.receiveFromGame("getNativeFun", "pay=order-1=gems=p60=6000=CNY=1=url=sign=role-1=10=0=1=hero");
        LimitRig.idle();
        assertTrue(text(dialog()).contains("单次充值金额不得超过 50 元人民币"));
        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        LimitRig.idle();
        assertEquals(1, results.size());
        JSONObject refusal = new JSONObject(results.get(0).substring("fail ".length()));
        assertEquals(1002, refusal.getInt("code"));
        assertEquals(5000, refusal.getInt("canChargeMoney"));

        engine.receiveFromGame("getNativeFun", "pay=order-2=gems=p30=3000=CNY=1=url=sign=role-1=10=0=1=hero");
        LimitRig.idle();
        assertNull("within the limit the request goes on to the cashier", dialog());
        assertEquals(1, results.size());
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
