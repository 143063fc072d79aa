/*
 * Common type for the matcher classes and the registry, with no methods declared.
 */
package com.evlato.sdk.utils.matcher;

public interface Matcher {
}
