/*
 * Lets the user pick several images from the MediaStore in a grid and returns their file paths to
 * the caller. onCreate queries every image row into a GalleryAdapter in multiple-pick mode. A tap
 * on a cell flips that entry's selection flag, and the OK button reads the flagged entries back
 * from the adapter into the result. With nothing selected, OK shows a toast and the activity stays
 * open.
 */
package com.evnonex.artstudio.collage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evnonex.artstudio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Answers "evnonex.artstudio.ACTION_MULTIPLE_PICK": lists the device's pictures, newest first, and
 * returns the selected paths in the String[] extra "all_path".
 */
public class CustomGalleryActivity extends Activity {

	GridView gridGallery;
	GalleryAdapter adapter;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		// The screen width in pixels sizes the cells; the adapter makes each a third of it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialised only on the first visit
		// and must be ready before the adapter displays images.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		gridGallery = findViewById(R.id.gallery_grid);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader, metrics.widthPixels);
		adapter.setMultiplePick(true);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the index into the adapter's list, in the same order
				// getGalleryPhotos returned.
				adapter.changeSelection(position);
			}
		});
		// The query runs synchronously on the main thread here, and the grid is filled in one
		// step.
		adapter.addAll(getGalleryPhotos());

		findViewById(R.id.gallery_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<CustomGallery> selected = adapter.getSelected();
				if (selected.size() == 0) {
					Toast.makeText(getApplicationContext(), "Please select images",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Paths keep the grid's order, so the result is newest first as well.
				String[] allPath = new String[selected.size()];
				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selected.get(i).sdcardPath;
				}
				setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
				finish();
			}
		});
	}

	/**
	 * Reads the DATA column of each row as the file path. A null cursor gives an empty list and so
	 * an empty grid.
	 */
	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(dataColumn);
				galleryList.add(item);
			}
			cursor.close();
		}
		return galleryList;
	}
}
