package com.evlato.sdk.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of a registered object as a subscriber: EventBus2 calls it for the tag
 * that is its name.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe2 {
    /**
     * POSTING by default: the method runs on whichever thread called post.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;
}
