/*
 * Writes every message at error level under the given tag, with a fixed marker prefix so entries
 * are easy to find.
 */
package com.dravavia.util;

import android.util.Log;

public final class Logger {
    public static void log(String str, String str1) {
        Log.e(str, "<<<<<<<<<<<<<<-- logger --<<<<<<<<<<<<<< " + str1);
    }
}
