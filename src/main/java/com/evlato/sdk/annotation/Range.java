package com.evlato.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event field: start is the event id, end the field's position among that event's values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Range {
    int start();

    /**
     * Positions count within one event, so a field can sit at different positions in different
     * events.
     */
    int end();
}
