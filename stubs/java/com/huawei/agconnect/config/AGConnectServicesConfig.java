package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Huawei AGConnect's AGConnectServicesConfig: reads values from the app's
 * agconnect-services.json asset by a path such as "client/app_id".
 */
public class AGConnectServicesConfig {
    private static final String ASSET = "agconnect-services.json";

    private final Context mContext;

    private AGConnectServicesConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /**
     * Returns null when the asset or the path is missing.
     */
    public String getString(String path) {
        JSONObject node = readConfig();
        if (node == null) {
            return null;
        }
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
            if (node == null) {
                return null;
            }
        }
        return node.has(keys[keys.length - 1]) ? node.optString(keys[keys.length - 1]) : null;
    }

    private JSONObject readConfig() {
        try (InputStream in = mContext.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
