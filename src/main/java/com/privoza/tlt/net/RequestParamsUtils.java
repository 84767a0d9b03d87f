/*
 * Reads and rewrites OkHttp request parameters for GET and POST. getParams dispatches on the
 * method: GET pulls names and values from the URL query, POST reads only form bodies, and every
 * other method or body type yields an empty map. generateSignParamsRequest takes a map of signing
 * parameters and returns a rebuilt request carrying them, or the untouched request when nothing
 * applies. No state is kept between calls; each call builds its own maps and builders.
 */
package com.privoza.tlt.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description: 请求参数工具
 *
 */
public class RequestParamsUtils {

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    /**
     * 获取请求参数集合
     */
    public static final Map<String, String> getParams(Request request) {
        // Starts empty so methods other than GET and POST, such as PUT or DELETE, return an empty
        // map rather than null.
        Map<String, String> params = new HashMap<>();
        //获取请求的地址、方法
        HttpUrl httpUrl = request.url();
        String method = request.method();
        //根据不同的请求方法，获取参数
        switch (method) {
            //GET请求
            case METHOD_GET:
                //GET请求参数从HttpUrl中获取
                params = convertGetParams(httpUrl);
                break;
            //POST请求
            case METHOD_POST:
                //获取发送请求体
                RequestBody body = request.body();
                params = convertPostParams(body);
                break;
            default:
                break;
        }

        return params;
    }

    private static Map<String, String> convertGetParams(HttpUrl httpUrl) {
        Map<String, String> params = new HashMap<>();
        //获取参数名集合
        Set<String> params_key_set = httpUrl.queryParameterNames();
        if (params_key_set.isEmpty()) {
            return params;
        }
        // queryParameter returns only the first value for a name, so ?a=1&a=2 yields a=1.
        for (String key : params_key_set) {
            params.put(key, httpUrl.queryParameter(key));
        }
        return params;
    }

    private static Map<String, String> convertPostParams(RequestBody body) {
        Map<String, String> params = new HashMap<>();
        //只有FormBody也就是表单提交
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            int size = formBody.size();
            if (size <= 0) {
                return params;
            }
            for (int j = 0; j < size; j++) {
                params.put(formBody.encodedName(j), formBody.encodedValue(j));
            }
        }
        return params;
    }

    /**
     * 生成带有签名参数的请求
     */
    public static final Request generateSignParamsRequest(Request request, Map<String,String> signMap){

        // A null or empty signing map leaves the request as it was.
        if(signMap==null ||signMap.size()<=0){
            return request;
        }

        Request.Builder builder = request.newBuilder();
        String method = request.method();

        if(TextUtils.equals(METHOD_GET,method)){
            HttpUrl httpUrl = request.url();
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            Set<String> params_key_set = httpUrl.queryParameterNames();

            // Existing query parameters whose names appear in signMap are dropped first so each
            // signed name occurs once; for ?a=1&b=2 with signMap {b=9, sign=x} the URL becomes
            // ?a=1&b=9 plus sign=x, appended in the map's iteration order.
            for(String key :params_key_set){
                if(signMap.containsKey(key)){
                    urlBuilder.removeAllQueryParameters(key);
                }
            }

            Iterator iterator = signMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,String> entry = (Map.Entry<String, String>) iterator.next();
                urlBuilder.addEncodedQueryParameter(entry.getKey(),entry.getValue());
            }

            builder = builder.get()
                    .url(urlBuilder.build());
            return builder.build();
        }else if(TextUtils.equals(method,METHOD_POST)){
            RequestBody requestBody = request.body();
            // A POST without a form body, or with an empty form, falls through and is returned
            // unchanged.
            if(requestBody instanceof FormBody){
                FormBody formBody =(FormBody) requestBody;
                int size = formBody.size();
                if(size>0&&signMap.size()>0){
                    // The new form is built from signMap alone; the original form fields are not
                    // copied, so only signMap's entries are sent.
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Iterator iterator = signMap.entrySet().iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String,String> entry = (Map.Entry<String, String>) iterator.next();
                        formBuilder.addEncoded(entry.getKey(),entry.getValue());
                    }
                    builder = builder.post(formBuilder.build());
                    return builder.build();
                }
            }
        }
        return request;
    }

}
