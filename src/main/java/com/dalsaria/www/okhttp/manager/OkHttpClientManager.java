/*
 * Sends GET requests through one lazily built OkHttp client and hands each outcome to a
 * ResultCallback on the main thread. get builds the request, posts onPreExecute and enqueues the
 * call. OkHttp's worker thread then checks the status, reads and parses the body, and posts either
 * onResponse, onSuccess and onPostExecute, or, through deliverError, onError and onPostExecute. A
 * static log listener, when set, gets a line per request, response and error, and cancel finds
 * calls by the tag that get attached to the request.
 */
package com.dalsaria.www.okhttp.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.listener.LogListener;
import com.dalsaria.www.okhttp.parser.BaseParser;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the app. Results are handed to the callbacks on the main thread.
 */
public class OkHttpClientManager {

    /**
     * Null until initClient runs, then shared by every request.
     */
    private static OkHttpClient client;
    private static LogListener logListener;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread OkHttp
     * finishes on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * Synchronized so two threads arriving together still build one client; context is never read,
     * which is why get can pass null.
     */
    public static synchronized void initClient(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /**
     * GETs url under tag. The body is parsed by parser, or else by Gson into the callback's type;
     * a failed request, an HTTP error, or a body that does not parse or is empty goes to onError.
     */
    public static <T> void get(String url, Object tag, final BaseParser<T> parser, final ResultCallback<T> callback) {
        // Makes sure the client exists before the enqueue below dereferences it.
        initClient(null);
        final Request request = new Request.Builder().url(url).tag(tag).build();
        log("GET " + url);
        // Posted rather than called, so onPreExecute also runs on the main thread and sits in the
        // queue ahead of any result posted later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreExecute(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an exception, so it takes the same error path as a
                    // failed connection.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    // Read and parsed on OkHttp's thread, so the main thread only receives
                    // finished values.
                    final String body = response.body().string();
                    final T result = parse(body, parser, callback);
                    log(response.code() + " " + call.request().url());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                            callback.onSuccess(result);
                            callback.onPostExecute();
                        }
                    });
                } catch (Exception e) {
                    // Catches a bad status, a body that cannot be read and a parse failure,
                    // including a null result, so onError and onPostExecute still follow.
                    deliverError(call, e, callback);
                } finally {
                    // Runs on both paths, so the response is released even when parsing throws.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, BaseParser<T> parser, ResultCallback<T> callback) throws Exception {
        // A String callback without a parser takes the raw body as its result, so an empty body
        // arrives as empty text instead of failing.
        if (callback.getResultType() == String.class && parser == null) {
            return (T) body;
        }
        T result = parser != null ? parser.parse(body) : (T) gson.fromJson(body, callback.getResultType());
        // Gson returns null for an empty body; that, or a null from the parser, is turned into an
        // error instead of reaching onSuccess.
        if (result == null) {
            throw new IOException("empty answer");
        }
        return result;
    }

    private static <T> void deliverError(final Call call, final Exception e, final ResultCallback<T> callback) {
        log("error " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onPostExecute();
            }
        });
    }

    /**
     * Cancels the requests sent under tag, queued or running.
     */
    public static void cancel(Object tag) {
        // No call can exist before the client is built, so there is nothing to cancel.
        if (client == null) {
            return;
        }
        // Queued and running calls are checked separately, since a call under this tag may be in
        // either list; tag must not be null.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static void log(String msg) {
        if (logListener != null) {
            logListener.log(msg);
        }
    }
}
