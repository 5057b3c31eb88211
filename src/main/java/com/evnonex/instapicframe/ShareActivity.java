/*
 * Shows a picture received through the launching intent, lets the user stack text and sticker
 * bitmaps on it as ClipArt children of a frame layout, then flattens that layout into a JPEG and
 * opens a share screen. Text comes back from TextActivity1 through onActivityResult, getText and
 * textAsBitmap, stickers come from the StickerFragment callback, and both end in
 * AddBitmapOnFramelayout. Sharing runs save, shareImageToShareKit and saveImage, then starts
 * Photoshare for a result, and an interstitial is shown when it returns. A separate native-ad
 * popup sets IsNativeAdVisible, which blocks touches, clip art clicks and the toolbar while the ad
 * panel is open.
 */
package com.evnonex.instapicframe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.out.multitouch.ClipArt;
import com.evnonex.ads.AdConstants;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Handles touches on the frame layout itself and receives sticker picks from StickerFragment; most
 * fields are set up in onCreate and read by the click handlers.
 */
public class ShareActivity extends Activity implements View.OnTouchListener,
		StickerFragment.StickerGridClickListner {

	private String mImagePath;
	private ImageView mImageView;
	private FrameLayout mFrameLayout;

	/**
	 * These three values are matched against each toolbar view's tag, so those tags must be the
	 * numeric strings 600, 601 and 602.
	 */
	private final int ADD_TEXT = 600;
	private final int ADD_STICKER = 601;
	private final int SHARE_FRAME = 602;

	private final String INTENT_FINAL_IMAGE_URI = "final_img_path";

	/**
	 * Request code for Photoshare; its return shows the interstitial whatever the result code.
	 */
	private final int REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT = 30;
	private final int REQUEST_FOR_TEXT = 1;
	private final int BASELINE_HEIGHT = 600;

	/**
	 * Filled from the frame layout's drawing cache by save, nulled by callGc after the JPEG is
	 * written, and recycled in onDestroy only if still held.
	 */
	private Bitmap mFinalBitmap = null;
	private Bitmap mBitmap = null;
	Display display;
	/**
	 * Set once a native ad has loaded; the popup click builds the ad view only when this is true,
	 * so popupNativeAd is never read before it is assigned.
	 */
	boolean isNativeInstall;
	private TextView mAddTextView, mStickerTextView, mShareTextView, mTopTextView;
	/**
	 * Holds only the latest text bitmap; each textAsBitmap call replaces the reference, so
	 * onDestroy recycles only the last one.
	 */
	private Bitmap mTextImage = null;
	private InterstitialAd mInterstitial1;
	private LinearLayout requestPopup;
	LinearLayout layoutContainer;
	Animation animation;
	private UnifiedNativeAd popupNativeAd;
	ImageView popUpImageView;
	/**
	 * True while the native ad panel is open; every path that sets it also passes it to
	 * clipArt.setNativeAdVisible.
	 */
	private boolean IsNativeAdVisible = false;
	private AdRequest mAdRequest1;
	/**
	 * Separate instance created at the end of onCreate and used only to carry the ad-visibility
	 * flag; the local of the same name in AddBitmapOnFramelayout shadows it.
	 */
	ClipArt clipArt;
	private int mCurrentApiVersion;
	private DisplayMetrics mDisplayMetrics;
	/**
	 * Screen size in pixels, read once in onCreate and given to every ClipArt on API 17 and above.
	 */
	private int mHeight;
	private int mWidth;
	/**
	 * Debounce flag for the text and share buttons; a task posted on the tapped view clears it
	 * 1000 ms later.
	 */
	private boolean isClicked = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Text is applied only on RESULT_OK, so cancelling the text screen adds nothing.
		if (requestCode == REQUEST_FOR_TEXT) {
			if (resultCode == RESULT_OK) {
				getText(data);
			}
		}

		if (requestCode == REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT) {
			// The interstitial began loading in shareImageToShareKit; if it has not finished by
			// the time the share screen returns, nothing is shown.
			if (mInterstitial1.isLoaded()) {
				mInterstitial1.show();
			}
		}
	}


	private void callGc() {
		// Only acts after a save; destroying the drawing cache makes the next save render the
		// layout again instead of reusing the old capture.
		if (mFinalBitmap != null) {
			mFinalBitmap = null;
			mFrameLayout.clearDisappearingChildren();
			mFrameLayout.destroyDrawingCache();
			System.gc();
		}

	}

	@Override
	protected void onDestroy() {
		// Each bitmap is recycled only if still referenced and not already recycled, so the
		// nulling in callGc keeps this from touching a released cache.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		if (mFinalBitmap != null && !mFinalBitmap.isRecycled()) {
			mFinalBitmap.recycle();
			mFinalBitmap = null;
			System.gc();
		}
		if (mTextImage != null && !mTextImage.isRecycled()) {
			mTextImage.recycle();
			mTextImage = null;
			System.gc();
		}
		super.onDestroy();
	}

	private void deleteFileFromMediaStore(final ContentResolver contentResolver,
										  final File file) {
		// The MediaStore row is matched on its DATA column, tried first with the canonical path
		// and, if canonicalization throws, with the absolute path.
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		}
		catch (final IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?", new String[] {
						canonicalPath });
		// When nothing matched and the two path forms differ, for example through a symlinked
		// storage root, the delete is retried with the absolute path.
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { absolutePath });
			}
		}
	}

	private void getImage() {
		try {

			Intent intent = getIntent();
			Uri uriImage = intent.getData();

			// Without intent data mBitmap stays null and onCreate leaves the image view as laid
			// out.
			if (uriImage != null) {

				mBitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uriImage);

				if (mBitmap == null) {
					Toast.makeText(getApplicationContext(),
							"in sufficient Memory", Toast.LENGTH_SHORT).show();
				}

				// The URI path is treated as a file path, so the file is removed only when that
				// path exists on disk; API 11 and above removes it through MediaStore, older
				// versions delete it directly.
				File image = new File(uriImage.getPath());

				if (image.exists()) {

					if (mCurrentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						deleteFileFromMediaStore(getApplicationContext()
								.getContentResolver(), image);
					} else {
						image.delete();
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	private void getText(Intent data) {
		String text = null;
		Typeface typeface = null;
		float textSize = 0;
		int textColor = 0;

		if (data != null) {
			text = data.getExtras().getString("text");

			// A missing typeface extra gives the default face; otherwise the string is read as an
			// asset path.
			if (data.getExtras().getString("typeface") == null) {
				typeface = Typeface.DEFAULT;
			} else {
				typeface = Typeface.createFromAsset(getAssets(),
						data.getExtras().getString("typeface"));
			}

			textSize = data.getExtras().getFloat("textsize");
			textColor = data.getExtras().getInt("textcolor");

			// getInt returns 0 when the extra is absent, and 0 is also fully transparent, so both
			// cases are drawn in opaque black.
			if (textColor == 0) {
				textColor = Color.BLACK;
			}

		}

		// A null bitmap from textAsBitmap, as for empty text, is ignored by
		// AddBitmapOnFramelayout.
		AddBitmapOnFramelayout(this, textAsBitmap(text, textSize, textColor, typeface));
	}

	private void refreshAdPopUp() {
		// Offline, no request is made and the popup button stays hidden until a later call.
		if (!isConnectedToInternet()) {
			return;
		}

		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
				isNativeInstall = true;

				Bitmap bitmap_native = null;
				try {
					// A missing icon uses the bundled ads drawable, an icon without a drawable
					// gives a null bitmap that clears the view, and any failure such as a
					// non-bitmap drawable falls back to the bundled drawable.
					bitmap_native = ad.getIcon() == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads) :
							ad.getIcon().getDrawable() == null ? null : ((BitmapDrawable) ad.getIcon().getDrawable()).getBitmap();
				} catch (Exception e) {
					bitmap_native = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
				}
				popUpImageView.setImageBitmap(bitmap_native);

				popupNativeAd = ad;
				// The button is shown, enabled and started on the pulsing animation, which repeats
				// until the popup click cancels it.
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});

		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);


		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load immediately starts another request through this same method.
				refreshAdPopUp();
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void stickerOnClick(int stickerDrawableId) {
		// The sticker resource is decoded at the resource's density scaling and placed like any
		// text bitmap.
		AddBitmapOnFramelayout(this, BitmapFactory.decodeResource(getResources(),
				stickerDrawableId));
	}

	@Override
	public void onBackPressed() {
		// While the ad panel is open, back closes it and requests a fresh popup ad instead of
		// leaving the screen.
		if (layoutContainer.getVisibility() == View.VISIBLE) {
			refreshAdPopUp();
			layoutContainer.removeAllViews();
			layoutContainer.setVisibility(View.GONE);
			IsNativeAdVisible = false;
			clipArt.setNativeAdVisible(IsNativeAdVisible);
			return;
		}
		super.onBackPressed();
	}

	private void save() {
		// Enabling the cache makes getDrawingCache render the frame layout with all its clip art
		// children; shreStkrTxtClick runs disableall just before this.
		mFrameLayout.setDrawingCacheEnabled(true);
		mFinalBitmap = mFrameLayout.getDrawingCache();
		shareImageToShareKit();
	}

	/**
	 * Writes a JPEG with a random UUID name under dir_name on external storage. The path is
	 * returned once built; a failed write removes the file, so callers must check that it exists.
	 */
	private String saveImage(String dir_name, int image_quality, Bitmap bitmap) {
		String strMyImagePath = null;

		File sdIconStorageDir = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ dir_name
				+ File.separator);

		// The result of mkdirs is not checked; if the folder is missing, opening the stream throws
		// and the catch below removes the path.
		sdIconStorageDir.mkdirs();

		try {

			Options options = new Options();
			options.inSampleSize = 5;

			strMyImagePath = sdIconStorageDir.toString()
					+ File.separator + UUID.randomUUID().toString()
					+ ".jpg";

			File file = new File(strMyImagePath);

			// Either branch ends with a new empty file at the UUID path; creation errors are only
			// printed because the output stream creates the file anyway.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			FileOutputStream fos = new FileOutputStream(file);

			BufferedOutputStream bos = new BufferedOutputStream(fos);

			try {
				// Quality runs 0 to 100 and the caller passes 100; a null bitmap throws here, the
				// file is deleted, yet the path is still returned.
				bitmap.compress(Bitmap.CompressFormat.JPEG, image_quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
				file.delete();
			} finally {
				bos.close();
			}

			// The scan adds the new JPEG to the media index; the completion callback does nothing.
			MediaScannerConnection.scanFile(this,
					new String[]{file.toString()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});


			// Releases the captured drawing cache now that it has been written.
			callGc();

		} catch (IOException e) {
			// The path was built before anything that can throw, so it is set here.
			new File(strMyImagePath).delete();
		}

		return strMyImagePath;
	}

	private void shareImageToShareKit() {

		// Loading starts now so the ad may be ready when Photoshare returns through
		// onActivityResult.
		mInterstitial1.loadAd(mAdRequest1);

		File image = new File(saveImage("PicTune", 100,
				mFinalBitmap));

		// Photoshare is launched only if the write left a file behind, since saveImage returns the
		// path even after deleting it.
		if (image.exists()) {

			Intent shareIntent = new Intent(ShareActivity.this,
					Photoshare.class);
			shareIntent.setData(Uri.fromFile(image));
			shareIntent.putExtra("AdmobAdId",
					"YOUR_SHAREKIT_AD_UNIT_ID");

			startActivityForResult(shareIntent,
					REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT);
		}
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before getImage and the popup listener run; clipArt is created last,
		// and its users are only listeners that fire after onCreate returns.
		setContentView(R.layout.activity_share);

		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		requestPopup = findViewById(R.id.popupButton);

		layoutContainer = findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

		popUpImageView = findViewById(R.id.popUpImageView);
		mImageView = findViewById(R.id.frameImageview);
		mFrameLayout = findViewById(R.id.finalImageLayout);

		RelativeLayout.LayoutParams layParam = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();

		mCurrentApiVersion = android.os.Build.VERSION.SDK_INT;

		mDisplayMetrics = new DisplayMetrics();
		// These metrics are stored once and are not refreshed on rotation.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mHeight = mDisplayMetrics.heightPixels;
		mWidth = mDisplayMetrics.widthPixels;
		mFrameLayout.setOnTouchListener(this);

		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");

		mAddTextView = findViewById(R.id.text_txt_btn);
		mStickerTextView = findViewById(R.id.text_stickertxt);
		mShareTextView = findViewById(R.id.text_sharetxt);
		mTopTextView = findViewById(R.id.txt_sharestikerpic);

		mAddTextView.setTypeface(type);
		mStickerTextView.setTypeface(type);
		mShareTextView.setTypeface(type);
		mTopTextView.setTypeface(type);

		mInterstitial1 = new InterstitialAd(this);
		// One ad request is built here and reused for every share.
		mInterstitial1.setAdUnitId(AdConstants.adUnitId11);
		mAdRequest1 = new AdRequest.Builder().build();

		getImage();

		if (mBitmap != null) {
			mImageView.setImageBitmap(mBitmap);
		}

		// This bitmap only sets the popup image size: 1.1 times its width on both sides, so a 100
		// px wide button gives a 110 by 110 view.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.next_btn_insta);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.width = (int) (bitmap.getWidth() * 1.1);
		lp.height = (int) (bitmap.getWidth() * 1.1);
		popUpImageView.setLayoutParams(lp);

		// The ad container starts invisible; every later close sets it to GONE instead.
		layoutContainer.setVisibility(View.INVISIBLE);
		requestPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Taps are ignored while the sticker grid fragment is showing.
				if (getFragmentManager().findFragmentByTag("stickerFragment") != null) {
					if (getFragmentManager().findFragmentByTag("stickerFragment").isVisible()) {
						return;
					}
				}
				// Stops the pulse and hides the button before the panel opens, so it cannot be
				// tapped twice.
				animation.cancel();
				animation.reset();
				requestPopup.clearAnimation();
				requestPopup.setVisibility(View.GONE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible = true;
				clipArt.setNativeAdVisible(IsNativeAdVisible);

				// The ad view is built only when an ad has loaded; otherwise the container opens
				// with whatever it already holds.
				if (layoutContainer.getVisibility() == View.VISIBLE && isNativeInstall) {

					UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
					populateUnifiedNativeAdView(popupNativeAd, adView);
					layoutContainer.removeAllViews();
					layoutContainer.addView(adView);
				}
			}
		});

		// Makes the popup pulse without end once refreshAdPopUp starts the animation on an ad
		// load.
		animation.setRepeatCount(Animation.INFINITE);
		refreshAdPopUp();
		clipArt = new ClipArt(this);
	}

	// Touching the layout deselects all clip arts unless the native ad is shown
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both branches return true, consuming the whole gesture, so every event of a touch
		// outside the clip arts deselects them unless the ad is open.
		if(IsNativeAdVisible){
			return true;
		}
		disableall();
		return true;
	}

	// Public method to check network is available or not
	public boolean isConnectedToInternet() {
		// Returns true on the first network reporting CONNECTED; an exception such as a missing
		// permission ends the check with false.
		boolean flag = false;
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo[] = mConnectivityManager
						.getAllNetworkInfo();
				if (mNetworkInfo != null) {
					for (int i = 0; i < mNetworkInfo.length; i++) {
						if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							flag = true;
							break;
						}
					}
				}
			}
			return flag;
		} catch (Exception e) {
			return flag;
		}
	}

	// Public method to add a bitmap as a clip art on the final layout
	public void AddBitmapOnFramelayout(Context context, Bitmap myBitmap) {

		// A null bitmap is ignored, so no empty clip art is added.
		if (myBitmap != null) {
			int screenWidth = 0;
			int screenHeight = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				screenWidth = mWidth;
				screenHeight = mHeight;
			} else {

				// Below API 17 the raw size comes from Display methods looked up by reflection;
				// any failure is only printed and the clip art gets 0 by 0.
				try {

					Method mGetRawH = Display.class.getMethod("getRawHeight");
					Method mGetRawW = Display.class.getMethod("getRawWidth");

					screenWidth = (Integer) mGetRawW.invoke(getWindowManager().getDefaultDisplay());
					screenHeight = (Integer) mGetRawH.invoke(getWindowManager().getDefaultDisplay());

				} catch (IllegalArgumentException e) {

					e.printStackTrace();
				} catch (IllegalAccessException e) {

					e.printStackTrace();
				} catch (InvocationTargetException e) {

					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}

			final ClipArt clipArt = new ClipArt(context, myBitmap, screenWidth, screenHeight);

			// Each new clip art is added last, so it is drawn above earlier ones.
			mFrameLayout.addView(clipArt);
			clipArt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clip art taps are ignored while the ad panel is open; otherwise they
					// deselect every clip art.
					if (IsNativeAdVisible) {
						return;
					}
					disableall();
				}
			});
		}
	}

	public void disableall() {
		for (int i = 0; i < mFrameLayout.getChildCount(); i++) {

			// Children that are not ClipArt are skipped.
			if (mFrameLayout.getChildAt(i) instanceof ClipArt) {
				((ClipArt) mFrameLayout
						.getChildAt(i)).disableAll();
			}
		}
	}

	// Public method to render text into a bitmap
	public Bitmap textAsBitmap(String text, float textSize, int textColor,
							   Typeface typeface) {

		// The bitmap is sized to the text: width is the measured advance and height is the ascent
		// plus descent, both rounded to the nearest pixel.
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setTextAlign(Align.LEFT);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// With an ascent of -37.1 and a descent of 9.8, the baseline is 37.1 and the height is
		// (int)(37.1 + 9.8 + 0.5) = 47.
		float baseline = Math.abs(paint.ascent()); // ascent() is negative

		int width = (int) (paint.measureText(text) + 0.5f); // round

		int height = (int) (baseline + paint.descent() + 0.5f);

		// Empty text measures 0 wide, and null is returned before createBitmap, which rejects a
		// zero width.
		if (width == 0) {
			return null;
		}

		mTextImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mTextImage);

		// Drawing at x 0 and y baseline puts the tallest glyph flush with the top edge.
		canvas.drawText(text, 0, baseline, paint);

		return mTextImage;

	}

	// Public method to define onclick listner on sticker,text,share

	public void shreStkrTxtClick(View stkrsView) {

		// All buttons are ignored while the sticker grid is visible or the ad panel is open.
		if (getFragmentManager().findFragmentByTag("stickerFragment") != null) {
			if (getFragmentManager().findFragmentByTag("stickerFragment").isVisible()) {
				return;
			}
		}

		if(IsNativeAdVisible){
			return;
		}

		// The tag must parse as an integer, or this throws; a tag matching no case does nothing.
		switch (Integer.parseInt(stkrsView.getTag().toString())) {

			case ADD_TEXT:
				if(isClicked)
				{
					return;
				}
				isClicked=true;
				// The reset runs on the UI thread after one second, so taps within that second are
				// dropped.
				stkrsView.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						isClicked=false;
					}
				}, 1000);
				disableall();
				startActivityForResult(new Intent(this, TextActivity1.class), REQUEST_FOR_TEXT);
				break;
			case ADD_STICKER:
				disableall();
				// The fragment is registered under the tag stickerFragment, which the visibility
				// checks in this class look up, and this activity receives its picks through
				// stickerOnClick.
				StickerFragment stickerFragment = new StickerFragment();
				stickerFragment.setOnStickerGridClickListner(this);
				getFragmentManager().beginTransaction().replace(R.id.stickerFragmentHolder, stickerFragment, "stickerFragment")
						.commit();
				break;
			case SHARE_FRAME:
				if(isClicked)
				{
					return;
				}
				isClicked=true;
				stkrsView.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						isClicked=false;
					}
				}, 1000);
				disableall();
				save();
				break;
		}
	}

	// Public method to fill the native ad popup and set its close button listener
	public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// Callers pass popupNativeAd, set in the same load callback that sets isNativeInstall.
		VideoController vc = nativeAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {

				super.onVideoEnd();
			}
		});
		// Both media areas take one third of the screen height, so a 1920 px tall screen gives 640
		// px.
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		final int height = displayMetrics.heightPixels;
		//media view height is a third of the screen
		MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
		ViewGroup.LayoutParams mediaViewParams = mediaView.getLayoutParams();
		mediaViewParams.height = (int) (height / 3f);
		//image view gets the same height
		ImageView imageView = adView.findViewById(R.id.popup_content_image);
		ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
		imageViewParams.height = (int) (height / 3f);
		// Show the media view for video ads, the image view otherwise.
		if (vc.hasVideoContent()) {
			mediaView.setLayoutParams(mediaViewParams);
			adView.setMediaView(mediaView);

			imageView.setVisibility(View.GONE);


		} else {
			imageView.setLayoutParams(imageViewParams);
			adView.setImageView(imageView);

			mediaView.setVisibility(View.GONE);
			List<NativeAd.Image> images = nativeAd.getImages();
			// An ad without images leaves the image view as inflated.
			if (images.size() > 0) {
				imageView.setImageDrawable(images.get(0).getDrawable());
			}
		}

		// These views must be TextView, TextView and Button in ad_unified, since the code below
		// casts them.
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the panel clears the flag and requests a new ad, which brings the popup
				// button back once it loads.
				layoutContainer.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
				clipArt.setNativeAdVisible(IsNativeAdVisible);
				refreshAdPopUp();
			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		// The icon may be missing, so check before displaying it.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}
		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAd);
	}
}
