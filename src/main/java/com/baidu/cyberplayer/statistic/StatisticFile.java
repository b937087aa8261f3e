package com.baidu.cyberplayer.statistic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stores UE statistics in the app's files directory, one JSON object per line. UE_FILE collects
 * new data; StatisticPoster moves it to UE_FILE_BAK, which is what gets uploaded.
 */
public final class StatisticFile {
    public static final String UE_FILE = "cyberplayer_ue.dat";
    public static final String UE_FILE_BAK = "cyberplayer_ue.bak";

    private static final String logTag = StatisticFile.class.getSimpleName();
    private static volatile StatisticFile instance = null;
    private static String developerAK = "";
    private final File directory;

    private StatisticFile(Context context) {
        directory = context.getApplicationContext().getFilesDir();
    }

    public static synchronized StatisticFile getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticFile(context);
        }
        return instance;
    }

    public static void setDeveloperAK(String ak) {
        developerAK = ak;
    }

    /**
     * UE statistics belong to a developer account, so they are kept only once a developer AK has
     * been set.
     */
    public boolean isUEStatisticEnabled(Context context) {
        return context != null && !TextUtils.isEmpty(developerAK);
    }

    /**
     * The items are copied first, so the caller may clear its list right away.
     */
    public void writeDataToFileInBackground(final String fileName, List<JSONObject> items) {
        final List<JSONObject> copy = new ArrayList<JSONObject>(items);
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFile(fileName, copy);
            }
        }, "CyberplayerStatWrite").start();
    }

    /**
     * Appends the items to the file.
     */
    public synchronized void writeDataToFile(String fileName, List<JSONObject> items) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(directory, fileName), true);
            for (JSONObject item : items) {
                if (item != null) {
                    writer.write(item.toString());
                    writer.write('\n');
                }
            }
        } catch (IOException e) {
            Log.e(logTag, "write " + fileName + " failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The stored objects as one JSON array text, or null when the file is missing or empty.
     */
    public synchronized String readFromFile(String fileName) {
        File file = new File(directory, fileName);
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("[");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    if (sb.length() > 1) {
                        sb.append(',');
                    }
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.length() > 1 ? sb.append(']').toString() : null;
    }

    /**
     * Moves the collected data to UE_FILE_BAK unless a backup still waits for upload. True when a
     * backup is there afterwards.
     */
    synchronized boolean moveToBackup() {
        File bak = new File(directory, UE_FILE_BAK);
        if (bak.exists()) {
            return true;
        }
        File current = new File(directory, UE_FILE);
        return current.exists() && current.renameTo(bak);
    }

    synchronized void deleteBackup() {
        new File(directory, UE_FILE_BAK).delete();
    }
}
