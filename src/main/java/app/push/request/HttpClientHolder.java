/*
 * Holds one shared OkHttp client whose connect, read and write timeouts are each ten seconds,
 * created lazily the first time getInstance is called.
 */
package app.push.request;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {

  public volatile static HttpClientHolder instance;

  @NonNull public final OkHttpClient client;

  public HttpClientHolder() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(10, TimeUnit.SECONDS);
    builder.readTimeout(10, TimeUnit.SECONDS);
    builder.writeTimeout(10, TimeUnit.SECONDS);
    client = builder.build();
  }

  @NonNull
  public static HttpClientHolder getInstance() {
    // Double-checked locking on the volatile field lets only the first caller build the holder;
    // later calls return it without taking the lock.
    if (null == instance) {
      synchronized (HttpClientHolder.class) {
        if (null == instance) {
          instance = new HttpClientHolder();
        }
      }
    }
    return instance;
  }
}
