/*
 * Runs a Runnable on an Activity's UI thread repeatedly through a java.util.Timer, first after
 * when milliseconds and then every period milliseconds. start schedules a task. stop cancels the
 * timer and drops it, so the next start builds a new one.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class XTimer {
    private static String TAG = XTimer.class.getSimpleName();

    private Activity activity;
    private Timer _timer;

    private long when;
    private long period;
    private Runnable runnable;

    public XTimer(Activity activity, long when, long period, Runnable runnable) {
        this.activity = activity;
        this.when = when;
        this.period = period;
        this.runnable = runnable;
    }

    public void start() {
        L.d(TAG, "start");
        // Calling start twice without stop adds a second task to the same timer.
        if(_timer == null) {
            _timer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // A TimerTask runs on the timer's background thread, so the runnable is posted
                    // to the UI thread.
                    activity.runOnUiThread(runnable);

                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        };

        _timer.schedule(timerTask, when, period);
    } //start

    public void stop() {
        L.d(TAG, "stop");
        if(_timer != null) {
            _timer.cancel();
            // A cancelled Timer rejects new tasks, so clearing it lets start create a fresh one.
            _timer = null;
        }
    }
}//class
