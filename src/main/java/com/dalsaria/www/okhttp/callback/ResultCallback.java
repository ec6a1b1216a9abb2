package com.dalsaria.www.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Told, on the main thread, of one request: onPreExecute before it goes, onResponse with the raw
 * body and onSuccess with it parsed into T, or onError; onPostExecute last.
 */
public abstract class ResultCallback<T> {

    /**
     * T as the subclass names it; the body is parsed into it (a String body is passed as it is).
     */
    final Type resultType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        resultType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public Type getResultType() {
        return resultType;
    }

    public void onPreExecute(Request request) {
    }

    public abstract void onResponse(String response);

    public abstract void onSuccess(T result);

    public abstract void onError(Call request, Exception e);

    public void onPostExecute() {
    }
}
