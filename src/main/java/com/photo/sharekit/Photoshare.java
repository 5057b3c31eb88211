package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnonex.artstudio.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Share screen: the picture of the data Uri, a banner of the "AdmobAdId" unit, and a share
 * control that sends the picture through a chooser.
 */
public class Photoshare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uri = getIntent().getData();
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
        }
        if (bitmap == null) {
            Toast.makeText(this, "No picture to share", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.photoshare);
        ((ImageView) findViewById(R.id.photoshare_image)).setImageBitmap(bitmap);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getIntent().getStringExtra("AdmobAdId"));
        ((FrameLayout) findViewById(R.id.photoshare_banner)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        findViewById(R.id.photoshare_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(send, "Share via"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
