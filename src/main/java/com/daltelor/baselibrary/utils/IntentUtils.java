package com.daltelor.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.daltelor.communityedu.utils.FileUtils;

import java.io.File;
import java.util.Locale;

public class IntentUtils {

    /**
     * An ACTION_VIEW intent for the file, typed by its extension, with a content URI of the app's
     * FileProvider that the receiving app may read.
     */
    public static Intent openFileIntent(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getUri(context, file), type == null ? "*/*" : type);
        return intent;
    }

    /**
     * An intent that browses the folder holding the file at path, by a content URI of the app's
     * FileProvider.
     */
    public static Intent openFolder(Context context, String path) {
        File folder = new File(path).getParentFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getUri(context, folder), "*/*");
        return intent;
    }
}
