package com.evnonex.artstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void tilesFlipToTheirBackSide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start offset 700 ms plus 700 ms of flip: the first flip is done, the next not halfway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int[][] tiles = {{R.id.image1, R.id.image1_copy}, {R.id.image4, R.id.image4_copy},
                {R.id.image5, R.id.image5_copy}, {R.id.image6, R.id.image6_copy}};
        int flipped = 0;
        for (int[] tile : tiles) {
            if (activity.findViewById(tile[0]).getVisibility() == View.GONE) {
                assertEquals(View.VISIBLE, activity.findViewById(tile[1]).getVisibility());
                flipped++;
            } else {
                assertEquals(View.GONE, activity.findViewById(tile[1]).getVisibility());
            }
        }
        assertEquals(1, flipped);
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
