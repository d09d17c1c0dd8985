/*
 * Checks that UriUtils resolves a MediaStore video Uri and the matching media-provider document
 * Uri to the same _data path.
 */
package com.misaren.funny.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void contentAndMediaDocumentUrisGiveTheMediaDataPath() {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        // The resolver assigns the row and its file path under Movies/, so the test matches a
        // pattern rather than an exact name.
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path = UriUtils.getPath(context, uri);
        assertTrue(path, path.matches("/.*/Movies/clip.*\\.mp4"));
        assertEquals(path, UriUtils.getPath(context, DocumentsContract.buildDocumentUri(
                "com.android.providers.media.documents", "video:" + uri.getLastPathSegment())));
    }
}
