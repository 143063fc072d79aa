/*
 * Starts a daemon thread that runs logcat for this process and copies its output into a new
 * timestamped file under files/logs. Copying lasts until logcat's output ends or an I/O error
 * stops it.
 */
package com.evlato.sdk.diagnostic;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes this app's log lines at or above a priority (android.util.Log levels 2 to 7) to
 * files/logs/log_yyyyMMdd_HHmmss.txt, on its own thread.
 */
public class LogcatRecorder {
    private static final String LEVELS = "VDIWEF";
    private final Context context;
    private final int level;

    public LogcatRecorder(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    public void start() {
        // Maps a Log level to logcat's letter, clamped to the ends. For example, 2 gives 'V', 4
        // gives 'I', 7 gives 'F', 0 gives 'V' and 9 gives 'F'.
        final char priority = LEVELS.charAt(Math.max(0, Math.min(LEVELS.length() - 1, level - Log.VERBOSE)));
        final File dir = new File(context.getFilesDir(), "logs");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed mkdirs shows up when the file is opened, and the catch below logs it.
                dir.mkdirs();
                String name = "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
                try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                    // "--pid" keeps only this process's lines, and "*:X" keeps every tag at
                    // priority X or above.
                    Process process = new ProcessBuilder("logcat", "-v", "time", "--pid=" + android.os.Process.myPid(),
                            "*:" + priority).redirectErrorStream(true).start();
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // Flushing each chunk keeps everything read so far in the file if the
                        // process ends.
                        out.flush();
                    }
                } catch (Exception e) {
                    Log.e("LogUtils", "LogcatRecorder stopped: " + e);
                }
            }
        }, "LogcatRecorder");
        // A daemon thread does not keep the process alive while logcat keeps running.
        thread.setDaemon(true);
        thread.start();
    }
}
