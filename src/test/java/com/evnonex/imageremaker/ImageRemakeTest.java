/*
 * Tests ImageRemake, the picture editor, and holds helpers that other tests use to make, pick and
 * decode pictures. pick grants storage, opens MainActivity, taps a tile and answers its
 * GET_CONTENT request with a file URI. Native graphics mode lets the tests read real pixels from
 * the bitmap the editor's image view shows. One test runs the round from tile 6 to sharing, and
 * the others drive the tools directly or open an unreadable file.
 */
package com.evnonex.imageremaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.evnonex.artstudio.MainActivity;
import com.evnonex.artstudio.R;
import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRemakeTest {

    /** A picture whose left half is `left` and right half `right`, written to a file. */
    public static File picture(int w, int h, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with the right colour, then paints the first w / 2 columns with the
        // left one; for w = 400 that is columns 0 to 199.
        b.eraseColor(right);
        for (int x = 0; x < w / 2; x++)
            for (int y = 0; y < h; y++)
                b.setPixel(x, y, left);
        // The name holds only the width, so two pictures of the same width share one file.
        File f = new File(Environment.getExternalStorageDirectory(), "picked" + w + ".png");
        FileOutputStream out = new FileOutputStream(f);
        // PNG keeps colours exact, which the pixel checks compare against.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** Home with storage granted: tap the tile, and hand the picker the picture. */
    public static MainActivity pick(int tile, File picture) {
        // Granted before the activity is built, so storage access is already allowed when the tile
        // is tapped.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idles the main looper so work posted by the result, such as starting the next activity,
        // runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** BitmapFactory.decodeFile needs java.io opened to Robolectric on this JDK; a stream does not. */
    public static Bitmap decode(File f) throws IOException {
        return read(new FileInputStream(f));
    }

    static Bitmap read(InputStream in) throws IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    public static boolean grey(int c) {
        // Grey means red, green and blue lie within 11 of each other; pure red differs by 255 and
        // fails.
        return Math.abs(Color.red(c) - Color.green(c)) < 12 && Math.abs(Color.green(c) - Color.blue(c)) < 12;
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static void tool(Activity editor, String title) {
        // Tool buttons are found by tag, using the same titles as tool_title.
        editor.findViewById(R.id.remake_tools).findViewWithTag(title).performClick();
    }

    @Test
    public void tileSixEditsAndSharesThePicture() throws Exception {
        MainActivity main = pick(R.id.rootlayout6, picture(40, 20, Color.RED, Color.RED));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageRemake.class.getName(), started.intent.getComponent().getClassName());
        // Tile 6 opens the editor with request code 6.
        assertEquals(6, started.requestCode);

        ImageRemake editor = Robolectric.buildActivity(ImageRemake.class, started.intent).setup().get();
        tool(editor, "ORIENTATION");
        // ORIENTATION turns 40x20 into 20x40.
        assertEquals(20, shown(editor, R.id.remake_image).getWidth());
        assertEquals(40, shown(editor, R.id.remake_image).getHeight());
        tool(editor, "EFFECTS");
        int c = shown(editor, R.id.remake_image).getPixel(10, 20);
        // EFFECTS then greys it: the pixel must be grey with red between 40 and 120.
        assertTrue(grey(c) && Color.red(c) > 40 && Color.red(c) < 120);
        editor.findViewById(R.id.remake_done).performClick();
        assertTrue(editor.isFinishing());
        // Done finishes with result code 9 and a file in PicTune/PicTune Pictures.
        assertEquals(9, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        File edited = new File(result.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PicTune/PicTune Pictures"), edited.getParentFile());

        // Handing that result back to home shares a copy saved in PicTune that keeps the rotation
        // and the grey.
        shadowOf(main).receiveResult(started.intent, 9, result);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        File shared = new File(share.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PicTune"), shared.getParentFile());
        Bitmap saved = decode(shared);
        assertEquals(20, saved.getWidth());
        assertTrue(grey(saved.getPixel(10, 20)));
    }

    @Test
    public void effectsCycleOnThePictureAsFoundAndResetRestoresIt() throws Exception {
        // tool_title sets which tool buttons the editor shows, here five.
        Intent intent = new Intent().setData(Uri.fromFile(picture(40, 20, Color.RED, Color.RED)))
                .putExtra("tool_title", new String[]{"CROP", "EFFECTS", "FRAMES", "BORDER", "RESET"});
        ImageRemake editor = Robolectric.buildActivity(ImageRemake.class, intent).setup().get();
        tool(editor, "EFFECTS");
        tool(editor, "EFFECTS");
        // Three presses of EFFECTS give cyan, so each round is applied to the picture as found
        // rather than to the previous effect.
        tool(editor, "EFFECTS");
        assertEquals(Color.CYAN, shown(editor, R.id.remake_image).getPixel(5, 5)); // invert of red, not of sepia
        tool(editor, "CROP");
        // After CROP halves the width to 20, EFFECTS starts a new round from the cropped cyan
        // picture.
        tool(editor, "EFFECTS");
        Bitmap cropped = shown(editor, R.id.remake_image); // a new round on the cyan crop
        assertEquals(20, cropped.getWidth());
        assertTrue(grey(cropped.getPixel(5, 5)) && Color.red(cropped.getPixel(5, 5)) > 150);
        tool(editor, "RESET");
        // Reset restores the opened picture, 40 wide and red.
        assertEquals(40, shown(editor, R.id.remake_image).getWidth());
        assertEquals(Color.RED, shown(editor, R.id.remake_image).getPixel(5, 5));
        tool(editor, "FRAMES");
        Bitmap framed = shown(editor, R.id.remake_image);
        // FRAMES paints the corner pixel rgb(110, 60, 20) and leaves the middle red.
        assertEquals(Color.rgb(110, 60, 20), framed.getPixel(0, 0));
        assertEquals(Color.RED, framed.getPixel(20, 10));
        tool(editor, "BORDER");
        Bitmap bordered = shown(editor, R.id.remake_image);
        // BORDER makes the picture 46 wide, six pixels more than 40, with white at (1, 1) and red
        // at the centre (23, 13).
        assertEquals(46, bordered.getWidth());
        assertEquals(Color.WHITE, bordered.getPixel(1, 1));
        assertEquals(Color.RED, bordered.getPixel(23, 13));
    }

    @Test
    public void unreadablePictureToastsAndCancels() {
        // The path does not exist, so the editor cannot read the picture.
        Intent intent = new Intent().setData(Uri.fromFile(new File("/nowhere/missing.jpg")));
        ImageRemake editor = Robolectric.buildActivity(ImageRemake.class, intent).setup().get();
        // The editor finishes during setup with RESULT_CANCELED and a toast.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals("Unable to open the picture", ShadowToast.getTextOfLatestToast());
    }
}
