package com.FenlaTec.Utility;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads one image in the background and decodes it; the result is null when the download or
 * the decoding fails.
 */
public class HttpAsyncImageLoader extends AsyncTaskLoader<Bitmap> {
    private String m_strUrl;

    public HttpAsyncImageLoader(Context context, String url) {
        super(context);
        m_strUrl = url;
    }

    @Override
    public Bitmap loadInBackground() {
        Bitmap bitmap = null;
        try {
            // Any IOException, including a malformed URL, is caught below and leaves bitmap null.
            HttpURLConnection urlConnection = (HttpURLConnection)new java.net.URL(m_strUrl).openConnection();
            InputStream in = urlConnection.getInputStream();
            // decodeStream returns null for data it cannot decode, which also ends up as the
            // result.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Without this the loader manager would start the loader without ever running it.
    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
