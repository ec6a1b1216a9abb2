/*
 * Receives the outcome of a command run by CommandTask: either a bean parsed from stdout, or
 * stderr or exception text.
 */
package com.dalsaria.libinstaller.adb.callback;

/**
 * 返回数据抽象类
 */
public abstract class ResultCallback2<T> {

    public abstract void onResult(T bean);

    public abstract void onError(String errMessage);

}
