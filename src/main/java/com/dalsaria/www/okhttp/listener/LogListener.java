/*
 * Receives the text lines OkHttpClientManager logs for requests, responses and errors.
 */
package com.dalsaria.www.okhttp.listener;

public interface LogListener {
    void log(String msg);
}
