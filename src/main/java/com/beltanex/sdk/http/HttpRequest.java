/*
 * Collects what HttpClient needs for one call: a URL, form parameters, files and headers. Each is
 * a map, so adding the same key twice keeps only the last value. Parameters and files sit in
 * HashMaps, so they are encoded in no fixed order, while headers keep the order they were set.
 * Every new request starts with a User-Agent of FySDK/android/ followed by the SDK version.
 */
package com.beltanex.sdk.http;

import com.beltanex.sdk.FYRtcEngine;
import com.beltanex.sdk.FyLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * HTTP 请求封装类
 * 包含请求 URL、参数、文件和请求头
 */
public class HttpRequest {

    private final String url;
    /**
     * 10000 ms unless setTimeout changes it; getTimeout sets the lower bound.
     */
    private int timeout = 10000;
    private HashMap<String,String> params;
    private HashMap<String,File> files;
    private final Map<String,String> headers;

    public HttpRequest(String url) {
        this.url = url;
        params = new HashMap<String,String>();
        files = new HashMap<String,File>();
        headers = Collections.synchronizedMap(new LinkedHashMap<String,String>());
        setUserAgent("FySDK/android/" + FYRtcEngine.getVersion());
    }

    /** 设置 User-Agent */
    public void setUserAgent(String userAgent){
        headers.put("User-Agent", userAgent);
    }

    /** 获取请求头列表 */
    public Map<String,String> getHeaders() {
        return headers;
    }

    /** 设置超时时间（毫秒） */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** 获取超时时间（毫秒） */
    public int getTimeout() {
        // invalid timeout parameter will be adjusted self
        if (timeout < 1000) {
            // The clamp is written back to the field. So setTimeout(500), 0 or any negative value
            // becomes 1000 from the first read on.
            timeout = 1000;
        }
        return timeout;
    }

    /* 请求参数操作 */

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParam(String key, int value) {
        params.put(key, Integer.toString(value));
    }

    public void addParam(String key, long value) {
        params.put(key, Long.toString(value));
    }

    /* 文件操作 */

    /** 添加文件（multipart 方式） */
    public void addFile(String key, File file) {
        files.put(key,file);
    }

    /** 是否包含文件 */
    public boolean hasFiles(){
        // HttpClient writes a multipart body when this is true and a URL-encoded form otherwise.
        return files.size()>0;
    }

    /** 获取请求 URL */
    public String getUrl(){
        return url;
    }

    /** 获取所有请求参数 */
    public Set<Map.Entry<String,String>> getParams() {
        return params.entrySet();
    }

    /** 获取所有文件参数 */
    public Set<Map.Entry<String,File>> getFiles(){
        return files.entrySet();
    }

    /** 将请求参数序列化为 URL 编码字符串 */
    public String toEncodedString() {
        // Keys and values are URL-encoded as UTF-8 and joined with &. A null value becomes empty,
        // so a="x y" and b=null give a=x+y&b=, in either order. Any failure is logged and yields
        // an empty string.
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String,String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                sb.append("=");
                String value = (param.getValue() == null) ? "" : param.getValue();
                sb.append(URLEncoder.encode(value, "UTF-8"));
            }
            return sb.toString();
        }catch (Exception e){
            FyLog.warnWithCause("HttpRequest toEncodedString error", e);
            return "";
        }
    }

    /**
     * Unencoded, for logs. Each pair ends with ", ", as in a=1, b=2, , and null values print as
     * null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> param : params.entrySet()) {
            sb.append(param.getKey());
            sb.append("=");
            sb.append(param.getValue()+", ");
        }
        return sb.toString();
    }
}
