/*
 * Collects a URL, optional method, optional body and ordered headers in a Builder, and build()
 * turns them into a Request whose package-visible fields are read directly. The Request keeps the
 * builder's own header map rather than a copy, so headers added to the builder after build() also
 * show up in the built request.
 */
package com.evlato.sdk.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: URL, method (POST when a body is set and no method is given, else GET), headers
 * and body.
 */
public class Request {
    final String url;
    final String method;
    final Map<String, String> headers;
    final String body;

    private Request(Builder builder) {
        this.url = builder.url;
        this.body = builder.body;
        this.headers = builder.headers;
        if (builder.method != null) {
            this.method = builder.method;
        } else {
            // With no method set, a null body gives GET and any non-null body, even an empty
            // string, gives POST.
            this.method = body == null ? "GET" : "POST";
        }
    }

    public static class Builder {
        private final String url;
        private String method;
        private String body;
        /**
         * Insertion order is kept, so headers go out in the order added; adding the same name
         * twice keeps its first position with the later value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
