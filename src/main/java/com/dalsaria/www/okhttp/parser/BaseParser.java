package com.dalsaria.www.okhttp.parser;

import org.json.JSONException;

/***
 * 字符串 解析工具
 */
public abstract class BaseParser<T> {
    /***
     * 解析类型
     *
     * @param data 解析原始数据
     * @return T 泛型
     */
    public abstract T parse(String data) throws JSONException;
}
