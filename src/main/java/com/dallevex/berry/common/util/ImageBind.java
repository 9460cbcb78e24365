/*
 * Shows a placeholder and tags the view with the URL. It then downloads and decodes the image on a
 * cached pool thread, crops it to a circle and posts the result to the main thread. The tag ties
 * each result to its request.
 */
package com.dallevex.berry.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dallevex.berry.common.wup.WupConstants;
import com.dallevex.berry.utils.framework.ThreadPoolFactory;
import com.duowan.auk.util.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows images from the network in image views.
 */
public class ImageBind {
    private static final String TAG = "ImageBind";

    /**
     * Shows the default image at once, then the image at the URL cut to a circle, if it loads. A
     * view that has been bound to another URL since keeps that one.
     */
    public static void displayCircle(Context context, final ImageView view, final String url, int defaultResId) {
        view.setImageResource(defaultResId);
        // The tag is set even for an empty URL. That way a pending load for an earlier URL no
        // longer matches and cannot replace the placeholder.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolFactory.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap circle = circle(load(url));
                // A failed download or data that cannot be decoded ends here, and the placeholder
                // stays shown.
                if (circle == null) {
                    return;
                }
                TaskExecutor.uiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread because the view may have been rebound while
                        // loading. Calling equals on the URL side also covers a null tag.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(circle);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            // Both timeouts are 10 seconds: one for connecting and one for each read that stalls.
            HttpURLConnection connection = (HttpURLConnection) new URL(WupConstants.toServer(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and the caller treats
                // that as a failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            L.error(TAG, "load %s failed: %s", url, e);
            return null;
        }
    }

    private static Bitmap circle(Bitmap source) {
        if (source == null) {
            return null;
        }
        // The shader draws from the source's top-left corner, so the circle shows the top-left
        // square. For example, a 300×200 image gives a 200×200 circle of its left 200 columns.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }
}
