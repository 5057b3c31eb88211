/*
 * Robolectric test of the text screen opened from ShareActivity's tag 600 button. Done with an
 * empty field must toast and stay open. After text, font, size and colour are chosen, Done must
 * finish with a result holding the typeface, size and colour. The result is then passed back to
 * ShareActivity, whose layout must show pixels in exactly that colour.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivity1Test {

	@Test
	public void emptyTextStaysAndStyledTextComesBackAsClipArt() throws Exception {
		ShareActivity share = PictureFrameTest.pickPicture();
		PictureFrameTest.button(share, "600").performClick();
		Intent request = shadowOf(share).getNextStartedActivity();
		TextActivity1 text = Robolectric.buildActivity(TextActivity1.class, request).setup().get();

		// Nothing typed yet, so Done must be refused.
		text.findViewById(R.id.btnDoneText).performClick();
		assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
		assertFalse(text.isFinishing());

		((EditText) text.findViewById(R.id.text_edt)).setText("Hi");
		text.findViewById(R.id.btnFonts).performClick();
		((AdapterView<?>) text.findViewById(R.id.font_style_ga)).performItemClick(null, 2, 2);
		text.findViewById(R.id.btnSize).performClick();
		((AdapterView<?>) text.findViewById(R.id.font_size_ga)).performItemClick(null, 5, 5);
		text.findViewById(R.id.btnColor).performClick();
		// Idle before reading the hue view, so the dialog is laid out and its height is not 0.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		PictureFrameTest.idle();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long t = SystemClock.uptimeMillis();
		// A tap on the hue bar one third of the way down selects a new hue; OK then applies it.
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 3f, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, hue.getHeight() / 3f, 0));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PictureFrameTest.idle();
		text.findViewById(R.id.btnDoneText).performClick();

		assertTrue(text.isFinishing());
		Intent result = shadowOf(text).getResultIntent();
		assertEquals("GREEB___.ttf", result.getStringExtra("typeface"));
		assertEquals(42f, result.getFloatExtra("textsize", 0), 0);
		int colour = result.getIntExtra("textcolor", 0);
		// Only required to differ from green and white, not to equal one exact value.
		assertTrue(colour != Color.GREEN && colour != Color.WHITE);

		// Hands the text screen's result back to ShareActivity as an OK result for the same
		// request.
		shadowOf(share).receiveResult(request, Activity.RESULT_OK, result);
		PictureFrameTest.idle();
		Bitmap shown = PictureFrameTest.render(share.findViewById(R.id.finalImageLayout));
		// Counts exact matches only, so blended edge pixels are not counted; more than 20 shows
		// the text was drawn.
		int inked = 0;
		for (int y = 0; y < shown.getHeight(); y++)
			for (int x = 0; x < shown.getWidth(); x++)
				if (shown.getPixel(x, y) == colour) inked++;
		assertTrue(inked > 20);
	}
}
