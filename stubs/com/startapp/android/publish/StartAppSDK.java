/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. Ads are not rebuilt: init only
 * logs the call, so the app's code runs.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.d("StartAppSDK", "stand-in initialised for " + appId);
    }
}
