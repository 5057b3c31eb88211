/*
 * Loads the picture from the intent's data Uri as colour and paints into a second bitmap, grey,
 * which is what the ImageView shows. reset fills grey with the desaturated picture. Each touch
 * maps the finger to bitmap pixels and draws a round-capped line from the previous point. The
 * paint's shader is the colour bitmap, so the line carries the original pixels at the same
 * positions. save writes grey as a JPEG on external storage and opens Photoshare with its Uri,
 * leaving this screen open.
 */
package com.evnonex.colorsplash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnonex.artstudio.R;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Colour splash: the picture is shown in grey and a finger stroke paints its own colours back
 * along the stroke; save shares the result.
 */
public class DrawActivity extends Activity {

    /**
     * In dp; turned into screen pixels by the display density and then into bitmap pixels on every
     * touch.
     */
    private static final float BRUSH_DP = 24;

    /**
     * colour is only read; grey is the edited result that is shown and saved.
     */
    private Bitmap colour, grey;
    private Canvas canvas;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageView imageView;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure, such as a missing Uri or an unreadable stream, is swallowed and leaves
            // colour null, which is handled just below.
            colour = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
        } catch (Exception e) {
        }
        if (colour == null) {
            Toast.makeText(this, "Unable to open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.draw_activity);
        // A mutable bitmap of the same size, so each pixel lines up one-to-one with colour.
        grey = Bitmap.createBitmap(colour.getWidth(), colour.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(grey);
        // With no local matrix, shader and canvas pixels coincide, so a stroke at (x, y) paints
        // colour's pixel at (x, y). CLAMP repeats the edge pixels beyond the bounds.
        brush.setShader(new BitmapShader(colour, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        imageView = findViewById(R.id.draw_image);
        imageView.setImageBitmap(grey);
        // reset draws through canvas and invalidates imageView, so it must run after both are set.
        reset();
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The inverse is recomputed on every event, so the mapping follows the picture's
                // current fit in the view.
                Matrix inverse = new Matrix();
                imageView.getImageMatrix().invert(inverse);
                float[] point = {event.getX(), event.getY()};
                inverse.mapPoints(point);
                // Down moves the start point to the finger so a new stroke does not join the last
                // one; its first line has zero length and shows as a dot from the round cap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = point[0];
                    lastY = point[1];
                }
                // a brush of fixed size on the screen, whatever the picture's scale
                brush.setStrokeWidth(inverse.mapRadius(BRUSH_DP * getResources().getDisplayMetrics().density));
                canvas.drawLine(lastX, lastY, point[0], point[1], brush);
                lastX = point[0];
                lastY = point[1];
                imageView.invalidate();
                return true;
            }
        });
        findViewById(R.id.draw_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        findViewById(R.id.draw_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void reset() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel grey while keeping its brightness.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The white fill shows through transparent pixels of the picture, and stays in the saved
        // JPEG.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(colour, 0, 0, paint);
        imageView.invalidate();
    }

    private void save() {
        // Saves go to a PicTune folder on external storage, each under a random UUID name, so
        // every save makes a new file.
        File dir = new File(Environment.getExternalStorageDirectory(), "PicTune");
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            grey.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The activity is not finished, so returning from Photoshare resumes painting on the same
        // bitmap.
        startActivity(new Intent(this, Photoshare.class).setData(Uri.fromFile(file))
                .putExtra("AdmobAdId", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
    }
}
