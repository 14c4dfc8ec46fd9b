/*
 * A small disk cache of Java-serialized values, one folder per name. with() binds the application
 * context, and open() picks the folder inside the app's files directory. open() must come before
 * any read, put that is later flushed, flush or clear, because dir stays null until then. Reads go
 * straight to disk through AppObjectInputStream. put() only stages values in an insertion-ordered
 * map, and flush() writes them one file per key in the order they were first put.
 */
package com.torroria.appcore.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small disk cache: each opened cache is a folder in the app's files, each key a file holding
 * one serialized value. put() keeps values until flush() writes them.
 */
public final class CacheTool {
    private final Context context;
    private File dir;
    /**
     * Staged writes. A second put() of the same key replaces the value but keeps the key's first
     * position.
     */
    private final Map<String, Serializable> pending = new LinkedHashMap<>();

    private CacheTool(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CacheTool with(Context context) {
        return new CacheTool(context);
    }

    public CacheTool open(String name) {
        dir = new File(context.getFilesDir(), "cache_" + name);
        return this;
    }

    public Serializable getSerializable(String key) throws IOException, ClassNotFoundException {
        File file = new File(dir, key);
        // A key that was never flushed, or was cleared, reads as null instead of failing.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new AppObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        }
    }

    public String getString(String key) throws IOException, ClassNotFoundException {
        // A value stored under the key as another type fails this cast with ClassCastException.
        return (String) getSerializable(key);
    }

    public CacheTool put(String key, Serializable value) {
        pending.put(key, value);
        return this;
    }

    public void flush() {
        // The folder is made on the first flush. If it cannot be made, the failure shows up as the
        // write's IOException below.
        dir.mkdirs();
        for (Map.Entry<String, Serializable> entry : pending.entrySet()) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, entry.getKey())))) {
                out.writeObject(entry.getValue());
            } catch (IOException e) {
                // A failed write stops the loop. Earlier entries are already on disk, and this
                // entry and the rest stay in pending because clear() is not reached.
                throw new IllegalStateException("cannot write cache " + entry.getKey(), e);
            }
        }
        pending.clear();
    }

    public void clear(String key) {
        new File(dir, key).delete();
    }

    /**
     * Resolves the cached classes through the app's own class loader.
     */
    private static final class AppObjectInputStream extends ObjectInputStream {
        AppObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
            // Passing false looks the class up without running its static initializers.
            return Class.forName(desc.getName(), false, CacheTool.class.getClassLoader());
        }
    }
}
