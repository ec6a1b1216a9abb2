/*
 * Subclasses turn the stdout lines collected by CommandTask into a typed result bean. CommandTask
 * calls parse only with a non-empty list.
 */
package com.dalsaria.libinstaller.adb.parser;

import java.util.List;

/**
 * shell命令行返回数据解析抽象类
 */
public abstract class ResultParser<T> {

    public abstract T parse(List<String> rawOutput);

}
