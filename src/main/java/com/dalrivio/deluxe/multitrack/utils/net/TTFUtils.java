package com.dalrivio.deluxe.multitrack.utils.net;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.TtfInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the online font list ({"data":[{"id","code","icon","url"},…]}) from the configured font
 * url.
 */
public class TTFUtils {

    private static HttpURLConnection sConnection;

    private static class Response {
        ArrayList<TtfInfo> data;
    }

    /**
     * The fonts of the list; empty when there is no url or it can't be read.
     */
    public static ArrayList<TtfInfo> getTTFNew(String url) {
        ArrayList<TtfInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return list;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Held so that recycle can stop this request from another thread. Only the latest
            // request is held.
            sConnection = connection;
            // Connecting and each read give up after 10 s, and the list then comes back empty.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Stops at the end of the stream, when read returns -1.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                Response response = new Gson().fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), Response.class);
                if (response != null && response.data != null) {
                    list.addAll(response.data);
                }
            } finally {
                connection.disconnect();
                // Cleared even on failure, so recycle never disconnects a finished request.
                sConnection = null;
            }
        } catch (IOException | JsonSyntaxException | ClassCastException e) {
            // A read error or bad JSON gives an empty list, never an exception.
            list.clear();
        }
        return list;
    }

    /**
     * Stops a list request still running.
     */
    public static void recycle() {
        HttpURLConnection connection = sConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
