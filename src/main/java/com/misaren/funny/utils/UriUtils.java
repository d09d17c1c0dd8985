/*
 * Resolves a picked Uri to a filesystem path: file Uris return their own path. Media-provider
 * documents and other content Uris are looked up in the resolver's _data column. Any other scheme
 * yields null.
 */
package com.misaren.funny.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked video Uri into a file path.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // A media document id is "video:<MediaStore id>".
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return getData(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
        }
        if ("content".equals(uri.getScheme())) return getData(context, uri, null, null);
        return null;
    }

    private static String getData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            // Null when the resolver returns no cursor or no row; otherwise the path is the first
            // row's only projected column.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
