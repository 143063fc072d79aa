/*
 * Checks that DeviceInfo.init, once ConfigManager exists for the app, reads the app id, platform
 * id and app key and creates a device id that it stores. The report params and tracking payload
 * built afterwards carry these ids together with the role set on AccountManager.
 */
package com.evlato.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evlato.sdk.account.AccountManager;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.model.account.RoleInfo;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** The SDK's start reads the ids from the settings file and the device's ids, and reports them. */
    @Test
    public void initCollectsIdsAndReportsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app);
        DeviceInfo.init(app);
        // The role is set after init but still shows up in the params and payload, so both
        // builders read it when they are called.
        AccountManager.getInstance().setRoleInfo(new RoleInfo().setRoleId("r7").setServerId(3));

        assertTrue(DeviceInfo.isInitialized());
        assertEquals(1001, DeviceInfo.getAppId());
        assertEquals(1, DeviceInfo.getPlatformId());
        assertEquals("localappkey-1001", DeviceInfo.getAppKey());
        String deviceId = DeviceInfo.getCachedDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, PreferenceUtils.getString2(app, "sp_device_id"));
        // Two calls giving the same value show that the uuid is created once and then reused.
        assertEquals(DeviceInfo.getOrCreateJkUuid(), DeviceInfo.getOrCreateJkUuid());

        Map<String, String> params = DeviceInfo.buildReportParams();
        assertEquals("1001", params.get("sAppId"));
        assertEquals("r7", params.get("roleId"));
        // The int server id 3 comes out as the string "3" in the params, while the payload keeps
        // app_id as an int.
        assertEquals("3", params.get("serverId"));

        JSONObject payload = new JSONObject(DeviceInfo.buildTrackPayloadJson());
        assertEquals(1001, payload.getInt("app_id"));
        assertEquals(deviceId, payload.getString("device_id"));
        assertEquals("r7", payload.getString("role_id"));
        assertEquals(DeviceInfo.getOrCreateJkUuid(), payload.getString("uuid"));
    }
}
