/*
 * Holds one shared ThLog whose messages carry the OkHttpTls12 tag prefix.
 */
package app.support;

public class TlsLoggerHolder {
    public static final ThLog logger = new ThLog("OkHttpTls12");
}
