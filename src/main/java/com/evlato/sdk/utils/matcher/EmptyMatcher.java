/*
 * A Matcher implementation with no fields and no behavior of its own.
 */
package com.evlato.sdk.utils.matcher;

public class EmptyMatcher implements Matcher {
}
