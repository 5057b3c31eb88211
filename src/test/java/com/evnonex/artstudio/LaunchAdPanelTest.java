package com.evnonex.artstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchAdPanelTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void popupOpensAndClosesNativeAdPanelAndBackShowsExitDialogWithAd() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the launch-time ad uncovers the screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a new popup ad pulses again", View.VISIBLE, popup.getVisibility());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        LinearLayout dialogAd = (LinearLayout) exit.findViewById(R.id.layoutContainer_dialog);
        assertEquals(1, dialogAd.getChildCount());
        assertTrue(((TextView) dialogAd.findViewById(R.id.popup_appinstall_headline_dialog)).getText().length() > 0);
    }
}
