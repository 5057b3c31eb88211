/*
 * Exercises the collage editor. setUp opens CollageActivity on two PNG files with AsyncTasks run
 * inline, then idles the looper so both pictures are loaded into the PhotoSortrView that the tests
 * touch directly. Touch events go to that view on a clock that advances 50 ms per event. One test
 * drags, pinches and double-taps a picture and feeds an edited file back from the image editor.
 * The other changes the background, saves and shares a JPEG, and confirms exit through a dialog.
 */
package com.evnonex.artstudio.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evnonex.artstudio.Global;
import com.evnonex.artstudio.R;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CollageEditTest {

    CollageActivity activity;
    PhotoSortrView sorter;
    /**
     * Event time for the next touch; touch adds 50 ms before each dispatch.
     */
    long time;

    /**
     * Writes a w by h PNG to external storage, painted over with fillRect, and returns its path.
     */
    static String picture(String name, int w, int h) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(0, 0, w, h);
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    @Before
    public void setUp() throws Exception {
        // Runs every AsyncTask's work directly on the calling thread, so loading and saving finish
        // inside the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Global.RESULT_LOAD_IMAGE = 1; // home tile 1
        Intent intent = new Intent().putStringArrayListExtra("items_to_parse",
                new ArrayList<>(Arrays.asList(picture("a.png", 60, 40), picture("b.png", 40, 60))));
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        idle();
        // The sorter is expected as the first child of the coll_images frame.
        sorter = (PhotoSortrView) ((FrameLayout) activity.findViewById(R.id.coll_images)).getChildAt(0);
        // Starts the touch clock at the current uptime so event times keep moving forward.
        time = SystemClock.uptimeMillis();
    }

    private void idle() {
        // Lets messages posted or delayed within the next two seconds of looper time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Sends a touch event with one pointer per x, y pair; time moves on 50 ms per event. */
    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, and pointer i gets id i.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 50;
        // Down time equals event time. Meta state, buttons, device, edge flags, source and flags
        // are 0, and both precisions are 1.
        sorter.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void click(String tag) {
        activity.findViewById(R.id.parent_rel).findViewWithTag(tag).performClick();
    }

    @Test
    public void dragPinchAndEditAPicture() throws Exception {
        assertEquals(2, sorter.mImages.size());
        PhotoSortrView.Img first = sorter.mImages.get(0);
        float x = first.centerX, y = first.centerY;
        touch(MotionEvent.ACTION_DOWN, 30, 30); // on the first picture only
        // Dragging from (30, 30) to (80, 70) must move the picture's centre by exactly (50, 40).
        touch(MotionEvent.ACTION_MOVE, 80, 70);
        touch(MotionEvent.ACTION_UP, 80, 70);
        assertEquals(x + 50, first.centerX, 0.01);
        assertEquals(y + 40, first.centerY, 0.01);
        assertSame(first, PhotoSortrView.e_image);
        // The touched picture becomes the editing image and is moved to the end of the list, above
        // the other.
        assertSame(first, sorter.mImages.get(1));

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A second pointer goes down at (150, 100), 50 pixels right of the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100);
        // It moves to (100, 200), 100 pixels below the first. The gap doubles from 50 to 100 and
        // turns from horizontal to vertical, so the scale is 2 and the angle π/2.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 200);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(2, first.scale, 0.01);
        assertEquals(Math.PI / 2, first.angle, 0.01);

        x = first.centerX;
        // Two taps at the picture's centre, 50 ms apart, must start ImageRemake for result with
        // request code 5 on a file of the picture.
        touch(MotionEvent.ACTION_DOWN, x, first.centerY);
        touch(MotionEvent.ACTION_UP, x, first.centerY);
        touch(MotionEvent.ACTION_DOWN, x, first.centerY);
        touch(MotionEvent.ACTION_UP, x, first.centerY);
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageRemake.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(5, editor.requestCode);
        assertEquals(213, BitmapFactory.decodeFile(editor.intent.getData().getPath()).getWidth());

        Drawable before = first.mDrawable;
        Uri edited = Uri.fromFile(new File(picture("edited.png", 30, 20)));
        // Result code 9 with a 30x20 file swaps in the new drawable and width while keeping the
        // same picture and its centre.
        shadowOf(activity).receiveResult(editor.intent, 9, new Intent().setData(edited));
        assertSame(first, PhotoSortrView.e_image);
        assertNotSame(before, first.mDrawable);
        assertEquals(30, first.width);
        assertEquals(x, first.centerX, 0.01);
    }

    @Test
    public void backgroundSaveAndExit() throws Exception {
        FrameLayout background = activity.findViewById(R.id.background);
        LinearLayout strip = activity.findViewById(R.id.bg_gallery);
        // The view tagged "1" shows the background strip. Its item 1 sets the pattern1 drawable,
        // and item 0 opens a dialog whose positive button sets a plain colour.
        click("1");
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.findViewById(1).performClick();
        assertEquals(R.drawable.pattern1, shadowOf(background.getBackground()).getCreatedFromResId());
        strip.findViewById(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.CYAN, ((ColorDrawable) background.getBackground()).getColor());

        // The view tagged "2" saves the collage as a JPEG in the PicTune folder and hands that
        // file to Photoshare.
        click("2");
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PicTune"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF); // JPEG start of image

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back alone only shows the exit dialog; the activity finishes after its yes button.
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
