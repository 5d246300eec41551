/*
 * Returns the device's Settings.Secure ANDROID_ID, read through the context's content resolver.
 */
package com.elnono.utils;

import android.content.Context;
import android.provider.Settings;

public class UDID {
    public static String getUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
