/*
 * Checks that a hot-update config fetch comes back to the test over EventBus2. The test registers
 * itself, and its MAIN-thread subscriber stores each response's message. fetch clears that
 * message, asks HotUpdateConfigFetcher for the config of a given version, then polls until a
 * message arrives and parses it as JSON. Version 1 should report a newer version 3, and version 3
 * should report none. A request signed under a wrong DeviceInfo.appKey should come back with
 * result false, code 400 and "bad signature".
 */
package com.evlato.sdk.hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.utils.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateConfigFetcherTest {
    /**
     * The last message heard on the bus; null means no response yet, which is the condition fetch
     * polls on.
     */
    private String answer;

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getHotUpdateConfigCallBack(BaseResponse response) {
        answer = response.getMessage();
    }

    /** The hot update config says whether a newer version exists; a refused request reaches the same listener as result false. */
    @Test
    public void hotUpdateConfigReachesTheBus() throws Exception {
        Application app = SdkTestSupport.start();
        EventBus2.getDefault().register(this);
        try {
            JSONObject newer = fetch(app, 1);
            assertTrue(newer.getBoolean("result"));
            assertEquals(3, newer.getInt("version"));
            assertFalse(fetch(app, 3).getBoolean("result"));

            // The app key is swapped for this one fetch only, so its signature no longer matches,
            // and it is put back before the assertions.
            String key = DeviceInfo.appKey;
            DeviceInfo.appKey = "not-the-app-key";
            JSONObject refused = fetch(app, 1);
            DeviceInfo.appKey = key;
            assertFalse(refused.getBoolean("result"));
            assertEquals(400, refused.getInt("code"));
            assertEquals("bad signature", refused.getString("message"));
        } finally {
            EventBus2.getDefault().unregister(this);
        }
    }

    private JSONObject fetch(Application app, int version) throws Exception {
        // Cleared first so a response left from the previous fetch cannot end the wait early.
        answer = null;
        HotUpdateConfigFetcher.getInstance(app).fetchConfig(version);
        SdkTestSupport.await(() -> answer != null);
        return new JSONObject(answer);
    }
}
