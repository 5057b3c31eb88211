/*
 * Follows the colour splash flow from home tile 4. The picked picture goes to ActivityCrop, where
 * a drag marks the area to keep. Done then starts DrawActivity, which shows the crop in grey and
 * restores colour where the user drags. Each next activity is built from the intent the previous
 * one started, and ImageRemakeTest's helpers make, pick and decode the pictures.
 */
package com.evnonex.colorsplash;

import static com.evnonex.imageremaker.ImageRemakeTest.decode;
import static com.evnonex.imageremaker.ImageRemakeTest.grey;
import static com.evnonex.imageremaker.ImageRemakeTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evnonex.artstudio.MainActivity;
import com.evnonex.artstudio.R;
import com.evnonex.imageremaker.ImageRemakeTest;
import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSplashTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early if the intent targets another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A drag on the image view between two picture points. */
    private static void drag(ImageView view, float x0, float y0, float x1, float y1) {
        float[] p = {x0, y0, x1, y1};
        // Picture coordinates are mapped through the view's image matrix, so drags name picture
        // pixels whatever the view's scaling.
        view.getImageMatrix().mapPoints(p);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    private static boolean red(int c) {
        // Strong red means a red channel above 200 with green and blue below 60.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    @Test
    public void tileFourCropsGreysSplashesAndShares() throws Exception {
        // The picture is 400x200, with the left half red and the right half blue.
        MainActivity main = ImageRemakeTest.pick(R.id.rootlayout4, picture(400, 200, Color.RED, Color.BLUE));
        ActivityCrop crop = start(ActivityCrop.class, shadowOf(main).getNextStartedActivity());
        // A drag from (0, 0) to (200, 200) marks the left square, which is all red.
        drag((ImageView) crop.findViewById(R.id.crop_image), 0, 0, 200, 200);
        crop.findViewById(R.id.crop_done).performClick();
        assertTrue(crop.isFinishing());

        DrawActivity draw = start(DrawActivity.class, shadowOf(crop).getNextStartedActivity());
        ImageView view = draw.findViewById(R.id.draw_image);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The shown crop is 200 wide, matching the dragged square.
        assertEquals(200, shown.getWidth());
        int c = shown.getPixel(190, 100); // the red half's grey, not the blue half's
        assertTrue(grey(c) && Color.red(c) > 40);
        drag(view, 20, 100, 180, 100);
        // A stroke along y = 100 from x 20 to 180 restores red under it, while rows 20 and 180
        // stay grey.
        assertTrue(red(shown.getPixel(100, 100)));
        assertTrue(grey(shown.getPixel(100, 20)) && grey(shown.getPixel(100, 180)));
        draw.findViewById(R.id.draw_reset).performClick();
        // Reset must grey the same bitmap object that was read before the stroke.
        assertTrue(grey(shown.getPixel(100, 100)));

        drag(view, 20, 100, 180, 100);
        draw.findViewById(R.id.draw_save).performClick();
        Intent share = shadowOf(draw).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertTrue(share.hasExtra("AdmobAdId"));
        File saved = new File(share.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PicTune"), saved.getParentFile());
        Bitmap jpeg = decode(saved);
        // In the decoded JPEG the stroke stays red and the rest grey.
        assertTrue(red(jpeg.getPixel(100, 100)) && grey(jpeg.getPixel(100, 20)));
    }

    @Test
    public void doneWithoutAMarkKeepsTheWholePicture() throws Exception {
        // Opens the crop screen straight from an image extra, without the home screen.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.evnonex.artstudio", ActivityCrop.class.getName())
                .putExtra("image", picture(400, 200, Color.RED, Color.BLUE).getPath());
        ActivityCrop crop = start(ActivityCrop.class, intent);
        crop.findViewById(R.id.crop_done).performClick();
        Intent draw = shadowOf(crop).getNextStartedActivity();
        // Done with no drag passes on the whole 400-pixel-wide picture.
        assertEquals(400, decode(new File(draw.getData().getPath())).getWidth());
    }
}
