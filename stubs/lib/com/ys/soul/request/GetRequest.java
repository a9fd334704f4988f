/*
 * Stand-in for the Soul HTTP library's GET request: one background thread a request, the result
 * posted to the main looper.
 */
package com.ys.soul.request;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.callback.AbsCallback;
import com.ys.soul.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final Response<T> response = new Response<>(callback.convertResponse(fetch()));
                main.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }

    private String fetch() throws IOException {
        URL target = new URL(url);
        String host = System.getProperty("soul.host");
        if (host != null) {
            target = new URL(host + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
