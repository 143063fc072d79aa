/*
 * Builds a URL string from a base and query parameters collected by a Builder. Parameters are kept
 * in a TreeMap, so toString writes them in key order, joined with "&" and without URL encoding.
 */
package com.evlato.sdk.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class UrlBuilder {

    String url;
    /**
     * The same map object as the Builder's, so calling addParam on the builder after build() still
     * changes this object's output.
     */
    Map<String, Object> params;

    private UrlBuilder(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
    }

    @Override
    public String toString() {
        // 开始时请求URL字符串
        String result = this.url;
        // With no parameters the base URL is returned unchanged, with no "?".
        if (this.params.size() > 0) {
            result = result += "?";
            Iterator<Map.Entry<String, Object>> iterator = this.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> param = iterator.next();
                result += param.getKey() + "=" + param.getValue() + "&";
            }
            // Drops the trailing "&"; e.g. url "/q" with b=2 then a=1 added gives "/q?a=1&b=2".
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static class Builder {
        String url;
        Map<String, Object> params = new TreeMap<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String k, String v) {
            // A pair with a null key or value is ignored; a repeated key keeps its last value.
            if (k != null && v != null)
                params.put(k, v);
            return this;
        }

        public UrlBuilder build() {
            return new UrlBuilder(this);
        }
    }
}
