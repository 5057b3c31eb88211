package com.evnonex.artstudio.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evnonex.ads.AdConstants;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Registered by LaunchActivity for PACKAGE_ADDED. When the added package is the promoted one that
 * LaunchActivity stored, the install is logged and the stored name removed, so it counts once.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter's data scheme is "package", so the data is "package:<name>".
        String addedPackage = intent.getData().getSchemeSpecificPart();

        SharedPreferences crossPromoPref = context.getApplicationContext().getSharedPreferences(AdConstants.crossPromoPrefName, Context.MODE_PRIVATE);
        String appPackageNameFromFCM = crossPromoPref.getString("appPackageNameFromFCM", null);

        if (appPackageNameFromFCM != null && appPackageNameFromFCM.equals(addedPackage)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, addedPackage);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "app");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            SharedPreferences.Editor promeditor = crossPromoPref.edit();
            promeditor.remove("appPackageNameFromFCM");
            promeditor.apply();
        }
    }
}
