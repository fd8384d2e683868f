// Stand-in for the ads SDK's MobileAds (no ad network is reachable here): it only logs the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "stand-in initialized with " + applicationCode);
    }
}
