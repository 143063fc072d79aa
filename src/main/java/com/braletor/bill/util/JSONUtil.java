/*
 * Wraps one key and value in a new org.json JSONObject, and turns the checked JSONException from
 * put into an unchecked RuntimeException so callers need no try block.
 */
package com.braletor.bill.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * 通过对象构造键值对json
     * @param key 关键字
     * @param value 对象（可以是基本数据类型，包装类，JSONArray，JSONObject）
     * @return 只包含该键值对的json，格式为：{key:value}
     */
    public static JSONObject createJSON(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrowing after printing means no caller ever gets back an empty object.
            throw new RuntimeException(e);
        }
        return json;
    }
}
