package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URLConnection wrapper: hands the connection back as it is,
 * without timing it.
 */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
