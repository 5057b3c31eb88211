/*
 * Exercises picking pictures for a collage. CollageActivityMain starts a multiple-pick gallery for
 * result, CustomGalleryActivity lists what the test media store holds, and the chosen paths come
 * back to the main grid and go on to CollageActivity. picture() inserts through the content
 * resolver, so MediaStoreProvider must be registered first, as setUp does. Tests either drive the
 * gallery for real or hand main an all_path result directly.
 */
package com.evnonex.artstudio.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnonex.artstudio.Global;
import com.evnonex.artstudio.R;

import com.evnonex.host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CollagePickTest {

    /** A picture file on the device's storage, listed in the media store. */
    static String picture(String name, int w, int h) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // A name ending in .png is written as PNG, and anything else as JPEG.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        // The resolver reaches MediaStoreProvider, which appends the path, so a query returns the
        // latest picture first.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    /**
     * Action of the intent main starts to open the gallery, which the tests also use when
     * replying.
     */
    static final String PICK = "evnonex.artstudio.ACTION_MULTIPLE_PICK";
    CollageActivityMain main;

    @Before
    public void setUp() {
        // Registered before the activity is built, which also clears the provider's lists.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Global.RESULT_LOAD_IMAGE = 1; // home tile 1
        main = Robolectric.setupActivity(CollageActivityMain.class);
    }

    /** Add, and the gallery hands back these paths. */
    private void pick(String... paths) {
        click("1");
        returnFromGallery(new Intent().putExtra("all_path", paths));
    }

    private void returnFromGallery(Intent result) {
        // Delivers the result as if the gallery opened for PICK had returned RESULT_OK, then idles
        // a second for posted work.
        shadowOf(main).receiveResult(new Intent(PICK), Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Lists paths in the order the main grid's adapter holds them.
     */
    private ArrayList<String> listed() {
        GridView grid = main.findViewById(R.id.gridGallery);
        ArrayList<String> l = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            l.add(((CustomGallery) grid.getAdapter().getItem(i)).sdcardPath);
        return l;
    }

    private void click(String tag) {
        main.findViewById(R.id.collage_main_layout).findViewWithTag(tag).performClick();
    }

    @Test
    public void addListsPicturesAndReturnsTheTwoSelected() throws Exception {
        String a = picture("a.png", 40, 30), b = picture("b.jpg", 30, 40);
        picture("c.png", 20, 20);
        click("1");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PICK, started.intent.getAction());
        assertEquals(200, started.requestCode);

        // A copy of the started intent builds the gallery as the system would.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(started.intent)).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // The provider returns newest first, so the grid reads c, b, a.
        assertEquals(3, grid.getAdapter().getCount());
        View ok = gallery.findViewById(R.id.gallery_ok);
        ok.performClick();
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());
        // With nothing chosen, OK only toasts, and the gallery stays open.
        assertFalse(gallery.isFinishing());
        // Positions 1 and 2 are b and a, so the result must be {b, a}.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertArrayEquals(new String[] {b, a}, result.getStringArrayExtra("all_path"));

        returnFromGallery(result);
        assertEquals(Arrays.asList(b, a), listed());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast);
        // The hint toast uses a custom view, so its text is read from texttoast.
        assertEquals("Tap on image to delete.", toast.getText().toString());

        click("2");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        // Next hands the grid's paths on in the same order.
        assertEquals(Arrays.asList(b, a), next.getStringArrayListExtra("items_to_parse"));
    }

    @Test
    public void tinyPictureTextFileAndRepeatsAreNotAdded() throws Exception {
        String a = picture("a.png", 40, 30), b = picture("b.jpg", 30, 40), tiny = picture("tiny.png", 3, 3);
        File txt = new File(Environment.getExternalStorageDirectory(), "note.txt");
        FileWriter w = new FileWriter(txt);
        w.write("not a picture");
        w.close();
        // The 3x3 picture and the text file are not added, leaving only a.
        pick(a, tiny, txt.getPath());
        // b follows a, and the repeated a is not added again, giving [a, b].
        pick(b, a);
        assertEquals(Arrays.asList(a, b), listed());
    }

    @Test
    public void tapAndDeleteRemovesThePicture() throws Exception {
        String a = picture("a.png", 40, 30), b = picture("b.jpg", 30, 40);
        pick(a, b);
        GridView grid = main.findViewById(R.id.gridGallery);
        // Tapping item 0 asks for confirmation; yes removes a and leaves b.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes).performClick();
        assertEquals(Collections.singletonList(b), listed());
    }

    @Test
    public void nextWithNoneSaysSo() {
        // With the grid empty, Next toasts and starts nothing.
        click("2");
        assertEquals("please select images from gallery", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
