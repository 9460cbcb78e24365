/*
 * Replacement for the network library's error (the library is not part of this project).
 */
package com.duowan.auk.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
