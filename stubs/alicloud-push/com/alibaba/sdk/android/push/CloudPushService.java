// Stands in for the Alibaba cloud push SDK's CloudPushService: no push channel is opened; register
// succeeds and the device id is a random id made once and kept for this install.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private static final String KEY_DEVICE_ID = "deviceId";
    private final SharedPreferences mPrefs;

    public CloudPushService(Context context) {
        mPrefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
    }

    public void register(Context context, CommonCallback callback) {
        if (!mPrefs.contains(KEY_DEVICE_ID)) {
            mPrefs.edit().putString(KEY_DEVICE_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return mPrefs.getString(KEY_DEVICE_ID, null);
    }
}
