/*
 * Logging helpers keyed by fixed tags. Only the two logError overloads write to the Android log,
 * at error level, with the exception's full stack trace. Request and response logging passes an
 * HttpResBody's tag and text to log(tag, msg).
 */
package com.branero.puppymoney.util;

import android.util.Log;

import com.branero.puppymoney.entity.HttpResBody;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 功能描述：日志工具
 */
public final class ExceptionLogger {
    public static final String TAG_REQUEST = "L_req";
    public static final String TAG_RESPONSE = "L_res";

    private static final String TAG_ERROR = "L_erro===>";
    private static final String TAG_STRING = "L_str===>";

    private static final int MAX_LENGTH = 2048;

    public static void logText(String debug) {
    }

    public static void logCode(int code) {
    }

    public static void logRequest(okhttp3.RequestBody req) {
        // Wraps the OkHttp request body so that HttpResBody supplies its tag and its text.
        HttpResBody body = new HttpResBody(req);
        logMessage(body.getReqTag(), body.getReqInfo());
    }

    public static void logResponse(HttpResBody body) {
        logMessage(body.getResTag(), body.getResInfo());
    }

    private static final void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * 打印异常
     *
     * @param error 异常
     */
    public static final void logError(Throwable error) {
        // printStackTrace into a StringWriter turns the trace, with its causes, into one string;
        // error must not be null.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        Log.e(TAG_ERROR, "\n" + sw.toString());
        pw.close();
    }

    public static final void logError(Throwable error, String... msg) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        String logMsg = sw.toString();
        // Messages are joined with no separator and placed before the trace; with no messages,
        // only a newline and the trace are logged.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; msg.length > i; i++) {
            sb.append(msg[i]);
        }
        Log.e(TAG_ERROR, sb.toString() + "\n" + logMsg);
        pw.close();
    }

    public static void log(String tag, String msg) {
    }

    public void noOp() {
    }
}
