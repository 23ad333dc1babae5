/*
 * Stand-in for the open SDK's native media converter (native pieces that no registry serves): it
 * can't re-encode, so a conversion copies its source file, and a real-time conversion writes the
 * data it is given to the destination file as it comes.
 */
package com.lorreno.common.convert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class MediaConvert {
    private static final Map<Long, OutputStream> outputs = new HashMap<>();
    private static long next = 1;

    public static synchronized long createObject() {
        return next++;
    }

    public static synchronized void destroyObject(long handle) {
        stopConvert(handle);
    }

    public static int getRemainEncodeData(long handle) {
        return 0;
    }

    public static synchronized int putData(byte[] data, int length, long handle) {
        OutputStream out = outputs.get(handle);
        try {
            if (out == null) {
                return -1;
            }
            out.write(data, 0, length);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int putDataEx(byte[] data, int length, String extend, long handle) {
        return putData(data, length, handle);
    }

    public static int putDataWithFramerate(byte[] data, int length, int frameRate, long handle) {
        return putData(data, length, handle);
    }

    public static int putDataWithOsdOpt(byte[] data, int length, Object osdInfo, long handle) {
        return putData(data, length, handle);
    }

    public static void setIndex(int index, long handle) {
    }

    public static void setListener(Object listener, long handle) {
    }

    public static int startConvert(String src, String dest, int type, long handle) {
        try {
            Files.copy(Paths.get(src), Paths.get(dest), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized int startConvertReal(int type, String dest, int frameRate, String extend, long handle) {
        try {
            outputs.put(handle, new FileOutputStream(dest));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized int stopConvert(long handle) {
        OutputStream out = outputs.remove(handle);
        try {
            if (out != null) {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
