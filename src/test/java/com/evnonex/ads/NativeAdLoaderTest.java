package com.evnonex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LinearLayout container = new LinearLayout(context);

    @Test
    public void loadNativeAdFillsContainerWithOneAdView() {
        new NativeAdLoader(context, container, "unit").loadNativeAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        View adView = container.getChildAt(0);
        assertTrue(adView instanceof UnifiedNativeAdView);
        assertTrue(((TextView) adView.findViewById(AppResources.Ids.popup_appinstall_headline)).getText().length() > 0);
        assertTrue(((TextView) adView.findViewById(AppResources.Ids.popup_appinstall_body)).getText().length() > 0);
        assertTrue(((TextView) adView.findViewById(AppResources.Ids.popup_appinstall_call_to_action)).getText().length() > 0);
        assertEquals(View.INVISIBLE, adView.findViewById(AppResources.Ids.close_ad_popup).getVisibility());
    }

    @Test
    public void offlineRequestsNothing() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        new NativeAdLoader(context, container, "unit").loadNativeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }
}
