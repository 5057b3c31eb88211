package com.evnonex.artstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The host's media provider: one gallery row per picture path it was given. */
    public static class MediaRows extends ContentProvider {
        static final List<String> paths = new ArrayList<>();
        static final List<Uri> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            if (args != null && paths.contains(args[0]))
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tilesFlipToTheirBackAndFrontAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] tiles = {{R.id.image1, R.id.image1_copy}, {R.id.image4, R.id.image4_copy},
                {R.id.image5, R.id.image5_copy}, {R.id.image6, R.id.image6_copy}};
        // The chain flips a random tile every 1.4 s; watch until each has turned and come back.
        boolean[] back = new boolean[4], front = new boolean[4];
        for (int step = 0; step < 1500 && !(front[0] && front[1] && front[2] && front[3]); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < 4; i++) {
                int shown = activity.findViewById(tiles[i][0]).getVisibility();
                assertNotEquals(shown, activity.findViewById(tiles[i][1]).getVisibility());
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
        Robolectric.setupContentProvider(MediaRows.class, "media");
        File root = new File(Environment.getExternalStorageDirectory(), "PicTune");
        File pictures = new File(root, "PicTune Pictures");
        pictures.mkdirs();
        File picture = new File(pictures, "a.jpg");
        new FileOutputStream(picture).close();
        File saved = new File(root, "kept.jpg");
        new FileOutputStream(saved).close();
        MediaRows.paths.add(picture.getPath());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();

        assertFalse(pictures.exists());
        assertTrue(saved.exists());
        assertEquals(Uri.parse("content://media/external/images/media/1"), MediaRows.deleted.get(0));
        assertTrue(activity.isFinishing());
    }
}
