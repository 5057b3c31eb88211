/*
 * Stands in for the device media store in tests. insert appends a path, query reads the list back
 * newest first, and delete only records the URI it was given. The lists are static so tests can
 * seed and read them, and onCreate empties them each time the provider is registered.
 */
package com.evnonex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The host's part: the device's media store, which Robolectric lacks. One row of _data per picture, newest first. */
public class MediaStoreProvider extends ContentProvider {
    public static final List<String> paths = new ArrayList<>();
    public static final List<Uri> deleted = new ArrayList<>();

    @Override public boolean onCreate() {
        paths.clear();
        deleted.clear();
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Each row gives _data and an _ID of list index plus one, the same number insert returned.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        // When arguments are given, only the path equal to the first one matches; the selection
        // text itself is not read.
        for (int i = paths.size() - 1; i >= 0; i--)
            if (args == null || paths.get(i).equals(args[0]))
                cursor.addRow(new Object[] {paths.get(i), i + 1});
        return cursor;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The first insert returns a URI ending in /1, and the second one ending in /2.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        // The URI is recorded, paths is left unchanged, and 1 is reported regardless.
        deleted.add(uri);
        return 1;
    }

    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    @Override public String getType(Uri uri) { return null; }
}
