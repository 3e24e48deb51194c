/*
 * Resolves an image Uri to a file path through cheap checks on scheme and authority before falling
 * back to a media store query.
 */
package com.daltelor.communityedu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * The file path behind a file:, media store or own FileProvider URI; null when none is found.
     */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The path is rebuilt from the image folder and the last segment, so this only works for
        // files lying directly in that folder.
        if (FileUtils.AUTHORITY.equals(uri.getAuthority())) {
            return FileUtils.getImgDirPath() + uri.getLastPathSegment();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // A null cursor or an empty result leaves path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
