/*
 * Turns integer results from the native layer into NativeErrorInfo values. Codes below -65535 pack
 * a line number and an error number: fromCode negates the code, takes the bits above 16 as the
 * line and the low 16 bits as the number, then returns the matching table entry or a new entry
 * carrying the negated number and the line. Any other code is wrapped as it is, with zero turned
 * into -1; find and check go through fromCode.
 */
package com.alvaza.recorder;

import com.alvaza.utils.Log;

import java.util.Locale;

public class NativeErrorInfo {
    /**
     * Each entry pairs a native error number with the result the app reports for it.
     */
    private static final NativeErrorInfo[] ERROR_TABLE = {
            new NativeErrorInfo(4, -11,
                    "Open video encoder failed"),
            new NativeErrorInfo(5, -12,
                    "Open audio encoder failed"),
            new NativeErrorInfo(6, -13,
                    "Open video decoder failed"),
            new NativeErrorInfo(7, -14,
                    "Open audio decoder failed"),
            new NativeErrorInfo(8, -15, "Video encode failed！"),
            new NativeErrorInfo(9, -16, "Audio encode failed"),
            new NativeErrorInfo(10, -17,
                    "Video decode failed！"),
            new NativeErrorInfo(11, -18,
                    "Audio decode failed"),
            new NativeErrorInfo(14, -19, "Invalid parameter"),
            new NativeErrorInfo(10056,
                    -201,
                    "ImageReader invalid surface format"),// ImageReader
            // InvalidSurfaceFormat
            new NativeErrorInfo(401, -401,
                    "auth failed")
    };
    public final int nativeErrorNo;
    public final int appResult;
    public final String errorInfo;
    public final int nativeErrorLine;
    /**
     * message and code repeat errorInfo and appResult.
     */
    public final String message;
    public final int code;

    public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo) {
        this(nativeErrorNo, appResult, errorInfo, 0);
    }

    public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo,
                           int nativeErrorLine) {
        this.nativeErrorNo = nativeErrorNo;
        this.appResult = appResult;
        this.errorInfo = errorInfo;
        this.nativeErrorLine = nativeErrorLine;
        this.message = errorInfo;
        this.code = appResult;
    }

    public static NativeErrorInfo fromCode(int nErrorCode) {
        if (nErrorCode < -65535) {
            nErrorCode = -nErrorCode;
            int errorLineNo = nErrorCode >> 16;
            nErrorCode &= 0x0000FFFF;
            for (int i = 0; i < ERROR_TABLE.length; i++) {
                if (ERROR_TABLE[i].nativeErrorNo == nErrorCode) {
                    Log.e("Recorder", String.format(Locale.getDefault(), "errorLine:%d,errorNo:%d,appResult:%d", errorLineNo, ERROR_TABLE[i].nativeErrorNo, ERROR_TABLE[i].appResult));
                    return ERROR_TABLE[i];
                }
            }
            // An unlisted number comes back negative in both fields with an empty message, keeping
            // the line.
            return new NativeErrorInfo(-nErrorCode, -nErrorCode, "", errorLineNo);
        } else {
            if (nErrorCode == 0) {
                // Zero becomes -1, so this branch never yields a zero result.
                nErrorCode = -1;
            }
            return new NativeErrorInfo(nErrorCode, nErrorCode, null);
        }
    }

    public static NativeErrorInfo find(int nErrorCode) {
        return fromCode(nErrorCode);
    }

    /** Logs the native error a negative or zero result stands for. */
    public static void check(int nErrorCode) {
        Log.e("Recorder", fromCode(nErrorCode).toString());
    }

    @Override
    public String toString() {
        return "NativeErrorInfo [nAppResult=" + appResult
                + ", nNativeErrorNo=" + nativeErrorNo + ", strErrorInfo="
                + errorInfo + ", nNativeErrorLine="
                + (nativeErrorLine) + "]";
    }
}
