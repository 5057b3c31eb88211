/*
 * Robolectric tests of Photoshare, the screen that shows a picture and shares it. Given a file URI
 * and an AdmobAdId extra, it must show the picture and fill a banner. Its share button must start
 * a chooser around an image/jpeg ACTION_SEND of the same URI, and Back must finish with RESULT_OK.
 * With no data it must toast and finish.
 */
package com.photo.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnonex.artstudio.R;
import com.evnonex.imageremaker.ImageRemakeTest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoshareTest {

    @Test
    public void showsThePictureABannerAndSharesIt() throws Exception {
        // A 30-wide picture file, so the width check below proves the shown bitmap came from this
        // URI.
        Uri uri = Uri.fromFile(ImageRemakeTest.picture(30, 20, Color.RED, Color.BLUE));
        Intent intent = new Intent().setData(uri).putExtra("AdmobAdId", "ca-app-pub-0000000000000000/0000000000");
        Photoshare share = Robolectric.buildActivity(Photoshare.class, intent).setup().get();
        // Runs posted main-looper work, such as the banner load that adds the AdView's one child.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = share.findViewById(R.id.photoshare_image);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The AdView is expected as the first child of the banner frame.
        AdView banner = (AdView) ((FrameLayout) share.findViewById(R.id.photoshare_banner)).getChildAt(0);
        assertEquals(1, banner.getChildCount());

        share.findViewById(R.id.photoshare_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The same URI it received is shared, not a new file.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A full Back press, down then up, must finish with RESULT_OK set.
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void noPictureToastsAndFinishes() {
        // An intent with no data, so there is nothing to show.
        Photoshare share = Robolectric.buildActivity(Photoshare.class, new Intent()).setup().get();
        assertEquals("No picture to share", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
