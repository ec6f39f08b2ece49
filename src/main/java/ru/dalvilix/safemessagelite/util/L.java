/*
 * Offers static logging helpers: d discards its arguments, and the e overloads write to the
 * Android error log with a "sss" tag prefix. When activity is set, each e call also shows the
 * message in an error dialog on that activity. catchAll installs a process-wide uncaught-exception
 * handler that logs through logIfActive.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;
import android.util.Log;

import ru.dalvilix.safemessagelite.util.dialog.DlgError;

public class L {

    /**
     * Controls only logIfActive, and so only the uncaught-exception logging; the e methods log
     * regardless.
     */
    public static boolean active = true;
    public static Activity activity = null;

    public static void d(String tag, Object... msgs) {
    }

    public static void e(String tag, Object... msgs) {

        String s = format(tag, msgs);

        Log.e("sss"+tag, s);

        if( activity != null ) {
            DlgError.show(activity, s, null);
        }
    }

    public static void e(String tag, Throwable e) {

        try {
            // The message is followed by one entry per stack frame in the form "file;  method();
            // (line)", with blank lines between them.
            String s = e.getMessage() + "\n\n";
            for (StackTraceElement ste : e.getStackTrace()) {
                s += ste.getFileName() + ";  " + ste.getMethodName() + "();  (" + ste.getLineNumber() + ")"+"\n\n";
            }

            Log.e("sss" + tag, s);

            if( activity!=null ) {
                DlgError.show(activity, s, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void logIfActive(String tag, Object... msgs) {
        try {
            if( active ) {
                String s = format(tag, msgs);
                Log.d("sss"+tag, s);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static String format(String tag, Object... msgs) {
        // The tag is cut to 15 characters and padded to that width. For example, tag "L" with
        // messages 1 and null gives "[L              ]  [1] [null]". The double space comes from
        // the pattern's trailing space followed by the " [" of each message.
        String s = String.format("[%-15s] ", tag.substring(0, Math.min(15, tag.length())));
        {
            for (Object msg : msgs) {
                s += " [" + ((msg == null) ? "null" : msg.toString()) + "]";
            }
        }
        return s;
    }

    public static void catchAll() {
        // Logs uncaught exceptions at debug level, while active, then hands them on to the earlier
        // handler, which ends the process as usual.
        final Thread.UncaughtExceptionHandler earlier = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                logIfActive("Uncaught", "Exception in thread: " + t.getName(), e.toString());
                if (earlier != null) {
                    earlier.uncaughtException(t, e);
                }
            }
        });
    }
}
