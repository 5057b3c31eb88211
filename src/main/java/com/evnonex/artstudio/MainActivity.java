/*
 * Runs the home screen, where six tiles each start one feature: the collage screen, two store
 * searches, a color-splash crop of a picked image, a picture-frame screen, or a photo editor on a
 * picked image. onClick stores the tapped tile's number in the static Global.RESULT_LOAD_IMAGE,
 * and ResultOnClick acts on it, first asking for storage permission where needed and resuming
 * through activityClick in onRequestPermissionsResult. A picked image returns through
 * onActivityResult to the ImagePicker, then onImagesChosen, verifyImagePath and
 * StartImageRemakerEditor, which reads the same global to choose crop or editor. The editor's
 * result is saved as a JPEG and handed to the share screen. Meanwhile, tile flip animations chain
 * through onAnimationEnd, and the selector flag stops the chain while the activity is paused.
 */
package com.evnonex.artstudio;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.evnonex.ads.AdConstants;
import com.evnonex.artstudio.collage.CollageActivityMain;
import com.evnonex.colorsplash.ActivityCrop;
import com.evnonex.colorsplash.DrawActivity;
import com.evnonex.imageremaker.ImageRemake;
import com.evnonex.instapicframe.ScanFile;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class MainActivity extends Activity implements View.OnClickListener, Animation.AnimationListener, ImagePickerCallback {

    /**
     * Request code used by every tile that needs storage; onRequestPermissionsResult matches it
     * and resumes the tapped action through activityClick.
     */
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery = 100;
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera = 101;
    /**
     * Both permissions are requested together, but hasPermission is only asked about index 0 and
     * onRequestPermissionsResult reads only grantResults[0], so the write permission alone
     * decides.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    int currentapiVersion;
    /**
     * Set to "collage", "colorsplash" or "editor" just before a permission request, so the
     * permission callback knows which action to resume; tile 5 never sets it.
     */
    String activityClick;
    /**
     * Created by showDialog before picker data is submitted and dismissed from the picker
     * callbacks; dismissDialog catches any exception from dismiss, including a null dialog, and
     * reports it as a toast.
     */
    ProgressDialog dialog;
    /**
     * Holds the image URI the editor returned; onBackPressed deletes the file at its path.
     */
    public Uri outputFileUriEditor = null;
    private FlipAnimationX flip_X;
    private FlipAnimationY flip_Y;
    private RelativeLayout rootlayout1;
    private RelativeLayout rootlayout2;
    private RelativeLayout rootlayout3;
    private RelativeLayout rootlayout4;
    private RelativeLayout rootlayout5;
    private RelativeLayout rootlayout6;
    private RelativeLayout image1;
    private RelativeLayout image2;
    private RelativeLayout image3;
    private RelativeLayout image4;
    private RelativeLayout image5;
    private RelativeLayout image6;
    private RelativeLayout image1_copy;
    private RelativeLayout image4_copy;
    private RelativeLayout image5_copy;
    private RelativeLayout image6_copy;
    private int screenheight, random;
    private int screenwidth;
    /**
     * Each interstitial reloads itself from its onAdClosed listener, so after its first load one
     * is normally ready again after every close.
     */
    private InterstitialAd interstitial, interstitial1, interstitialBackPress;
    private ImagePicker imagePicker;
    /**
     * selector is true from onPause until onResume or onActivityResult and stops the flip chain in
     * onAnimationStart; isClicked debounces tile taps for one second.
     */
    private boolean selector = false, isClicked = false;
    private AdRequest adRequest1, adRequestBackPress;

    /**
     * Depth-first, so each directory is emptied before its own delete; File.delete fails on a
     * non-empty directory, so doing the parent first would leave it in place. Each child is also
     * removed from the gallery after its recursive delete.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {

                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        fileOrDirectory.delete();

    }

    /**
     * Acts on the tile number stored by onClick. For tiles 1, 4, 5 and 6, the first tap sets
     * isClicked and posts a reset to the view 1000 ms later; any tap in that second returns at
     * once. Tiles 2 and 3 have no such guard.
     */
    private void ResultOnClick(View v) {
        switch (Global.RESULT_LOAD_IMAGE) {
            case 1:
                if (isClicked)
                    return;
                this.isClicked = true;
                activityClick = "collage";
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000L);
                // When permission is missing, the action is not started here;
                // onRequestPermissionsResult starts it after the grant, using activityClick.
                if (hasPermission(PERMISSIONS_STORAGE[0])) {
                    startActivity(new Intent(this, CollageActivityMain.class));
                } else {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);
                }
                break;
            case 2:
                // With no app to handle the market scheme, startActivity throws
                // ActivityNotFoundException, which is logged and ignored so the tap does nothing.
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                final Intent j = new Intent(Intent.ACTION_VIEW);
                j.setData(Uri.parse("market://search?q=pub:SAMPLE STUDIO"));
                try {
                    startActivity(j);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                if (isClicked)
                    return;
                this.isClicked = true;
                activityClick = "colorsplash";
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000L);
                if (hasPermission(PERMISSIONS_STORAGE[0])) {
                    // The pick result comes back to onActivityResult, and the image's path ends in
                    // StartImageRemakerEditor, which sends tile 4 to the crop screen.
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);
                }
                break;
            case 5:

                if (isClicked)
                    return;
                this.isClicked = true;

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000L);
                // Opens the frame activity from the instapicframe package directly, with no
                // permission check and without setting activityClick.
                startActivity(new Intent(MainActivity.this, com.evnonex.instapicframe.MainActivity.class));
                break;
            case 6:
                if (isClicked)
                    return;
                this.isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000L);
                activityClick = "editor";
                if (hasPermission(PERMISSIONS_STORAGE[0])) {
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);
                }
                break;
            default:
        }
    }

    /**
     * Runs on the UI thread via verifyImagePath, after the picker round trip, so
     * Global.RESULT_LOAD_IMAGE still holds the tile that started it. Tile 4 gets the crop screen
     * with the path as an "image" extra; tile 6 gets the editor for result with request code 6,
     * handled in onActivityResult. Any other value starts nothing, but the interstitial may still
     * show.
     */
    private void StartImageRemakerEditor(String selectedImagePath) {
        dismissDialog();
        if (Global.RESULT_LOAD_IMAGE == 4) {
            Intent intent = new Intent(this, ActivityCrop.class);
            intent.putExtra("image", selectedImagePath);
            startActivity(intent);

        } else if (Global.RESULT_LOAD_IMAGE == 6) {
            Intent intent = new Intent(this, ImageRemake.class);
            // Passed as the "tool_title" extra; the editor receives them in this order.
            String[] tools = {"CROP", "ORIENTATION", "EFFECTS",
                    "VINTAGE", "OVERLAY", "FRAMES", "BORDER", "RESET"};

            intent.setData(Uri.fromFile(new File(selectedImagePath)));
            intent.putExtra("tool_title", tools);
            startActivityForResult(intent, 6);
        }
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Returns without error when the source is missing. FileOutputStream truncates or creates the
     * destination, then the whole source, from position 0 to its size, is transferred in one call.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }

    }

    /**
     * Removes MediaStore Files rows whose DATA column equals the file's canonical path. If no row
     * matched and the absolute path differs, for example because a symlink sits in the path, it
     * tries again with the absolute path. A canonical-path IOException falls back to the absolute
     * path from the start.
     */
    private void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * When an image row with this exact DATA path exists, it is deleted through its id URI.
     * Otherwise the file is deleted directly and ScanFile.refreshGallery is told about the path
     * with the stored API level.
     */
    private void deleteFromGallery(String filePath) {
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = null;
        final String[] whereArgs = {filePath};
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, MediaStore.Images.Media.DATA + " = ?", whereArgs, imageOrderBy);

        if (cursor.moveToFirst()) {
            final long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            getContentResolver().delete(uri, null, null);
        } else {
            final File file = new File(filePath);
            file.delete();
            new ScanFile().refreshGallery(MainActivity.this, filePath, currentapiVersion);
        }
        cursor.close();
    }

    private void dismissDialog() {

        try {
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(MainActivity.this,
                            "image format not supported",
                            Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new animation is built on each call with this activity as listener, so its end reaches
     * onAnimationEnd and starts the next flip. A front view that is already GONE makes the
     * animation run reversed.
     */
    private void flipX(View frontView, View backView, View container) {
        this.flip_X = new FlipAnimationX(frontView, backView);
        this.flip_X.setAnimationListener(this);
        if (frontView.getVisibility() == View.GONE) {
            this.flip_X.reverse();
        }
        container.startAnimation(this.flip_X);
    }


    private void flipY(View frontView, View backView, View container) {
        this.flip_Y = new FlipAnimationY(frontView, backView);
        this.flip_Y.setAnimationListener(this);
        if (frontView.getVisibility() == View.GONE) {
            this.flip_Y.reverse();
        }
        container.startAnimation(this.flip_Y);
    }

    /**
     * Reads the DATA column of the first row of a managedQuery on the URI, so the cursor's
     * lifetime is tied to the activity.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgPath = cursor.getString(column_index);
        System.out.println(imgPath);
        return cursor.getString(column_index);
    }

    /**
     * A null cursor, as for non-content URIs, falls back to the URI's own path; otherwise the
     * first row's DATA column is returned.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }

    /**
     * Runtime permissions exist only from API 23, so on API 22 and below this answers true because
     * install-time grants already apply.
     */
    private boolean hasPermission(String permission) {
        if (isAboveLollipop()) {
            return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 on.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private void requestNewInterstitial() {
        this.interstitial.loadAd(this.adRequest1);
    }

    private void requestNewInterstitial1() {
        // Unlike the other two interstitials, this one builds a fresh request on each load, with a
        // test device added.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        this.interstitial1.loadAd(adRequest);
    }

    private void requestNewInterstitialBackPress() {
        this.interstitialBackPress.loadAd(this.adRequestBackPress);
    }

    /**
     * The UUID name means the file almost never exists beforehand. The path is returned even if
     * writing failed; a failed write removes the file, so callers must check that it exists.
     */
    private String saveImageFoShare(String albumName, int quality, Bitmap bmp) {
        String imageFileName = null;
        // Folder under the external storage root; for albumName "PicTune" this is
        // "<root>/PicTune/", with the trailing separator so the file name can be appended.
        String savePath = Environment.getExternalStorageDirectory()
                + File.separator + albumName + File.separator;

        // Create the new folder in the 'savePath' directory
        File newfolder = new File(savePath);
        // mkdirs returns false when the folder already exists; the result is ignored, and a real
        // failure shows up as an IOException when the stream opens.
        newfolder.mkdirs();

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;

            // A random UUID name, so each share writes a new file rather than reusing one.
            imageFileName = savePath + UUID.randomUUID().toString() + ".jpg";
            File file = new File(imageFileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fOut = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            try {
                // A null bitmap throws NullPointerException here; the half-written file is deleted
                // and the finally block still closes the stream.
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {
                file.delete();
            } finally {
                bos.close();
            }

            // Scans the new file so the gallery and other apps can see it; the completion listener
            // does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (IOException e) {
            // Any IOException, such as an unwritable folder, removes the file so that callers see
            // it as missing.
            new File(imageFileName).delete();
        }
        return imageFileName;

    }

    /**
     * Scans the path; when deletePath is true, the MediaStore entry the scan produced is deleted
     * as soon as the scan completes. The URI is null when the scan fails, so nothing is deleted
     * then.
     */
    private void scanFile(String path, final boolean deletePath) {

        try {

            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            if (deletePath && uri != null) {
                                getApplicationContext()
                                        .getContentResolver()
                                        .delete(uri, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the bitmap at JPEG quality 100 under "PicTune" and returns its file URI, or null when
     * the file does not exist afterwards, which is how saveImageFoShare reports a failed write.
     */
    private Uri shareimage_sharekit(Bitmap w_bitmap) {
        String w_imgPath = saveImageFoShare("PicTune", 100, w_bitmap);
        File w_photo = new File(w_imgPath);
        if (w_photo.exists()) {
            return Uri.fromFile(w_photo);
        } else {
            return null;
        }

    }

    /**
     * Neither a touch outside nor back closes this dialog, so it stays until dismissDialog runs
     * from onImagesChosen or onError.
     */
    private void showDialog() {
        dialog = new ProgressDialog(MainActivity.this);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Walks the tree depth-first, clearing each background's callback before a group's children
     * are removed, so no drawable keeps a reference to a destroyed view.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * inJustDecodeBounds reads only the image header. When the file cannot be opened, the decode
     * never runs and both sizes stay 0, so this returns false.
     */
    private boolean verifyImageHeightAndWidth(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            FileInputStream inputStream = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(
                    inputStream, null,
                    options);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (options.outWidth == 0 || options.outHeight == 0) ? false
                : true;
    }

    /**
     * Picker callbacks may arrive off the UI thread, so the editor start and each toast are posted
     * with runOnUiThread. A null path and a zero-size result give the same "Unsupported file."
     * message.
     */
    private void verifyImagePath(final String selectedImagePath) {
        if (selectedImagePath != null) {
            if (verifyImageHeightAndWidth(selectedImagePath)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StartImageRemakerEditor(selectedImagePath);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Unsupported file.", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Unsupported file.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from any started activity lets the flip chain run again.
        selector = false;
        // 3111: image picked from the device gallery
        if (resultCode == Activity.RESULT_OK
                && requestCode == 3111) {
            // The picker may be missing here if the activity was recreated while the picker was
            // open, so it is rebuilt with this callback before the data is submitted.
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setImagePickerCallback(this);
            }
            // The dialog goes up first; onImagesChosen or onError takes it down once the picker
            // has processed the data.
            showDialog();
            imagePicker.submit(data);
        }

        // Result code 9 with request code 5 carries an image URI that is opened in DrawActivity.
        // OutOfMemoryError is caught separately because it is an Error, which the outer catch of
        // Exception would not reach.
        if (requestCode == 5 && resultCode == 9) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    String msg = "Image Format Not Supported";
                    try {
                        Intent intent = new Intent(this, DrawActivity.class);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (OutOfMemoryError e) {
                        msg = "Insufficient Memory Error";
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Image Format Not Supported", Toast.LENGTH_SHORT).show();
                }

            }
        }
        // The editor's output URI is decoded to a bitmap, saved again as a JPEG through
        // shareimage_sharekit, and the saved file's URI goes to the share screen. If decoding or
        // saving fails, u_result is null and the share screen still starts, with null data.
        if (requestCode == 6 && resultCode == 9) {
            this.outputFileUriEditor = data.getData();
            if (this.outputFileUriEditor == null) {
                return;
            } else {
                Uri u_result = null;
                try {
                    u_result = shareimage_sharekit(MediaStore.Images.Media.getBitmap(this.getContentResolver(), outputFileUriEditor));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent shareIntent = new Intent(MainActivity.this,
                        Photoshare.class);
                shareIntent.setData(u_result);
                shareIntent
                        .putExtra("AdmobAdId", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                startActivity(shareIntent);
                if (this.interstitial1.isLoaded()) {
                    this.interstitial1.show();
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {


        // nextInt(4) + 1 gives 1 to 4, and 2 falls to the default case. For example, a roll of 2
        // flips tile 4, so tile 4 is chosen half of the time. Each flip's end starts exactly one
        // new flip, so one tile animates at a time.
        random = new Random().nextInt(4) + 1;

        switch (random) {
            case 1:
                flipY(image1, image1_copy, rootlayout1);
                break;
            case 3:
                flipY(image5, image5_copy, rootlayout5);
                break;
            case 4:
                flipX(image6, image6_copy, rootlayout6);
                break;
            default:
                flipX(image4, image4_copy, rootlayout4);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * While paused, the start of the next flip clears the animations on all four flipping tiles,
     * which ends the chain; onResume starts a new one.
     */
    @Override
    public void onAnimationStart(Animation animation) {

        if (selector) {
            rootlayout1.clearAnimation();
            rootlayout4.clearAnimation();
            rootlayout5.clearAnimation();
            rootlayout6.clearAnimation();
        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed runs first and finishes the activity; the cleanup and ad below still
        // run in this call.
        super.onBackPressed();
        // Everything in this folder is deleted recursively, and each child is removed from the
        // gallery too.
        final String picturesPath = Environment.getExternalStorageDirectory() + "/PicTune/PicTune Pictures/";
        try {
            final File file = new File(picturesPath);
            if (file.exists()) {
                DeleteRecursive(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (this.outputFileUriEditor != null) {
            try {
                final File file = new File(outputFileUriEditor.getPath());
                if (file.exists()) {

                    // HONEYCOMB is API 11: from there the MediaStore rows for the file are removed
                    // through the content resolver, while older versions delete the file directly.
                    if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        deleteFileFromMediaStore(getApplicationContext().getContentResolver(), file);
                    } else {
                        file.delete();
                    }
                }

                // Below API 18, a MEDIA_MOUNTED broadcast for the storage root makes the gallery
                // rescan and drop the deleted file.
                if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://"
                                    + Environment.getExternalStorageDirectory())));
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        if (this.interstitialBackPress.isLoaded()) {
            this.interstitialBackPress.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The number goes into the static Global.RESULT_LOAD_IMAGE rather than a field, so it is
        // still there when StartImageRemakerEditor reads it after the picker returns.
        switch (v.getId()) {
            case R.id.rootlayout1:
                Global.RESULT_LOAD_IMAGE = 1;
                break;
            case R.id.rootlayout2:
                Global.RESULT_LOAD_IMAGE = 2;
                break;
            case R.id.rootlayout3:
                Global.RESULT_LOAD_IMAGE = 3;
                break;
            case R.id.rootlayout4:
                Global.RESULT_LOAD_IMAGE = 4;
                break;
            case R.id.rootlayout5:
                Global.RESULT_LOAD_IMAGE = 5;
                break;
            case R.id.rootlayout6:
                Global.RESULT_LOAD_IMAGE = 6;
                break;

        }
        ResultOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pictune);
        currentapiVersion = Build.VERSION.SDK_INT;
        this.rootlayout1 = findViewById(R.id.rootlayout1);
        this.rootlayout2 = findViewById(R.id.rootlayout2);
        this.rootlayout3 = findViewById(R.id.rootlayout3);
        this.rootlayout4 = findViewById(R.id.rootlayout4);
        this.rootlayout5 = findViewById(R.id.rootlayout5);
        this.rootlayout6 = findViewById(R.id.rootlayout6);

        this.image1 = findViewById(R.id.image1);
        this.image2 = findViewById(R.id.image2);
        this.image3 = findViewById(R.id.image3);
        this.image4 = findViewById(R.id.image4);
        this.image5 = findViewById(R.id.image5);
        this.image6 = findViewById(R.id.image6);
        this.image1_copy = findViewById(R.id.image1_copy);
        this.image4_copy = findViewById(R.id.image4_copy);
        this.image5_copy = findViewById(R.id.image5_copy);
        this.image6_copy = findViewById(R.id.image6_copy);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenheight = displayMetrics.heightPixels;
        this.screenwidth = displayMetrics.widthPixels;

        ViewGroup.LayoutParams roo1p = this.rootlayout1.getLayoutParams();
        // Tile 1 takes a third of the screen height and half its width; on a 1080×1920 screen that
        // is 540×640. Tile 2 is half that height, 320, and tile 4 matches tile 1 at 640.
        roo1p.height = screenheight / 3;
        roo1p.width = screenwidth / 2;

        ViewGroup.LayoutParams roo2p = this.rootlayout2.getLayoutParams();
        roo2p.height = roo1p.height / 2;

        ViewGroup.LayoutParams roo4p = this.rootlayout4.getLayoutParams();
        roo4p.height = roo1p.height;

        Typeface tf = Typeface.createFromAsset(getAssets(), "GIL_____.TTF");
        // Applies the asset font to every TextView, Button and EditText under the root view.
        setFont(findViewById(R.id.main_activity_root),
                tf);
        this.rootlayout1.setOnClickListener(this);
        this.rootlayout2.setOnClickListener(this);
        this.rootlayout3.setOnClickListener(this);
        this.rootlayout4.setOnClickListener(this);
        this.rootlayout5.setOnClickListener(this);
        this.rootlayout6.setOnClickListener(this);

        // Metadata and thumbnail generation are turned off, so the picker only returns the chosen
        // image's path.
        this.imagePicker = new ImagePicker(this);
        this.imagePicker.shouldGenerateMetadata(false);
        this.imagePicker.shouldGenerateThumbnails(false);
        this.imagePicker.setImagePickerCallback(this);


        // Create the interstitial.
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(AdConstants.adUnitId8);

        this.adRequest1 = new AdRequest.Builder().build();

        // Set the adListener.
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Loads each ad once at creation; from then on only their onAdClosed listeners reload
        // them.
        requestNewInterstitial();

        // Create the interstitial.
        this.interstitial1 = new InterstitialAd(this);
        this.interstitial1.setAdUnitId(AdConstants.adUnitId9);

        // Set the adListener.
        this.interstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial1();
            }
        });
        requestNewInterstitial1();

        this.adRequestBackPress = new AdRequest.Builder()
                .build();

        // Create the interstitial.
        this.interstitialBackPress = new InterstitialAd(this);
        this.interstitialBackPress
                .setAdUnitId(AdConstants.adUnitId10);

        // Set the adListener.
        this.interstitialBackPress.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitialBackPress();
            }
        });
        requestNewInterstitialBackPress();

    }

    @Override
    public void onDestroy() {

        // Clearing the four flipping tiles stops the animation chain before the views are torn
        // down; any failure while unbinding is ignored so super.onDestroy always runs.
        rootlayout1.clearAnimation();
        rootlayout4.clearAnimation();
        rootlayout5.clearAnimation();
        rootlayout6.clearAnimation();
        try {
            unbindDrawables(findViewById(R.id.main_activity_root));
            System.gc();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Dismisses the dialog at once on the calling thread, and again on the UI thread together with
     * the toast.
     */
    @Override
    public void onError(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Toast.makeText(getApplicationContext(),
                        "Image format not supported..", Toast.LENGTH_LONG)
                        .show();
            }
        });
        dismissDialog();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first chosen image is used. An empty list throws IndexOutOfBoundsException,
        // which is caught and shown as the unsupported-format toast.
        try {
            dismissDialog();
            verifyImagePath(images.get(0).getOriginalPath());
        } catch (Exception e) {
            dismissDialog();
            Toast.makeText(MainActivity.this,
                            "image format not supported",
                            Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        // Marks the activity as paused so the next flip start clears the tile animations.
        selector = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. On a grant, the action recorded in activityClick
        // runs again: the collage screen for tile 1, or the image picker for tiles 4 and 6. A
        // denial does nothing.
        switch (requestCode) {
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (activityClick) {
                            case "collage":
                                startActivity(new Intent(MainActivity.this, CollageActivityMain.class));
                                break;
                            case "colorsplash":
                            case "editor":
                                imagePicker.pickImage();
                                break;
                        }
                    }
                }
                break;
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Animations left over from before the pause are cleared and selector is reset, then one
        // new flip starts the chain.
        rootlayout1.clearAnimation();
        rootlayout4.clearAnimation();
        rootlayout5.clearAnimation();
        rootlayout6.clearAnimation();
        selector = false;
        // Here a roll of 2 flips tile 4 and a roll of 4 falls to the default, tile 6, so each of
        // the four tiles is equally likely, unlike in onAnimationEnd.
        random = new Random().nextInt(4) + 1;

        switch (random) {
            case 1:
                flipY(image1,image1_copy,rootlayout1);
                break;
            case 2:
                flipX(image4,image4_copy,rootlayout4);
                break;
            case 3:
                flipY(image5,image5_copy,rootlayout5);
                break;
            default:
                flipX(image6,image6_copy,rootlayout6);
                break;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Recurses into nested groups. EditText and Button both extend TextView, so the cast holds for
     * each of the three cases, and other leaf views are left unchanged.
     */
    public void setFont(ViewGroup group, Typeface font) {
        int count = group.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = group.getChildAt(i);
            if (v instanceof TextView || v instanceof EditText
                    || v instanceof Button) {
                ((TextView) v).setTypeface(font);
            } else if (v instanceof ViewGroup)
                setFont((ViewGroup) v, font);
        }
    }

}
