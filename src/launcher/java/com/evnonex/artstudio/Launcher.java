/*
 * Runs one activity as a Robolectric test so it can be watched without a device. The activity is
 * built with an ACTION_MAIN intent carrying string extras, then the paused main looper is run for
 * about four seconds. Then the visible texts of its window, and of a showing dialog if any, are
 * printed, and the window is drawn into a PNG. System properties choose the activity class, the
 * extras and the output path, and all results go to standard out.
 */
package com.evnonex.artstudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: not a test, run only by the README's start command.
 * -Dlaunch.activity=class name (LaunchActivity by default), -Dlaunch.extras=key=value,key=value,
 * -Dlaunch.png=where the picture of the screen goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric creates no manifest provider, and Picasso needs this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Class.forName needs the fully qualified name; asSubclass throws ClassCastException when
        // the class is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("launch.activity",
                LaunchActivity.class.getName())).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Each pair splits at its first '=', so "a=b=c" gives extra "a" with value "b=c". The
        // default empty property splits into one empty entry, which has no '=' and adds nothing.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            if (pair.contains("="))
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // setup() runs the lifecycle through resume and makes the window visible, so the decor
        // view is laid out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Forty rounds of idle plus a 100 ms sleep give background work about four seconds. Its
        // results are posted to the main looper, which under Robolectric runs them only on idle().
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle runs what was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + " shows:");
        printTexts(decor);
        // Only the most recently created dialog is checked, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== a dialog above it shows:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw produce real pixels in the bitmap.
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        // getAbsoluteFile is needed because a bare relative name such as "launch.png" has no
        // parent, and getParentFile would then return null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, printing non-empty texts in child order; a view that is not
     * VISIBLE is skipped together with everything below it.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
