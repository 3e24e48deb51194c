package com.daltelor.communityedu.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtils {
    public static final String AUTHORITY = "com.daltelor.communityedu_miit_iw.provider";

    /**
     * Folder for photos and cropped avatars, with a trailing separator; res/xml/file_paths.xml
     * shares it through the FileProvider.
     */
    public static String getImgDirPath() {
        return Environment.getExternalStorageDirectory() + "/communityedu/img/";
    }

    /**
     * Suffix without the dot: "a/b.pdf" gives "pdf"; "" when there is none.
     */
    public static String getSuf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Last path segment of a URL, without its query.
     */
    public static String getFileName(String url) {
        String path = Uri.parse(url).getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
