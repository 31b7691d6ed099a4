/*
 * Stand-in for the HTTP library's cache modes, under the name the app calls.
 */
package a1;

public enum b_2 {
    REQUEST_FAILED_READ_CACHE
}
