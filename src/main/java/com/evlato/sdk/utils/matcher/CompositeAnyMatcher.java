/*
 * Keeps the varargs matchers passed to its constructor and defines no matching behavior of its
 * own.
 */
package com.evlato.sdk.utils.matcher;

public class CompositeAnyMatcher implements Matcher {

    private final Matcher[] matchers;

    public CompositeAnyMatcher(Matcher... matchers) {
        this.matchers = matchers;
    }
}
