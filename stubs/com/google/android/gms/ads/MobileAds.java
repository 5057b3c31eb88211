// Stand-in for the Google Mobile Ads SDK: plain test ads, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
