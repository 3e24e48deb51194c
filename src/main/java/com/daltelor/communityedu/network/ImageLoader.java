package com.daltelor.communityedu.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a remote image into an ImageView: OkHttp on a background thread, decoded with
 * BitmapFactory, set on the main thread. The view's tag holds the url it waits for, so a recycled
 * row never shows an image that arrives late for its previous item. A failed load leaves the view
 * as it was.
 */
public class ImageLoader {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void loadImg(Context context, ImageView view, String url) {
        load(url, view, false);
    }

    public static void loadRoundImg(Context context, String url, ImageView view) {
        load(url, view, true);
    }

    private static void load(String url, ImageView view, boolean round) {
        view.setTag(url);
        if (TextUtils.isEmpty(url)) return;
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            set(view, cached, round);
            return;
        }
        sExecutor.execute(() -> {
            Bitmap bitmap = null;
            try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            } catch (Exception e) {
                // not a valid url or not reachable: the view is left as it was
            }
            if (bitmap == null) return;
            sCache.put(url, bitmap);
            Bitmap result = bitmap;
            sMainHandler.post(() -> {
                if (url.equals(view.getTag())) set(view, result, round);
            });
        });
    }

    private static void set(ImageView view, Bitmap bitmap, boolean round) {
        if (!round) {
            view.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        drawable.setCircular(true);
        view.setImageDrawable(drawable);
    }
}
