/*
 * Logs the elapsed time of consecutive parts of a task, measured with SystemClock.elapsedRealtime.
 * The constructor starts the clock. Each endPart logs the time since the last mark, adds it to the
 * total and makes its end the next start. end logs the total.
 */
package com.pellavio.utils;

import android.os.SystemClock;

import java.util.Locale;

public class TimeLog {

    private String tag = "TimeLog";
    private long start = 0;
    private long end = 0;
    private long totalTime = 0;
    private int partNumber = 0;

    public TimeLog(String name) {
        tag = String.format("TimeLog %s", name);
        start = SystemClock.elapsedRealtime();
        logCreate();
    }

    /**
     * Resets only the start mark; the total and part count carry on, so time before this call is
     * left out of the total.
     */
    public void start() {
        start = SystemClock.elapsedRealtime();
        logStart();
    }

    public void endPart(String name) {
        partNumber++;
        end = SystemClock.elapsedRealtime();
        // Example: created at 100 ms, endPart at 150 logs "01 ... Time: 50", endPart at 180 logs
        // "02 ... Time: 30", then end() logs 80.
        totalTime += (end - start);
        logEndPart(name, partNumber);
        // Must come after the log call, which reads end - start.
        start = end;
    }

    public void end(String lastPartName) {
        endPart(lastPartName);
        logEnd();
    }

    public void end() {
        logEnd();
    }

    private void logCreate() {
        FLog.d(tag, "CREATE");
    }

    private void logStart() {
        FLog.d(tag, "BEGIN");
    }

    private void logEndPart(String name, int partNumber) {
        FLog.d(tag, String.format(Locale.ENGLISH, "%02d %s Time: %s", partNumber, name, (end - start)));
    }

    private void logEnd() {
        FLog.d(tag, String.format("END Time: %s", totalTime));
    }

}
