/*
 * Exposes a single file: openFile looks only at the mode and never at the Uri path, so every Uri
 * under this authority opens the same file. query, insert, delete and update do nothing.
 */
package com.dk.urdukeyboard.photo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the portrait photo file in the app's files directory under CONTENT_URI, so that a camera
 * can write the picture there when external storage is not mounted (CropViewActivity.takePicture).
 */
public class InternalStorageContentProviders extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.dk.urdukeyboard.photo/");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), CropViewActivity.PORTRAIT_PHOTO_FILE_NAME);
        try {
            // Makes an empty file when none exists and leaves an existing one alone, so opening
            // does not fail on first use; an IOException is rethrown as the exception openFile may
            // throw.
            file.createNewFile();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        // parseMode turns a mode string such as "r", "w" or "rw" into open flags, and an unknown
        // string throws IllegalArgumentException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
