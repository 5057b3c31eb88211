/*
 * Lets the user pick images, shows them in a grid where tapping one asks whether to delete it, and
 * passes the chosen paths to CollageActivity. Picked paths come back to onActivityResult under
 * request code 200. There they are filtered by extension and decoded size, deduplicated into
 * supportd_imgs, and wrapped as CustomGallery items for GalleryAdapter. Deletion removes the same
 * index from supportd_imgs and from the adapter, so both must stay in the same order. onCreate
 * must run initImageLoader before init, and it may replay the launching intent through
 * onActivityResult.
 */
package com.evnonex.artstudio.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evnonex.ads.AdConstants;
import com.evnonex.artstudio.Global;
import com.evnonex.artstudio.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CollageActivityMain extends Activity 
{
    Dialog picmaker_dialog;
	/**
	 * Collects the paths from every pick in order without duplicates; the grid's delete handler
	 * uses its indexes.
	 */
	ArrayList<String> supportd_imgs;
	/**
	 * Raw path array from the latest picker result, before any filtering.
	 */
	public String[] select_images = null;

	GalleryAdapter adapter;

    GridView gridGallery;
    Handler handler;
    ImageLoader imageLoader;

    public ViewSwitcher viewSwitcher;

    /**
     * The deduplicated copy of supportd_imgs sent to CollageActivity.
     */
    List<String> uniqueList = null;


    /**
     * Screen width in pixels, set in onCreate and used by the adapter and by setmargintop1. The
     * local width in onActivityResult hides this field, so decoding images never changes it.
     */
    int width;

	private InterstitialAd interstitial;
	private AdRequest adRequest1;

	/**
	 * Inflates the designtoast layout and shows its text as a short toast centred on the screen.
	 */
	private void customToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.designtoast,
				findViewById(R.id.toastcustom));
		TextView text = layout.findViewById(R.id.texttoast);
		text.setText(message);

		Toast toast = new Toast(getBaseContext());
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}
	private void init() 
	{

		handler = new Handler();
		gridGallery = findViewById(R.id.gridGallery);
		gridGallery.setFastScrollEnabled(true);
		// imageLoader must already be set by initImageLoader, otherwise the adapter would receive
		// null.
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader, width);
		adapter.setMultiplePick(false);
		gridGallery.setAdapter(adapter);
			
		// Child 1 is shown at first; onActivityResult switches to child 0 once a result has been
		// processed.
		viewSwitcher.setDisplayedChild(1);
	}


	private void initImageLoader()
	{
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and WeakMemoryCache lets the
		// garbage collector reclaim cached bitmaps.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}



	/**
	 * Reuses one request object; the listener below calls this again after each close, so a new ad
	 * is loading for the next back press.
	 */
	private void requestNewInterstitial() {
		interstitial.loadAd(adRequest1);
	}


public void CollageDidalog(String Title,String msg,String Pos , String Neg,final int position){
	
	// The transparent window background lets only the pic_reset_dialog layout's own drawing show.
	picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
	TextView dialogusertext = picmaker_dialog.findViewById(R.id.pic_reset_txt);
	TextView usercollageconfirm = picmaker_dialog.findViewById(R.id.pic_reset_confirm);

    dialogusertext.setText(msg);
	usercollageconfirm.setText(Title);
	
	
	
	TextView pic_dialog_yes = picmaker_dialog.findViewById(R.id.pic_dialog_yes);
	TextView pic_dialog_no = picmaker_dialog.findViewById(R.id.pic_dialog_no);
	
	pic_dialog_yes.setText(Pos);
	pic_dialog_no.setText(Neg);

	pic_dialog_yes.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The same position is removed from the adapter and from supportd_imgs, which keeps
			// both lists aligned for the next delete.
			if (supportd_imgs.size() != 0) {
				adapter.removeElement(position);
				adapter.notifyDataSetChanged();
				supportd_imgs.remove(position);
			}
			picmaker_dialog.dismiss();
		}
	});

	pic_dialog_no.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			picmaker_dialog.dismiss();
		}
	});
	// If the dialog is already open, its texts and listeners are replaced but show is not called a
	// second time.
	if(picmaker_dialog.isShowing())
		return;
	picmaker_dialog.show();
}
	public void collage_click1(View v){
		// A missing or non-numeric tag leaves tag at 0; no case matches, so the tap does nothing.
		int tag = 0;
		try {
			tag = Integer.parseInt(v.getTag().toString());
		} catch (Exception e) {
		}

		switch (tag) {
			case 1:
			    // A single isClicked flag covers both buttons, so any tap within 1000 ms of an
			    // accepted tap is ignored.
			    if (isClicked) {
                    return;
                }
                isClicked = true;

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                },1000);
				// Request code 200 is the value onActivityResult checks for.
				startActivityForResult(new Intent("evnonex.artstudio.ACTION_MULTIPLE_PICK"), 200);
				break;
			case 2:

                if (isClicked) {
                    return;
                }
                isClicked = true;

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                },1000);

				imagesCollection();
				break;
		}
	}

	void imagesCollection(){
		if (supportd_imgs.size()!=0) {
			// Deduplicates again while keeping order, e.g. [a, b, a] becomes [a, b], before the
			// list is sent under "items_to_parse".
			LinkedHashSet<String> hashSet = new LinkedHashSet<String>(supportd_imgs);
			uniqueList = new ArrayList<String>(hashSet);
			Intent i = new Intent(CollageActivityMain.this , CollageActivity.class);
			i.putStringArrayListExtra("items_to_parse", (ArrayList<String>) uniqueList);
			startActivity(i);
		}else {
			Toast.makeText(getApplicationContext() ,"please select images from gallery", Toast.LENGTH_SHORT).show();
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The paths are read from the "all_path" extra.
            select_images = data.getStringArrayExtra("all_path");
            
            ArrayList<CustomGallery> s = new ArrayList<CustomGallery>();
            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight.
            tempOptions.inJustDecodeBounds = true;

            int height = 0;
            int width = 0;

            try {
                for (String images : select_images) {
                    if (((images != null) && images.endsWith(".png")
                            || images.endsWith(".jpeg") || images
                            .endsWith(".jpg"))
                            || images.endsWith(".PNG")
                            || images.endsWith(".JPG")
                            || images.endsWith(".JPEG")
                            || images.endsWith(".gif")
                            || images.endsWith(".GIF")
                            || images.endsWith(".bmp")
                            || images.endsWith(".BMP")) {
                        // Only reads the bounds; no bitmap is allocated
                        BitmapFactory.decodeFile(images, tempOptions);
                        height = tempOptions.outHeight;
                        width = tempOptions.outWidth;
                        // An image must be larger than 5 pixels in both dimensions; for example,
                        // 4x100 is rejected. BitmapFactory sets outWidth to -1 when decoding
                        // fails, so such a file is rejected too.
                        if (height > 5 && width > 5) {
                            supportd_imgs.add(images);
                        }
                        // Rebuilt after each path so that a repeat pick of the same file stays a
                        // single entry.
                        LinkedHashSet<String> hashSet = new LinkedHashSet<String>(supportd_imgs);
                        supportd_imgs = new ArrayList<String>(hashSet);

                    }
                }

                // Goes through the whole accumulated list, not only the new pick, so the grid
                // shows every image kept so far.
                for (int i = 0; i < supportd_imgs.size(); i++) {
                    CustomGallery item = new CustomGallery();
                    item.sdcardPath = supportd_imgs.get(i);
                    BitmapFactory.decodeFile(item.sdcardPath, tempOptions);
                    height = tempOptions.outHeight;
                    width = tempOptions.outWidth;
                    if (height > 5 && width > 5) {
                        s.add(item);
                    }
                }

                viewSwitcher.setDisplayedChild(0);
                customToast(
                        supportd_imgs.size() == 0 ? "Please Add Images."
                                : "Tap on image to delete.");
                // The grid's contents are replaced, not appended, because s already holds every
                // kept image.
                adapter.clear();
                adapter.addAll(s);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
            
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The interstitial is shown only if an ad finished loading; otherwise the activity simply
		// finishes.
		if (this.interstitial.isLoaded()) {
			this.interstitial.show();
		}
		finish();
	}

	@Override

    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.collage_activitymain);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Must exist before onActivityResult can be replayed and before the size check that
        // follows.
        supportd_imgs = new ArrayList();

        viewSwitcher = this.findViewById(R.id.viewSwitcher);
		// The padding step uses viewSwitcher, so it must come after the findViewById call above.
		setmargintop1(width);

		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
        
		interstitial = new InterstitialAd(CollageActivityMain.this);
		interstitial.setAdUnitId(AdConstants.adUnitId4);

		adRequest1 = new AdRequest.Builder().build();
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
		
		initImageLoader();
		init();

		
        if(Global.RESULT_LOAD_IMAGE == 21){
            
            // When Global.RESULT_LOAD_IMAGE is 21, the launching intent's "all_path" extra is
            // processed as if the picker had returned it.
            onActivityResult(200, RESULT_OK, getIntent());
            
        }
        
        if (supportd_imgs.size() == 0) {
			customToast("Please Add Images.");
		}
        
		// Created after the replay, but before any grid tap can open it.
		picmaker_dialog = new Dialog(this);
		
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				CollageDidalog("Confirm", "Do you want to Delete this Image?", "Delete", "No",position);		
			}
		});
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
        	// Any exception here, such as from a missing layout, is swallowed so that teardown
        	// goes on.
        	unbindDrawables(findViewById(R.id.collage_main_layout));
    		System.gc();
        }catch(Exception e){
            
        }
        
    }
    
    /**
     * Debounce flag for collage_click1; it is cleared 1000 ms after each accepted tap.
     */
    private boolean isClicked;

    // Padding of the switcher depends on the screen width
    private void setmargintop1(int w) {
		// For example, a width of 720 gives 30 pixels top and bottom, while 1080 gives 60 on top
		// and none at the bottom.
		if (w <= 240) {
			viewSwitcher.setPadding(0, 5, 0, 5);
		} else if (w > 240 && w <= 320) {
			viewSwitcher.setPadding(0, 10, 0, 10);
		} else if (w > 320 && w <= 480) {
			viewSwitcher.setPadding(0, 20, 0, 20);
		} else if (w > 480 && w <= 720) {
			viewSwitcher.setPadding(0, 30, 0, 30);
		} else if (w > 720) {
			viewSwitcher.setPadding(0, 60, 0, 0);
		}
	}

    /**
     * Clears each background drawable's callback depth-first, then removes the children of each
     * ViewGroup once its subtree has been visited.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
	    if (view instanceof ViewGroup) {
	        for (int i=0; i<((ViewGroup)view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup)view).getChildAt(i));
	        }
	        ((ViewGroup)view).removeAllViews();
	    }
	}
}
