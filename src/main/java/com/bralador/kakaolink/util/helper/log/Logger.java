/*
 * Writes a throwable's stack trace as a warning log under one fixed tag.
 */
package com.bralador.kakaolink.util.helper.log;

import android.util.Log;

/** 경고 로그. */
public class Logger {
    private static final String TAG = "PQ";

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }
}
