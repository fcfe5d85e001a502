/*
 * Holds an authentication-failure result code and two string keys for passing an auth result and
 * its bundle.
 */
package com.dalrivio.lite.demo.audiorecord.core;

public class CaptureManager {

    /**
     * 鉴权错误
     */
    public static final int RESULT_AUTH_FAILED = -1;

    public static final String AR_AUTH_RESULT = "ar_auth_result";
    public static final String AR_AUTH_BUNDLE = "ar_auth_bundle";
}
