// Stand-in for the mozillaonline download provider's com.mozillaonline.providers.downloads.DownloadProvider.
package com.mozillaonline.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mozillaonline.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the downloads in an SQLite table; an insert starts fetching the file with OkHttp on a
 * thread of its own. When it ends, the row's status becomes successful or failed and the
 * broadcast "android.intent.action.DOWNLOAD_COMPLETE" carries its id as "extra_download_id".
 */
public class DownloadProvider extends ContentProvider {
    private final OkHttpClient client = new OkHttpClient();
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT, dest TEXT, status INTEGER)");
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // A download still running when the process last ended was cut off.
                db.execSQL("UPDATE downloads SET status = ? WHERE status = ?",
                        new Object[]{DownloadManager.STATUS_FAILED, DownloadManager.STATUS_RUNNING});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("status", DownloadManager.STATUS_RUNNING);
        long id = helper.getWritableDatabase().insert("downloads", null, values);
        String url = values.getAsString("uri");
        String dest = values.getAsString("dest");
        // Each insert starts its fetch on a new thread at once, with no retry or progress, whereas
        // the library's provider runs downloads through DownloadService.
        new Thread(() -> finish(id, fetch(url, dest))).start();
        return ContentUris.withAppendedId(uri, id);
    }

    private int fetch(String url, String dest) {
        File file = new File(dest);
        File part = new File(dest + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return DownloadManager.STATUS_FAILED;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (part.renameTo(file)) {
                return DownloadManager.STATUS_SUCCESSFUL;
            }
        } catch (IOException | IllegalArgumentException e) {
            // a bad URL, a network failure or an unwritable destination: the download failed
        }
        part.delete();
        return DownloadManager.STATUS_FAILED;
    }

    private void finish(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        helper.getWritableDatabase().update("downloads", values, "_id = ?", new String[]{String.valueOf(id)});
        getContext().sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE")
                .setPackage(getContext().getPackageName())
                .putExtra("extra_download_id", id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("downloads", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the library's provider answers with a download's MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete both throw here, while the library's provider lets download rows be
        // changed and removed.
        throw new UnsupportedOperationException("Downloads are changed only by the provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Downloads are not deleted");
    }
}
