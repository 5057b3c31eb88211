/*
 * Decodes the picture from the intent's data Uri and adds one button per name in the "tool_title"
 * extra. Each press applies that tool to the current picture. Every tool builds a new bitmap and
 * hands it to show, which makes it current; original is kept unchanged so RESET can return to it,
 * and unknown names do nothing. A failed decode finishes with RESULT_CANCELED. Done writes the
 * current picture as a JPEG and finishes with result code 9 and the file Uri.
 */
package com.evnonex.imageremaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnonex.artstudio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Photo editor: one button per "tool_title" entry works on the picture; done returns result 9
 * with the edited JPEG's Uri.
 */
public class ImageRemake extends Activity implements View.OnClickListener {

    // grey, sepia, invert, then vintage (faded and warm)
    private static final float[][] MATRICES = {
            {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0},
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {.8f, .1f, 0, 0, 50, .05f, .7f, .05f, 0, 35, 0, .1f, .5f, 0, 25, 0, 0, 0, 1, 0}};

    /**
     * original is set once and never replaced; picture is the one on screen; effectBase and
     * filtered track the EFFECTS cycle.
     */
    private Bitmap original, picture, effectBase, filtered;
    /**
     * -1 means no effect shown yet, so the first press selects index 0.
     */
    private int effect = -1;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            original = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
        } catch (Exception e) {
        }
        if (original == null) {
            Toast.makeText(this, "Unable to open the picture", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.image_remake);
        imageView = findViewById(R.id.remake_image);
        LinearLayout tools = findViewById(R.id.remake_tools);
        String[] titles = getIntent().getStringArrayExtra("tool_title");
        // A missing extra gives no tool buttons. Each title is both the label and the tag onClick
        // matches on, so only exact names such as "CROP" do anything.
        for (int i = 0; titles != null && i < titles.length; i++) {
            Button button = new Button(this);
            button.setText(titles[i]);
            button.setTag(titles[i]);
            button.setOnClickListener(this);
            tools.addView(button);
        }
        findViewById(R.id.remake_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        show(original);
    }

    @Override
    public void onClick(View v) {
        String tool = (String) v.getTag();
        int w = picture.getWidth(), h = picture.getHeight();
        if (tool.equals("CROP")) {
            // Centre square: a 400 x 300 picture gives side 300, taken from x = 50, y = 0.
            int side = Math.min(w, h);
            show(Bitmap.createBitmap(picture, (w - side) / 2, (h - side) / 2, side, side));
        } else if (tool.equals("ORIENTATION")) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Rotates 90 degrees clockwise with filtering; the result is h wide and w high.
            show(Bitmap.createBitmap(picture, 0, 0, w, h, matrix, true));
        } else if (tool.equals("EFFECTS")) {
            // each press shows the next effect on the picture as the first press found it
            if (picture != filtered) {
                // This is a reference comparison. On the first press, or after any other tool
                // since the last effect, the current picture becomes the new base and the cycle
                // restarts.
                effectBase = picture;
                effect = -1;
            }
            // Cycles through MATRICES 0, 1 and 2 only, since index 3 belongs to VINTAGE: four
            // presses give 0, 1, 2, 0.
            effect = (effect + 1) % 3;
            // Effects always start from effectBase, so they replace one another instead of
            // stacking; filtered is kept to recognise the next press.
            show(filtered = draw(effectBase, w, h, 0, MATRICES[effect]));
        } else if (tool.equals("VINTAGE")) {
            // Vintage works on the current picture, so pressing it again stacks the effect.
            show(draw(picture, w, h, 0, MATRICES[3]));
        } else if (tool.equals("OVERLAY") || tool.equals("FRAMES")) {
            // Drawing without a matrix copies the picture into a new mutable bitmap, which the art
            // is then drawn onto.
            Bitmap result = draw(picture, w, h, 0, null);
            Bitmap art = BitmapFactory.decodeResource(getResources(),
                    tool.equals("OVERLAY") ? R.drawable.remake_overlay : R.drawable.remake_frame);
            // A null source rect takes the whole art, stretched over the whole picture.
            new Canvas(result).drawBitmap(art, null, new Rect(0, 0, w, h), null);
            show(result);
        } else if (tool.equals("BORDER")) {
            // About a twentieth of the longer side, plus 1 so tiny pictures still get a border: a
            // 400 x 300 picture gives 21 px and a 442 x 342 result.
            int border = Math.max(w, h) / 20 + 1;
            show(draw(picture, w + 2 * border, h + 2 * border, border, null));
        } else if (tool.equals("RESET")) {
            // RESET also ends the effect cycle, since picture no longer equals filtered.
            show(original);
        }
    }

    /** The picture on a new w x h white bitmap at (offset, offset), through the colour matrix if any. */
    private Bitmap draw(Bitmap source, int w, int h, int offset, float[] colorMatrix) {
        // The white fill shows wherever the source does not cover: the border margin and any
        // transparent pixels.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        if (colorMatrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        canvas.drawBitmap(source, offset, offset, paint);
        return result;
    }

    private void show(Bitmap bitmap) {
        picture = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    private void save() {
        // Each save makes a new file with a random UUID name in this folder on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "PicTune/PicTune Pictures");
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller gets result code 9, not RESULT_OK, with the saved file's Uri as data; a
        // failed write returns early and leaves the screen open.
        setResult(9, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
