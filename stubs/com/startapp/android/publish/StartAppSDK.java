// Stand-in for the StartApp ad SDK's entry point: the real ad service is not rebuilt here.
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
