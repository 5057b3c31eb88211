/*
 * Holds the collage pictures as Img objects and draws them in list order, so the last entry in
 * mImages is on top. On down, the topmost image under the finger is picked. Later moves shift it
 * by the change in the finger position, or in the two-finger midpoint. With two fingers it also
 * scales by the ratio of span lengths and turns by the signed angle between spans. Every event is
 * then handed to CollageActivity's static gestureDetector.
 */
package com.evnonex.artstudio.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.evnonex.instapicframe.Vector2D;

import java.util.ArrayList;

/**
 * The collage canvas: one Img per bitmap of CollageActivity.bitmapArray. One finger drags the image
 * under it, two fingers scale and rotate it; the image last touched is drawn on top and is e_image.
 */
public class PhotoSortrView extends View {

	/**
	 * Static, so it outlives a view instance; unloadImages sets it back to null.
	 */
	static Img e_image;

	ArrayList<Img> mImages = new ArrayList<Img>();

	private Img dragged;
	private float lastX, lastY;
	private Vector2D lastSpan;

	public PhotoSortrView(Context context) {
		super(context);
		// bitmapArray is read once, here; bitmaps added to it later get no Img in this view.
		for (Bitmap b : CollageActivity.bitmapArray) {
			mImages.add(new Img(new BitmapDrawable(context.getResources(), b)));
		}
		// The last bitmap starts as e_image, matching the top of the drawing order; with no
		// bitmaps it stays null.
		e_image = mImages.isEmpty() ? null : mImages.get(mImages.size() - 1);
	}

	/** Reads each image's size from its drawable; images not yet placed are cascaded. */
	public void loadImages(Context context) {
		// The placed flag keeps a second call from moving images the user has already dragged.
		for (int i = 0; i < mImages.size(); i++) {
			Img img = mImages.get(i);
			img.width = img.mDrawable.getIntrinsicWidth();
			img.height = img.mDrawable.getIntrinsicHeight();
			if (!img.placed) {
				// Cascade: at scale 1 and angle 0, image i's top-left corner lands at 20 + 40·i
				// px. For example, the third image (i = 2) lands at (100, 100).
				img.centerX = img.width / 2f + 20 + 40 * i;
				img.centerY = img.height / 2f + 20 + 40 * i;
				img.placed = true;
			}
		}
		invalidate();
	}

	/**
	 * Drops every image and the selection; after this the view draws nothing and loadImages has
	 * nothing to size.
	 */
	public void unloadImages() {
		for (Img img : mImages) {
			img.mDrawable = null;
		}
		mImages.clear();
		e_image = null;
		dragged = null;
	}

	/** Makes the next image e_image and brings it to the front. */
	public void trackballClicked() {
		if (mImages.isEmpty()) {
			return;
		}
		// indexOf gives -1 when e_image is null or gone, so the step then picks index 0.
		// bringToFront keeps the chosen image last, so each press usually takes the bottom image,
		// and repeated presses cycle through all of them.
		Img next = mImages.get((mImages.indexOf(e_image) + 1) % mImages.size());
		bringToFront(next);
		invalidate();
	}

	private void bringToFront(Img img) {
		// Remove then add keeps a single copy and makes it last, which onDraw paints on top.
		mImages.remove(img);
		mImages.add(img);
		e_image = img;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Img img : mImages) {
			img.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			// Searches from the end so the topmost image wins where images overlap; a touch on
			// empty space leaves dragged null and moves nothing.
			for (int i = mImages.size() - 1; i >= 0; i--) {
				if (mImages.get(i).contains(event.getX(), event.getY())) {
					dragged = mImages.get(i);
					bringToFront(dragged);
					invalidate();
					break;
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Sets the span and midpoint baselines so the first two-finger move does not make the
			// image jump.
			lastSpan = span(event);
			lastX = (event.getX(0) + event.getX(1)) / 2;
			lastY = (event.getY(0) + event.getY(1)) / 2;
			break;
		case MotionEvent.ACTION_MOVE:
			// With two or more fingers, only pointers 0 and 1 count; their midpoint is the
			// position used.
			float x = event.getX(0), y = event.getY(0);
			if (event.getPointerCount() > 1) {
				x = (x + event.getX(1)) / 2;
				y = (y + event.getY(1)) / 2;
				Vector2D span = span(event);
				// The zero-length check avoids dividing by zero when both fingers started at one
				// point. Example: a span growing from 100 to 150 px multiplies scale by 1.5.
				if (dragged != null && lastSpan != null && lastSpan.getLength() > 0) {
					dragged.scale *= span.getLength() / lastSpan.getLength();
					dragged.angle += Vector2D.getSignedAngleBetween(lastSpan, span);
				}
				lastSpan = span;
			}
			if (dragged != null) {
				dragged.centerX += x - lastX;
				dragged.centerY += y - lastY;
				invalidate();
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Continues from the finger that stays, so the image does not jump to it. Clearing
			// lastSpan makes the next two-finger move only set a new baseline.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			lastSpan = null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = null;
			lastSpan = null;
			break;
		}
		// Every event reaches the gesture detector, whether or not an image is under the finger;
		// returning true keeps the rest of the gesture coming to this view.
		CollageActivity.gestureDetector.onTouchEvent(event);
		return true;
	}

	private static Vector2D span(MotionEvent event) {
		// The vector from pointer 0 to pointer 1; it needs at least two pointers in the event.
		return new Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	/** One picture on the canvas: its drawable, centre, scale and angle (radians). */
	public static class Img {
		public Drawable mDrawable;
		int width, height;
		float centerX, centerY, scale = 1f, angle;
		boolean placed;

		Img(Drawable drawable) {
			mDrawable = drawable;
		}

		/**
		 * Moves the point into the image's own frame by undoing rotation and scale, then tests it
		 * against the unscaled half-size. Example: angle 0, scale 2, width 100, a point 90 px
		 * right of centre maps to 45 and counts as inside.
		 */
		boolean contains(float x, float y) {
			double dx = x - centerX, dy = y - centerY;
			double cos = Math.cos(-angle), sin = Math.sin(-angle);
			double lx = (dx * cos - dy * sin) / scale, ly = (dx * sin + dy * cos) / scale;
			return Math.abs(lx) <= width / 2f && Math.abs(ly) <= height / 2f;
		}

		void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(centerX, centerY);
			canvas.rotate((float) Math.toDegrees(angle));
			canvas.scale(scale, scale);
			// width - width / 2 keeps odd sizes whole: width 101 gives bounds from -50 to 51,
			// centred on the origin that translate moved to centerX, centerY.
			mDrawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
			mDrawable.draw(canvas);
			canvas.restore();
		}

		/**
		 * Returns the bitmap the drawable wraps, without the view's scale or rotation.
		 */
		public Bitmap returnSelectedImageBitmap() {
			return ((BitmapDrawable) mDrawable).getBitmap();
		}
	}
}
