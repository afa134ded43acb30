/*
 * Forwards a debug message to android.util.Log under the given tag.
 */
package com.galvedex.baselibrary.utils;

import android.util.Log;

public class AppLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
