// Stand-in for the mozillaonline download provider's com.mozillaonline.providers.DownloadManager.
package com.mozillaonline.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Client of downloads.DownloadProvider (authority "&lt;package&gt;.downloads"), which keeps the
 * download rows (_id, uri, title, dest, status) and fetches the files.
 */
public class DownloadManager {
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private final ContentResolver resolver;
    private final Uri downloadsUri;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.downloadsUri = Uri.parse("content://" + packageName + ".downloads/downloads");
    }

    /** All downloads kept belong to this app, so every caller already sees all of them. */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
    }

    /** Starts the download and returns its id, the one the completion broadcast carries. */
    public long enqueue(Request request) {
        return ContentUris.parseId(resolver.insert(downloadsUri, request.values));
    }

    /** The kept downloads, newest first, with the columns _id, uri, title, dest and status. */
    public Cursor query(Query query) {
        return query.status == 0
                ? resolver.query(downloadsUri, null, null, null, "_id DESC")
                : resolver.query(downloadsUri, null, "status = ?", new String[]{String.valueOf(query.status)}, "_id DESC");
    }

    public static class Query {
        private int status;

        public Query setFilterByStatus(int status) {
            this.status = status;
            return this;
        }
    }

    public static class Request {
        private final ContentValues values = new ContentValues();

        public Request(Uri uri) {
            values.put("uri", uri.toString());
        }

        /** The file is written to Environment.getExternalStoragePublicDirectory(dirType)/subPath. */
        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            values.put("dest", new File(Environment.getExternalStoragePublicDirectory(dirType), subPath).getPath());
            return this;
        }

        public Request setTitle(CharSequence title) {
            values.put("title", title == null ? null : title.toString());
            return this;
        }
    }
}
