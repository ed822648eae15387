/*
 * Writes Android log lines only while debugEnabled is true; otherwise every entry point returns
 * without output. Plain messages go through printChunks, which splits long text into pieces. The
 * json variants pretty-print JSON objects and arrays. The line variants prefix the caller's class,
 * method, file and line number in the stack-trace "at" form. Overloads without a tag use the tag
 * "test", and info, error and debug delegate to i, e and d.
 */
package com.ixvivel.libs.device;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：自定义Log工具类
 */
public final class Logger {
    /**
     * Checked on every pass of the printChunks loop and on entry to the other printers.
     */
    private static boolean debugEnabled = false; // 是否启用调试信息

    /**
     * Writes msg in pieces of at most 4069 characters, so a 9000-character message becomes 4069,
     * 4069 and 862. A null or empty msg writes nothing.
     */
    private static void printChunks(int level, String tag, String msg) {
        while (!TextUtils.isEmpty(msg) && debugEnabled) {
            if (msg.length() <= 4069) { // 按4069个字符分段输出
                Log.println(level, tag, msg);
                break;
            } else {
                Log.println(level, tag, msg.substring(0, 4069));
                msg = msg.substring(4069, msg.length());
            }
        }
    }

    /**
     * Reformats with four-space indentation only when msg starts with { or [. Any other text, or
     * text that fails to parse, is logged unchanged. The result goes out in one Log.println call,
     * not through printChunks.
     */
    private static void printJson(int level, String tag, String msg, boolean printLine) {
        String printMsg = "";
        if (TextUtils.isEmpty(msg) || !debugEnabled) {
            return;
        }

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                printMsg = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                printMsg = jsonArray.toString(4);
            } else {
                printMsg = msg;
            }
        } catch (JSONException e) {
            // On a parse failure the raw message is still logged, and the exception's stack trace
            // is printed as well.
            printMsg = msg;
            e.printStackTrace();
        }

        if (printLine) { // 如果需要输出行号
            // The caller frame is taken as two frames above the first frame whose method name is
            // exactly "printJson".
            int index = -1;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (int i = 0; i < stackTrace.length; i++) {
                StackTraceElement e = stackTrace[i];
                if (e.getMethodName().compareTo("printJson") == 0) {
                    // Frame i is printJson, i+1 is the public jsonLine method, and i+2 is the code
                    // that called it; a wrapper added between them would shift the reported
                    // caller.
                    index = i + 2;
                    break;
                }
            }
            // Removing "$1" lets a call from an anonymous inner class report its outer class and
            // source file.
            String callerClassName = stackTrace[index].getClassName().replace("$1", "");
            String fileName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);// 取简单类名作为文件名
            String targeted = "at %s.%s(%s.java:%d)\n%s"; // 输出格式 跟logcat 输出一直就可以双击自定位了

            printMsg = String.format(targeted, callerClassName, stackTrace[index].getMethodName(), fileName, stackTrace[index].getLineNumber(), printMsg);
        }

        Log.println(level, tag, printMsg);
    }

    private static void printWithCaller(int level, String tag, String msg) {
        if (TextUtils.isEmpty(msg) || !debugEnabled) {
            return;
        }
        // The caller frame is taken as two frames above the first frame whose method name is
        // exactly "printWithCaller".
        int index = -1;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement e = stackTrace[i];
            if (e.getMethodName().compareTo("printWithCaller") == 0) {
                // Same arithmetic as in printJson, since each line method calls printWithCaller
                // directly.
                index = i + 2;
                break;
            }
        }
        String callerClassName = stackTrace[index].getClassName().replace("$1", "");
        String fileName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);// 取简单类名作为文件名
        String targeted = "at %s.%s(%s.java:%d)\n%s"; // 输出格式 跟logcat 输出一直就可以双击自定位了
        // Unlike printJson, the prefixed message is chunked, so only the first piece carries the
        // location line.
        printChunks(
                level,
                tag,
                String.format(targeted, callerClassName, stackTrace[index].getMethodName(), fileName, stackTrace[index].getLineNumber(), msg)
        );
    }

    /**
     * 统一输出指定类型日志
     */
    public static void d(String msg) {
        printChunks(Log.DEBUG, "test", msg);
    }

    public static void d(int o) {
        // The int becomes text through string concatenation, so 42 is logged as "42".
        printChunks(Log.DEBUG, "test", o + "");
    }

    public static void d(String tag, String msg) {
        printChunks(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        printChunks(Log.INFO, "test", msg);
    }

    public static void i(String tag, String msg) {
        printChunks(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        printChunks(Log.ERROR, "test", msg);
    }

    public static void e(String tag, String msg) {
        printChunks(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // Output is skipped for an empty msg even when a throwable is given.
        if (TextUtils.isEmpty(msg) || !debugEnabled) {
            return;
        }
        // Log.e appends the throwable's stack trace, and this path is not split into chunks.
        Log.e(tag, msg, throwable);
    }

    /**
     * 统一输出指定类型json串
     */
    public static void jsonD(String msg) {
        printJson(Log.DEBUG, "test", msg, false);
    }

    public static void jsonD(String tag, String msg) {
        printJson(Log.DEBUG, tag, msg, false);
    }

    public static void jsonI(String msg) {
        printJson(Log.INFO, "test", msg, false);
    }

    public static void jsonI(String tag, String msg) {
        printJson(Log.INFO, tag, msg, false);
    }

    public static void jsonE(String msg) {
        printJson(Log.ERROR, "test", msg, false);
    }

    public static void jsonE(String tag, String msg) {
        printJson(Log.ERROR, tag, msg, false);
    }

    /**
     * 统一输出指定类型json串,且打印行号
     */
    public static void jsonLineD(String msg) {
        printJson(Log.DEBUG, "test", msg, true);
    }

    public static void jsonLineD(String tag, String msg) {
        printJson(Log.DEBUG, tag, msg, true);
    }

    public static void jsonLineI(String msg) {
        printJson(Log.INFO, "test", msg, true);
    }

    public static void jsonLineI(String tag, String msg) {
        printJson(Log.INFO, tag, msg, true);
    }

    public static void jsonLineE(String msg) {
        printJson(Log.ERROR, "test", msg, true);
    }

    public static void jsonLineE(String tag, String msg) {
        printJson(Log.ERROR, tag, msg, true);
    }

    /**
     * 统一输出指定类型,且打印行号
     */
    public static void lineI(String msg) {
        printWithCaller(Log.INFO, "test", msg);
    }

    public static void lineI(String tag, String msg) {
        printWithCaller(Log.INFO, tag, msg);
    }

    public static void lineD(String msg) {
        printWithCaller(Log.DEBUG, "test", msg);
    }

    public static void lineD(String tag, String msg) {
        printWithCaller(Log.DEBUG, tag, msg);
    }

    public static void lineE(String msg) {
        printWithCaller(Log.ERROR, "test", msg);
    }

    public static void lineE(String tag, String msg) {
        printWithCaller(Log.ERROR, tag, msg);
    }

    /**
     * info/error/debug are the long names of i/e/d.
     */
    public static void info(String msg) {
        // Goes through i, so the same "test" tag, chunking and debugEnabled check apply.
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

}
