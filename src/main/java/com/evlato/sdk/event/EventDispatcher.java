/*
 * Moves analytics work from any caller onto one background worker thread, where events are signed,
 * uploaded or stored. Each public method of the singleton wraps its argument in a Message and
 * passes it to MessageQueue. MessageQueue's WorkHandler runs on a HandlerThread and picks the
 * upload or storage step by message code. Uploads go through NetWorkTools with a bearer token.
 * When the device is offline, or a request fails with a status outside 400–499, the JSON body and
 * its full URL are kept as a pending record in the EventStore. The workHandler field and lock are
 * shared by the queue and the handler, so enqueuing stops once an EXIT message has quit the
 * looper.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.account.AccountManager;
import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.data.model.event.DurationEvent;
import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.model.event.EventStore;
import com.google.gson.Gson;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;
import com.evlato.sdk.utils.ConfigLoader;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance owns one worker thread, and messages sent to its handler are handled
 * in the order they were enqueued.
 */
public class EventDispatcher {

   private final MessageQueue queue;
   private static EventDispatcher instance = null;
   protected final Context context;

   /**
    * Set by MessageQueue's constructor and cleared by the EXIT case under lock; enqueue2 reads it
    * under the same lock.
    */
   private Handler workHandler;
   private Gson gson;

   /**
    * Guards workHandler so enqueue2 sees either the live handler or null, not one whose looper
    * EXIT is quitting at that moment.
    */
   private Object lock = new Object();

   /**
    * The application context is taken before the null check, so the singleton holds no Activity;
    * later calls with another context get the first instance back unchanged.
    */
   public static EventDispatcher getInstance(Context context) {
      synchronized (EventDispatcher.class) {
         Context appContext = context.getApplicationContext();
         if (instance == null) {
            instance = new EventDispatcher(appContext);
         }
         return instance;
      }
   }

   private EventDispatcher(Context context) {
      this.context = context;
      // Building the queue starts the worker thread and sets workHandler, so the instance can
      // accept messages as soon as getInstance returns.
      this.queue = this.createQueue();
      gson = GsonHolder.getGson();
   }

   protected MessageQueue createQueue() {
      return new MessageQueue();
   }

   public void saveEvent(String url, String jsonBody, String accessToken){
     // A record with an empty URL or body is dropped before any Message is taken; the token is
     // added only when non-empty, and the worker reads a missing token back as an empty string.
     if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonBody)){
        return;
     }
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.SAVE_EVENT;
      try {
         JSONObject base = new JSONObject();
         base.put("url", url);
         base.put("body", jsonBody);
         if (!TextUtils.isEmpty(accessToken)) {
            base.put("token", accessToken);
         }
         m.obj = base;
      }catch (Exception e){
         e.printStackTrace();
         // The pooled Message goes back to the pool when the wrapper cannot be built, since it
         // will not be sent.
         m.recycle();
         return;
      }
      // Because the record travels through the queue, any thread can call this and the store write
      // still happens on the worker thread.
      this.queue.enqueue2(m);
   }

   /**
    * Stores the event through JOIN_EVENTS and EventStore.insertEvent instead of uploading it;
    * sendEvent's failure callback uses it to keep an event for a later upload.
    */
   @Deprecated
   public void addEvent(Event e) {
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.JOIN_EVENTS;
      m.obj = e;
      this.queue.enqueue2(m);
   }

   /**
    * A type of 1 sends the raw JSON string to the ad endpoint; any other value uses the general
    * events endpoint.
    */
   public void postCustomizeEvent(String event, int type) {
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.POST_CUSTOMIZE_EVENT;
      m.obj = event;
      m.arg1 = type;
      this.queue.enqueue2(m);
   }

   /**
    * Retries the event lists kept in preferences under "customize_event" and "ad_customize_event".
    */
   public void postSpCustomizeEvent() {
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.POST_SP_CUSTOMIZE_EVENT;
      this.queue.enqueue2(m);
   }

   /**
    * The page time is uploaded through POST_PAGE_TIME and sendPageTime, not stored through
    * JOIN_PAGES.
    */
   public void addPageTime(DurationEvent pageTime) {
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.POST_PAGE_TIME;
      m.obj = pageTime;
      this.queue.enqueue2(m);
   }

   /**
    * Starts ResendService for stored records, but only if the network is connected when the
    * message is handled.
    */
   public void postData() {
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.POST_DATAS;
      this.queue.enqueue2(m);
   }

   /**
    * The event passes the event-id filter in postEventData before it is uploaded.
    */
   public void postEvent(Event event) {
      Message m = Message.obtain();
      m.what = MessageQueue.WorkHandler.POST_DATA;
      m.obj = event;
      this.queue.enqueue2(m);
   }

   /**
    * Called lazily on the worker thread at the first handled message; it can be overridden, like
    * createQueue, to supply a different store.
    */
   protected EventStore getStore(Context context) {
      return EventStore.getInstance(context);
   }

   class MessageQueue {

      public MessageQueue() {
         workHandler = this.createHandler();
      }

      /**
       * When workHandler is null, the message is only logged and dropped.
       */
      public void enqueue2(Message handler) {
         synchronized (lock) {
            if (workHandler == null) {
               LogUtils.v("work handler is null");
            } else {
                workHandler.sendMessage(handler);
            }
         }
      }

      /**
       * The thread must be started before getLooper, which waits until the thread has prepared its
       * looper.
       */
      protected Handler createHandler() {
         HandlerThread thread = new HandlerThread("www.studio.example.AnalyticsWorker",
                 Process.THREAD_PRIORITY_BACKGROUND);
         thread.start();
         return new WorkHandler(thread.getLooper());
      }

      /**
       * Every method here runs on the single worker thread, so store access needs no extra
       * locking; network callbacks re-enter through the queue or through synchronized methods.
       */
      class WorkHandler extends Handler {

         /**
          * Created at the first handled message rather than in the constructor.
          */
         private EventStore store = null;
         /**
          * Row counts passed to clearEvents and clearPages by CLEAR_DATA; a count of zero skips
          * that clear.
          */
         private int eventCount = 0;
         private int pageCount = 0;


         /**
          * Message codes shared with the outer class's enqueue methods, each of which sets one of
          * them as msg.what; an unlisted code falls to the default case and is ignored.
          */
         private static final int JOIN_PAGES = 0;
         private static final int JOIN_EVENTS = 1;
         private static final int POST_DATAS = 2;
         private static final int CLEAR_DATA = 3;
         private static final int EXIT = 4;
         private static final int POST_DATA = 5;
         private static final int POST_EVENT_DATA = 6;
         private static final int POST_PAGE_TIME = 7;
         private static final int POST_CUSTOMIZE_EVENT = 8;
         private static final int POST_SP_CUSTOMIZE_EVENT = 9;
         private static final int SAVE_EVENT = 10;

         public WorkHandler(Looper looper) {
            super(looper);
         }

         @Override
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.i("");
            if (this.store == null) {
               this.store = getStore(context);
            }

            switch (msg.what) {
               case JOIN_EVENTS:
                  LogUtils.i("JOIN_EVENTS");
                  Event event = (Event) msg.obj;
                  this.store.insertEvent(event);
                  break;
               case JOIN_PAGES:
                  LogUtils.i("JOIN_PAGES");
                  DurationEvent duration = (DurationEvent) msg.obj;
                  this.store.insertPage(duration);
                  break;
               case POST_DATA:
                  LogUtils.i("POST_DATA");
                  postEventData((Event) msg.obj);
                  break;
               case POST_EVENT_DATA:
                  LogUtils.i("POST_DATA");
                  sendEvent((Event) msg.obj);
                  break;
               case POST_CUSTOMIZE_EVENT:
                  LogUtils.i("POST_CUSTOMIZE_EVENT");
                  postCustomizeEvent((String) msg.obj, msg.arg1);
                  break;
               case POST_SP_CUSTOMIZE_EVENT:
                  LogUtils.i("POST_SP_CUSTOMIZE_EVENT");
                  postSpCustomizeEvents();
                  break;
               // Unpacks the wrapper built by saveEvent; a failure while saving is logged and the
               // handler keeps running.
               case SAVE_EVENT:
                  Log.i("LogUtils", "SAVE_EVENT");
                  try {
                     JSONObject base = (JSONObject) msg.obj;
                     String url = base.optString("url", "");
                     String jsonBody = base.optString("body", "");
                     String accessToken = base.optString("token", "");
                     saveEventLocally(url, jsonBody, accessToken);
                  }catch (Exception e){
                     e.printStackTrace();
                     Log.w("LogUtils","save event fail", e);
                  }

                  break;
               case POST_PAGE_TIME:
                  LogUtils.i("POST_PAGE_TIME");
                  DurationEvent pageTime = (DurationEvent) msg.obj;
                  this.sendPageTime(pageTime);
                  break;

               case POST_DATAS:
                  LogUtils.i("POST_DATAS");
                  postData();
                  break;

               case CLEAR_DATA:
                  LogUtils.i("CLEAR_DATA");
                  this.flushStats();
                  break;
               // Quitting and clearing workHandler under the lock that enqueue2 takes means later
               // calls are logged and dropped; Looper.quit also discards messages still queued
               // behind EXIT.
               case EXIT:
                  synchronized (lock) {
                     Looper.myLooper().quit();
                     workHandler = null;
                  }
                  break;
               default:
                  break;
            }
         }


         /**
          * 发送其他自定义数据
          */
         private void postSpCustomizeEvents() {
            // Each stored list is a JSON array of event objects. The success of one element
            // removes only that element from the preference entry, so elements in the same array
            // that fail or are still pending stay stored.
            final String spCustomizeEvent = PreferenceUtils.getString2(context, "customize_event");

            // A missing or empty preference skips the whole list.
            if (!TextUtils.isEmpty(spCustomizeEvent)) {
               try {

                  JSONArray array = new JSONArray(spCustomizeEvent);

                  for (int i = 0; i < array.length(); i++) {
                     try {
                        // An element that is not a JSON object gives null here; the resulting
                        // exception is caught by the inner catch, and the loop goes on with the
                        // next element.
                        final JSONObject event = array.optJSONObject(i);
                        // Each element is sent with the token stored alongside it, not with the
                        // current user's token.
                        String token = event.optString("access_token");
                        // With no network, an element is skipped and stays in the preference,
                        // because an element is only removed on success.
                        if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
                           postRequest("https://api.tracking.example/v2/events", event.toString(), new ResponseCallback() {
                              @Override
                              public void onSuccess(String response) {
                                 Log.i("LogUtils", "Post sp customize event success");
                                 // Removal compares this serialized element with each element
                                 // re-parsed from the preference, so the list as it stands at
                                 // success time loses the matching entry.
                                 removeStoredEvent("customize_event", event.toString());
                              }

                              @Override
                              public void onFailure(String error, int errorCode) {
                                 Log.i("LogUtils", "Post sp customize event fail");
                              }
                           }, token);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }


            // The ad list follows the same flow: it is posted to the ad endpoint and removed from
            // its own key.
            final String adCustomizeEvent = PreferenceUtils.getString2(context, "ad_customize_event");

            if (!TextUtils.isEmpty(adCustomizeEvent)) {
               try {

                  JSONArray array = new JSONArray(adCustomizeEvent);

                  for (int i = 0; i < array.length(); i++) {
                     try {

                        final JSONObject event = array.optJSONObject(i);
                        String token = event.optString("access_token");
                        if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
                           postRequest(adEventUrl(), event.toString(), new ResponseCallback() {
                              @Override
                              public void onSuccess(String response) {
                                 Log.i("LogUtils", "Post sp ad customize event success");
                                 removeStoredEvent("ad_customize_event", event.toString());
                              }

                              @Override
                              public void onFailure(String error, int errorCode) {
                                 Log.i("LogUtils", "Post sp ad customize event fail");
                              }
                           }, token);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

               } catch (JSONException e) {
                  e.printStackTrace();
               }

            }
         }




         /**
          * 发送自定义事件到API服务器
          */
         private void postCustomizeEvent(final String event, int type) {
            String baseUrl;
            // type 1 goes to the ad events endpoint
            if (type == 1) {
               baseUrl = adEventUrl();
            } else {
               baseUrl = "https://api.tracking.example/v2/events";
            }
            // The token is read from the cached user at send time and saved with the body if the
            // upload cannot complete.
            final String token = OAuthManager.getCachedUser().getAccessToken();
            if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
               postRequest(baseUrl, event, new ResponseCallback() {
                  @Override
                  public void onSuccess(String response) {
                  }

                  @Override
                  public void onFail(String error, int errorCode, int i) {
                     // client errors are not kept for a retry
                     if (i >= 400 && i < 500) return;
                     // saveEvent re-enters the queue rather than calling saveEventLocally, so the
                     // store write happens on the worker thread whatever thread runs this
                     // callback; the saved URL includes commonParams, matching the URL postRequest
                     // sent to.
                     saveEvent(baseUrl + ApiEndpoints.commonParams, event, token);
                  }


               }, token);
            } else {
               // This branch already runs on the worker thread, so the pending record is written
               // directly.
               saveEventLocally(baseUrl + ApiEndpoints.commonParams, event, token);
            }
         }

         private String adEventUrl() {
            return "https://api.tracking.example/v4/events/ad";
         }

         /**
          * Synchronized so that success callbacks on this handler don't interleave their
          * read-modify-write of the preference; only the first matching element is removed, so two
          * identical entries need two successes.
          */
         private synchronized void removeStoredEvent(String key, String eventJson) {
            try {
               // If the preference is empty or is not a JSON array, parsing throws and nothing is
               // written back.
               JSONArray stored = new JSONArray(PreferenceUtils.getString2(context, key));
               for (int j = 0; j < stored.length(); j++) {
                  if (String.valueOf(stored.opt(j)).equals(eventJson)) {
                     stored.remove(j);
                     break;
                  }
               }
               // An emptied list is stored as an empty string, which postSpCustomizeEvents treats
               // as nothing to send.
               PreferenceUtils.putString2(context, key, stored.length() == 0 ? "" : stored.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         /**
          * 发送页面时长
          */
         private void sendPageTime(DurationEvent pageTime) {
            pageTime.setClientTime(pageTime.getTimestamp());
            // The signature is HMAC-SHA1, keyed with the app key, over the app id followed by the
            // timestamp as decimal text; app id 42 and timestamp 1000 give the signed text
            // "421000".
            String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(pageTime.getTimestamp());
            String key = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim();
            pageTime.setSignature(key);
            pageTime.setOpenId(OAuthManager.getCachedUser().getOpenId());
            pageTime.setUserId(OAuthManager.getCachedUser().getUserId());
            pageTime.setEventName("client_session_time");
            // Serialized after every field is set, so the uploaded body and any saved body are the
            // same.
            final String json = gson.toJson(pageTime);
            if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
               postRequest("https://api.tracking.example/v2/events", json, new ResponseCallback() {
                  @Override
                  public void onSuccess(String response) {

                  }

                  @Override
                  public void onFail(String error, int errorCode, int i) {
                     if (i >= 400 && i < 500) return;
                     // Same rule as postCustomizeEvent: a 4xx status drops the page time, and any
                     // other failure queues a SAVE_EVENT carrying the page's own token.
                     saveEvent("https://api.tracking.example/v2/events" + ApiEndpoints.commonParams, json, pageTime.getAccessToken());
                  }


               }, pageTime.getAccessToken());
            } else {
               saveEventLocally("https://api.tracking.example/v2/events" + ApiEndpoints.commonParams, json, pageTime.getAccessToken());
            }
         }

         /**
          * Uploads only when connected; offline, the event is neither sent nor stored here. A
          * failed upload goes back through addEvent into the event table, not into the
          * pending-request records.
          */
         private void sendEvent(final Event event) {
            // Recorded before the network check, so the device id is kept even when nothing is
            // sent.
            DeviceInfo.setRegisterDeviceId(event.getDeviceId());
            if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
               event.setClientTime(event.getTimestamp());
               String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(event.getTimestamp());
               String key = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim();
               event.setSignature(key);
               event.setOpenId(OAuthManager.getCachedUser().getOpenId());
               event.setUserId(OAuthManager.getCachedUser().getUserId());

               // Of the send paths here, only this one adds the account id and name.
               event.setAccountId(AccountManager.getInstance().getAccount().getAccountId());
               event.setAccountName(AccountManager.getInstance().getAccount().getAccountName());

               postRequest("https://api.tracking.example/v2/events",
                       gson.toJson(event), new ResponseCallback() {

                          @Override
                          public void onSuccess(String response) {

                          }

                          @Override
                          public void onFailure(String error, int errorCode) {
                             // keep the event in the store for a later upload
                             EventDispatcher.getInstance(context).addEvent(event);
                          }


                       }, event.getAccessToken());
            }
         }

         private void postData() {
            if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
               // Hands the store and the worker handler to ResendService; when offline the call
               // does nothing.
               ResendService.start(store, context, workHandler);
            }
         }

         /**
          * Each table is cleared only when its count is positive.
          */
         private void flushStats() {
            if (this.eventCount > 0) {
               this.store.clearEvents(this.eventCount);
            }
            if (this.pageCount > 0) {
               this.store.clearPages(this.pageCount);
            }
         }

         /**
          * Filter rule: when RetryControl.enabled is set, every event is sent; otherwise only
          * events whose id is in RetryControl's status code set are sent, and the rest are
          * dropped.
          */
         private void postEventData(final Event event) {
            // the allowed event ids are loaded once before the first upload
            if ((!ConfigLoader.eventIdsLoaded) && (context != null)) {
               // The decision waits in the callback until the ids have loaded; with a null context
               // the load is skipped and the decision runs at once against the current set.
               ConfigLoader.loadEventIds(context, DeviceInfo.getAppId(),
                       new EventCallback() {
                          @Override
                          public void onComplete() {
                             if (RetryControl.enabled) {
                                sendEventData(event);
                             } else {
                                if (RetryControl.getInstance().getStatusCodes().contains(event
                                        .getEventId()) && (!RetryControl.enabled)) {
                                   sendEventData(event);
                                }
                             }
                          }
                       });
            } else {
               if (RetryControl.enabled) {
                  sendEventData(event);
               } else {
                  if (RetryControl.getInstance().getStatusCodes().contains(event
                          .getEventId()) && (!RetryControl.enabled)) {
                     sendEventData(event);

                  }
               }
            }
         }


         /**
          * Signs the event, attaches the user ids, serializes it and posts it; the offline branch
          * and the retryable-failure branch keep the same JSON as a pending record.
          */
         private void sendEventData(final Event event) {
            String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(event.getTimestamp());
            String key = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim();
            event.setSignature(key);
            event.setOpenId(OAuthManager.getCachedUser().getOpenId());
            event.setUserId(OAuthManager.getCachedUser().getUserId());
            final String json = gson.toJson(event);
            if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
               postRequest("https://api.tracking.example/v2/events", json, new ResponseCallback() {

                  @Override
                  public void onSuccess(String response) {

                  }

                  @Override
                  public void onFail(String error, int errorCode, int i) {
                     // A status from 400 to 499 drops the event; any other status, such as 503,
                     // queues it to be saved for resend.
                     if (i >= 400 && i < 500) return;
                     saveEvent("https://api.tracking.example/v2/events" + ApiEndpoints.commonParams, json, event.getAccessToken());
                  }

               }, event.getAccessToken());
            } else {
               saveEventLocally("https://api.tracking.example/v2/events" + ApiEndpoints.commonParams, json, event.getAccessToken());
            }

         }


         /**
          * Every upload in this handler goes through here; commonParams is appended to baseUrl,
          * the token goes in a Bearer header, and NetWorkTools reports the result through the
          * callback.
          */
         private void postRequest(String baseUrl, String data, ResponseCallback callback, String token) {
            Request.Builder builder =
                    new Request.Builder(baseUrl + ApiEndpoints.commonParams)
                            .addHeader("Authorization", "Bearer " + token)
                            .setBody(data);
            Request request = builder.build();
            NetWorkTools.getSingleCase(context).enqueue(request, callback);
         }

         /**
          * Writes the URL and body as one JSON string, with the token passed beside it; an empty
          * URL or body is dropped, and an exception from the store is logged, not thrown, so the
          * handler keeps running.
          */
         private void saveEventLocally(String url, String jsonBody, String accessToken) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonBody)) {
               return;
            }
            try {
               JSONObject base = new JSONObject();
               base.put("url", url);
               base.put("body", jsonBody);
               store.savePending(base.toString(), accessToken);
            }catch (Exception e){
               e.printStackTrace();
               Log.w("LogUtils","save event fail", e);
            }
         }
      }
   }
}
