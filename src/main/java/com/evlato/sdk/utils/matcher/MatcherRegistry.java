/*
 * Maps names to matchers, and creates the map only on the first valid registration.
 */
package com.evlato.sdk.utils.matcher;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores matchers by name.
 */
public class MatcherRegistry implements Matcher {
    private Map<String, Matcher> entries;

    /**
     * Empty or null names and null matchers are ignored, and registering an existing name replaces
     * its matcher.
     */
    public void register(String name, Matcher matcher) {
        if (!TextUtils.isEmpty(name) && matcher != null) {
            if (entries == null) {
                entries = new HashMap<>();
            }
            entries.put(name, matcher);
        }
    }

}
