package com.lzy.okgo.cache;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the OkGo 3 stand-in: the answers kept by cache key, in memory and in the app's cache
 * folder (once OkGo has been given the app), with the time they were saved.
 */
public final class CacheStore {

    /** A cached answer: its body, its content type and when it was saved. */
    public static final class Entry {
        public final byte[] body;
        public final String contentType;
        public final long savedAt;

        Entry(byte[] body, String contentType, long savedAt) {
            this.body = body;
            this.contentType = contentType;
            this.savedAt = savedAt;
        }
    }

    private static final Map<String, Entry> MEMORY = new HashMap<>();

    private CacheStore() {
    }

    public static synchronized void put(String key, byte[] body, String contentType) {
        Entry entry = new Entry(body, contentType == null ? "" : contentType, System.currentTimeMillis());
        MEMORY.put(key, entry);
        File file = file(key);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()))) {
            out.writeLong(entry.savedAt);
            out.writeUTF(entry.contentType);
            out.writeInt(body.length);
            out.write(body);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The answer saved under the key, or null when there is none or it is older than cacheTime. */
    public static synchronized Entry get(String key, long cacheTime) {
        Entry entry = MEMORY.get(key);
        File file = file(key);
        if (entry == null && file != null && file.isFile()) {
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
                long savedAt = in.readLong();
                String contentType = in.readUTF();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                entry = new Entry(body, contentType, savedAt);
                MEMORY.put(key, entry);
            } catch (IOException e) {
                return null;
            }
        }
        if (entry != null && cacheTime >= 0 && entry.savedAt + cacheTime < System.currentTimeMillis()) {
            return null;
        }
        return entry;
    }

    private static File file(String key) {
        Application app = OkGo.getInstance().getContext();
        if (app == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(app.getCacheDir(), "okgo"), name.toString());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
