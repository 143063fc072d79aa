package com.evlato.sdk.model.event;

/**
 * A page of stored events: at most limit rows with an id above afterId.
 */
public class EventQuery {
    /**
     * Pages of 10 rows by default. afterId 0 starts at the first row, because ids begin at 1.
     */
    int limit = 10;
    int afterId;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAfterId(int afterId) {
        this.afterId = afterId;
    }
}
