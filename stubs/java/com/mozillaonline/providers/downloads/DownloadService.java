// Stand-in for the mozillaonline download provider's com.mozillaonline.providers.downloads.DownloadService.
package com.mozillaonline.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Downloads run on DownloadProvider's own threads, so a start of this service has nothing to do. */
public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
