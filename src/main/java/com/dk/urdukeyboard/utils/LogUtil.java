/*
 * Writes debug-level log lines whose tag is a fixed prefix plus the caller's class name. LogError
 * first turns the exception's full stack trace into a string, then appends it to the message after
 * a colon.
 */
package com.dk.urdukeyboard.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {

    public static void LogError(String className, String message, Exception e) {
        String stackTrace = getStackTrace(e);
        Log.d("pakplagetypelog_" + className, message + ": " + stackTrace);
    }

    public static void LogMessage(String className, String message) {
        Log.d("pakplagetypelog_" + className, message);
    }

    private static String getStackTrace(Throwable e) {
        StringWriter result = new StringWriter();
        // Autoflush is on, so the printed trace lands in the StringWriter's buffer.
        PrintWriter printWriter = new PrintWriter(result, true);
        e.printStackTrace(printWriter);
        return result.getBuffer().toString();
    }
}
