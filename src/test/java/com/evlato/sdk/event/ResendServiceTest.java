/*
 * Tests EventStore's table of pending events and ResendService replaying it to the tracking
 * endpoint that CoreApi serves. Events are saved as JSON holding url and body, each with a token.
 * ResendService.start runs a background thread, whose liveness is read by reflection while
 * SdkTestSupport.await idles the main looper. CoreApi.setTrackingDown switches the server between
 * failing and answering; the @After hook turns it back up so later tests are unaffected.
 */
package com.evlato.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.model.event.EventPage;
import com.evlato.sdk.model.event.EventQuery;
import com.evlato.sdk.model.event.EventStore;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CoreApi;

@RunWith(RobolectricTestRunner.class)
public class ResendServiceTest {

    @After
    public void serverUp() {
        CoreApi.setTrackingDown(false);
    }

    /** Events stored while tracking is down are kept, and replayed in pages of 10 once it is back; one the server refuses (4xx) is dropped. */
    @Test
    public void storedEventsAreReplayedWhenTheServerIsBack() throws Exception {
        Application app = SdkTestSupport.start();
        EventStore store = EventStore.getInstance(app);
        String url = "https://api.tracking.example/v2/events" + ApiEndpoints.commonParams;
        // 23 signed events with ids 140 to 162 and tokens token-0 to token-22, plus one forged
        // event with an empty token, make 24 rows.
        for (int i = 0; i < 23; i++) {
            store.savePending(request(url, event(140 + i, true)), "token-" + i);
        }
        store.savePending(request(url, event(200, false)), "");
        Handler handler = new Handler(Looper.getMainLooper());
        int before = CoreApi.events().size();

        // First pass with the server down: the thread ends, all 24 rows stay, and nothing reaches
        // CoreApi.
        CoreApi.setTrackingDown(true);
        ResendService.start(store, app, handler);
        SdkTestSupport.await(() -> !running());
        assertEquals("nothing is dropped while the server is down", 24, rows(store));
        assertEquals(before, CoreApi.events().size());

        CoreApi.setTrackingDown(false);
        ResendService.start(store, app, handler);
        // Waits for the thread to end and the table to empty; only 23 arrive, so the forged event
        // was deleted without being received.
        SdkTestSupport.await(() -> !running() && rows(store) == 0);
        List<JSONObject> received = CoreApi.events().subList(before, CoreApi.events().size());
        assertEquals(23, received.size());
        for (int i = 0; i < received.size(); i++) {
            // a page is sent only when the one before it has been answered
            int id = received.get(i).getInt("event_id");
            // The i-th received event belongs to page i/10: indexes 0 to 9 carry ids 140 to 149,
            // and indexes 20 to 22 carry ids 160 to 162.
            assertEquals(i / 10, (id - 140) / 10);
            // Each event goes out with the token stored beside it, as a Bearer authorization.
            assertEquals("Bearer token-" + (id - 140), received.get(i).getString("authorization"));
        }
    }

    @Test
    public void storePagesByIdAndLimit() throws Exception {
        Application app = SdkTestSupport.start();
        EventStore store = EventStore.getInstance(app);
        for (int i = 0; i < 12; i++) {
            store.savePending("{\"url\":\"u\",\"body\":\"" + i + "\"}", null);
        }
        EventQuery query = new EventQuery();
        query.setLimit(10);
        EventPage first = store.query(query);
        // With limit 10, the first page holds 10 of the 12 rows; the cursor after its last id
        // yields the remaining 2.
        assertEquals(10, first.getEvents().size());
        query.setAfterId(first.getLastId());
        EventPage second = store.query(query);
        assertEquals(2, second.getEvents().size());
        // A null token is read back as an empty string.
        assertEquals("", second.getEvents().get(1).getString("token"));
        assertEquals("11", new JSONObject(second.getEvents().get(1).getString("event_content")).getString("body"));
        // Deleting the last row leaves one row after the same cursor.
        store.deleteById(second.getLastId());
        query.setAfterId(first.getLastId());
        assertEquals(1, store.query(query).getEvents().size());
    }

    /**
     * Reads the private static resendThread; false when none was started or it has finished.
     */
    private static boolean running() {
        try {
            Field field = ResendService.class.getDeclaredField("resendThread");
            field.setAccessible(true);
            Thread thread = (Thread) field.get(null);
            return thread != null && thread.isAlive();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int rows(EventStore store) {
        EventQuery query = new EventQuery();
        // The limit of 100 exceeds the 24 rows these tests store, so the count covers the whole
        // table.
        query.setLimit(100);
        return store.query(query).getEvents().size();
    }

    private static String request(String url, String body) throws Exception {
        return new JSONObject().put("url", url).put("body", body).toString();
    }

    private static String event(int id, boolean signed) {
        Event event = new Event();
        event.setEventType(id);
        event.setEventTime(1700000000L + id);
        String text = DeviceInfo.getAppId() + String.valueOf(event.getTimestamp());
        // The signature is HMAC-SHA1 under the app key over the app id followed by the event's
        // timestamp; unsigned events get a fixed string the server refuses.
        event.setSignature(signed ? CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), text).trim() : "forged");
        return GsonHolder.getGson().toJson(event);
    }
}
