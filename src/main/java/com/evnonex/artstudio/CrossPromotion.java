/*
 * Sets up the launch screen's collapsing header based on connectivity, then downloads a JSON list
 * of other apps on a background thread and shows it as a three-column grid whose taps open a store
 * page. crossPromotion() changes the layout on the calling thread and starts LoadCrossPromotionAd.
 * That task fetches the list, caches the raw JSON in shared preferences, drops the current package
 * and binds the grid in onPostExecute. Every view lookup casts the context to LaunchActivity, so
 * it must be one whose layout already holds these views.
 */
package com.evnonex.artstudio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonex.artstudio.adapter.FirstScreenCrossPromoAdapter;
import com.evnonex.artstudio.adapter.RecyclerItemClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossPromotion {
    private Context context;

    public CrossPromotion(Context context) {
        this.context = context;

    }

    /**
     * Picks one of two header layouts from isConnectedToInternet() and starts the download task in
     * both branches, including offline. It must run on the UI thread, because it changes views and
     * calls AsyncTask.execute.
     */
    public void crossPromotion() {
        final View toolbarView = ((LaunchActivity) context).findViewById(R.id.toolbarView);
        final View toolbar = ((LaunchActivity) context).findViewById(R.id.toolbar);
        final AppBarLayout appBarLayout = ((LaunchActivity) context).findViewById(R.id.appBarLayout);
        final CollapsingToolbarLayout collapsingToolbarLayout = ((LaunchActivity) context).findViewById(R.id.collapsingLayout);
        final TextView btnStart = ((LaunchActivity) context).findViewById(R.id.btnStart);

        if (!((LaunchActivity) context).isConnectedToInternet()) {
            // Offline: hide the promo list, fill the screen with the header and lock it open
            ((LaunchActivity) context).findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.GONE);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.background_pictune);

            ViewGroup.LayoutParams params = collapsingToolbarLayout.getLayoutParams();
            // Full screen height in pixels, for example 1920 on a 1080x1920 display, so the header
            // covers the whole screen.
            params.height = context.getResources().getDisplayMetrics().heightPixels;
            collapsingToolbarLayout.setLayoutParams(params);
            collapsingToolbarLayout.setTitleEnabled(false);
            toolbarView.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior());
            ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    // Refusing every drag keeps the full-screen header from being collapsed by
                    // touch.
                    return false;
                }
            });

        } else {

            ((LaunchActivity) context).findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = collapsingToolbarLayout.getLayoutParams();
            // The header gets heightPixels / 1.7, truncated to int; 1920 pixels gives 1129,
            // leaving the rest of the screen for the grid.
            params.height = (int) (context.getResources().getDisplayMetrics().heightPixels / 1.7f);
            collapsingToolbarLayout.setLayoutParams(params);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.half);
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
            toolbarView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                boolean isShow = true;
                // -1 marks the range as unread, so getTotalScrollRange is taken once, on the first
                // callback, after layout has measured the bar.
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when expanded down to -scrollRange when fully
                    // collapsed, so the sum is zero only at full collapse; for example, range 800
                    // and offset -800.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout.setTitle("Try our new Apps");
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle("Try our new Apps");
                        isShow = false;
                    }
                    collapsingToolbarLayout.setCollapsedTitleTypeface(((LaunchActivity) context).typeface);
                    collapsingToolbarLayout.setExpandedTitleTypeface(((LaunchActivity) context).typeface);
                    collapsingToolbarLayout.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                }
            });
        }

        new LoadCrossPromotionAd().execute();
    }

    /**
     * AsyncTask stages run in order: doInBackground does the network and parse work on a worker
     * thread, and onPostExecute touches views on the UI thread. An instance can execute only once,
     * so crossPromotion() creates a new one each call.
     */
    public class LoadCrossPromotionAd extends AsyncTask<Void, Void, ArrayList<LaunchDataModel>> {

        RecyclerView recyclerView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected ArrayList<LaunchDataModel> doInBackground(Void... params) {

            // Returns null on any network or parse failure; onPostExecute treats that like an
            // empty list.
            return loadDataFromJson();

        }


        /**
         * Expects a top-level object with an item_array whose entries each hold app_name,
         * app_package and icon_url strings. A missing key or malformed JSON throws inside the try,
         * so the result is null rather than a partial list.
         */
        private ArrayList<LaunchDataModel> fetchJsonData(String result) {

            ArrayList<LaunchDataModel> dataModels = new ArrayList<>();

            try {

                JSONObject jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.getJSONArray("item_array");
                for (int i = 0; i < array.length(); i++) {
                    LaunchDataModel launchDataModel = new LaunchDataModel();
                    launchDataModel.setApp_name(array.getJSONObject(i).getString("app_name"));
                    launchDataModel.setApp_pakage(array.getJSONObject(i).getString("app_package"));
                    launchDataModel.setIcon_url(array.getJSONObject(i).getString("icon_url"));
                    // Skip this app itself
                    if (!array.getJSONObject(i).getString("app_package").equals(context.getPackageName())) {
                        dataModels.add(launchDataModel);
                    }
                }
                return dataModels;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private ArrayList<LaunchDataModel> loadDataFromJson() {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL("http://crosspromo.example/mobilestores/cross_promo_photoapps/cross_promo_photo_apps.json");

                httpURLConnection = (HttpURLConnection) url
                        .openConnection();
                httpURLConnection.setRequestMethod("GET");
                // Ten-second limits on connecting and on each read make a stalled server fail the
                // task instead of blocking the worker thread indefinitely.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();

                // For an HTTP error status this throws, which lands in the catch and yields null.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line terminators, so a newline is re-added; the extra
                    // whitespace does not affect JSON parsing.
                    stringBuilder.append(line).append("\n");

                }
                bufferedReader.close();
                String result = stringBuilder.toString();


                // The raw body is cached under key jsonstring in the private preferences file
                // "string" before parsing, so a body that later fails to parse is still stored.
                SharedPreferences.Editor editor = context.getSharedPreferences("string", Context.MODE_PRIVATE).edit();
                editor.putString("jsonstring", result);
                editor.apply();

                return fetchJsonData(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(final ArrayList<LaunchDataModel> data) {
            super.onPostExecute(data);
            if (data != null && data.size() > 0) {
                recyclerView = ((LaunchActivity) context).findViewById(R.id.recycler_view_crosspromtion);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(gridLayoutManager);

                try {
                    // If building or setting the adapter throws, the failure is logged, and the
                    // click listener below is still attached.
                    FirstScreenCrossPromoAdapter adapter = new FirstScreenCrossPromoAdapter
                            (context, data);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(gridLayoutManager);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        // The tapped position indexes the same list given to the adapter, and its
                        // package name completes the store URL passed to
                        // LaunchActivity.actionView.
                        String package_name = data.get(i).getApp_pakage();
                        ((LaunchActivity) context).actionView("https://play.google.com/store/apps/details?id=" + package_name);
                    }
                }));

            }
        }
    }
}
