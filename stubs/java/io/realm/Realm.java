// Stand-in for Realm Java's io.realm.Realm (the real one is native code): objects kept by primary key in a Gson JSON file per class.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The default database: files/realm/&lt;class name&gt;.json under the app's files dir, read once, written at each commit. */
public class Realm {
    private static File sDir;
    private static Realm sInstance;

    // Dates as epoch milliseconds, so ordering by a date keeps millisecond precision.
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
            .create();
    private final Map<Class<?>, Map<Object, Object>> tables = new HashMap<>();
    private final Set<Class<?>> dirty = new HashSet<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        sDir = new File(context.getFilesDir(), "realm");
        sInstance = null;
    }

    /**
     * One instance is shared by the whole process and every thread, unlike Realm, whose instances
     * belong to one thread and must be closed.
     */
    public static synchronized Realm getDefaultInstance() {
        if (sDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        if (sInstance == null) {
            sInstance = new Realm();
        }
        return sInstance;
    }

    /** Runs the transaction and writes what it changed; if it throws, its changes are dropped. */
    public synchronized void executeTransaction(Transaction transaction) {
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            // Clearing every cached table makes the next access re-read the files, so this drops
            // all changes since the last commit, even ones made outside a transaction.
            tables.clear();
            dirty.clear();
            throw e;
        }
        for (Class<?> cls : dirty) {
            write(cls);
        }
        dirty.clear();
    }

    /** Stores a copy of the object, replacing the one with the same primary key. */
    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Class<E> cls = (Class<E>) object.getClass();
        // The stored copy is also the one returned, a plain object, and no open transaction is
        // needed, whereas Realm throws without one and returns a managed object.
        E copy = gson.fromJson(gson.toJsonTree(object), cls);
        table(cls).put(value(copy, primaryKey(cls).getName()), copy);
        dirty.add(cls);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        // The query sees a snapshot taken now, not Realm's live, auto-updating results.
        return new RealmQuery<>(new ArrayList<>((Collection<E>) (Collection<?>) table(cls).values()));
    }

    private Map<Object, Object> table(Class<?> cls) {
        Map<Object, Object> table = tables.get(cls);
        if (table == null) {
            table = new LinkedHashMap<>();
            File file = new File(sDir, cls.getName() + ".json");
            if (file.exists()) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    List<?> list = gson.fromJson(in, TypeToken.getParameterized(List.class, cls).getType());
                    String key = primaryKey(cls).getName();
                    for (Object o : list) {
                        table.put(value(o, key), o);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            tables.put(cls, table);
        }
        return table;
    }

    private void write(Class<?> cls) {
        File tmp = new File(sDir, cls.getName() + ".tmp");
        sDir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
            gson.toJson(new ArrayList<>(table(cls).values()), out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + tmp, e);
        }
        if (!tmp.renameTo(new File(sDir, cls.getName() + ".json"))) {
            throw new IllegalStateException("Cannot replace the file of " + cls.getName());
        }
    }

    private static Field primaryKey(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return f;
                }
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no @PrimaryKey field");
    }

    /** The value of the named field of a stored object. */
    static Object value(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no field " + fieldName);
    }
}
