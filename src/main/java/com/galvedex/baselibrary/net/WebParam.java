/*
 * Holds a request URL with ordered string parameters, headers and file parts for the network
 * layer. Callers put values and may call addAppidAndSign to add an appid and a SignUtil signature
 * over the current parameters. They may also call toUrlparam to move the parameters into the URL
 * query. addAppidAndSign has to come first, because toUrlparam empties the parameter map.
 */
package com.galvedex.baselibrary.net;

import android.util.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 封装url参数的类，用于各种网络请求
 * 可以写入参数，可以生成url附带参数，可以写入文件参数
 */
public class WebParam {
    public static String globalUrl;

    // 测试账号
    public static final String AppKeyForTest = "YOUR_TEST_APP_KEY";
    public static final String upocaAppidForTest = "YOUR_TEST_APP_ID";

    // 正式账号
    public static final String AppKey = "YOUR_APP_KEY";
    public static final String upocaAppid = "YOUR_APP_ID";

    private String url;
    /**
     * LinkedHashMap keeps insertion order, so toUrlparam writes pairs in the order they were put;
     * signing sorts them on its own.
     */
    Map<String, String> params = new LinkedHashMap<>();
    Map<String, String> headers = new LinkedHashMap<>();
    Map<String, File> files = new LinkedHashMap<>();

    public WebParam(String url) {
        this.url = url;
    }

    public void put(String k, String v) {
        params.put(k, v);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * 转换成URL地址附带参数
     */
    public void toUrlparam() {
        if (params.size() == 0) return;
        String urlS = "";
        for (String k : params.keySet()) {
            urlS = urlS + "&" + k + "=" + params.get(k);
        }
        // Drops the leading "&": with a=1 and b=2 on url "u", the result is "u?a=1&b=2". Keys and
        // values are joined as they are.
        urlS = urlS.substring(1);
        this.setUrl(this.url + "?" + urlS);
        // Emptying params makes a second call return early instead of appending the same pairs
        // again.
        params.clear();
    }

    /**
     * 为url添加 appid（正式或测试） 和 签名
     * 注 请不要乱用这个方法
     */
    public void addAppidAndSign() {
        // URLs with these prefixes get the test appid and test key; all other URLs get the
        // production pair.
        if (url.startsWith("https://xytest") || url.startsWith("http://xytest") || url.startsWith("http://10.202.202.111")) {
            // appid is put before sign is computed, so appid is part of the signed map while sign
            // itself is not.
            put("appid", upocaAppidForTest);
            put("sign", SignUtil.getSignByKey(getParams(), AppKeyForTest));
        } else {
            put("appid", upocaAppid);
            put("sign", SignUtil.getSignByKey(getParams(), AppKey));
        }
    }


    @Override
    public String toString() {
        // Logs every parameter, then returns Object's default text rather than the parameters.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("zheng", entry.getKey() + ":" + entry.getValue());

        }
        return super.toString();
    }
}
