/*
 * Replays stored events to the server on a background thread: events are read from EventStore in
 * pages of ten, each is POSTed to the URL saved in its content, and the thread waits for the whole
 * page's callbacks before reading the next. Records are deleted once sent successfully, when the
 * server answers with a 4xx status, or when their content cannot be turned into a request; other
 * failures keep them stored. Deletions from callbacks run through the supplied Handler.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evlato.sdk.model.event.EventPage;
import com.evlato.sdk.model.event.EventQuery;
import com.evlato.sdk.model.event.EventStore;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ResendService {
    private static volatile ResendThread resendThread;

    /**
     * A new thread starts only when none exists or the last one has finished, so calls made during
     * a running pass are ignored.
     */
    public static void start(EventStore eventStore, Context context, Handler handler) {
        if (resendThread == null || !resendThread.isAlive()) {
            resendThread = new ResendThread(eventStore, context, handler);
            resendThread.start();
        }
    }

    private static class ResendThread extends Thread {
        EventStore eventStore;
        Context context;
        Handler handler;

        ResendThread(EventStore eventStore, Context context, Handler handler) {
            this.eventStore = eventStore;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            resendAll();
        }

        void resendAll() {
            int limit = 10;
            EventQuery eventQuery = new EventQuery();
            eventQuery.setLimit(limit);

            // Paging uses the last id seen as a cursor rather than an offset, so records deleted
            // mid-run do not shift later pages; records kept after a failure are passed over and
            // wait for the next start call.
            int afterId = 0;
            while (true) {
                eventQuery.setAfterId(afterId);
                EventPage events = eventStore.query(eventQuery);
                final List<JSONObject> jsonObjects = events.getEvents();
                if (jsonObjects.isEmpty()) {
                    break;
                }
                afterId = events.getLastId();
                resendBatch(jsonObjects);
            }
        }

        private void resendBatch(List<JSONObject> jsonObjects) {
            // Each path below counts the latch down for its event, whether skipped, failed while
            // building, or answered in its callback, so await can return once the page is done.
            CountDownLatch latch = new CountDownLatch(jsonObjects.size());

            for(JSONObject obj : jsonObjects) {
                int id;
                try {
                    // An event without a readable _id cannot be deleted by id, so it is only
                    // skipped and stays in the store.
                    id = obj.getInt("_id");
                } catch (Exception e) {
                    // ignore 该事件
                    e.printStackTrace();
                    latch.countDown();
                    continue;
                }

                try {
                    JSONObject eventContent = new JSONObject(obj.getString("event_content"));
                    String token = obj.getString("token");

                    Request.Builder builder = new Request.Builder(eventContent.getString("url"))
                            .setMethod(NetConstants.methodPost)
                            .setBody(eventContent.getString("body"));
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("Authorization", "Bearer " + token);
                    }

                    Request request = builder.build();

                    NetWorkTools.getSingleCase(context).enqueue(request, new ResendCallback(id, eventStore, latch, handler));
                } catch (Exception e) {
                    e.printStackTrace();

                    // Content that fails to parse or lacks url or body would fail the same way on
                    // every run, so the record is removed.
                    latch.countDown();
                    eventStore.deleteById(id);
                }
            }

            try {
                // Waits at most 30 minutes; on timeout or interruption the loop still moves on to
                // the next page.
                latch.await(30, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static class ResendCallback extends ResponseCallback {
        int recordId;
        EventStore eventStore;
        CountDownLatch latch;
        Handler handler;

        ResendCallback(int recordId, EventStore eventStore, CountDownLatch latch, Handler handler) {
            this.recordId = recordId;
            this.eventStore = eventStore;
            this.latch = latch;
            this.handler = handler;
        }

        @Override
        public void onSuccess(String result) {
            latch.countDown();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    eventStore.deleteById(recordId);
                }
            });
        }

        @Override
        public void onFail(String errorMsg, int errorCode, int statusCode) {
            latch.countDown();

            // 4xx 客户端错误的事件不再重发，直接删除
            if (statusCode >= 400 && statusCode < 500) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventStore.deleteById(recordId);
                    }
                });
            }
        }
    }
}
