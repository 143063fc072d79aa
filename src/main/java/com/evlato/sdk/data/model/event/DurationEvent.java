package com.evlato.sdk.data.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * A time span event (app use 126, behaviour 173): an Event with the session's length in seconds.
 */
public class DurationEvent extends Event {

    /**
     * Null until set, and Gson leaves null fields out of the JSON by default.
     */
    @SerializedName("session_duration")
    public Integer sessionDuration;

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }
}
