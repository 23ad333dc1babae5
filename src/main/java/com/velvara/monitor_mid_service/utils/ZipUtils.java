/*
 * Writes a file or a directory tree into a zip at zipFilePath. ZipFolder splits the source into
 * its parent folder and its own name, and zipFiles recurses from there. Entry names therefore
 * start at the source's own name rather than at an absolute path.
 */
package com.velvara.monitor_mid_service.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 把文件或文件夹压缩到 zipFilePath
     */
    public static void ZipFolder(String srcFilePath, String zipFilePath) throws Exception {
        File zipFile = new File(zipFilePath);
        if (zipFile.getParentFile() != null) {
            // Missing parent directories of the zip are created before the output stream opens it.
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            File src = new File(srcFilePath);
            // E.g. source /a/b/logs gives folder "/a/b/" and name "logs", so entries are "logs/",
            // "logs/x.txt" and so on. A source with no parent gets an empty folder prefix.
            zipFiles(src.getParent() == null ? "" : src.getParent() + File.separator, src.getName(), out);
        }
    }

    private static void zipFiles(String folder, String name, ZipOutputStream out) throws Exception {
        File file = new File(folder + name);
        if (file.isDirectory()) {
            String[] children = file.list();
            // Each directory gets its own entry ending in a separator, so empty directories
            // survive in the archive.
            out.putNextEntry(new ZipEntry(name + File.separator));
            out.closeEntry();
            // File.list returns null on an I/O error, and then only the directory entry is
            // written.
            if (children != null) {
                for (String child : children) {
                    // The folder prefix stays fixed while the name grows, e.g. "logs/sub/y.txt".
                    zipFiles(folder, name + File.separator + child, out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            int len;
            // The file is copied into the current entry in 4 KB chunks, and the entry is closed
            // after its input stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        out.closeEntry();
    }
}
