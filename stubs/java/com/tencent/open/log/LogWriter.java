// Stand-in for the QQ Open SDK lite 3.3.5 (com.tencent.open.log.LogWriter, not served): writes log lines to
// files under the configured folder, one file per day and block ("<blockName>.<yyyy-MM-dd>.<n><ext>", a new
// block when one passes maxBlockSize). Lines are buffered and written when flushInterval has passed, on
// flush() and on quit(); files older than keepPeriod are removed when a new day's file is opened.
package com.tencent.open.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogWriter {
    private final LogFileConfig config;
    private final StringBuilder buffer = new StringBuilder();
    private long lastFlush = System.currentTimeMillis();
    private boolean quit;
    private String openedDay;

    public LogWriter(LogFileConfig config) {
        this.config = config;
    }

    public synchronized void trace(int priority, Thread thread, long time, String tag, String msg, Throwable tr) {
        if (quit) {
            return;
        }
        buffer.append(new SimpleDateFormat("yy.MM.dd.HH:mm:ss.SSS", Locale.US).format(new Date(time)))
                .append('|').append(levelName(priority))
                .append('|').append(thread == null ? "N/A" : thread.getName())
                .append('|').append(tag)
                .append('|').append(msg)
                .append('\n');
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            buffer.append(sw).append('\n');
        }
        if (System.currentTimeMillis() - lastFlush >= config.flushInterval) {
            flush();
        }
    }

    public synchronized void flush() {
        lastFlush = System.currentTimeMillis();
        if (buffer.length() == 0 || config.rootFolder == null) {
            return;
        }
        File file = currentBlock();
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(buffer.toString().getBytes(Charset.forName("UTF-8")));
            buffer.setLength(0);
        } catch (IOException ignored) {
            // the lines stay buffered for the next flush
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void quit() {
        flush();
        quit = true;
    }

    private File currentBlock() {
        File folder = config.rootFolder;
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!day.equals(openedDay)) {
            openedDay = day;
            removeExpired(folder);
        }
        String ext = config.fileExt == null ? "" : config.fileExt;
        int blocks = Math.max(1, config.maxBlockCount);
        for (int i = 1; i <= blocks; i++) {
            File file = new File(folder, config.blockName + "." + day + "." + i + ext);
            if (!file.exists() || file.length() < config.maxBlockSize) {
                return file;
            }
        }
        // every block of the day is full: start the first one again
        File first = new File(folder, config.blockName + "." + day + ".1" + ext);
        first.delete();
        return first;
    }

    private void removeExpired(File folder) {
        File[] files = folder.listFiles();
        if (files == null || config.keepPeriod <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(config.blockName + ".")
                    && now - f.lastModified() > config.keepPeriod) {
                f.delete();
            }
        }
    }

    private static String levelName(int priority) {
        switch (priority) {
            case 1:
                return "V";
            case 2:
                return "I";
            case 4:
                return "W";
            case 8:
                return "D";
            case 16:
                return "E";
            case 32:
                return "A";
            default:
                return "-";
        }
    }
}
