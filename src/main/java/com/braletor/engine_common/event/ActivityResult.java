package com.braletor.engine_common.event;

import android.content.Intent;

/**
 * The arguments of an onActivityResult, handed to bus listeners as one object (event -9).
 */
public class ActivityResult {
    /**
     * data may be null, as Android passes null when the finished activity returned no intent.
     */
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
