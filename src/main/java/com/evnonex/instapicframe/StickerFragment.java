package com.evnonex.instapicframe;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * A grid of stickers over ShareActivity. A tap hands the sticker's drawable id to the listener
 * and closes the grid.
 */
public class StickerFragment extends Fragment {

	public interface StickerGridClickListner {
		void stickerOnClick(int stickerDrawableId);
	}

	private final int[] stickers = { R.drawable.sticker_1, R.drawable.sticker_2,
			R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5,
			R.drawable.sticker_6 };

	private StickerGridClickListner listener;

	public void setOnStickerGridClickListner(StickerGridClickListner listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final int size = (int) (80 * getResources().getDisplayMetrics().density);
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setGravity(Gravity.CENTER);
		grid.setBackgroundColor(Color.argb(200, 0, 0, 0));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return stickers.length;
			}

			@Override
			public Object getItem(int position) {
				return stickers[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iView = convertView == null ? new ImageView(getActivity())
						: (ImageView) convertView;
				iView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iView.setImageResource(stickers[position]);
				return iView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.stickerOnClick(stickers[position]);
				getFragmentManager().beginTransaction().remove(StickerFragment.this).commit();
			}
		});
		return grid;
	}
}
