/*
 * Maps a URI to a local file path by its scheme, and queries the content resolver only for content
 * URIs; any other scheme, such as http, gives null.
 */
package com.briderel.gig.reactnative.im.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the file behind a URI from the script side.
 */
public class FileHelper {
    /**
     * The path of a file: or scheme-less URI, the media DATA column of a content: URI, else null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A URI with no scheme, as Uri.parse of a bare path gives, is treated as a path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested, so a provider without that column yields index
            // -1.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // Reads the first row only; an empty result or a missing column leaves path null.
                if (index > -1 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }
}
