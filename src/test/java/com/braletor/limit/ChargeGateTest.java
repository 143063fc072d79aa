package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.lib_billing.common.BillStartUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16, first half: the game's pay request passes the charge-limit gate before the channel or the SDK cashier. */
@RunWith(RobolectricTestRunner.class)
public class ChargeGateTest {

    @Test
    public void aChildsPayRequestOverTheLimitReachesTheGameAsAFailure() throws Exception {
        LimitRig.start();
        assertTrue("the configured channel is the platform's own", BillStartUp.isBradedex);
        List<String> results = new ArrayList<>();
        JKSdk.setPayListener(new Listener.PayListener() {
            public void onSuccess(int code, String msg) { results.add("success " + msg); }
            public void onFail(int code, String msg) { results.add("fail " + msg); }
            public void onCancel(int code, String msg) { results.add("cancel " + msg); }
            public void onProcessing(int code, String msg) { results.add("processing " + msg); }
        });
        LimitRig.answer(12, true, 20, 30);

        LimitRig.rig.send("pay=order-1=gems=p60=6000=CNY=1=url=sign=role-1=10=0=1=hero");
        assertTrue(text(dialog()).contains("单次充值金额不得超过 50 元人民币"));
        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        LimitRig.idle();
        assertEquals(1, results.size());
        JSONObject refusal = new JSONObject(results.get(0).substring("fail ".length()));
        assertEquals(1002, refusal.getInt("code"));
        assertEquals(5000, refusal.getInt("canChargeMoney"));

        LimitRig.rig.send("pay=order-2=gems=p30=3000=CNY=1=url=sign=role-1=10=0=1=hero");
        assertNull("within the limit the request goes on to the cashier", dialog());
        assertEquals(1, results.size());
    }
}
