package com.evlato.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The events (and positions) a field of the event model is filled for; read by EventFieldRegistry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RangeList {
    /**
     * One Range for each event the field is filled for.
     */
    Range[] value();
}
