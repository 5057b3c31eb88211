// Stand-in for the Google Mobile Ads SDK: plain test ads, no network.
package com.google.android.gms.ads;

/** The test ads carry no video, so no callback is ever made. */
public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public static abstract class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
