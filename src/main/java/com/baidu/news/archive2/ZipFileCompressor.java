/*
 * Writes a zip archive at the zipFile path from the folder path. When folder is a directory, each
 * item returned by listFiles becomes one zip entry named by its bare file name; otherwise the
 * single file becomes the only entry. Bytes are copied through one shared 2 KB buffer from a
 * buffered file stream into a buffered ZipOutputStream over the output file. Any exception is
 * printed and leaves the result false, and the zip and file streams are closed quietly on every
 * path. release does nothing.
 */
package com.baidu.news.archive2;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 实现压缩文件操作类 
 *
 *
 */

public class ZipFileCompressor implements Zipper {

    private static ZipFileCompressor instance = null;

    /**
     * The static instance records only the first object constructed; later constructions leave it
     * unchanged.
     */
    ZipFileCompressor() {
        synchronized (this) {
            if (instance == null) {

                instance = this;
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public boolean compress(String folder, String zipFile) {

        boolean returnValue = false;
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;

        try {
            // An existing file at zipFile is truncated by FileOutputStream, so its old content is
            // replaced.
            File outZipFile = new File(zipFile);
            // 如果文件不存在
            if (!outZipFile.exists()) {
                outZipFile.createNewFile();
            }

            fileOutputStream = new FileOutputStream(outZipFile);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(
                    fileOutputStream));
            // 2 * 1024 = 2048 bytes, used both as the read chunk size and as the
            // BufferedInputStream buffer size.
            int bufferLenth = 2 * 1024;
            byte bufferContent[] = new byte[bufferLenth];
            File zipSourceFile = new File(folder);
            if (zipSourceFile.isDirectory()) {
                File zips[] = zipSourceFile.listFiles();
                // Entries are flat, named only by each item's name. A subdirectory in the listing
                // makes FileInputStream throw, which ends the whole call with false.
                for (int i = 0; i < zips.length; i++) {

                    FileInputStream fileInputStream = new FileInputStream(zips[i]);
                    BufferedInputStream origin = new BufferedInputStream(fileInputStream,
                            bufferLenth);

                    try {
                        ZipEntry zipEntry = new ZipEntry(zips[i].getName());
                        zipOutputStream.putNextEntry(zipEntry);
                        int count;
                        // read returns -1 at end of stream, and each pass writes exactly count
                        // bytes, which may be fewer than 2048.
                        while ((count = origin.read(bufferContent, 0, bufferLenth)) != -1) {
                            zipOutputStream.write(bufferContent, 0, count);
                        }
                        zipOutputStream.flush();
                    } finally {
                        // Each source stream is closed even when writing its entry fails.
                        origin.close();
                    }
                }
                zipOutputStream.close();
            } else {
                FileInputStream fileInputStream = new FileInputStream(zipSourceFile);
                BufferedInputStream origin = new BufferedInputStream(fileInputStream, bufferLenth);
                try {
                    AppLog.logMessage("f.getName = " + zipSourceFile.getName());
                    ZipEntry zipEntry = new ZipEntry(zipSourceFile.getName());
                    zipOutputStream.putNextEntry(zipEntry);
                    int count;
                    while ((count = origin.read(bufferContent, 0, bufferLenth)) != -1) {
                        zipOutputStream.write(bufferContent, 0, count);
                    }
                    zipOutputStream.flush();
                    zipOutputStream.close();
                } finally {
                    origin.close();
                }
            }
            // Reached only when nothing threw, so true means every entry was written and the
            // archive closed.
            returnValue = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These closes cover the exception path, where the zip stream was never closed inside
            // the try block.
            Utils.closeQuietly(zipOutputStream);
            Utils.closeQuietly(fileOutputStream);
        }
        return returnValue;
    }

}
