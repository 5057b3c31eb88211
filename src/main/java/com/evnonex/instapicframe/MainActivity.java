package com.evnonex.instapicframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks a picture from the gallery, fits it whole into a white square (the frame) and hands that
 * square to ShareActivity as a temporary JPEG, which ShareActivity reads and deletes.
 */
public class MainActivity extends Activity {

	private final int PICK_IMAGE = 1;
	private final int MAX_SIDE = 2048;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			Uri framed = frameImage(data.getData());
			if (framed != null) {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.setData(framed);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "Image Format Not Supported",
						Toast.LENGTH_SHORT).show();
			}
		}
		// A cancelled pick goes back home.
		finish();
	}

	private Bitmap decode(Uri uri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	// The temporary file goes to PicTune/PicTune Pictures/, which home's back clears.
	private Uri frameImage(Uri uri) {
		try {
			Bitmap picture = decode(uri);
			if (picture == null) {
				return null;
			}
			int side = Math.max(picture.getWidth(), picture.getHeight());
			Bitmap frame = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(frame);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(picture, (side - picture.getWidth()) / 2f,
					(side - picture.getHeight()) / 2f, null);
			picture.recycle();

			File dir = new File(Environment.getExternalStorageDirectory(),
					"PicTune" + File.separator + "PicTune Pictures");
			dir.mkdirs();
			File file = new File(dir, "frame_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			frame.recycle();
			return Uri.fromFile(file);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
