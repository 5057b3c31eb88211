/*
 * Decodes the image paths passed in the launching intent's "items_to_parse" extra on a background
 * task, scaling each so its longer side is two thirds of the screen width and rotating it by its
 * EXIF orientation, then shows them through a PhotoSortrView in the collage frame. A strip of
 * swatches sets a picked color or a pattern resource behind the collage. A double tap writes the
 * selected image to external storage and opens ImageRemake on it, and the edited result returned
 * under request code 5 replaces that image's drawable. Saving captures the "capture" view's
 * drawing cache, writes it as a JPEG and opens the share screen. Two interstitial ads are loaded
 * at start and reloaded each time one closes.
 */
package com.evnonex.artstudio.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnonex.artstudio.Global;
import com.evnonex.artstudio.R;
import com.evnonex.ads.AdConstants;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CollageActivity extends Activity {

	/**
	 * One request object reused for every load of the first interstitial.
	 */
	AdRequest adRequest;

	private InterstitialAd interstitial;
	private InterstitialAd interstitial1;

	/**
	 * Static and public; GetImageAsnyTask refills it, the exit dialog clears it, and saving checks
	 * it is non-empty before sharing.
	 */
	public static ArrayList<Bitmap> bitmapArray;

	private LinearLayout bg_gallery;
	private FrameLayout background, image_collage;

	private String shareImageFileName = null;

	/**
	 * Target length in pixels of a decoded image's longer side, set once in onCreate.
	 */
	private float maxResolution = 0.0f;
	private int width;

	/**
	 * Target size of the image currently being decoded, written by getAspectRatio and read by
	 * getResizedOriginalBitmap, so the two must be called in that order for each path.
	 */
	private int imagwidth;
	private int imageheight;
	/**
	 * EXIF rotation in degrees of the image currently being decoded; it must be set before
	 * getResizedOriginalBitmap runs for the same path.
	 */
	private float Orientation;
	/**
	 * Counts paths whose decoding threw an Exception; onPostExecute reports the count in a toast.
	 */
	private int size = 0;

	private int currentapiVersion;
	public int CLEAR_VIEW_CAPTURED = 15;

	/**
	 * Resource id of the pattern behind the collage, or null after the color picker is chosen.
	 */
	private Integer bgd_image;

	/**
	 * Uri of the last image returned by ImageRemake; the exit dialog deletes the file behind it.
	 */
	private Uri tempuri = null;
	
	private PhotoSortrView photoSorter;
	
	/**
	 * Debounce flag: it is set by a save or color picker tap and cleared one second later, so taps
	 * within that second are ignored.
	 */
	boolean isClicked = false;
	
	String DefaultFolderName = "PicTune";

	/**
	 * Path of the file most recently written by saveImage; CreateFinalimageasyc reads it right
	 * after each save.
	 */
	String tempimagepath = null;

	private ArrayList<String> select_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_second);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		width = metrics.widthPixels;

		// The quotient is truncated to an int before being stored, e.g. a 1080 px wide screen
		// gives 720.
		maxResolution = (int) (width / 1.5f);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;

		adRequest = new AdRequest.Builder().build();

		// This first ad is shown after a collage is saved; its listener loads a new one whenever
		// it closes, so a fresh ad is ready for the next save.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AdConstants.adUnitId1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		// The second ad is shown when the user confirms exit and is reloaded the same way on
		// close.
		interstitial1 = new InterstitialAd(this);

		interstitial1.setAdUnitId(AdConstants.adUnitId3);

		interstitial1.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				requestNewInterstitial1();
			}
		});
		requestNewInterstitial1();

		background = findViewById(R.id.background);
		image_collage = findViewById(R.id.coll_images);

		// GestureListener only reacts to double taps, which start the image editor.
		gestureDetector = new GestureDetector(this, new GestureListener());


		bg_gallery = findViewById(R.id.bg_gallery);
		// The swatch strip stays hidden until toolbar tag 1 toggles it or a save hides it again.
		bg_gallery.setVisibility(View.GONE);
				
		// Decoding runs on a worker thread while setIcon_background fills the swatch strip on the
		// UI thread.
		new GetImageAsnyTask().execute();

		setIcon_background();

	}

	class GetImageAsnyTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		/**
		 * Stays true unless at least one bitmap is added to bitmapArray.
		 */
		Boolean isempty = true;

		/**
		 * Runs on the UI thread when the task is created; replacing bitmapArray with a new list
		 * means each run starts from no images.
		 */
		public GetImageAsnyTask() {

			select_list = new ArrayList<String>();
			select_list = getIntent().getStringArrayListExtra("items_to_parse");
			bitmapArray = new ArrayList<Bitmap>();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Each path goes through orientation, target size and decoding in that order, because
			// all three share the activity's Orientation, imagwidth and imageheight fields.
			if (select_list.size() > 0) {
				for (int i = 0; i < select_list.size(); i++) {
					Bitmap bitmap;
					String path = select_list.get(i);

					try {

						if (path != null) {
							Orientation = getImageOrientation(path);

							getAspectRatio(path);
							bitmap = getResizedOriginalBitmap(path);

						} else {
							bitmap = null;
						}
						if (bitmap != null) {
							bitmapArray.add(bitmap);
							isempty = false;
						}

					} catch (OutOfMemoryError oo) {
						// Running out of memory ends the whole loop; bitmaps decoded before it
						// stay in bitmapArray and are still shown.
						return null;
					} catch (Exception e) {
						// Any other failure skips just this path and counts it as corrupted.
						size++;

					}

				}
			} else {
				isempty = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the dialog opened in onPreExecute, before any outcome is reported.
			dialog.dismiss();

			try {
				if (size > 0)
					Toast.makeText(getApplicationContext(),
							"You have selected " + size + " corrupted image.",
							Toast.LENGTH_SHORT).show();

				if (isempty == false) {
					if (bitmapArray.size() == 0) {
						Toast.makeText(getApplicationContext(),
								"No images to collage.Please try again.",
								Toast.LENGTH_LONG).show();
						finish();
						return;
					} else {

						// The sorter view is built only after decoding finishes, then added to the
						// coll_images frame and told to load the images.
						photoSorter = new PhotoSortrView(getApplicationContext());
						image_collage.addView(photoSorter);

						if (bitmapArray.size() > 0) {
							photoSorter.loadImages(getApplicationContext());
						}
						customToast("Double Tap For PhotoEffects");
					}
				} else {
					Toast.makeText(getApplicationContext(), "Please try again...",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Any exception while building the collage view ends the activity.
				Toast.makeText(getApplicationContext(), "Please try again.",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CollageActivity.this, "",
					"Loading images...");
			dialog.setCancelable(false);

			super.onPreExecute();
		}

	}

	/**
	 * Reads only the header, so no pixels are allocated. For example, with maxResolution 720, a
	 * 4000x3000 image has ratio 1.333 and gets 720x540, while 3000x4000 has ratio 0.75 and gets
	 * 540x720. A square ratio of exactly 1 takes the second branch and becomes 720x720. If the
	 * file cannot be decoded, both bounds are -1, so the ratio is 1 and the target is square.
	 */
	private void getAspectRatio(String path) {

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, op);
		float width = op.outWidth;
		float height = op.outHeight;

		float imageRatio = width / height;

		// The target uses the stored pixel dimensions and ignores EXIF rotation, so a 90 or 270
		// degree image ends up with its sides swapped after getResizedOriginalBitmap rotates it.
		if (imageRatio > 1) {
			width = maxResolution;
			height = width / imageRatio;
		} else {
			height = maxResolution;
			width = imageRatio * height;
		}

		imagwidth = (int) width;
		imageheight = (int) height;

	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Mirrored or missing tags, and files that
	 * fail to open, all give 0.
	 */
	private float getImageOrientation(String imagePath) {

		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
			
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * Decodes twice, first for bounds only and then subsampled, before scaling to the target size
	 * and applying Orientation. Returns null only when the file cannot be opened or closed.
	 */
	private Bitmap getResizedOriginalBitmap(String path) {

		try {

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream file = new FileInputStream(path);

			BitmapFactory.decodeStream(file, null, o);
			file.close();

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;

			int requiredWidth = imagwidth;
			int requiredHeight = imageheight;

			// Halves the expected decode size while halving would still leave it wider than the
			// target, e.g. width 4000 and target 720: 2000 gives scale 2, 1000 gives scale 4, and
			// 500 is not above 720, so the loop stops at sample size 4.
			while (width_tmp / 2 > requiredWidth) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inDither = false;
			// A power-of-two sample size keeps the decode near the target without holding the
			// full-resolution pixels in memory.
			options.inSampleSize = scale;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FileInputStream fis = new FileInputStream(path);

			Bitmap b = BitmapFactory.decodeStream(fis, null, options);
			fis.close();

			Matrix m = new Matrix();

			// The remaining scale uses the expected subsampled size, e.g. 720/1000 = 0.72
			// horizontally after a sample size of 4.
			m.postScale((float) requiredWidth / (float) width_tmp,
					(float) requiredHeight / (float) height_tmp);
			// Rotation is applied after scaling, so it turns the already resized image, and
			// createBitmap with filtering smooths both steps.
			m.postRotate(Orientation);

			return Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), m, true);

		} catch (IOException e) {
			return null;
		}
	}

	private void requestNewInterstitial() {
		interstitial.loadAd(adRequest);
	}


	/**
	 * Builds a new request with a test-device entry on every call instead of reusing adRequest.
	 */
	private void requestNewInterstitial1() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		interstitial1.loadAd(adRequest);
	}

	/**
	 * The view is captured on the UI thread in onPreExecute, written to storage in doInBackground,
	 * and handed to the share screen in onPostExecute.
	 */
	class CreateFinalimageasyc extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Bitmap final_image;
		RelativeLayout view_capture;
		Uri collageuri;

		public CreateFinalimageasyc() {
		}

		@Override
		protected Void doInBackground(Void... voids) {

			// Value 1 saves into PicTune and 21 into Temp; any other value writes nothing and
			// leaves collageuri null.
			switch (Global.RESULT_LOAD_IMAGE) {

			case 1:
				// Saving Image to SDCARD and adding to media scan
				saveImage(UUID.randomUUID().toString(), "PicTune", 100, final_image);
				File tempimage = new File(tempimagepath);
				// The Uri is set only if saveImage left a file at tempimagepath.
				if (tempimage.exists()) {
					collageuri = Uri.fromFile(tempimage);
				}
				break;
			case 21:
				// Saving Image to SDCARD and adding to media scan
				saveImage(UUID.randomUUID().toString(), "Temp", 100, final_image);
				File Tempimage = new File(tempimagepath);
				if (Tempimage.exists()) {
					collageuri = Uri.fromFile(Tempimage);
				}
				break;
			}

			System.gc();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			dialog.dismiss();
			// The drawing cache is released only after saving has finished, so final_image stays
			// valid while doInBackground compresses it.
			if (view_capture != null) {
				view_capture.destroyDrawingCache();
			}
			// The share screen opens only while decoded images exist; the interstitial is shown
			// over it if one has loaded.
			if (bitmapArray.size() > 0) {

				Intent shareintent = new Intent(CollageActivity.this,
						Photoshare.class);
				Log.e("PhotoShare", Global.RESULT_LOAD_IMAGE + "collageuri: "
						+ collageuri);

				shareintent.setData(collageuri);
				shareintent.putExtra("AdmobAdId",
						"ca-app-pub-0000000000000000/0000000000");

				startActivityForResult(shareintent, CLEAR_VIEW_CAPTURED);

				if (interstitial.isLoaded()) {

					interstitial.show();

				}

			} else {

				Toast.makeText(getApplicationContext(),
						"Please select the image", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CollageActivity.this, "",
					"Creating the collage..");
			dialog.setCancelable(false);

			// Hides the swatch strip before the capture is taken.
			if(bg_gallery.getVisibility() == View.VISIBLE){
				
				bg_gallery.setVisibility(View.GONE);
			}
			
			view_capture = findViewById(R.id.capture);

			view_capture.setDrawingCacheEnabled(true);
			// The cache bitmap belongs to the view; it is compressed directly, without a copy.
			final_image = view_capture.getDrawingCache();

			super.onPreExecute();
		}

	}

	/**
	 * Request code 5 ties the editor's result to the case handled in onActivityResult.
	 */
	private void StartImageRemaker(Uri uri) {

		String[] toollabels = {"CROP", "ORIENTATION", "EFFECTS", "VINTAGE",
				"OVERLAY", "FRAMES", "BORDER", "RESET"};

		Intent imagremaker = new Intent(CollageActivity.this, ImageRemake.class);
		imagremaker.setData(uri);
		imagremaker.putExtra("tool_title", toollabels);
		startActivityForResult(imagremaker, 5);
	}

	/**
	 * Reads the returned image at full size through MediaStore. Any failure, or a result without
	 * data, gives null.
	 */
	private Bitmap GetImageImageRemaker(Intent data) {

		Bitmap r = null;

		try {

			final Uri imageUri = data.getData();

			if (imageUri != null) {
				r = MediaStore.Images.Media.getBitmap(getContentResolver(),
						imageUri);
				// Kept so that the exit dialog can delete this edited file later.
				tempuri = imageUri;
			}

		} catch (Exception e) {

		}
		return r;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 5:

			// Only result code 9 from the editor is applied; any other result leaves the collage
			// unchanged.
			if (resultCode == 9) {

				Bitmap orignal = GetImageImageRemaker(data);
				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						orignal);
				// Replaces the drawable of the same PhotoSortrView.e_image whose bitmap the double
				// tap sent to the editor, then reloads and redraws the sorter.
				PhotoSortrView.e_image.mDrawable = drawable;
				try {

					if (photoSorter != null) {
						photoSorter.loadImages(this);
						photoSorter.invalidate();
					}

				} catch (Exception e) {

				}
			}

			break;
		}
	}

	/**
	 * Inflates the designtoast layout against the toastcustom root and shows it centered for a
	 * short time.
	 */
	private void customToast(String text) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.designtoast,
				findViewById(R.id.toastcustom));

		TextView tt = layout.findViewById(R.id.texttoast);
		tt.setText(text);

		Toast toast = new Toast(getBaseContext());
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Removes MediaStore entries whose DATA column matches the file. It tries the canonical path
	 * first and retries with the absolute path only when nothing was removed and the two paths
	 * differ, as they do through symbolic links.
	 */
	@SuppressLint("NewApi")
	public static void deleteFileFromMediaStore(
			final ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver
						.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
								new String[] { absolutePath });
			}
		}
	}

	static GestureDetector gestureDetector;

	/**
	 * Holds 28 patterns; pattern i is at index i-1.
	 */
	private Integer[] bg_pattern = { R.drawable.pattern1, R.drawable.pattern2,
			R.drawable.pattern3, R.drawable.pattern4, R.drawable.pattern5,
			R.drawable.pattern6, R.drawable.pattern7, R.drawable.pattern8,
			R.drawable.pattern9, R.drawable.pattern10, R.drawable.pattern11,
			R.drawable.pattern12, R.drawable.pattern13, R.drawable.pattern14,
			R.drawable.pattern15, R.drawable.pattern16, R.drawable.pattern17,
			R.drawable.pattern18, R.drawable.pattern19, R.drawable.pattern20,
			R.drawable.pattern21, R.drawable.pattern22, R.drawable.pattern23,
			R.drawable.pattern24, R.drawable.pattern25, R.drawable.pattern26,
			R.drawable.pattern27, R.drawable.pattern28 };

	/**
	 * Holds 29 thumbnails: index 0 is the color picker icon and index i from 1 to 28 previews
	 * bg_pattern[i-1].
	 */
	private Integer[] bg_small = { R.drawable.colorpicker,
			R.drawable.p_1,
			R.drawable.p_2, R.drawable.p_3, R.drawable.p_4, R.drawable.p_5,
			R.drawable.p_6, R.drawable.p_7, R.drawable.p_8, R.drawable.p_9,
			R.drawable.p_10, R.drawable.p_11, R.drawable.p_12,
			R.drawable.p_13, R.drawable.p_14, R.drawable.p_15,
			R.drawable.p_16, R.drawable.p_17, R.drawable.p_18,
			R.drawable.p_19, R.drawable.p_20, R.drawable.p_21,
			R.drawable.p_22, R.drawable.p_23, R.drawable.p_24,
			R.drawable.p_25, R.drawable.p_26, R.drawable.p_27,
			R.drawable.p_28 };

	private void setIcon_background() {

		for (int i = 0; i < bg_small.length; i++) {

			View view = getLayoutInflater().inflate(
					R.layout.collage_bgicon_layout, null);
			final ImageView imageView = view.findViewById(R.id.bg_icon_iv);

			// The view id is set to the thumbnail's index, which the click listener reads back as
			// its position.
			imageView.setId(i);

			imageView.setImageResource(bg_small[i]);

			bg_gallery.addView(view);

			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Collage_bg(imageView.getId(), imageView);
				}
			});

		}
	}

	/**
	 * For example, position 3 sets bg_pattern[2], which is pattern3; position 0 drops any pattern
	 * and opens the color picker at most once per second.
	 */
	private void Collage_bg(int position, ImageView background_con) {

		if (position == 0) {
			// Colorpicker

			if (bgd_image != null) {
				bgd_image = null;
				System.gc();
			}
			
			
			if (isClicked) {
        		return;
        	}
        	isClicked = true;
        	background_con.postDelayed(new Runnable() {
				public void run() {
        			isClicked = false;
        			}
        		}, 1000);
			colorpicker();
		} else {

			background.refreshDrawableState();

			// Remembered so that choosing the picker or destroying the activity can drop the
			// reference.
			bgd_image = bg_pattern[position - 1];
			background.setBackgroundResource(bgd_image);
		}
	}

	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {

		public GestureListener() {
		}

		/**
		 * Returning true for the first touch lets the detector keep the gesture and recognise the
		 * second tap.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			
			if(bg_gallery.getVisibility() == View.VISIBLE)
			{
				bg_gallery.setVisibility(View.GONE);				
			}
			try {
				
				// Writes the selected image to a new JPEG in PicTune and opens the editor on that
				// file. If no image is selected, the exception shows "No images".
				Bitmap bitmap = PhotoSortrView.e_image
						.returnSelectedImageBitmap();
				
				StartImageRemaker(getImageUri(CollageActivity.this, bitmap));
				return true;
			} catch (Exception ee) {
				Toast.makeText(getApplicationContext(), "No images",
						Toast.LENGTH_SHORT).show();
				
			} catch (OutOfMemoryError oo) {
				Toast.makeText(getApplicationContext(),
						"Please free some memory.", Toast.LENGTH_SHORT).show();
				
			}

			return true;
		}

		
	}

	/**
	 * Builds the exit confirmation on a transparent window. The "yes" button leaves the activity
	 * and the "no" button only closes the dialog.
	 */
	public void CollageDidalog(String heading, String dec, String yes,
			String no) {
		final Dialog picmaker_dialog = new Dialog(CollageActivity.this);
		picmaker_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView pic_dialog_text = picmaker_dialog
				.findViewById(R.id.pic_reset_txt);
		TextView pic_dialog_heading = picmaker_dialog
				.findViewById(R.id.pic_reset_confirm);

		pic_dialog_text.setText(dec);

		pic_dialog_heading.setText(heading);
		TextView pic_dialog_Yes = picmaker_dialog
				.findViewById(R.id.pic_dialog_yes);
		TextView pic_dialog_no = picmaker_dialog
				.findViewById(R.id.pic_dialog_no);
		pic_dialog_Yes.setText(yes);
		pic_dialog_no.setText(no);
		pic_dialog_Yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (interstitial1.isLoaded()) {
					interstitial1.show();
				}

				if (bitmapArray.size() > 0) {
					bitmapArray.clear();
				}

				// finish() only schedules the close, so the cleanup below still runs in this
				// click.
				finish();

				if (tempuri != null) {

					try {
						File f = new File(tempuri.getPath());
						if (f.exists()) {
							// From API level 11 the edited file's MediaStore entry is removed;
							// older versions delete the file directly.
							if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
								deleteFileFromMediaStore(
										getApplicationContext()
												.getContentResolver(), f);
							} else {
								f.delete();
							}
						}

						// Below API level 18, broadcasting a media mount makes the gallery rescan
						// external storage.
						if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
							Intent i = new Intent(
									Intent.ACTION_MEDIA_MOUNTED,
									Uri.parse("file://"
											+ Environment
													.getExternalStorageDirectory()));

							sendBroadcast(i);
						}
					} catch (Exception e) {

						e.printStackTrace();
						finish();
					}
				}

				picmaker_dialog.dismiss();
			}
		});
		pic_dialog_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picmaker_dialog.dismiss();
			}
		});
		picmaker_dialog.show();
	}

	public void collage_click2(View view) {

		// A missing or non-numeric tag leaves 0, which matches no case, so the click does nothing.
		int getTag = 0;
		try {
			getTag = Integer.parseInt(view.getTag().toString());

		} catch (Exception ee) {
		}

		switch (getTag) {

		case 1:
			// Color galary
			if (bg_gallery.getVisibility() == View.VISIBLE) {
				bg_gallery.setVisibility(View.GONE);
			} else {
				bg_gallery.setVisibility(View.VISIBLE);
			}
			
			break;

		case 2:
			// Save image

			if (isClicked) {
        		// Repeated save taps within one second are ignored, so only one capture task
        		// starts.
        		return;
        	}
        	isClicked = true;
        	view.postDelayed(new Runnable() {
				public void run() {
        			isClicked = false;
        			}
        		}, 1000);
        	new CreateFinalimageasyc().execute();
			
			break;

		}
	}

	/**
	 * Works depth first: it detaches each background's callback and then empties every view group,
	 * so drawables no longer point back at the views.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Images are unloaded before the file and view cleanup below.
		if (photoSorter!= null) {
			photoSorter.unloadImages();
		}
		if (bgd_image != null) {
			bgd_image = null;
			System.gc();
		}
		// Runs only when shareImageFileName holds a path.
		if (shareImageFileName != null) {
			try {

				File f = new File(shareImageFileName);
				if (f.exists()) {
					f.delete();
				}
				// From API level 18, scanning with deleteFile true makes the scan callback remove
				// the file's MediaStore entry.
				if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

					scanFile(shareImageFileName, true);
				}

				if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
					Intent i = new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://"
									+ Environment.getExternalStorageDirectory()));
					sendBroadcast(i);
				} else {
					Intent i = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					i.setData(Uri.fromFile(new File(shareImageFileName)));
					sendBroadcast(i);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// Starts from the parent_rel layout; a failure, such as the view not being found, is
			// ignored.
			unbindDrawables(findViewById(R.id.parent_rel));
			System.gc();

		} catch (Exception ee) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is not called for the back key: it either hides the swatch strip or asks
		// for confirmation, and only the dialog's Exit button finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(bg_gallery.getVisibility() == View.VISIBLE)
			{
				bg_gallery.setVisibility(View.GONE);
			}
			else
			{
				CollageDidalog("Confirm", "Do you really want to exit?", "Exit",
						"No");
			}
			return false;

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			
			// The center key is forwarded to the sorter view.
			photoSorter.trackballClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public Uri getImageUri(Context inContext, Bitmap inImage) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		// The returned Uri points at a new randomly named JPEG in PicTune.
		String path = saveImageToSdcard("PicTune", 100, inImage);

		return Uri.fromFile(new File(path));
	}

	/**
	 * Writes the bitmap to external storage under subfoldername/filename.jpg and asks the media
	 * scanner to index it. It returns whether the file exists afterwards.
	 */
	private boolean saveImage(String filename, String subfoldername,
			int quality, Bitmap mbitmap) {

		String path = Environment.getExternalStorageDirectory().toString()
				+ File.separator + subfoldername + File.separator;
		File temppath = new File(path);
		temppath.mkdirs();

		BitmapFactory.Options options = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			options = new BitmapFactory.Options();
			options.inSampleSize = 5;

			// Set before writing, because the caller reads tempimagepath right after this call.
			tempimagepath = path + filename + ".jpg";
			File mfile = new File(tempimagepath);

			// An existing file with the same name is deleted and recreated, so each save starts
			// from an empty file.
			if (!mfile.exists()) {
				try {
					mfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				mfile.delete();

				try {
					mfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			fos = new FileOutputStream(mfile);
			bos = new BufferedOutputStream(fos);
			try {
				mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} catch (NullPointerException ne) {
				mfile.delete();
			} finally {
				bos.close();
			}

			MediaScannerConnection.scanFile(CollageActivity.this,
					new String[] { mfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (IOException e) {
			new File(tempimagepath).delete();
		}

		// Returns false after an IOException, because that path deletes the file.
		return new File(tempimagepath).exists();
	}

	/**
	 * Like saveImage, but picks a random UUID file name and returns that path. An IOException
	 * while writing is ignored and the same path is still returned.
	 */
	private String saveImageToSdcard(String subfoldername, int quality,
			Bitmap mbitmap) {
		
		
		String path = Environment.getExternalStorageDirectory() + File.separator  + subfoldername + File.separator;
		File temppath = new File(path);
		temppath.mkdirs();

		BitmapFactory.Options options = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		String imagePath = null;
		try {
			options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			
			
			
			imagePath = path + UUID.randomUUID().toString()+".jpg";
			File mfile = new File(imagePath);
			
			if (!mfile.exists()) {
				try {
					mfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				mfile.delete();
				
				try {
					mfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			fos = new FileOutputStream(mfile);
			bos = new BufferedOutputStream(fos);
			try {
				mbitmap.compress(Bitmap.CompressFormat.JPEG,
						quality, bos);
				bos.flush();
			} catch (NullPointerException ne) {
			} finally {
				bos.close();
			}

			MediaScannerConnection.scanFile(CollageActivity.this,
					new String[] { mfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (IOException e) {
		}

		return imagePath;
	}
	
	/**
	 * When deleteFile is true, the MediaStore entry the scanner reports is deleted once the scan
	 * completes; if no Uri is reported, nothing is removed.
	 */
	private void scanFile(String path, boolean deleteFile) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { path }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String scannedPath,
								Uri scannedUri) {
							if (deleteFile) {

								if (scannedUri != null) {

									getApplicationContext()
											.getContentResolver().delete(
													scannedUri, null, null);
								}
							}
						}
					});
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
	
	public void colorpicker() {

		// The picker opens on cyan. OK replaces any pattern with a plain color; cancel leaves the
		// background unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.CYAN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {

						try {

							background.refreshDrawableState();
							background.setBackgroundColor(color);

						} catch (Exception e) {

							Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}
				});

		dialog.show();

	}
	
	/**
	 * Uses one fixed file name in DefaultFolderName, so each call overwrites the previous output,
	 * and returns that path even if writing failed.
	 */
	public String saveBitmap(int quality, Bitmap mbitmap) {
		
		String path = Environment.getExternalStorageDirectory().toString()
				+ File.separator + DefaultFolderName + File.separator;
		
		File temppath = new File(path);
		temppath.mkdirs();
		String imagePath = null;
		
		BitmapFactory.Options options = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			
			
			
			
			imagePath = path + "0102030799" + ".jpg";
			File mfile = new File(imagePath);
			if (!mfile.exists()) {
				try {
					mfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				mfile.delete();
				try {
					mfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			fos = new FileOutputStream(mfile);
			bos = new BufferedOutputStream(fos);
			try {
				mbitmap.compress(Bitmap.CompressFormat.JPEG,
						quality, bos);
				bos.flush();
			} catch (NullPointerException ne) {
			}
			bos.close();
			MediaScannerConnection.scanFile(CollageActivity.this,
					new String[] { mfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imagePath;

	}


	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

}
