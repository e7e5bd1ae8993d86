package com.zhuxing.baseframe.utils;

import com.zhuxing.baseframe.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A cache of texts and objects kept as files in the app's cache folder, each under its key, with an
 * optional lifetime.
 */
public class DiskCache {

    private static DiskCache instance;

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache(new File(BaseApplication.appContext.getCacheDir(), "DiskCache"));
        }
        return instance;
    }

    public void putString(String key, String value) {
        putObject(key, value, -1);
    }

    /** The text stored under the key, or null when there is none or it has expired. */
    public String getString(String key) {
        Object value = getObject(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Stores a Serializable object under the key for saveTime seconds; -1 keeps it until it is replaced.
     * Null removes the key.
     */
    public void putObject(String key, Object value, int saveTime) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils2.error("DiskCache", "cannot create " + dir);
            return;
        }
        long expiresAt = saveTime < 0 ? -1L : System.currentTimeMillis() + saveTime * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(expiresAt);
            out.writeObject((Serializable) value);
        } catch (Exception e) {
            LogUtils2.error("DiskCache", "cannot write " + key + ": " + e);
            file.delete();
        }
    }

    /** The object stored under the key, or null when there is none or it has expired. */
    public Object getObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expiresAt = in.readLong();
            if (expiresAt >= 0 && System.currentTimeMillis() > expiresAt) {
                in.close();
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            LogUtils2.error("DiskCache", "cannot read " + key + ": " + e);
            return null;
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
