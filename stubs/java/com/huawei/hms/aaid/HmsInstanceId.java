package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for HMS Core's HmsInstanceId. A push token is issued only by the HMS Core service of a
 * Huawei device, which is not present here, so getToken always fails with ApiException.
 */
public class HmsInstanceId {
    /** Status code reported when the HMS Core service cannot be reached. */
    public static final int ERROR_HMS_NOT_AVAILABLE = 907135000;
    /** Status code reported when no app id is given. */
    public static final int ERROR_ARGUMENTS_INVALID = 907135001;

    private final Context mContext;

    private HmsInstanceId(Context context) {
        mContext = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ERROR_ARGUMENTS_INVALID, "app id is empty (agconnect-services.json client/app_id)");
        }
        throw new ApiException(ERROR_HMS_NOT_AVAILABLE, "HMS Core push service is not available on this device ("
                + mContext.getPackageName() + ", scope " + scope + ")");
    }
}
