/*
 * Loads AdMob unified native ads and renders them into LinearLayouts along two paths. loadNativeAd
 * requests an ad and, when it arrives, inflates ad_unified, fills it through populateAdView and
 * appends it to the container given to the constructor. preloadNativeAd only stores the arriving
 * ad in nativeAd and sets adLoaded. showDialogAd later inflates ad_unified_dialog, fills it with
 * that stored ad through populateDialogAdView, and adds it to a container passed in. Both load
 * methods skip the request when isNetworkConnected reports no connection. Both retry at once
 * whenever the SDK reports a load failure. showDialogAd relies on a preload having delivered an ad
 * first.
 */
package com.evnonex.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class NativeAdLoader {

    /**
     * Both constructors pass this value to MobileAds.initialize. Field initializers run before the
     * constructor body, so the value is already set there, and changing it after construction has
     * no effect.
     */
    public String mobileAdsAppId = "YOUR_ADMOB_APP_ID";
    /**
     * Both constructors overwrite this value. Each AdLoader.Builder reads it at request time, so
     * reassigning it affects later loads.
     */
    public String adUnitId = "";
    private Context context;
    private LinearLayout container;
    /**
     * Set true when a preload succeeds and false when one fails. preloadNativeAd returns it.
     */
    private boolean adLoaded;
    /**
     * Holds the most recently preloaded ad, with each successful preload replacing the previous
     * one. loadNativeAd never writes it, so showDialogAd only shows ads that came through
     * preloadNativeAd.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * This form keeps a container, which loadNativeAd's success callback appends to. Every
     * construction calls MobileAds.initialize again.
     */
    public NativeAdLoader(Context context, LinearLayout container, String adUnitId){

        this.context = context;
        this.container = container;
        this.adUnitId = adUnitId;

        MobileAds.initialize(context, mobileAdsAppId);

    }

    /**
     * The container field stays null in this form. It suits preloadNativeAd together with
     * showDialogAd, which takes its container as an argument.
     */
    public NativeAdLoader(Context context, String adUnitId){

        this.context = context;
        this.adUnitId = adUnitId;
        MobileAds.initialize(context, mobileAdsAppId);

    }

    public void loadNativeAd(){

        // When offline, nothing is requested and nothing is retried, so the container stays as it
        // was.
        if(!isNetworkConnected())
            return;

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        // The listener runs once per delivered ad. Each delivery appends a new view, so repeated
        // loads stack ads in the same container.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).
                        inflate(AppResources.Layouts.ad_unified, null);

                populateAdView(unifiedNativeAd, adView);

                container.setBackgroundColor(context.getResources().getColor(AppResources.Colors.white));
                container.addView(adView);

            }

        });

        // Video assets start muted. The same options are also used by preloadNativeAd.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // On any failure, loadNativeAd is called again with no delay and no limit. Each retry
        // checks the network first, so the loop ends once the device is offline or a load
        // succeeds.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Retry loading on failure.

                loadNativeAd();

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Shows the stored nativeAd, so a preload must have succeeded before this call. Every call
     * makes the container visible and appends one more view, without removing earlier ones.
     */
    public void showDialogAd(LinearLayout container){

        container.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).
                inflate(AppResources.Layouts.ad_unified_dialog, null);

        populateDialogAdView(nativeAd, adView);
        container.addView(adView);


    }

    /**
     * Sizes the media slots and chooses video or image by hasVideoContent. It then registers and
     * fills the text and icon views, and binds the ad last through setNativeAd.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();


            }
        });

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Media and image views take a third of the screen height.
        MediaView mediaView = adView.findViewById(AppResources.Ids.popup_appinstall_image);
        ViewGroup.LayoutParams mediaViewParams = mediaView.getLayoutParams();
        // The float division gives a third of the screen height, and the cast truncates it. For
        // example, 1920 px gives 640, and 2000 px gives 666.67, which becomes 666.
        mediaViewParams.height = (int) (screenHeight / 3F);

        ImageView imageView = adView.findViewById(AppResources.Ids.popup_content_image);
        ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
        // The image slot copies the media height, so an ad takes the same space whether it shows
        // video or a still image.
        imageViewParams.height = mediaViewParams.height;

        if (vc.hasVideoContent()) {

            // The VideoController's hasVideoContent tells whether the
            // UnifiedNativeAd has a video asset.
            mediaView.setLayoutParams(mediaViewParams);

            adView.setMediaView(mediaView);
            // Only the registered view is kept visible. GONE removes the other slot from layout
            // entirely.
            imageView.setVisibility(View.GONE);


        } else {

            imageView.setLayoutParams(imageViewParams);

            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // Only the first image is shown. With an empty list, the ImageView keeps whatever the
            // layout gave it.
            if(images.size() > 0)
               imageView.setImageDrawable(images.get(0).getDrawable());

        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(AppResources.Ids.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(AppResources.Ids.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(AppResources.Ids.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(AppResources.Ids.popup_appinstall_app_icon));

        // INVISIBLE hides the close button but keeps its space in the layout, unlike GONE.
        adView.findViewById(AppResources.Ids.close_ad_popup).setVisibility(View.INVISIBLE);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon may be missing, so check before trying to display it.
        if (nativeAd.getIcon() == null) {
            // GONE collapses the icon slot when the ad has no icon. Otherwise the icon is set and
            // made visible again.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Follows the same steps as populateAdView on the _dialog ids and the same one-third height.
     * It has no close-button step.
     */
    public void populateDialogAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();


            }
        });

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Media and image views take a third of the screen height.
        MediaView mediaView = adView.findViewById(AppResources.Ids.popup_appinstall_image_dialog);
        ViewGroup.LayoutParams mediaViewParams = mediaView.getLayoutParams();
        mediaViewParams.height = (int) (screenHeight / 3F);

        ImageView imageView = adView.findViewById(AppResources.Ids.popup_content_image_dialog);
        ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
        imageViewParams.height = mediaViewParams.height;

        if (vc.hasVideoContent()) {

            // The VideoController's hasVideoContent tells whether the
            // UnifiedNativeAd has a video asset.
            mediaView.setLayoutParams(mediaViewParams);

            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);


        } else {

            imageView.setLayoutParams(imageViewParams);

            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if(images.size() > 0)
                imageView.setImageDrawable(images.get(0).getDrawable());

        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(AppResources.Ids.popup_appinstall_headline_dialog));
        adView.setBodyView(adView.findViewById(AppResources.Ids.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(AppResources.Ids.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(AppResources.Ids.popup_appinstall_app_icon_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon may be missing, so check before trying to display it.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);


    }


    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when there is none, when the manager or array is null, or when any exception is
     * thrown.
     */
    public boolean isNetworkConnected() {

        try{

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo[] nis = cm.getAllNetworkInfo();

                if (nis != null) {
                    for (int i = 0; i < nis.length; i++) {

                        if (nis[i].getState() == NetworkInfo.State.CONNECTED) {
                            // Network available
                            return true;
                        }
                    }
                }
            }

        }catch (Exception e){}

        // Network not available
        return false;
    }


    /**
     * The load is asynchronous, so the returned flag reflects earlier loads, not this request. A
     * first call returns false even if its ad arrives a moment later. When offline, it returns the
     * current flag without requesting.
     */
    public boolean preloadNativeAd(){

        if(!isNetworkConnected())
            return adLoaded;

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                adLoaded = true;
                nativeAd = unifiedNativeAd;

            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Clears the flag before retrying. A failed reload therefore reports false even if
                // an earlier ad is still held in nativeAd.
                adLoaded = false;

                preloadNativeAd();

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

        return adLoaded;


    }



}
