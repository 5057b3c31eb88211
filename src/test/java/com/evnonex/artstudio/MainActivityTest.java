/*
 * Drives the home screen through Robolectric. One test advances the main looper's simulated clock
 * to watch the four flipping tiles, and another clicks the two store tiles and reads the intents
 * they start. The third lays out pictures on storage, registers one in MediaStoreProvider before
 * building the activity, and then presses back.
 */
package com.evnonex.artstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evnonex.host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tilesFlipToTheirBackAndFrontAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is a tile's front view and back view, and exactly one of the two must differ
        // in visibility from the other at every step.
        int[][] tiles = {{R.id.image1, R.id.image1_copy}, {R.id.image4, R.id.image4_copy},
                {R.id.image5, R.id.image5_copy}, {R.id.image6, R.id.image6_copy}};
        // The chain flips a random tile every 1.4 s; watch until each has turned and come back.
        boolean[] back = new boolean[4], front = new boolean[4];
        // The loop runs at most 1500 steps of 100 ms, which is 150 s of looper time. It stops as
        // soon as every tile has been seen turned and then shown again.
        for (int step = 0; step < 1500 && !(front[0] && front[1] && front[2] && front[3]); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < 4; i++) {
                int shown = activity.findViewById(tiles[i][0]).getVisibility();
                assertNotEquals(shown, activity.findViewById(tiles[i][1]).getVisibility());
                // A tile counts as turned once its front view is GONE, and as back only when its
                // front shows after that.
                if (shown == View.GONE)
                    back[i] = true;
                else if (back[i])
                    front[i] = true;
            }
        }
        for (int i = 0; i < 4; i++)
            assertTrue("tile " + i + " flipped and back", front[i]);
    }

    @Test
    public void tilesTwoAndThreeOpenStoreSearches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rootlayout2).performClick();
        assertEquals("market://search?q=pub:Example+Publisher", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rootlayout3).performClick();
        assertEquals("market://search?q=pub:SAMPLE STUDIO", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backRemovesPicTunePicturesOnly() throws Exception {
        // Registering the provider under the "media" authority runs its onCreate, which empties
        // paths and deleted.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = new File(Environment.getExternalStorageDirectory(), "PicTune");
        File pictures = new File(root, "PicTune Pictures");
        pictures.mkdirs();
        File picture = new File(pictures, "a.jpg");
        new FileOutputStream(picture).close();
        File saved = new File(root, "kept.jpg");
        new FileOutputStream(saved).close();
        // The path goes straight into the provider's list as its first entry, so a query reports
        // it with _ID 1.
        MediaStoreProvider.paths.add(picture.getPath());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();

        assertFalse(pictures.exists());
        assertTrue(saved.exists());
        // With a.jpg at index 0, the delete the activity sends must be for the images URI ending
        // in /1.
        assertEquals(Uri.parse("content://media/external/images/media/1"), MediaStoreProvider.deleted.get(0));
        assertTrue(activity.isFinishing());
    }
}
