package app.push.request;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import o.x;

public final class HttpClientHolder {

  /**
   * Volatile, so the double-checked read in getInstance never sees a partly built holder.
   */
  public volatile static HttpClientHolder instance;

  @NonNull public final x client;

  public HttpClientHolder() {
    x.b builder = new x.b();
    // Three builder settings of 10 seconds each.
    builder.a(10, TimeUnit.SECONDS);
    builder.c(10, TimeUnit.SECONDS);
    builder.e(10, TimeUnit.SECONDS);
    client = new x(builder);
  }

  @NonNull
  public static HttpClientHolder getInstance() {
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
