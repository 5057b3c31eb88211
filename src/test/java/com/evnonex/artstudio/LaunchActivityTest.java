package com.evnonex.artstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonex.ads.AdConstants;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

import crosspromo.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static HttpServer feed;
    private Application app;

    @BeforeClass
    public static void startFeed() throws Exception {
        feed = FeedServer.start(0);
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop(0);
    }

    @Before
    public void setUp() {
        // Every launch fetches the feed: the proxy keeps it on loopback.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeLoadingAd() {
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup panel = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if ("Close".equals(((TextView) panel.getChildAt(i)).getText().toString()))
                panel.getChildAt(i).performClick();
        }
        idle();
        assertFalse(ad.isShowing());
    }

    private Intent promoIntent(String pkg, String banner) {
        Intent intent = new Intent(app, LaunchActivity.class);
        intent.putExtra(AdConstants.packageNameKey, pkg);
        intent.putExtra(AdConstants.bannerUrlKey, banner);
        return intent;
    }

    private SharedPreferences promoPrefs() {
        return app.getSharedPreferences(AdConstants.crossPromoPrefName, 0);
    }

    @Test
    public void onlineGridShowsFeedAppsAndTapOpensStorePage() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        closeLoadingAd();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion);
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(View.VISIBLE, grid.getVisibility());
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals((int) (height / 1.7f), activity.findViewById(R.id.collapsingLayout).getLayoutParams().height);
        assertEquals(3, grid.getAdapter().getItemCount());
        View second = grid.getChildAt(1);
        assertEquals("Selfie Camera", ((TextView) second.findViewById(R.id.tvCrossPromoFirst)).getText().toString());

        float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evnonex.selfiecamera", store.getDataString());
    }

    @Test
    public void offlineHeaderFillsScreenAndCannotBeDragged() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_crosspromtion).getVisibility());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
                activity.findViewById(R.id.collapsingLayout).getLayoutParams().height);
        AppBarLayout appBar = (AppBarLayout) activity.findViewById(R.id.appBarLayout);
        Object behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        Method canDrag = AppBarLayout.Behavior.class.getSuperclass().getDeclaredMethod("canDragView", AppBarLayout.class);
        canDrag.setAccessible(true);
        assertFalse((Boolean) canDrag.invoke(behavior, appBar));
    }

    @Test
    public void promoDialogAfterLoadingAdOpensMarketLogsAndStoresPackage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class,
                promoIntent("com.evnonex.photoblur", "http://crosspromo.example/photo_blur.png")).setup().get();
        idle();
        assertNull("the promo waits for the loading ad", promoPrefs().getString("appPackageNameFromFCM", null));
        closeLoadingAd();

        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("com.evnonex.photoblur", promoPrefs().getString("appPackageNameFromFCM", null));
        ShadowLog.clear();
        promo.findViewById(R.id.image).performClick();

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.evnonex.photoblur"), market.getData());
        assertFalse(promo.isShowing());
        assertTrue(loggedEventFor("com.evnonex.photoblur"));
    }

    @Test
    public void onlyOneExtraGivesNoDialog() {
        Robolectric.buildActivity(LaunchActivity.class, promoIntent("com.evnonex.photoblur", null)).setup();
        closeLoadingAd();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest.isShowing());
        assertNull(promoPrefs().getString("appPackageNameFromFCM", null));
    }

    @Test
    public void newIntentShowsPromoDialogAndTestTypeToast() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        closeLoadingAd();
        Intent intent = promoIntent("com.evnonex.sketchmaker", "http://crosspromo.example/sketch_maker.png");
        intent.putExtra("type", "test type");
        intent.putExtra("message", "hello from fcm");
        controller.newIntent(intent);

        assertEquals("hello from fcm", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image));
        assertEquals("com.evnonex.sketchmaker", promoPrefs().getString("appPackageNameFromFCM", null));
    }

    @Test
    public void popupOpensAndClosesNativeAdPanelAndBackShowsAdThenExitDialogWithAd() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        closeLoadingAd();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());

        LinearLayout popup = (LinearLayout) activity.findViewById(R.id.popupButton);
        LinearLayout panel = (LinearLayout) activity.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertNotNull("popup pulses", popup.getAnimation());

        popup.performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, panel.getChildCount());
        View ad = panel.getChildAt(0);
        assertTrue(((TextView) ad.findViewById(R.id.popup_appinstall_headline)).getText().length() > 0);
        assertNotNull(((ImageView) ad.findViewById(R.id.popup_content_image)).getDrawable());
        assertEquals(View.GONE, ad.findViewById(R.id.popup_appinstall_app_icon).getVisibility());

        ad.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, panel.getChildCount());
        idle();
        assertEquals("a new popup ad pulses again", View.VISIBLE, popup.getVisibility());

        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        // the back-press interstitial, then the exit dialog
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        LinearLayout dialogAd = (LinearLayout) exit.findViewById(R.id.layoutContainer_dialog);
        assertEquals(1, dialogAd.getChildCount());
        assertTrue(((TextView) dialogAd.findViewById(R.id.popup_appinstall_headline_dialog)).getText().length() > 0);
    }

    @Test
    public void firstLaunchSetsDailyAlarmWhoseBroadcastPostsNotification() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarm.operation.send();
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void secondLaunchSetsNoAlarm() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_time", true).commit();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void installOfStoredPromoPackageIsLoggedOnceAndCleared() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        promoPrefs().edit().putString("appPackageNameFromFCM", "com.evnonex.photoblur").commit();
        ShadowLog.clear();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        idle();
        assertEquals("com.evnonex.photoblur", promoPrefs().getString("appPackageNameFromFCM", null));
        assertFalse(loggedEventFor("com.other.app"));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.evnonex.photoblur")));
        idle();
        assertFalse(promoPrefs().contains("appPackageNameFromFCM"));
        assertTrue(loggedEventFor("com.evnonex.photoblur"));
    }

    @Test
    public void startAsksForStorageThenGrantedOpensHome() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        closeLoadingAd();
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStoragePermissionIsNotAskedAgain() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        closeLoadingAd();
        activity.findViewById(R.id.btnStart).performClick();
        Object request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(111,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(request == shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static boolean loggedEventFor(String pkg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains("item_id=" + pkg))
                return true;
        }
        return false;
    }
}
