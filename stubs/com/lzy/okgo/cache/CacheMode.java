/*
 * Stand-in for OkGo's cache modes (the library is not served).
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}
