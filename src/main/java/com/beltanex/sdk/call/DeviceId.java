package com.beltanex.sdk.call;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备 ID 生成器
 * 基于 Android ID 和应用包名生成唯一的设备标识符
 *
 * 生成策略：
 * 1. 优先使用 Android ID + 应用包名
 * 2. 如果 Android ID 无效，使用 Android ID + 设备序列号 + 应用包名
 * 3. 使用 UUID.nameUUIDFromBytes() 生成确定性 UUID
 */
public class DeviceId {

    /**
     * Computed once per process and reused; the method is synchronized so concurrent first calls
     * build it only once.
     */
    private static UUID deviceUuid;

    /**
     * 获取设备 ID
     * 生成唯一的设备标识符
     *
     * @param context Android 上下文
     * @return 设备 ID 字符串
     */
    public static synchronized String getDeviceId(Context context){
        if (deviceUuid == null) {
            String id;
            final String pkg = context.getPackageName();

            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ID, the literal "null" or the one fixed value compared here falls back to
            // adding Build.SERIAL.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId) &&
                    !"null".equals(androidId)){
                id = androidId + pkg;
            }else{
                final String serial = Build.SERIAL;
                id = androidId + serial + pkg;
            }

            try {
                byte[] bytes = id.getBytes("UTF-8");
                // A name-based UUID is deterministic, so the same input gives the same ID on every
                // run.
                deviceUuid = UUID.nameUUIDFromBytes(bytes);
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not reached in practice.
                throw new RuntimeException(e);
            }
        }
        return deviceUuid.toString();
    }
}
