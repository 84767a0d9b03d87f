/*
 * Signs request parameters. getSignMapParams adds nonce_str, timestamp and tenantId to the given
 * map, or to a new map when null is passed. getSign then sorts the entries by key, joins the
 * non-empty ones as key=value&, appends key= plus the API key from AppManager, and MD5-hashes that
 * string in upper case.
 */
package com.privoza.tlt.utils.sign;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.privoza.tlt.AppManager.AppManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {


    private static final String TENANT_ID="YOUR_TENANT_ID";

    private static final String TAG = "SignUtils";



    public static Map<String,String> getSignMapParams(Map<String,String> params){
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("nonce_str", "" + System.currentTimeMillis());
        params.put("timestamp", "" + System.currentTimeMillis());
        params.put("tenantId",TENANT_ID);
        // The sign is computed before it is put, so the sign entry is never part of its own input.
        params.put("sign", getSign(params));

        return params;
    }



    /**
     * 获取签名
     * @param mParams 参数
     * @return 签名
     */
    private static String getSign(Map<String, String> mParams) {
        Map<String, String> treeMap = new TreeMap<>(mParams);
        StringBuilder stringBuilder = new StringBuilder();
        //拼接参数
        for (String key : treeMap.keySet()) {
            // The map is read directly here, but iteration follows the TreeMap's sorted key order.
            String value = mParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                stringBuilder.append(key).append("=").append(value).append("&");
            }
        }

        stringBuilder.append("key=").append(AppManager.getInstance().getApiKey());
        String str = stringBuilder.toString();

        String md5 = EncryptUtils.encryptMD5ToString(str).toUpperCase();
        Log.d(TAG, "getSign: MD5签名:" + MD5.MD5Encode(str).toUpperCase());
        Log.d(TAG, "getSign: 工具签名结果:" + md5);

        return  md5;
    }




}
