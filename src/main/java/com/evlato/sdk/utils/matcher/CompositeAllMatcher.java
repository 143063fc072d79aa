/*
 * Stores the varargs matchers given at construction and defines no matching behavior of its own.
 */
package com.evlato.sdk.utils.matcher;

public class CompositeAllMatcher implements Matcher {
    private final Matcher[] matchers;

    public CompositeAllMatcher(Matcher... matchers) {
        this.matchers = matchers;
    }
}
