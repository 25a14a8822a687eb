/*
 * Posts a UTF-8 form body and reads the whole response as UTF-8. Any IOException, a bad URL
 * included, and any status outside 200 to 299 are logged and turned into null.
 */
package com.bralador.lib.library;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HTTP 도움 함수. */
public class HttpLib {
    private static final String TAG = "HttpLib";

    /**
     * strBody (application/x-www-form-urlencoded) 를 POST 하고 응답 본문을 돌려준다.
     * 연결이 안 되거나 응답이 2xx 가 아니면 null.
     */
    public static String executeHttpPost(String strUrl, String strBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setRequestMethod("POST");
            // Five seconds for connecting and for each read; a timeout is an IOException and so
            // yields null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A null body is sent as an empty one.
            byte[] body = (strBody == null ? "" : strBody).getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            int nCode = conn.getResponseCode();
            // The body of a failing response is not read.
            if (nCode < 200 || nCode >= 300) {
                Log.w(TAG, "POST " + strUrl + " answered " + nCode);
                return null;
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Stops when read returns -1 at the end of the stream.
                while ((n = is.read(buffer)) > 0)
                    bos.write(buffer, 0, n);
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Log.w(TAG, "POST " + strUrl + " failed", e);
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (conn != null)
                conn.disconnect();
        }
    }
}
