/*
 * Checks that the config loaders bring server settings into the SDK: the login config into
 * ConfigManager and the preferences, the IAP config into the id map and consumable set, the
 * force-update answer back as JSON text, and the accepted event ids into RetryControl. Each load
 * answers asynchronously, so its callback writes into the shared one-slot result array and
 * SdkTestSupport.await waits until it is non-null. Before each further load, result is set back to
 * null so that an earlier answer is not mistaken for the new one.
 */
package com.evlato.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.auth.ErrorCallback;
import com.evlato.sdk.auth.ForceUpdateCallback;
import com.evlato.sdk.auth.RequestCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.event.RetryControl;

import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CoreApi;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * The anonymous callbacks and lambdas can write into this array but cannot assign a local;
     * null means no answer has come yet.
     */
    private final String[] result = new String[1];

    /**
     * Runs after every test so that an id list set in acceptedEventIdsSetTheRetryFilter does not
     * carry over; -1 means all ids are accepted.
     */
    @After
    public void acceptAll() {
        CoreApi.setAcceptedEventIds(-1);
    }

    /** The login, IAP and mandatory update configs come from the server into the SDK's settings. */
    @Test
    public void configsAreFetchedIntoTheSettings() throws Exception {
        Application app = SdkTestSupport.start();
        Properties settings = new Properties();
        // The bundled settings file is the baseline: after start, its "single" value is the one
        // getString2 returns.
        settings.load(app.getAssets().open("TrackSdkConfig.properties"));
        assertEquals(settings.getProperty("single"), PreferenceUtils.getString2(app, "single"));

        ConfigLoader.loadConfig(app, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onError(int code, String message) {
                // An error becomes "error <code>" so that the await still ends and the assertion
                // failure shows the code instead of a timeout.
                result[0] = "error " + code;
            }
        });
        SdkTestSupport.await(() -> result[0] != null);
        assertEquals("0", ConfigManager.getInstance().getValue("bradedex_login_on_platform_fail"));
        assertEquals("1", PreferenceUtils.getString2(app, "open_sdk_duration"));

        result[0] = null;
        IapConfigLoader.loadIapConfig(app, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), new ErrorCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code;
            }
        });
        SdkTestSupport.await(() -> result[0] != null);
        assertEquals("get info success", result[0]);
        // Maps the game's IAP id to the platform's product id, for example gold_60 to
        // com.zenvinia.game.gold60.
        assertEquals("com.zenvinia.game.gold60", IapConfigLoader.iapIdToPlatformId.get("gold_60"));
        assertTrue(IapConfigLoader.consumableIapIds.contains("com.zenvinia.game.gold60"));

        result[0] = null;
        CommonConfigLoader.loadForceUpdateConfig(app, DeviceInfo.getAppId(), new ForceUpdateCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code;
            }
        });
        SdkTestSupport.await(() -> result[0] != null);
        assertEquals(1, new JSONObject(result[0]).getJSONObject("data").getInt("min_version_code"));
    }

    /** The accepted event ids decide which events may be sent: -1 opens all, a list only those (with 112, 113, 184). */
    @Test
    public void acceptedEventIdsSetTheRetryFilter() throws Exception {
        Application app = SdkTestSupport.start();
        // With -1 in the list, the expected ids are the three fixed ones (112, 113, 184) then 130;
        // 131, which comes after -1, is not kept, and retry is enabled.
        CoreApi.setAcceptedEventIds(130, -1, 131);
        assertEquals(List.of(112, 113, 184, 130), loadEventIds(app));
        assertTrue(RetryControl.enabled);

        // Without -1, both ids follow the fixed three and retry is turned off.
        CoreApi.setAcceptedEventIds(130, 131);
        assertEquals(List.of(112, 113, 184, 130, 131), loadEventIds(app));
        assertFalse(RetryControl.enabled);
    }

    private List<Integer> loadEventIds(Application app) throws Exception {
        result[0] = null;
        // This callback gets no response text, so it stores a marker to end the await.
        ConfigLoader.loadEventIds(app, DeviceInfo.getAppId(), () -> result[0] = "done");
        SdkTestSupport.await(() -> result[0] != null);
        return RetryControl.getInstance().getStatusCodes();
    }
}
