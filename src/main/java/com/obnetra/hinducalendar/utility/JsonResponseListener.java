/*
 * Implementations must handle "", the only sign that a request failed.
 */
package com.obnetra.hinducalendar.utility;

/**
 * Receives the body of a finished JsonRequestTask on the UI thread, or "" when the request failed.
 */
public interface JsonResponseListener {
    void onResponse(String response);
}
