package com.quadatix.android.gatasdkbase.util;

import android.util.Log;

/**
 * Logs the library's messages under one tag.
 */
public class GATALogger {
    private static final String TAG = "GATA";

    public static void d(String msg) {
        // Log rejects a null message, and callers may log a value that is null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void exception(Exception e) {
        // String.valueOf turns a null exception into "null", so the message is never null.
        Log.e(TAG, String.valueOf(e), e);
    }
}
