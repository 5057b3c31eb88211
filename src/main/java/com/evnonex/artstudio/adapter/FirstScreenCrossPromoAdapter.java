/*
 * Shows a list of LaunchDataModel entries as rows, each with the app name and an icon loaded by
 * Picasso. The adapter keeps the list passed to its constructor, so later changes to it appear
 * after a notify call.
 */
package com.evnonex.artstudio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.artstudio.LaunchDataModel;
import com.evnonex.artstudio.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {

    Context context;
    ArrayList<LaunchDataModel> data;

    /**
     * Stores the caller's list itself rather than a copy; it must not be null, since getItemCount
     * calls size on it.
     */
    public FirstScreenCrossPromoAdapter(Context context, ArrayList<LaunchDataModel> array) {
        this.context = context;
        this.data=array;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(FirstScreenCrossPromoHolder holder, int position) {
        holder.tvCrossPromoFirst.setText(data.get(position).getApp_name());
        // The icon is scaled to 280x280 pixels. NO_CACHE and NO_STORE make Picasso neither read
        // from nor write to its memory cache, so every bind, including rebinding a recycled row,
        // loads the image again.
        Picasso.get().load(data.get(position).getIcon_url()).resize(280,280).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imageCrossPromoFirst);
    }

    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);
        return new FirstScreenCrossPromoHolder(view);
    }


    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {
        ImageView imageCrossPromoFirst;
        TextView tvCrossPromoFirst;

        FirstScreenCrossPromoHolder(View view) {
            super(view);
            // Both views are looked up once per holder, not on every bind.
            imageCrossPromoFirst = view.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = view.findViewById(R.id.tvCrossPromoFirst);

        }
    }
}
