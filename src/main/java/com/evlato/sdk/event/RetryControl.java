/*
 * Process-wide retry settings: a static on/off flag and a list of status codes, reached through a
 * lazily built singleton.
 */
package com.evlato.sdk.event;

import java.util.ArrayList;
import java.util.List;

public class RetryControl {
    /**
     * Static, so enable and disable called on the instance change this single class-wide value.
     */
    public static boolean enabled = false;
    private List<Integer> statusCodes;

    private RetryControl() {
        statusCodes = new ArrayList<>();
    }

    private static class Holder {
        private static final RetryControl INSTANCE = new RetryControl();
    }

    public static RetryControl getInstance() {
        return Holder.INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void addStatusCode(int statusCode) {
        statusCodes.add(statusCode);
    }

    public void resetStatusCodes() {
        statusCodes.clear();
        // Replaces any added codes with the three defaults; until this is called the list starts
        // empty.
        statusCodes.add(112);
        statusCodes.add(113);
        statusCodes.add(184);
    }

    public List<Integer> getStatusCodes() {
        return statusCodes;
    }
}
