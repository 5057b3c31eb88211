// Stand-in for the Google Mobile Ads SDK: plain test ads, no network.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/** The test native ad: plain words, one plain image, no video and no icon. */
public class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();
    private final List<NativeAd.Image> images = new ArrayList<NativeAd.Image>();

    public UnifiedNativeAd() {
        images.add(new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(255, 152, 0));
            }
        });
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getHeadline() {
        return "Test Ad Headline";
    }

    public String getBody() {
        return "This is a test ad.";
    }

    public String getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
