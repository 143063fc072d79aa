package com.evlato.sdk.model.event;

import org.json.JSONObject;

import java.util.List;

/**
 * Stored events in id order; each row has _id, event_content ({"url","body"}) and token.
 */
public class EventPage {
    private final List<JSONObject> events;
    /**
     * Id of the last row returned, or the query's afterId when none came back. Pass it as the next
     * afterId.
     */
    private final int lastId;

    EventPage(List<JSONObject> events, int lastId) {
        this.events = events;
        this.lastId = lastId;
    }

    public List<JSONObject> getEvents() {
        return events;
    }

    public int getLastId() {
        return lastId;
    }
}
