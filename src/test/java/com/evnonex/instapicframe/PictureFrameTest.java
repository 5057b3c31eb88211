/*
 * Robolectric tests that walk the photo-frame flow from the home screen's tile 5 through the
 * framing screen to ShareActivity, with native graphics so real pixels can be checked. pickPicture
 * builds each activity from the intent the one before it started, and answers the framing screen's
 * pick request with a 40x20 PNG. The tests then use the static helpers to find buttons by tag,
 * send touch drags, render views to bitmaps and compare colours with a tolerance. idle() must run
 * after each step that posts work to the main looper, or later assertions see stale views.
 * TextActivity1Test reuses these helpers.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.out.multitouch.ClipArt;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Tile 5: the framed picture, Text, Sticker and Share on ShareActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureFrameTest {

	/**
	 * Fill colour of the picked picture, so the framed result can be checked for it.
	 */
	static final int PICTURE = Color.rgb(0, 200, 200);
	/**
	 * Colour expected at the centre of the drawn sticker; every check goes through near(), so
	 * small shifts from blending or JPEG saving still match.
	 */
	static final int STICKER = Color.rgb(230, 40, 40); // sticker_1

	static void idle() {
		// Runs every main-looper task due within the next second, including delayed posts up to
		// that time; tasks due later stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Home tile 5 with a picked 40x20 picture; returns the ShareActivity it leads to. */
	static ShareActivity pickPicture() throws Exception {
		// Fully qualified because this package has its own MainActivity, the framing screen built
		// below.
		com.evnonex.artstudio.MainActivity home = Robolectric
				.buildActivity(com.evnonex.artstudio.MainActivity.class).setup().get();
		// The tile's click only records a started intent; the next line reads it and builds the
		// framing activity from it.
		home.findViewById(R.id.rootlayout5).performClick();
		MainActivity frame = Robolectric.buildActivity(MainActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The framing activity asks for a picture during setup, so its first started intent is the
		// pick request.
		Intent pick = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// 40 wide and 20 tall, so the 40x40 result asserted later shows the short side padded: row
		// 3 falls in the white padding and row 20 in the picture.
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(PICTURE);
		// A file in the app's cache dir, handed over below as a file: URI.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivers the result as if the picker had returned this file; the framing activity must
		// then finish itself.
		shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertTrue(frame.isFinishing());

		// ShareActivity is built from the intent the framing activity started when it handled the
		// result.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				shadowOf(frame).getNextStartedActivity()).setup().get();
		idle();
		return share;
	}

	/**
	 * The view must already be laid out: a width or height of 0 makes createBitmap throw
	 * IllegalArgumentException.
	 */
	static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Each RGB channel must differ by less than 30, and alpha is ignored; rgb(230,40,40) against
	 * rgb(210,60,40) gives 20, 20 and 0, so true, but against rgb(200,40,40) the red gap is 30, so
	 * false.
	 */
	static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) < 30 && Math.abs(Color.green(a) - Color.green(b)) < 30
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 30;
	}

	/**
	 * All four events share one down time; the moves go halfway, then the full distance, 20 ms
	 * apart, in the view's own coordinates.
	 */
	static void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/**
	 * Looks through the whole window by tag; with no match it returns null and the caller's
	 * performClick throws.
	 */
	static View button(Activity activity, String tag) {
		return activity.getWindow().getDecorView().findViewWithTag(tag);
	}

	/**
	 * Checks the framed bitmap, then the Text, Sticker and Share buttons in that order, because
	 * the share step expects the sticker added and moved before it.
	 */
	@Test
	public void pickedPictureIsFramedThenTakesTextStickerAndShares() throws Exception {
		ShareActivity share = pickPicture();
		// The frame view is expected to hold a BitmapDrawable; another drawable type fails the
		// cast.
		Bitmap framed = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.frameImageview))
				.getDrawable()).getBitmap();
		assertEquals(40, framed.getWidth());
		assertEquals(40, framed.getHeight());
		assertTrue(near(Color.WHITE, framed.getPixel(20, 3)));
		assertTrue(near(PICTURE, framed.getPixel(20, 20)));

		// Only the started intent is checked; TextActivity1 itself is not built here.
		button(share, "600").performClick();
		assertEquals(TextActivity1.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		idle();

		// The sticker button adds a grid fragment tagged stickerFragment; picking the first of its
		// six items must remove it again.
		button(share, "601").performClick();
		idle();
		Fragment grid = share.getFragmentManager().findFragmentByTag("stickerFragment");
		AdapterView<?> stickers = (AdapterView<?>) grid.getView();
		assertEquals(6, stickers.getAdapter().getCount());
		stickers.performItemClick(null, 0, 0);
		idle();
		assertNull(share.getFragmentManager().findFragmentByTag("stickerFragment"));
		View layout = share.findViewById(R.id.finalImageLayout);
		// Centre of the layout, where the new sticker is expected to be drawn.
		int cx = layout.getWidth() / 2, cy = layout.getHeight() / 2;
		// Child 0 is the picture; the sticker must sit on top of it as child 1.
		assertTrue(((android.view.ViewGroup) layout).getChildAt(1) instanceof ClipArt);
		assertTrue(near(STICKER, render(layout).getPixel(cx, cy)));

		// Drag 100 px right from the centre; the sticker must follow, so its colour shows at
		// cx+100 and no longer at cx-40.
		drag(layout, cx, cy, 100, 0);
		Bitmap moved = render(layout);
		assertTrue(near(STICKER, moved.getPixel(cx + 100, cy)));
		assertTrue(!near(STICKER, moved.getPixel(cx - 40, cy)));

		// Share saves a JPEG into PicTune on external storage and starts Photoshare with its file
		// URI.
		button(share, "602").performClick();
		Intent shared = shadowOf(share).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), shared.getComponent().getClassName());
		File jpeg = new File(shared.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PicTune"), jpeg.getParentFile());
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(jpeg));
		// Read at the same coordinates as the layout, so the saved image must keep the layout's
		// size and the moved sticker.
		assertTrue(near(STICKER, saved.getPixel(cx + 100, cy)));
	}

	/**
	 * While the ad panel is open, drags and the Text and Sticker buttons must do nothing; after
	 * its close button they work again.
	 */
	@Test
	public void nativeAdPanelBlocksClipArtsAndButtonsUntilItsClose() throws Exception {
		ShareActivity share = pickPicture();
		// Adds sticker_1 directly, skipping the grid.
		share.stickerOnClick(R.drawable.sticker_1);
		idle();
		View layout = share.findViewById(R.id.finalImageLayout);
		int cx = layout.getWidth() / 2, cy = layout.getHeight() / 2;

		share.findViewById(R.id.popupButton).performClick();
		View panel = share.findViewById(R.id.layoutContainer);
		assertEquals(View.VISIBLE, panel.getVisibility());
		drag(layout, cx, cy, 100, 0);
		// Drag with the panel open: the sticker is still at the centre.
		assertTrue(near(STICKER, render(layout).getPixel(cx, cy)));
		button(share, "600").performClick();
		button(share, "601").performClick();
		idle();
		// Neither button started an activity or opened the grid.
		assertNull(shadowOf(share).getNextStartedActivity());
		assertNull(share.getFragmentManager().findFragmentByTag("stickerFragment"));

		panel.findViewById(R.id.close_ad_popup).performClick();
		drag(layout, cx, cy, 100, 0);
		assertTrue(near(STICKER, render(layout).getPixel(cx + 100, cy)));
		button(share, "600").performClick();
		assertEquals(TextActivity1.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}
}
