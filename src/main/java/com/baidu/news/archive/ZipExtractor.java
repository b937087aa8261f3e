/*
 * Unpacks a zip archive into the app's private files directory, writing each entry to a file named
 * after the entry. It returns true only when every entry is copied and the directory is listed
 * without an exception. The method reuses the same stream variables for each entry, closing and
 * nulling them in turn. That way the finally block closes only a stream left open by a failure,
 * and then the archive itself.
 */
package com.baidu.news.archive;

import android.content.Context;

import com.baidu.news.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private static final String TAG = ZipExtractor.class.getSimpleName();

    /**
     * Returns false for a null, missing or unreadable file and for any exception raised while
     * copying; a failure partway leaves earlier entries already written.
     */
    public static boolean extractZip(Context context, File file) {
        ZipFile zipFile = null;
        ZipEntry entry;
        CheckedInputStream cis = null;
        OutputStream fos = null;

        boolean result = false;

        if(file != null){
            try {
                if (file.exists() && file.canRead()) {
                    AppLog.logDetail(TAG, "test--path:" + file.getAbsolutePath() + " read:" + file.canRead() + " write:" + file.canWrite());
                    zipFile = new ZipFile(file);
                    Enumeration<?> entries = zipFile.entries();
                    int count = 0;
                    while (entries.hasMoreElements()) {
                        entry = (ZipEntry) entries.nextElement();
                        // The CRC32 wrapper updates a running checksum as bytes pass through; the
                        // copy below reads from it exactly like a plain entry stream.
                        cis = new CheckedInputStream(zipFile.getInputStream(entry), new CRC32());
                        AppLog.logDetail(TAG, "test--name:" + count + " " + entry.getName());
                        // MODE_PRIVATE truncates any existing file of the same name, so extracting
                        // the same archive twice overwrites the earlier copies rather than
                        // appending.
                        fos = context.openFileOutput(entry.getName(), Context.MODE_PRIVATE);
                        byte[] buffer = new byte[10240];
                        int len;
                        // Copies in 10240-byte chunks until read signals the end of the entry with
                        // -1.
                        while ((len = cis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                        // Nulling right after close keeps the finally block from closing this
                        // stream a second time.
                        fos = null;
                        cis.close();
                        cis = null;
                        count++;
                    }
                    AppLog.logDetail(TAG, "test--zip files count:" + count);

                    // The listing is used only for logging what now sits in the files directory.
                    File dataDir = new File(context.getFilesDir().getAbsolutePath());
                    String[] fileList = dataDir.list();
                    for (String f : fileList) {
                        AppLog.logDetail(TAG, "test--list:" + f);
                    }

                    result = true;
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }

                    if (null != cis) {
                        cis.close();
                    }

                    if (null != zipFile) {
                        zipFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
