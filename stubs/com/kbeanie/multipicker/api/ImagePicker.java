// Stand-in for the multipicker library's image picker (com.kbeanie:multipicker).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker for one image and copies the picked picture into the app's own files;
 * the copy's path is handed back. Metadata and thumbnails are never made here.
 */
public final class ImagePicker {

    /** The library's Picker.PICK_IMAGE_DEVICE. */
    private static final int PICK_IMAGE_DEVICE = 3111;

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    /**
     * Copies on the calling thread and calls back before returning, whereas the library processes
     * the pick on a background thread and calls back later.
     */
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image was picked");
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension == null || extension.isEmpty())
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = activity.getFilesDir();
        File copy;
        try {
            dir.mkdirs();
            copy = File.createTempFile("picked_", extension == null ? "" : "." + extension, dir);
            InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                    : activity.getContentResolver().openInputStream(uri);
            if (in == null)
                throw new java.io.IOException("no stream");
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            callback.onError("Could not copy " + uri + ": " + e.getMessage());
            return;
        }
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(copy.getAbsolutePath());
        List<ChosenImage> images = new ArrayList<ChosenImage>();
        images.add(image);
        callback.onImagesChosen(images);
    }
}
