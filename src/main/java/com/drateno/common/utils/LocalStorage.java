/*
 * Stores strings as UTF-8 files named by key, in a folder under the app's cache directory. One
 * shared instance is used, and its methods are synchronized so that calls on it do not interleave.
 * A null value deletes the key, and read or write failures are logged instead of thrown.
 */
package com.drateno.common.utils;

import android.content.Context;

import com.drateno.util.CommonUtils;
import com.drateno.util.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps string values as files, one per key, in the cache folder "Yodo1Cache".
 */
public final class LocalStorage {

    private static LocalStorage instance;
    private final File folder;

    private LocalStorage(File folder) {
        this.folder = folder;
    }

    public static synchronized LocalStorage getInstance(Context context) {
        File folder = new File(context.getCacheDir(), "Yodo1Cache");
        // A new instance is made when none exists yet or when the cache directory resolves to a
        // different folder, for example from another context.
        if (instance == null || !instance.folder.equals(folder)) {
            instance = new LocalStorage(folder);
        }
        return instance;
    }

    /**
     * @return the value stored under key, null when there is none
     */
    public synchronized String getString(String key) {
        File file = new File(folder, key);
        // A missing key, or a key that names a folder, reads as null.
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return CommonUtils.readText(in);
        } catch (IOException e) {
            Logger.error("LocalStorage read " + key + ": " + e.getMessage());
            return null;
        }
    }

    public synchronized void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is created on the first write, since the cache directory may not hold it yet.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error("LocalStorage write " + key + ": " + e.getMessage());
        }
    }

    public synchronized void remove(String key) {
        // Deleting a key that does not exist does nothing.
        new File(folder, key).delete();
    }

    public synchronized void clear() {
        // listFiles gives null when the folder does not exist yet, so clear then does nothing.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }
}
