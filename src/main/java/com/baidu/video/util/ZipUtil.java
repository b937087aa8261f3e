/*
 * Unpacks a zip file entry by entry onto disk and rejects any entry whose resolved path lies
 * outside the destination.
 */
package com.baidu.video.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives.
 */
public class ZipUtil {

    /**
     * Extracts every entry of the archive under destDir; an entry that would land outside destDir
     * fails the whole extraction.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        // The canonical form resolves symlinks and dots, so the prefix check compares real paths.
        File dest = new File(destDir).getCanonicalFile();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName()).getCanonicalFile();
                // The added separator blocks sibling prefixes: with dest /data/x, entry ../xy/a
                // resolves to /data/xy/a and is rejected. An entry that resolves to dest itself
                // fails too.
                if (!target.getPath().startsWith(dest.getPath() + File.separator)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made here because a file entry may come before its directory entry,
                // or without one.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
