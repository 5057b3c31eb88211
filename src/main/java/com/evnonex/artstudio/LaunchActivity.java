/*
 * Serves as the launcher screen. On create it covers the screen with a full-height loading overlay
 * while an interstitial loads, and shows that ad as soon as it arrives. When the ad closes or
 * fails, it reads push-notification extras and may open a full-screen cross-promotion dialog. A
 * pulsing floating button appears whenever a popup native ad loads; tapping it renders the ad into
 * layoutContainer, and IsNativeAdVisible blocks other clicks until the ad is closed. The start
 * button opens MainActivity, after storage permission on API 23+. Back presses show a ready
 * interstitial and then close the popup, hide the overlay or open an exit dialog, in that order.
 */
package com.evnonex.artstudio;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.ads.AdConstants;
import com.evnonex.ads.NativeAdLoader;
import com.evnonex.artstudio.fcm.AppInstalledReciever;
import com.evnonex.artstudio.receiver.NotificationReceiver;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.Calendar;
import java.util.List;

/**
 * One onClick handles both the popup button and the start button, told apart by view id.
 */
public class LaunchActivity extends AppCompatActivity implements OnClickListener {

    Context context;
    private Display display;
    private SharedPreferences preferences;

    /**
     * interstitial is the back-press ad and is reloaded after every close; mInterstitialAdloading
     * is the launch ad, shown as soon as it loads and cleared in onStop.
     */
    private InterstitialAd interstitial, mInterstitialAdloading;
    private AdRequest adRequest;
    private RelativeLayout adLoadingLayout;
    private LinearLayout layoutContainer;
    /**
     * Latest popup ad, replaced on each successful load and rendered when the floating button is
     * tapped.
     */
    private UnifiedNativeAd popupNativeAd;
    /**
     * Set true once any popup ad has loaded; onClick only inflates an ad view while it is true.
     */
    private boolean isNativeInstall;
    /**
     * Screen size in pixels read in onCreate; height must be set before setUpLoadingTimeAd sizes
     * the overlay, and width sizes the FCM dialog image.
     */
    private int width, height;

    /**
     * Request code echoed back to onRequestPermissionsResult, which acts only on this value.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 111;
    private LinearLayout requestPopup;
    private Animation animation;
    private ImageView popUpImageView;
    private NativeAdLoader admobAdsObject = null;

    public Typeface typeface;
    String FONT_STYLE = "roboto_medium.ttf";

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Debounce flag for the start button, cleared 1000 ms after each accepted tap.
     */
    private boolean isClicked = false;
    /**
     * True while the popup ad fills layoutContainer; onClick ignores every click during that time,
     * and back press or the ad's close button clears it.
     */
    private boolean IsNativeAdVisible = false;

    /**
     * Order matters: index 0 (read) is what lacksPermission checks, and grantResults[0] and [1]
     * map to read and write.
     */
    private String[] perms = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launchactivity);

        display = getWindowManager().getDefaultDisplay();

        context = LaunchActivity.this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The default of false means the block runs only on the very first launch, so the alarm is
        // scheduled once and later launches never re-arm it from here.
        boolean firstTime = preferences.getBoolean("first_time", false); // for first time launch
        if (!firstTime) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_time", true);
            editor.apply();
            // Runs before the task-root check, so even an instance that finishes at once still
            // records the first launch and schedules the alarm.
            setAlarm();
        }

        // Returning here skips registerReceiver, so br stays null and onDestroy's null check skips
        // unregistering.
        if (!isTaskRoot()) {
            finish();
            return;
        } // Android launched another instance of the root activity into an existing task so just quietly finish and go away, dropping the user back into the activity at the top of the stack.

        // Shared native-ad helper; it is preloaded below and asked again on back press, and that
        // answer decides whether the exit dialog embeds an ad.
        admobAdsObject = new NativeAdLoader(context, "YOUR_ADMOB_DIALOG_AD_UNIT_ID");

        adLoadingLayout = findViewById(R.id.ad_loading_layout);

        display = getWindowManager().getDefaultDisplay();

        // Must run before setUpLoadingTimeAd, which stretches the overlay to this height.
        width = display.getWidth();
        height = display.getHeight();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Starts the launch interstitial; its close or failure callback is what later triggers the
        // FCM dialog.
        setUpLoadingTimeAd();

        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AdConstants.adUnitId6);

        // Reloading on close keeps an ad ready for the next back press, since an interstitial can
        // be shown only once per load.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        typeface = Typeface.createFromAsset(getAssets(), FONT_STYLE);
        new CrossPromotion(context).crossPromotion();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        requestPopup = findViewById(R.id.popupButton);
        layoutContainer = findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

        popUpImageView = findViewById(R.id.popUpImageView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Square icon one ninth of the screen width, e.g. a 1080 px wide screen gives a 120 x 120
        // px popup icon.
        layoutParams.width = display.getWidth() / 9;
        layoutParams.height = display.getWidth() / 9;
        popUpImageView.setLayoutParams(layoutParams);

        // Stays hidden until the floating button is tapped; onBackPressed uses its visibility to
        // decide whether back closes the popup.
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        // The floating button only becomes visible when this load succeeds.
        refreshAdPopUp();

        admobAdsObject.preloadNativeAd();

        TextView btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        // The package scheme is needed because package broadcasts carry a package: data URI, and a
        // filter with actions alone would not match them.
        br = new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_INSTALL");
        filter.addDataScheme("package");
        registerReceiver(br, filter);


    }

    public void setAlarm() {

        // Sets today's date to 07:00:00; if that time has already passed, AlarmManager fires the
        // first alarm right away and then every INTERVAL_DAY after.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so scheduling
        // again replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                100,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * Registered at the end of onCreate; stays null if onCreate finished early.
     */
    private AppInstalledReciever br = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch covers unregistering a receiver that was never registered, which throws
        // IllegalArgumentException.
        try {
            if (br != null)
                unregisterReceiver(br);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Reads the new intent directly and saves the package name before showing the dialog, the
        // reverse order of fcmNotificationProccessing.
        Bundle extras = intent.getExtras();
        if (extras != null) {

            if (extras.containsKey("type")) {
                // A type of "test type" only shows the message as a toast; other type values are
                // ignored here.
                if (extras.getString("type").equals("test type")) {
                    Toast.makeText(this, extras.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            appPackageNameFromFCM = intent.getStringExtra(AdConstants.packageNameKey);
            appPackageUrlFromFCM = intent.getStringExtra(AdConstants.bannerUrlKey);

            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);
            // Both extras must be present: the URL is the banner image and the name is the store
            // package the dialog links to.
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {

                SharedPreferences crossPromoPref = getApplicationContext().getSharedPreferences(AdConstants.crossPromoPrefName, Context.MODE_PRIVATE);
                SharedPreferences.Editor promeditor = crossPromoPref.edit();
                promeditor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                promeditor.apply();

                launchFCMDialog();
            }
        }
    }

    /**
     * isShowAd comes from preloadNativeAd on back press; when it is true, the helper renders its
     * native ad into the dialog's container.
     */
    private void exitConfirmDialog(boolean isShowAd) {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        // Window styling is wrapped so a failure there still lets the dialog be shown.
        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        TextView yesBtn = dialog.findViewById(R.id.btnYes);
        yesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Yes opens the developer page before finishing; when offline, actionView only
                // shows a toast, and the activity still finishes.
                actionView(AdConstants.developerAppsUrl);
                finish();
            }
        });
        TextView noBtn = dialog.findViewById(R.id.btnNo);

        noBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both buttons finish the activity; only cancelling the dialog keeps the user
                // here.
                finish();
            }
        });
        LinearLayout layoutContainer_dialog = dialog.findViewById(R.id.layoutContainer_dialog);
        if (isShowAd)
            admobAdsObject.showDialogAd(layoutContainer_dialog);
        dialog.show();

    }


    /**
     * True only on API 23 and above when the permission is not granted; on older versions it is
     * always false.
     */
    private boolean lacksPermission(String perm) {
        return (isAboveLollipop() && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, perm));
    }

    private boolean isAboveLollipop() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23, where runtime permissions begin.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads one popup native ad; on success it sets the icon, stores the ad and reveals the
     * pulsing floating button.
     */
    private void refreshAdPopUp() {

        // Offline it returns without retrying, so the button stays hidden until a later call, from
        // back press or the ad's close button, finds a connection.
        if (!isConnectedToInternet())
            return;

        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_ADMOB_POPUP_AD_UNIT_ID");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                isNativeInstall = true;

                Bitmap icon = null;
                try {
                    // Icon choice: the ad's bitmap when its icon has a drawable, null (a blank
                    // image) when it has none, and the bundled ad icon when the ad has no icon or
                    // the cast fails.
                    if (unifiedNativeAd.getIcon() != null)
                        if (unifiedNativeAd.getIcon().getDrawable() != null)
                            icon = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                        else
                            icon = null;
                    else
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                } catch (Exception e) {
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                }

                popUpImageView.setImageBitmap(icon);
                popupNativeAd = unifiedNativeAd;

                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load at once requests again, repeating until one succeeds or the device
                // goes offline.
                refreshAdPopUp();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private void requestNewInterstitial() {

        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the full-screen overlay and loads the launch interstitial; whether the ad is closed or
     * fails to load, the overlay is hidden and fcmNotificationProccessing runs.
     */
    private void setUpLoadingTimeAd() {

        adLoadingLayout = findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = adLoadingLayout.getLayoutParams();
        // Stretches the overlay to the full display height read in onCreate.
        layoutParams.height = height;
        adLoadingLayout.setLayoutParams(layoutParams);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(AdConstants.adUnitId2);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {

                adLoadingLayout.setVisibility(View.GONE);
                // The cross-promotion dialog waits until this point, so it never covers the launch
                // ad.
                fcmNotificationProccessing();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {

                    // The null check matters because onStop clears the field, so an ad that loads
                    // after the user has left is not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mInterstitialAdloading.setAdListener(adListener);

        // Overwrites the shared adRequest; onCreate builds another one right after this call for
        // the back-press interstitial.
        adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown, but the method goes on, so the same press also closes the
        // popup or acts on the overlay.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

        // Back first closes an open popup ad and starts loading the next one.
        if (layoutContainer.getVisibility() == View.VISIBLE) {

            refreshAdPopUp();

            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            return;
        }

        // With the overlay gone, back opens the exit dialog; while the overlay is showing, back
        // only hides it.
        if (adLoadingLayout.getVisibility() == View.GONE)
            exitConfirmDialog(admobAdsObject.preloadNativeAd());
        else
            adLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Any failure to launch, such as no app for the URL, is swallowed silently.
     */
    public void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Leaving hides the overlay and drops the launch ad, so it cannot pop up after the
            // user returns.
            adLoadingLayout.setVisibility(View.GONE);
            mInterstitialAdloading = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    String TAG = "com.example.womenhairstyles";

    String appPackageNameFromFCM = null;
    String appPackageUrlFromFCM = null;

    /**
     * Reads the intent that started the activity; when both cross-promotion extras exist, it shows
     * the dialog and saves the package name to the cross-promotion preferences.
     */
    void fcmNotificationProccessing() {

        Intent intent = getIntent();
        if (intent != null) {
            appPackageNameFromFCM = intent.getStringExtra(AdConstants.packageNameKey);
            appPackageUrlFromFCM = intent.getStringExtra(AdConstants.bannerUrlKey);

            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();

                SharedPreferences crossPromoPref = getApplicationContext().getSharedPreferences(AdConstants.crossPromoPrefName, Context.MODE_PRIVATE);
                SharedPreferences.Editor promeditor = crossPromoPref.edit();
                promeditor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                promeditor.apply();

            }
        }

        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED; a missing service, a
     * null array or any exception gives false.
     */
    public boolean isConnectedToInternet() {

        try {

            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a full-screen dialog that loads appPackageUrlFromFCM as an image and, on tap, opens
     * the store page for appPackageNameFromFCM.
     */
    void launchFCMDialog() {

        final Dialog dialog = new Dialog(LaunchActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This later call wins, so the back key can dismiss the dialog.
        dialog.setCancelable(true);

        final ImageView adCloseButton = dialog.findViewById(R.id.ad_close);
        adCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        FrameLayout layoutContainerDialog = dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainerDialog.setVisibility(View.VISIBLE);

        ImageView crossPromoImageView = layoutContainerDialog.findViewById(R.id.image);
        // The image is 90% of the screen width wide and the full width tall, e.g. 1080 px gives
        // 972 x 1080; resize uses the same numbers.
        crossPromoImageView.getLayoutParams().width = width - (width / 10);
        crossPromoImageView.getLayoutParams().height = width;

        try {
            // NO_CACHE and NO_STORE skip the memory cache on both read and write, so a new banner
            // at the same URL is fetched each time.
            if (appPackageUrlFromFCM != null)
                Picasso.get().load(appPackageUrlFromFCM).resize(width - (width / 10), width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(crossPromoImageView, new Callback() {

                            @Override
                            public void onError(Exception e) {

                                // The close button is revealed once loading ends either way, so a
                                // failed banner can still be dismissed.
                                adCloseButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {

                                adCloseButton.setVisibility(View.VISIBLE);
                            }

                        });

            crossPromoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        // Logs the click as a select_content event keyed by the promoted package
                        // name.
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE: {
                // Both grants are needed to open MainActivity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, MainActivity.class));

                } else {
                    // The request is repeated only when lacksPermission reports false for the read
                    // permission. If the read permission was denied, the flow stops here.
                    if (!lacksPermission(perms[0]))
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_STORAGE);
                }
                return;
            }
        }
    }


    @Override
    public void onClick(View v) {

        // While the popup ad is open, every click, including the start button, is ignored.
        if (IsNativeAdVisible)
            return;

        switch (v.getId()) {

            case R.id.popupButton:

                // Stops the pulse before hiding the button so the animation does not keep running.
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();

                requestPopup.setVisibility(View.GONE);
                requestPopup.setEnabled(false);

                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;

                // An ad view is inflated only once an ad has loaded; otherwise the container is
                // shown with its current content.
                if (layoutContainer.getVisibility() == View.VISIBLE && isNativeInstall) {

                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                    populateUnifiedNativeAdView(popupNativeAd, adView);


                    // Clearing first keeps only one ad view in the container.
                    layoutContainer.removeAllViews();
                    layoutContainer.addView(adView);
                }

                break;

            case R.id.btnStart:
                // Ignores taps within 1000 ms of the last accepted one, so MainActivity is not
                // started twice.
                if (isClicked) {
                    return;
                }
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                // On API 23+, a missing read permission triggers the runtime request, and the
                // result callback then starts MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (lacksPermission(perms[0])) {

                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_STORAGE);

                    } else {

                        startActivity(new Intent(LaunchActivity.this, MainActivity.class));

                    }
                } else {
                    startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                }
                break;
        }
    }

    /**
     * Binds a popup ad to the inflated view: a video ad uses the MediaView and any other ad its
     * first image, each sized to one third of the screen height.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        MediaView appImage = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = appImage.getLayoutParams();
        // E.g. a 1920 px tall screen gives 640 px; the media and image views share this height.
        params.height = (int) (screenHeight / 3.0f);
        ImageView content = adView.findViewById(R.id.popup_content_image);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        contentParams.height = params.height;

        // Only one of the two views stays visible, depending on whether the ad carries video.
        if (vc.hasVideoContent()) {
            appImage.setLayoutParams(params);
            adView.setMediaView(appImage);
            content.setVisibility(View.GONE);
        } else {
            content.setLayoutParams(contentParams);
            adView.setImageView(content);
            appImage.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();

            // With no images, the image view stays empty.
            if (images.size() > 0) {
                content.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // The ad's close button clears the container, re-enables clicks and loads a fresh popup
        // ad.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;

                refreshAdPopUp();

            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon view is hidden when the ad has no icon.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, so every asset view is already assigned and filled when the ad is attached.
        adView.setNativeAd(nativeAd);
    }

}
