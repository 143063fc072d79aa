/*
 * Lazily created singleton whose getConfig reads string settings such as "hide_logo" from the
 * static configMap, and returns null until that map is assigned.
 */
package com.braletor.limit;

import java.util.Map;

public class LimitConfig {
    public static Map configMap;

    public static LimitConfig instance;


    public static LimitConfig getInstance() {
        if (instance == null){
            instance = new LimitConfig();
        }
        return instance;
    }

    public String getConfig(String key){
        if(configMap != null){
            return (String)configMap.get(key);
        }
        return null;
    }
}
