/*
 * Stores one Class reference from its constructor and defines no matching behavior.
 */
package com.evlato.sdk.utils.matcher;

public class TypeMatcher implements Matcher {

    private final Class type;

    public TypeMatcher(Class type) {
        this.type = type;

    }
}
