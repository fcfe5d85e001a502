package com.tapjoy;

/** Stand-in for the Tapjoy SDK: result of connect. */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
