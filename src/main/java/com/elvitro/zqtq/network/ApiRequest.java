/*
 * Carries a URL and query parameters, built through ApiRequestBuilder and read by HttpClient
 * through the package-visible fields.
 */
package com.elvitro.zqtq.network;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request: an address and its query parameters.
 */
public class ApiRequest {

    final String url;
    final Map<String, Object> params;

    private ApiRequest(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public static class ApiRequestBuilder {
        private String url;
        /**
         * Starts empty, so a request built without params() adds no query; params() keeps the
         * given map itself, not a copy.
         */
        private Map<String, Object> params = new HashMap<>();

        public ApiRequestBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public ApiRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(url, params);
        }
    }
}
