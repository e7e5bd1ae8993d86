/*
 * Copies a file byte for byte in 8 KB chunks and reports success as a boolean instead of throwing.
 */
package cn.org.bjca.anysign.android.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the capture plugin. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Copies {@code source} to {@code target}, creating its folder; false when it can't. */
    public static boolean copyFile(String source, String target) {
        // A null path, or a source that is missing or is a directory, fails before anything is
        // created.
        if (source == null || target == null || !new File(source).isFile()) {
            return false;
        }
        File parent = new File(target).getParentFile();
        // getParentFile is null for a bare file name. The result of mkdirs is ignored, so a folder
        // that cannot be made shows up when the target is opened.
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; try-with-resources closes both streams on
            // every path.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
