/*
 * Backs the picture grid: it holds CustomGallery entries in insertion order and binds one square
 * cell per entry, loading the entry's file through ImageLoader. Selection lives in each entry's
 * isSeleted flag, flipped by changeSelection and gathered by getSelected. The check mark appears
 * only while multiple pick is on. addAll, clear, changeSelection and setMultiplePick call
 * notifyDataSetChanged so the grid rebinds.
 */
package com.evnonex.artstudio.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.artstudio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells of CustomGallery entries, each a square a third of the given width. In multiple-pick
 * mode a selected entry shows its mark.
 */
public class GalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	ImageLoader imageLoader;

	private boolean isActionMultiplePick;
	private int size;

	public GalleryAdapter(Context c, ImageLoader imageLoader, int width) {
		inflater = LayoutInflater.from(c);
		this.imageLoader = imageLoader;
		// Integer division: a 1080 px width gives 360 px cells, and a 1000 px width gives 333 px
		// with one pixel left over.
		size = width / 3;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when entries are added or removed.
		return position;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list of the same entry objects in grid order; it is empty when nothing is
	 * selected.
	 */
	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSeleted) {
				dataT.add(data.get(i));
			}
		}
		return dataT;
	}

	public void addAll(ArrayList<CustomGallery> files) {
		data.addAll(files);
		notifyDataSetChanged();
	}

	public void changeSelection(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		data.get(position).isSeleted = !data.get(position).isSeleted;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new cell gets fixed size-by-size layout params and a ViewHolder tag; a recycled cell
		// already has both, so only its content is rebound.
		if (convertView == null) {
			// Inflating with a null parent drops the root's layout params from XML, which is why
			// the cell size is set right after.
			convertView = inflater.inflate(R.layout.gallery_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			holder = new ViewHolder();
			holder.imgQueue = convertView.findViewById(R.id.gallery_item_image);
			holder.imgQueueMultiSelected = convertView.findViewById(R.id.gallery_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomGallery item = data.get(pos);
		// Set on every bind, to visible or gone, so a recycled cell does not keep the mark of the
		// entry it showed before.
		holder.imgQueueMultiSelected.setVisibility(
				isActionMultiplePick && item.isSeleted ? View.VISIBLE : View.GONE);
		imageLoader.displayImage("file://" + item.sdcardPath, holder.imgQueue);
		return convertView;
	}

	static class ViewHolder {
		ImageView imgQueue;
		ImageView imgQueueMultiSelected;
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void removeElement(int position) {
		// This change does not notify; the caller must call notifyDataSetChanged for the grid to
		// update.
		data.remove(position);
	}
}
