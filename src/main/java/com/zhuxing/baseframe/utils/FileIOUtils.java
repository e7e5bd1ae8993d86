package com.zhuxing.baseframe.utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writing whole files.
 */
public class FileIOUtils {

    /** Writes the bytes to the file (replacing it), making its folder if needed; true on success. */
    public static boolean writeBytes(String path, byte[] bytes) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            LogUtils2.error("FileIOUtils", "writeBytes: " + e);
            return false;
        }
    }
}
