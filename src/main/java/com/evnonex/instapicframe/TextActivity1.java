/*
 * Lets the user type a message and style it, then hands it back to the calling activity. Two
 * Gallery strips, filled by the inner FontStyle and FontSize adapters, apply a typeface and a size
 * to the EditText as items are tapped. The color button opens an AmbilWarnaDialog that sets the
 * text color. The font, color and size buttons share one onClick handler, which keeps at most one
 * gallery panel visible. The chosen text, color, size and font file name are held in fields and
 * packed into the result Intent when Done is pressed with non-empty text.
 */
package com.evnonex.instapicframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity1 extends Activity implements View.OnClickListener {

	/**
	 * File name of the chosen font from typefaceList. It stays null until a font is tapped, so in
	 * that case the result's "typeface" extra is null.
	 */
	private String typeFaceName = null;

	/**
	 * Preview images for the font gallery. Each index must match typefaceList and the position
	 * chain in the font click listener, because one tapped position indexes all three.
	 */
	private Integer[] fontstyle_drawable = { R.drawable.font1_creator,
			R.drawable.font2_gangnam, R.drawable.font3_greet,
			R.drawable.font4_itcedscr, R.drawable.font5_little,
			R.drawable.font6_miss, R.drawable.font7_miss,
			R.drawable.font8_postoffice, R.drawable.font9_riesling,
			R.drawable.font10_southern, };

	/**
	 * Preview images for the size gallery: twenty entries that line up with the sizes 22 to 98
	 * picked in the size click listener.
	 */
	Integer[] fontsize_drawable = { R.drawable.text_22, R.drawable.text_26,
			R.drawable.text_30, R.drawable.text_34, R.drawable.text_38,
			R.drawable.text_42, R.drawable.text_46, R.drawable.text_50,
			R.drawable.text_54, R.drawable.text_58, R.drawable.text_62,
			R.drawable.text_66, R.drawable.text_70, R.drawable.text_74,
			R.drawable.text_78, R.drawable.text_82, R.drawable.text_86,
			R.drawable.text_90, R.drawable.text_94, R.drawable.text_98 };

	/**
	 * Typeface most recently loaded from assets; it stays null until a font is tapped.
	 */
	private Typeface externalFont = null;
	private Gallery font_style_ga, font_size_ga;

	LinearLayout font_style_but, font_color_but, font_size_btn, font_done_but;

	/**
	 * Asset file names, in the same order as fontstyle_drawable. Only the name is sent back, not
	 * the loaded Typeface.
	 */
	private String[] typefaceList = new String[] {
			"Creator_Campotype_smcp.otf", "Gangnam.ttf", "GREEB___.ttf",
			"ITCEDSCR.TTF", "Little Snorlax.ttf",
			"Miss Smarty Pants Skinny.ttf", "Miss Smarty Pants.ttf",
			"POSTOFFICE.ttf", "riesling.ttf",
			"SouthernAire_Personal_Use_Only.ttf", };

	private LinearLayout font_style_lay, font_size_lay;

	private String edit_text_str = null;

	/**
	 * This starting size of 100 applies until a size is tapped. setTextSize reads it as scaled
	 * pixels.
	 */
	private float textsize = 100.0f;
	private int textcolor = 0;

	private EditText text_edt = null;
	private TextView mFontTextView, mColorTextView, mSizeTextView,mTopTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsyles1);
		
		// Roboto Light from the assets fonts folder styles only the button labels and the title,
		// not the editable text.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/roboto_light.ttf");
		mFontTextView = findViewById(R.id.btn_font_text);
		mColorTextView = findViewById(R.id.btn_color_text);
		mSizeTextView = findViewById(R.id.btn_size_text);
		mTopTextView = findViewById(R.id.addtextview);

		mFontTextView.setTypeface(font);
		mColorTextView.setTypeface(font);
		mSizeTextView.setTypeface(font);
		mTopTextView.setTypeface(font);
		
		text_edt = findViewById(R.id.text_edt);

		// White is the starting color, so a result sent without opening the picker reports
		// Color.WHITE.
		textcolor = Color.WHITE;
		text_edt.setTextColor(textcolor);
		text_edt.setTextSize(textsize);
		font_style_lay = findViewById(R.id.font_style_lay);
		font_size_lay = findViewById(R.id.font_size_lay);

		font_style_but = findViewById(R.id.btnFonts);
		font_style_but.setOnClickListener(this);

		font_color_but = findViewById(R.id.btnColor);
		font_color_but.setOnClickListener(this);

		font_size_btn = findViewById(R.id.btnSize);
		font_size_btn.setOnClickListener(this);

		font_done_but = findViewById(R.id.btnDoneText);
		font_done_but.setOnClickListener(this);

		font_style_ga = findViewById(R.id.font_style_ga);
		font_style_ga.setAdapter(new FontStyle(TextActivity1.this));

		font_style_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0 to 9 match the ten gallery items. Each branch creates a fresh
				// Typeface from the assets root by file name, not from the fonts folder used in
				// onCreate.
				if (position == 0) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"Creator_Campotype_smcp.otf");
				} else if (position == 1) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"Gangnam.ttf");
				} else if (position == 2) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"GREEB___.ttf");
				} else if (position == 3) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"ITCEDSCR.TTF");
				} else if (position == 4) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"Little Snorlax.ttf");
				} else if (position == 5) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"Miss Smarty Pants Skinny.ttf");
				} else if (position == 6) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"Miss Smarty Pants.ttf");
				} else if (position == 7) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"POSTOFFICE.ttf");
				} else if (position == 8) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"riesling.ttf");
				} else if (position == 9) {
					externalFont = Typeface.createFromAsset(getAssets(),
							"SouthernAire_Personal_Use_Only.ttf");
				}

				// Records the file name alongside the Typeface; onClick puts the name, not the
				// Typeface, into the result.
				typeFaceName = typefaceList[position];

				text_edt.setTextSize(textsize);
				text_edt.setTypeface(externalFont);

			}
		});

		font_size_ga = findViewById(R.id.font_size_ga);
		font_size_ga.setAdapter(new FontSize(TextActivity1.this));

		font_size_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Sizes step by 4 from 22, so size = 22 + 4 * position. For example, position 5
				// gives 22 + 20 = 42, and position 19 gives 98.
				if (position == 0) {
					textsize = 22.0f;
				} else if (position == 1) {
					textsize = 26.0f;
				} else if (position == 2) {
					textsize = 30.0f;
				} else if (position == 3) {
					textsize = 34.0f;
				} else if (position == 4) {
					textsize = 38.0f;
				} else if (position == 5) {
					textsize = 42.0f;
				} else if (position == 6) {
					textsize = 46.0f;
				} else if (position == 7) {
					textsize = 50.0f;
				} else if (position == 8) {
					textsize = 54.0f;
				} else if (position == 9) {
					textsize = 58.0f;
				} else if (position == 10) {
					textsize = 62.0f;
				} else if (position == 11) {
					textsize = 66.0f;
				} else if (position == 12) {
					textsize = 70.0f;
				} else if (position == 13) {
					textsize = 74.0f;
				} else if (position == 14) {
					textsize = 78.0f;
				} else if (position == 15) {
					textsize = 82.0f;
				} else if (position == 16) {
					textsize = 86.0f;
				} else if (position == 17) {
					textsize = 90.0f;
				} else if (position == 18) {
					textsize = 94.0f;
				} else if (position == 19) {
					textsize = 98.0f;
				} else {
					// Any other position returns without touching textsize or the EditText.
					return;
				}

				text_edt.setTextSize(textsize);

			}
		});
	}
	
	  public void colorpicker(){
	    	
	    	// The dialog always opens on green, not on the current textcolor. onOk stores the pick
	    	// in textcolor so that it is sent with the result, while onCancel keeps the previous
	    	// color.
	    	AmbilWarnaDialog  cpd = new AmbilWarnaDialog(this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	    		
	    		@Override
	    		public void onOk(AmbilWarnaDialog  dialog, int color){
		          // color is the color selected by the user.
	    			textcolor = color;
	    			text_edt.setTextColor(color);
	    		}

	    		@Override
	    		public void onCancel(AmbilWarnaDialog  dialog){
		          // cancel was selected by the user
	    		}
	    	});

	    	cpd.show();
	    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Fonts and Size each show their own panel and hide the other one. Color leaves both
		// panels as they are.
		if (v.getId() ==  R.id.btnFonts) {
			font_style_lay.setVisibility(View.VISIBLE);
			font_size_lay.setVisibility(View.GONE);
		}
		else if (v.getId() ==  R.id.btnSize) {
			font_size_lay.setVisibility(View.VISIBLE);
			font_style_lay.setVisibility(View.GONE);
		}
		else if (v.getId() ==  R.id.btnColor) {
			colorpicker();
		}
		else if (v.getId() ==  R.id.btnDoneText) {

			edit_text_str = text_edt.getText().toString();

			// An empty message shows a toast and keeps the activity open, with no result set.
			if (edit_text_str.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Some Message", Toast.LENGTH_SHORT).show();
			} else {
				// The extras carry a String, an int color, a float size and a possibly null font
				// file name. RESULT_OK is set only here; leaving by Back returns the default
				// cancelled result with no extras.
				Intent intent = new Intent();
				intent.putExtra("text", edit_text_str);
				intent.putExtra("textcolor", textcolor);
				intent.putExtra("textsize", textsize);
				intent.putExtra("typeface", typeFaceName);

				setResult(RESULT_OK, intent);

				finish();
			}

		}
	}

	/**
	 * Adapter for the font gallery. Its count comes from fontstyle_drawable, so the gallery shows
	 * ten items and tapped positions stay within the listener's range.
	 */
	class FontStyle extends BaseAdapter {
		int imageBackground;
		Context ctx;

		public FontStyle(TextActivity1 textActivity1) {

			ctx = textActivity1;

		}

		@Override
		public int getCount() {
			return fontstyle_drawable.length;
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are just the position, since both click listeners use only the
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call and convertView is not reused.
			// imageBackground is never assigned, so it is 0 and no background resource is set.
			ImageView iView = new ImageView(ctx);
			iView.setImageResource(fontstyle_drawable[position]);
			iView.setScaleType(ImageView.ScaleType.FIT_XY);
			iView.setBackgroundResource(imageBackground);

			return iView;
		}

	}

	/**
	 * Works like FontStyle but over fontsize_drawable, giving the twenty size previews.
	 */
	class FontSize extends BaseAdapter {
		int imageBackground;
		Context ctx;

		public FontSize(TextActivity1 textActivity1) {

			ctx = textActivity1;

		}

		@Override
		public int getCount() {
			return fontsize_drawable.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iView = new ImageView(ctx);
			iView.setImageResource(fontsize_drawable[position]);
			iView.setScaleType(ImageView.ScaleType.FIT_XY);
			iView.setBackgroundResource(imageBackground);

			return iView;
		}

	}
}
