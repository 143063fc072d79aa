/*
 * Keeps unsent tracking requests in one SQLite table until they are delivered. Rows enter in two
 * ways: savePending stores a ready request string, while insertEvent and insertPage serialize
 * their object with Gson and wrap it with the events URL. Each row is tagged with a kind. query
 * reads rows in id order after a given id, deleteById removes one row once it is sent, and
 * clearEvents and clearPages trim the oldest rows of a single kind.
 */
package com.evlato.sdk.model.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.data.model.event.DurationEvent;
import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.utils.GsonHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Events that could not be sent, kept in SQLite until ResendService delivers them. Each row holds
 * the request ({"url","body"}) and the token it is sent with.
 */
public class EventStore extends SQLiteOpenHelper {
    private static final String TABLE = "pending_events";
    private static final String EVENTS_URL = "https://api.tracking.example/v2/events";
    /**
     * kind separates the three insert paths, so clearEvents and clearPages drop only their own
     * rows; KIND_PENDING rows are never trimmed by them.
     */
    private static final int KIND_PENDING = 0;
    private static final int KIND_EVENT = 1;
    private static final int KIND_PAGE = 2;

    private static EventStore instance;
    private final Context appContext;

    private EventStore(Context appContext) {
        super(appContext, "evlato_events.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized EventStore getInstance(Context context) {
        // The application context is held when there is one. A different context replaces the
        // helper, so the singleton follows the newest context passed.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new EventStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so paging by afterId cannot meet
        // the id of a deleted row again.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER NOT NULL,"
                + " event_content TEXT NOT NULL, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void savePending(String eventJson, String token) {
        insert(KIND_PENDING, eventJson, token);
    }

    public void insertEvent(Event event) {
        insertRequest(KIND_EVENT, GsonHolder.getGson().toJson(event), event.getAccessToken());
    }

    public void insertPage(DurationEvent page) {
        insertRequest(KIND_PAGE, GsonHolder.getGson().toJson(page), page.getAccessToken());
    }

    private void insertRequest(int kind, String body, String token) {
        try {
            JSONObject content = new JSONObject();
            // The row stores the URL with the common parameters as they are at insert time, not at
            // send time.
            content.put("url", EVENTS_URL + ApiEndpoints.commonParams);
            content.put("body", body);
            insert(kind, content.toString(), token);
        } catch (Exception e) {
            // A failure here prints the error and drops the event.
            e.printStackTrace();
        }
    }

    private synchronized void insert(int kind, String content, String token) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("event_content", content);
        // A missing token is stored as an empty string, so rows from this path hold text rather
        // than null.
        values.put("token", token == null ? "" : token);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized EventPage query(EventQuery query) {
        List<JSONObject> rows = new ArrayList<>();
        // lastId starts at afterId, so an empty page hands back the same position. Example: with
        // afterId 5, limit 10 and rows 6, 7 and 9, lastId comes back as 9 for the next query.
        int lastId = query.afterId;
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "event_content", "token"},
                "_id > ?", new String[]{String.valueOf(query.afterId)}, null, null, "_id", String.valueOf(query.limit))) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                lastId = cursor.getInt(0);
                row.put("_id", lastId);
                row.put("event_content", cursor.getString(1));
                row.put("token", cursor.getString(2));
                rows.add(row);
            }
        } catch (Exception e) {
            // On error, the rows read so far are still returned together with the last id read.
            e.printStackTrace();
        }
        return new EventPage(rows, lastId);
    }

    public synchronized void deleteById(int id) {
        // Called for each row once it has been sent; query itself removes nothing.
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Drops the n oldest stored events. */
    public void clearEvents(int n) {
        clearOldest(KIND_EVENT, n);
    }

    /** Drops the n oldest stored page times. */
    public void clearPages(int n) {
        clearOldest(KIND_PAGE, n);
    }

    private synchronized void clearOldest(int kind, int n) {
        // The subquery picks the n lowest ids of the kind. With event rows 2, 4, 7 and 8,
        // clearEvents(3) deletes 2, 4 and 7; an n of 0 deletes none.
        getWritableDatabase().delete(TABLE, "_id IN (SELECT _id FROM " + TABLE + " WHERE kind = ? ORDER BY _id LIMIT ?)",
                new String[]{String.valueOf(kind), String.valueOf(n)});
    }
}
