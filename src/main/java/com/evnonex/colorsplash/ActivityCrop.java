/*
 * Decodes the picture file named by the "image" extra and shows it; each touch redraws an outlined
 * box from the down point to the finger. At each touch, the box corners are mapped from view
 * coordinates to bitmap pixels through the inverse of the ImageView's image matrix, then clipped
 * to the bitmap. Done crops by that rectangle, writes a JPEG to the cache folder and starts
 * DrawActivity with the file's Uri.
 */
package com.evnonex.colorsplash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnonex.artstudio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture of the "image" path; a drag marks the crop rectangle, done crops to it (the
 * whole picture when none is marked) and opens DrawActivity with the crop.
 */
public class ActivityCrop extends Activity {

    private Bitmap bitmap;
    private ImageView imageView;
    private View box;
    private float startX, startY;
    /**
     * In bitmap pixels; null until the first touch, and null again after a drag that lies wholly
     * outside the picture.
     */
    private Rect crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoded at full size; a missing path or unreadable file gives null, handled below.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
        if (bitmap == null) {
            Toast.makeText(this, "Unable to open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.crop_activity);
        imageView = findViewById(R.id.crop_image);
        imageView.setImageBitmap(bitmap);
        box = findViewById(R.id.crop_box);
        // A stroke-only GradientDrawable gives a 3 px white outline with a clear inside.
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(3, Color.WHITE);
        box.setBackgroundDrawable(outline);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down sets the start corner; every later move or up redraws the box from it
                // to the current point.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }
                mark(startX, startY, event.getX(), event.getY());
                return true;
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /** Shows the dragged box and keeps its part of the bitmap, mapped from view coordinates. */
    private void mark(float x0, float y0, float x1, float y1) {
        box.setVisibility(View.VISIBLE);
        // The box is placed by setX and setY and sized by its layout params, which only take
        // effect after requestLayout.
        box.setX(Math.min(x0, x1));
        box.setY(Math.min(y0, y1));
        box.getLayoutParams().width = (int) Math.abs(x1 - x0);
        box.getLayoutParams().height = (int) Math.abs(y1 - y0);
        box.requestLayout();
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view coordinates as the ImageView fits the
        // picture, so its inverse turns touch points into bitmap pixels.
        imageView.getImageMatrix().invert(inverse);
        float[] points = {x0, y0, x1, y1};
        inverse.mapPoints(points);
        // min and max reorder the corners, so dragging up or left works too. Example: at scale 0.5
        // with no offset, a drag from (10, 20) to (110, 220) gives the bitmap rect (20, 40) to
        // (220, 440).
        crop = new Rect(Math.round(Math.min(points[0], points[2])), Math.round(Math.min(points[1], points[3])),
                Math.round(Math.max(points[0], points[2])), Math.round(Math.max(points[1], points[3])));
        // Clips the rect to the bitmap in place; when they do not overlap, intersect returns false
        // and the crop is dropped.
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            crop = null;
        }
    }

    private void done() {
        // A tap without a drag gives no usable crop either, so the whole picture is kept.
        Bitmap result = crop == null || crop.isEmpty() ? bitmap
                : Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        // A fixed name in the cache folder, so each crop overwrites the previous one.
        File file = new File(getCacheDir(), "colorsplash_crop.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop reaches DrawActivity only as this file Uri in the intent data, which
        // DrawActivity reads through MediaStore.Images.Media.getBitmap.
        startActivity(new Intent(this, DrawActivity.class).setData(Uri.fromFile(file)));
        // Finishing here means going back from DrawActivity skips this screen.
        finish();
    }
}
