/*
 * Holds one flag that starts false; setEnabled returns this, so calls can be chained.
 */
package com.evlato.sdk.model.result;

public class BooleanFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public BooleanFlag setEnabled(boolean flag) {
        this.enabled = flag;
        return this;
    }
}
