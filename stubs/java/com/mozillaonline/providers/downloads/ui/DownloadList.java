// Stand-in for the mozillaonline download provider's com.mozillaonline.providers.downloads.ui.DownloadList.
package com.mozillaonline.providers.downloads.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mozillaonline.providers.DownloadManager;

/** Lists the kept downloads, newest first, as "title  status"; refreshed when one completes. */
public class DownloadList extends Activity {
    private ArrayAdapter<String> adapter;
    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(completeReceiver);
    }

    /**
     * Rows are plain text with no actions, unlike the library's list, where a download can be
     * opened or removed.
     */
    private void refresh() {
        adapter.clear();
        try (Cursor c = new DownloadManager(getContentResolver(), getPackageName()).query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndexOrThrow("status"));
                adapter.add(c.getString(c.getColumnIndexOrThrow("title")) + "  "
                        + (status == DownloadManager.STATUS_RUNNING ? "下载中"
                        : status == DownloadManager.STATUS_SUCCESSFUL ? "已完成" : "失败"));
            }
        }
    }
}
