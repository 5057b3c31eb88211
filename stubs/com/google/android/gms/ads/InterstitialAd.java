// Stand-in for the Google Mobile Ads SDK: plain test ads, no network.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Each load is answered on the main looper with a test ad; show() opens it as a full-screen dialog. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and the ad unit ID and always succeeds, unlike the SDK, which loads over
     * the network and can report onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a dialog in the given context, whereas the SDK opens its own full-screen ad activity.
     */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(context);
        title.setText("Test Ad");
        title.setTextColor(Color.WHITE);
        title.setTextSize(32);
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.YELLOW);
        close.setTextSize(24);
        close.setPadding(40, 40, 40, 40);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(title);
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null)
                    adListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
