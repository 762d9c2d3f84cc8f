/*
 * Records uncaught exceptions to a log file on external storage. When storage is mounted, the
 * handler stamps the local time, captures the stack trace as text and appends both to
 * healthcare/errorLog.txt. For the thread with id 1 it then shows a toast pointing to that file,
 * marks the user offline through LoginManager and kills the process. Failures on other threads are
 * only logged. The app passed to the constructor supplies the Context for the toast and the
 * offline call.
 */
package com.cytetra.crashlog;

import android.os.Environment;
import android.widget.Toast;

import com.cytetra.activities.BaiduMapApp;
import com.cytetra.util.LoginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Context used for the toast and for LoginManager.setOnline.
     */
    private BaiduMapApp app;
    /**
     * Reassigned to the same path on every crash.
     */
    private File logFile;

    public CrashHandler(BaiduMapApp context) {
        app = context;
    }

    /**
     * Builds the first line of each entry. Calendar months start at 0, so 1 is added. Month and
     * day get a leading zero, so March 7 prints as 03-07.
     */
    private String buildTimestamp() {
        StringBuffer sb = new StringBuffer();
        Calendar ca = Calendar.getInstance();
        String year = ca.get(Calendar.YEAR) + "";
        String month = ca.get(Calendar.MONTH) + 1 + "";
        String date = ca.get(Calendar.DATE) + "";
        String hour_of_day = ca.get(Calendar.HOUR_OF_DAY) + "";
        String minute = ca.get(Calendar.MINUTE) + "";
        String second = ca.get(Calendar.SECOND) + "";
        if (month.length() < 2) {
            month = "0" + month;
        }
        if (date.length() < 2) {
            date = "0" + date;
        }
        sb.append("时间：").append(year).append("-").append(month).append("-")
                .append(date).append(" ").append(hour_of_day).append(":")
                .append(minute).append(":").append(second);
        return sb.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Printing to standard error first means the trace is still visible when storage is
        // missing or the file write fails.
        ex.printStackTrace();
        String status = Environment.getExternalStorageState();
        // Without mounted storage nothing is logged, but a main-thread failure still ends the process.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String parentFilePath = Environment.getExternalStorageDirectory()
                    .getPath() + "/healthcare/";
            logFile = new File(parentFilePath + "errorLog" + ".txt");
            StringBuffer exceptionStr = new StringBuffer();
            exceptionStr.append(buildTimestamp()).append("\n");

            ByteArrayOutputStream byteArrayOutputStream = null;
            PrintStream printStream = null;
            String exception = null;
            // The trace is rendered into an in-memory stream so it can be appended as a String
            // after the timestamp line.
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                printStream = new PrintStream(byteArrayOutputStream);
                ex.printStackTrace(printStream);
                byte[] data = byteArrayOutputStream.toByteArray();
                exception = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (printStream != null)
                        printStream.close();
                    if (byteArrayOutputStream != null)
                        byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long threadID = thread.getId();
            exceptionStr.append(exception);
            writeToFile(logFile, exceptionStr.toString());
            // Only thread id 1 gets the toast, the offline flag and the kill. For other threads
            // the entry is written and the handler returns, which ends just that thread.
            if (threadID == 1) {
                Toast toast = Toast.makeText(app,
                        "出错了，错误信息请查看/sdcard/healthcare/errorLog.txt文件",
                        Toast.LENGTH_SHORT);
                toast.show();

                // Cleared before killProcess, since nothing after the kill runs.
                LoginManager.setOnline(app, false);

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (thread.getId() == 1) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Opens in append mode, so each crash adds an entry after the earlier ones. Parent directories
     * are created on the first write. Any failure is printed and swallowed, so writing never
     * throws out of the handler.
     */
    private void writeToFile(File logFile, String logStr) {
        FileOutputStream fos = null;
        try {
            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
            }
            logFile.createNewFile();
            fos = new FileOutputStream(logFile, true);
            fos.write(logStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
